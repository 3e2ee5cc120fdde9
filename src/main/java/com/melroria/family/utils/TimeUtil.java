package com.melroria.family.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the backend sends them ("yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" for a day): parsing,
 * ordering and the forms the screens show. Dates that cannot be parsed count as unknown.
 */
public class TimeUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    /**
     * True when date a is strictly earlier than date b; false when either cannot be parsed. A
     * discount is on while !compare(systemTime, start) && compare(systemTime, end).
     */
    public static boolean compare(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        return da != null && db != null && da.before(db);
    }

    /**
     * True when the closing date lies before the given "now" (the server's system time).
     */
    public static boolean isEnd(String closingDate, String systemTime) {
        return compare(closingDate, systemTime);
    }

    /** The date in milliseconds since the epoch, 0 when it cannot be parsed. */
    public static long getSecondsFromDate(String date) {
        Date d = parse(date);
        return d == null ? 0 : d.getTime();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getDayStr() {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date());
    }

    /** Today as "yyyyMMdd", for folder names in upload keys. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The day of a date as "yyyy-MM-dd"; the text itself when it cannot be parsed. */
    public static String getDayTime(String date) {
        Date d = parse(date);
        return d == null ? date : new SimpleDateFormat(DAY, Locale.US).format(d);
    }

    /** A date as "yyyy-MM-dd HH:mm"; the text itself when it cannot be parsed. */
    public static String timeFormat(String date) {
        Date d = parse(date);
        return d == null ? date : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(d);
    }

    /** Whole days from today to the date's day: 0 today, 1 tomorrow, -1 yesterday. */
    public static int diffDays(String date) {
        return diffDays(getDayStr(), date);
    }

    /** Whole days from the day of date a to the day of date b; 0 when either cannot be parsed. */
    public static int diffDays(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        if (da == null || db == null) {
            return 0;
        }
        return (int) Math.round((startOfDay(db) - startOfDay(da)) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        String text = date.trim();
        try {
            return new SimpleDateFormat(text.length() > DAY.length() ? DATE_TIME : DAY, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
