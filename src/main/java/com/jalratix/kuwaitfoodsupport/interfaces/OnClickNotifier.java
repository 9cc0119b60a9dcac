/*
 * Callback for an OK-style confirmation that receives whether the answer was yes.
 */
package com.jalratix.kuwaitfoodsupport.interfaces;

public interface OnClickNotifier {


    public void onClickOk(boolean isYes);

}
