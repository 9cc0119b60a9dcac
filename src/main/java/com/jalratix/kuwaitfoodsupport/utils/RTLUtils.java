package com.jalratix.kuwaitfoodsupport.utils;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * RTL (right to left)
 */
public class RTLUtils {
    /**
     * Uses ISO language codes. The legacy codes "iw" and "ji" are listed alongside "he" and "yi"
     * because Locale.getLanguage() can return the old forms.
     */
    private static final Set<String> RTL;

    static {
        Set<String> rtls = new HashSet<>();
        rtls.add("ar");
        rtls.add("dv");
        rtls.add("fa");
        rtls.add("ha");
        rtls.add("he");
        rtls.add("iw");
        rtls.add("ji");
        rtls.add("ps");
        rtls.add("ur");
        rtls.add("yi");
        RTL = Collections.unmodifiableSet(rtls);
    }

    /**
     * This method returns whether the string given as an argument indicates an RTL language.
     *
     * @param input
     *            the string to be tested
     * @return true if string-represented language is right-to-left
     */
    public static boolean isRTL(String input) {
        if (input == null) {
            return false;
        } else {
            return RTL.contains(input);
        }
    }

    /**
     * This method returns whether the locale given as an argument indicates an RTL language.
     *
     * @param locale
     *            the locale to be tested
     * @return true if locale-represented language is right-to-left
     */
    public static boolean isRTL(Locale locale) {
        if (locale == null) {
            return false;
        } else {
            return RTL.contains(locale.getLanguage());
        }
    }

    /**
     * This method returns whether the given view's layout direction is RTL.
     *
     * @param view
     *            the view to be tested
     * @return true if the View's layout direction is RTL
     */
    public static boolean isRTL(View view) {
        if (view == null) {
            return false;
        } else {
            return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }
    }

}
