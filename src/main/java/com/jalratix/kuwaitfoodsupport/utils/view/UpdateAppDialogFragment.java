/*
 * Builds the app update prompt as a dialog fragment. newInstance stores the message, two button
 * labels and a listener in fields. onCreateDialog builds an AlertDialog around a custom view
 * filled from those fields. Each text button tells the listener true for the download view or
 * false for the cancel view, then dismisses the fragment.
 */
package com.jalratix.kuwaitfoodsupport.utils.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalratix.kuwaitfoodsupport.R;
import com.jalratix.kuwaitfoodsupport.interfaces.DialogFragmentButtonOnClickListener;

public class UpdateAppDialogFragment extends DialogFragment {

    /**
     * Class object variables
     */
    private String mTitleString = "";
    /**
     * Empty defaults mean a fragment created without newInstance puts empty text, not null, into
     * its views.
     */
    private String mMessageString = "";
    private String mPositiveString = "";
    private String mNegativeString = "";

    private TextView mTitleTextView;
    private TextView mDownloadTextView;
    private TextView mCancelTextView;
    private DialogFragmentButtonOnClickListener mDialogFragmentButtonOnClickListener;

    /**
     * Values are kept only in instance fields, not in the arguments bundle. A fragment recreated
     * by the system therefore has empty strings and a null listener, and closes.
     */
    public static UpdateAppDialogFragment newInstance(String messageString, String positiveString,
                                                String negativeString, DialogFragmentButtonOnClickListener dialogFragmentButtonOnClickListener) {
        UpdateAppDialogFragment fragment = new UpdateAppDialogFragment();
        fragment.mMessageString = messageString;
        fragment.mPositiveString = positiveString;
        fragment.mNegativeString = negativeString;
        fragment.mDialogFragmentButtonOnClickListener = dialogFragmentButtonOnClickListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click handlers below call the listener without a null check, so a fragment with no
        // listener is closed here.
        if (mDialogFragmentButtonOnClickListener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null root is passed because the AlertDialog hosts the layout, so layout params on the
        // XML root element are not applied.
        View v = View.inflate(getActivity(), R.layout.dialog_alert_app_update_view, null);
        mTitleTextView =  v.findViewById(R.id.sub_title_tv);
        // The message goes into the subtitle view, and nothing sets a separate title.
        mTitleTextView.setText(mMessageString);

        mDownloadTextView = v.findViewById(R.id.download_tv);
        mDownloadTextView.setText(mPositiveString);

        mCancelTextView = v.findViewById(R.id.cancel_tv);
        mCancelTextView.setText(mNegativeString);
        mDownloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the fragment is dismissed.
                mDialogFragmentButtonOnClickListener.onButtonClick(true);
                UpdateAppDialogFragment.this.dismiss();
            }
        });

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports false to the listener and then closes, in the same order as the
                // download button.
                mDialogFragmentButtonOnClickListener.onButtonClick(false);
                UpdateAppDialogFragment.this.dismiss();
            }
        });
        // Only the custom view is supplied, so the dialog shows no builder title, message or
        // buttons of its own.
        builder.setView(v);
        builder.setCancelable(false);
        return builder.create();
    }
}
