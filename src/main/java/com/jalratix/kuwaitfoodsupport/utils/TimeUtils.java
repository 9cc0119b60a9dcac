package com.jalratix.kuwaitfoodsupport.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * The Calendar day of week (Calendar.SUNDAY to Calendar.SATURDAY) of a "MM/dd/yyyy" date, or
     * -1 when the text is not such a date.
     */
    public static int getDayOfWeek(String date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            return -1;
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
