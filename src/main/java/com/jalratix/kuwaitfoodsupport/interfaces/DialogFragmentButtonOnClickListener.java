/*
 * Callback for a dialog button press, passing whether the positive button was clicked.
 */
package com.jalratix.kuwaitfoodsupport.interfaces;

public interface DialogFragmentButtonOnClickListener {
    public void onButtonClick(boolean positiveButtonClicked);
}
