/*
 * Autocomplete text field that empties itself, instead of showing the chosen suggestion, when the
 * user picks one.
 */
package com.jalratix.kuwaitfoodsupport.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Empty text is what the widget writes into the field on selection.
        return "";
    }
}
