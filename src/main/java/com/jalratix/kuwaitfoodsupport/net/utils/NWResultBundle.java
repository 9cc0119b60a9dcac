/*
 * Mutable result holder: two ints defaulting to -1, flag, object, message.
 */
package com.jalratix.kuwaitfoodsupport.net.utils;

public class NWResultBundle {

    public int param1 = -1;
    public int param2 = -1;
    public boolean flag;
    public Object object;
    public String message;
}
