/*
 * Holds the base API address and the root address above it.
 */
package com.jalratix.kuwaitfoodsupport.data;

public class DevUrls {

    public final static String CONTEXT_URL = "https://backend.example/api/";

    public final static String SUPER_CONTEXT_URL = "https://backend.example/";

}
