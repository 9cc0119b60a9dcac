/*
 * Holds the backend base addresses that the endpoint constants in Urls build on.
 */
package com.jalratix.kuwaitfoodsupport.data;

public class ProductionUrls {

    public static final String CONTEXT_URL                      =   "https://backend.example/api/";

    public static final String SUPER_CONTEXT_URL                =   "https://backend.example/";

}
