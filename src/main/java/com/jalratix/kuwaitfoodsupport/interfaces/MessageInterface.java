/*
 * Callback with two separate channels, one for a message text and one for an error text.
 */
package com.jalratix.kuwaitfoodsupport.interfaces;

public interface MessageInterface {

    void sendMessage(String message);

    void sendError(String error);

}
