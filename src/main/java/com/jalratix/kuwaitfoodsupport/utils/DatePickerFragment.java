/*
 * A date-picker dialog that opens on the date passed in the YEAR, MONTH and DAY_OF_MONTH
 * arguments, or on today, and restricts picks to dates from the current time onward. A Friday is
 * rejected with a toast; any other pick is sent to the MessageInterface as an "MM/dd/yyyy" string.
 * The listener reaches the fragment through the static sInstance, so newInstance has to be used to
 * build it.
 */
package com.jalratix.kuwaitfoodsupport.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.jalratix.kuwaitfoodsupport.interfaces.MessageInterface;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Overwritten by every constructor call, so it always points at the most recently built
     * fragment.
     */
    static DatePickerFragment sInstance;
    /**
     * _month uses Calendar's 0-based months, which is what DatePickerDialog expects.
     */
    int _year, _day, _month;
    private Calendar mCalendar;
    private MessageInterface mMessageInterface;

    public DatePickerFragment() {
        sInstance = this;
    }

    /**
     * onDateSet relies on mMessageInterface having been set here. sInstance points at the fragment
     * just built by the constructor. A fragment the system recreates has none, and closes.
     */
    public static DatePickerFragment newInstance(MessageInterface messageInterface) {
        DatePickerFragment fragment = new DatePickerFragment();
        sInstance.mMessageInterface = messageInterface;
        Log.v("TAG","newInstance");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mMessageInterface == null) {
            dismiss();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();

        Bundle bundle = getArguments();

        // A missing or non-positive YEAR falls back to today; MONTH and DAY_OF_MONTH are read only
        // alongside YEAR and come back as 0 when they are absent.
        if (bundle != null && bundle.containsKey("YEAR") && bundle.getInt("YEAR") > 0) {
            _year = bundle.getInt("YEAR");
            _month = bundle.getInt("MONTH");
            _day = bundle.getInt("DAY_OF_MONTH");
        } else {
            _year = c.get(Calendar.YEAR);
            _month = c.get(Calendar.MONTH);
            _day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, _year, _month, _day);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 1000);
        return datePickerDialog;
    }

    public void onDateSet(DatePicker view, int y, int m, int d) {
        // The picker's month is 0-based, hence m + 1; for example, m = 0 and d = 5 give "01/05/"
        // followed by the year. TimeUtils parses this same string to get the weekday.
        int weekOfDate = TimeUtils.getDayOfWeek(String.format("%02d",(m + 1)) + "/" + String.format("%02d",d) + "/" + y);
        // A Friday produces only a toast and no callback, so the user has to pick again.
        if (weekOfDate == Calendar.FRIDAY) {
            Toast.makeText(getActivity(), "Friday is holiday!", Toast.LENGTH_SHORT).show();
            return;
        }
        mMessageInterface.sendMessage(String.format("%02d",(m + 1)) + "/" + String.format("%02d",d) + "/" + y);
    }

    /**
     * Takes a 1-based month: 1 gives the first entry of getMonths(), while 0 or less throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }
}
