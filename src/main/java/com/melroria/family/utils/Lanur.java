package com.melroria.family.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * A day in the Chinese lunar calendar: cyclical() gives the year's stem-branch name (e.g. 戊戌)
 * and toString() the lunar month and day (e.g. 正月初一, 闰四月十五).
 */
public class Lanur {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int cycleYear;
    private final int month;
    private final boolean leapMonth;
    private final int day;

    public Lanur(Calendar date) {
        ChineseCalendar lunar = new ChineseCalendar(date.getTime());
        cycleYear = lunar.get(ChineseCalendar.YEAR);
        month = lunar.get(ChineseCalendar.MONTH);
        leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
    }

    /** The year's name in the sixty-year cycle. */
    public String cyclical() {
        return GAN[(cycleYear - 1) % 10] + ZHI[(cycleYear - 1) % 12];
    }

    @Override
    public String toString() {
        return (leapMonth ? "闰" : "") + MONTHS[month] + "月" + dayName(day);
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿"};
        return tens[day / 10] + DIGITS[day % 10 - 1];
    }
}
