package com.melroria.family.utils;

/**
 * Date text for the baby show screen; the same form TimeUtil gives the other screens.
 */
public class DateUtils {

    public static String formatTime(String date) {
        return TimeUtil.timeFormat(date);
    }
}
