/*
 * Yes/no dialog with a custom layout. The constructor only stores the title, HTML message, button
 * labels and callback, and onCreate inflates the layout and fills it. A button click reports true
 * for the positive button or false for the negative one, then closes the dialog. The public button
 * fields stay null until onCreate has run.
 */
package com.jalratix.kuwaitfoodsupport.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalratix.kuwaitfoodsupport.R;
import com.jalratix.kuwaitfoodsupport.interfaces.OnClickNotifier;

public class CustomDialogNew extends Dialog implements
        View.OnClickListener {

    public Context context;
    public Dialog dialog;
    public Button yes, no;
    private OnClickNotifier mOnClickNotifier;
    private String positiveBtnText;
    private String negativeBtnText;
    private TextView contentTextView;
    private TextView titleTextView;
    private String message;
    private String title;

    /**
     * The notifier must not be null, since both buttons call it without a check.
     */
    public CustomDialogNew(Context activity, String title, String msg, String positiveBtnText, String negativeBtnText, OnClickNotifier onClickNotifier) {
        super(activity);
        this.context = activity;
        this.positiveBtnText = positiveBtnText;
        this.negativeBtnText = negativeBtnText;
        this.mOnClickNotifier = onClickNotifier;
        this.message = msg;
        this.title = title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_view_new);
        yes = findViewById(R.id.positive_btn);
        no = findViewById(R.id.negative_btn);
        contentTextView = findViewById(R.id.content_tv);
        titleTextView = findViewById(R.id.title_tv);

        // The message is parsed as HTML, so markup tags render as formatting rather than as
        // literal text.
        contentTextView.setText(Html.fromHtml(message));
        yes.setText(positiveBtnText);
        no.setText(negativeBtnText);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        titleTextView.setText(title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_btn:
                mOnClickNotifier.onClickOk(true);
                this.dismiss();
                break;
            case R.id.negative_btn:
                mOnClickNotifier.onClickOk(false);
                this.dismiss();
                break;
            default:
                break;
        }
        // Also closes the dialog when the click comes from any other view, without notifying the
        // callback.
        dismiss();
    }
}
