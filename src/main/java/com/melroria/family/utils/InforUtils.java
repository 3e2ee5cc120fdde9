/*
 * Maps a year to one of twelve Chinese zodiac animal labels, and a month and day to a star-sign
 * name. Each uses a fixed chain of branches that returns Chinese strings. The two static methods
 * share no state and can be called in any order, and each returns an empty string when no branch
 * matches.
 */
package com.melroria.family.utils;

public class InforUtils {

    /**
     * 根据提供的年份，得到该年份对应的属相。
     *
     * @param year
     *                指定年
     * @return 属相
     */
    public static String getShengXiao(int year) {
        // The label stays empty only when no remainder matches, which happens for negative years
        // because Java's % keeps the sign of the dividend, e.g. -1 % 12 is -1.
        String shengxiao = "";
        // The cycle is anchored so that remainder 0 is the monkey: 2016 % 12 = 0 gives 猴宝宝, and
        // 2020 % 12 = 4 gives 鼠宝宝, the rat.
        if (year % 12 == 0) {
            shengxiao = "猴宝宝";
        } else if (year % 12 == 1) {
            shengxiao = "鸡宝宝";
        } else if (year % 12 == 2) {
            shengxiao = "狗宝宝";
        } else if (year % 12 == 3) {
            shengxiao = "猪宝宝";
        } else if (year % 12 == 4) {
            shengxiao = "鼠宝宝";
        } else if (year % 12 == 5) {
            shengxiao = "牛宝宝";
        } else if (year % 12 == 6) {
            shengxiao = "虎宝宝";
        } else if (year % 12 == 7) {
            shengxiao = "兔宝宝";
        } else if (year % 12 == 8) {
            shengxiao = "龙宝宝";
        } else if (year % 12 == 9) {
            shengxiao = "蛇宝宝";
        } else if (year % 12 == 10) {
            shengxiao = "马宝宝";
        } else if (year % 12 == 11) {
            shengxiao = "羊宝宝";
        }
        return shengxiao;
    }

    /**
     * 通过日期得到对应的星座名称的方法
     *
     * @param month
     *                传入要转换的月份
     * @param day
     *                传入要转换的日期
     * @return 返回对应的星座名称
     */
    public static String getXingZuo(int month, int day) {
        // Each month has one cutoff day: days up to it get one sign and later days get the next,
        // e.g. March 20 returns 双鱼座 and March 21 returns 白羊座. The cutoffs are 18 in February, 20
        // in January and March to May, 21 in June, 22 in July, August, November and December, and
        // 23 in September and October.
        if (month == 3) {
            // Days below 1 or above 31 match neither branch here and fall through to the empty
            // result.
            if (day > 20 && day <= 31) {
                return "白羊座";
            } else if (day > 0 && day <= 20) {
                return "双鱼座";
            }
        }
        if (month == 4) {
            if (day > 20 && day <= 31) {
                return "金牛座";
            } else if (day > 0 && day <= 20) {
                return "白羊座";
            }
        }
        if (month == 5) {
            if (day > 20 && day <= 31) {
                return "双子座";
            } else if (day > 0 && day <= 20) {
                return "金牛座";
            }
        }
        if (month == 6) {
            if (day > 0 && day <= 21) {
                return "双子座";
            } else if (day > 21 && day <= 31) {
                return "巨蟹座";
            }
        }
        if (month == 7) {
            if (day > 0 && day <= 22) {
                return "巨蟹座";
            } else if (day > 22 && day <= 31) {
                return "狮子座";
            }
        }
        if (month == 8) {
            if (day > 0 && day <= 22) {
                return "狮子座";
            } else if (day > 22 && day <= 31) {
                return "处女座";
            }
        }
        if (month == 9) {
            if (day > 0 && day <= 23) {
                return "处女座";
            } else if (day > 23 && day <= 31) {
                return "天秤座";
            }
        }
        if (month == 10) {
            if (day > 0 && day <= 23) {
                return "天秤座";
            } else if (day > 23 && day <= 31) {
                return "天蝎座";
            }
        }
        if (month == 11) {
            if (day > 0 && day <= 22) {
                return "天蝎座";
            } else if (day > 22 && day <= 31) {
                return "射手座";
            }
        }
        if (month == 12) {
            if (day > 0 && day <= 22) {
                return "射手座";
            } else if (day > 22 && day <= 31) {
                return "摩羯座";
            }
        }
        if (month == 1) {
            if (day > 0 && day <= 20) {
                return "摩羯座";
            } else if (day > 20 && day <= 31) {
                return "水瓶座";
            }
        }
        if (month == 2) {
            if (day > 0 && day <= 18) {
                return "水瓶座";
            } else if (day > 18 && day <= 31) {
                return "双鱼座";
            }
        }
        // Reached when the month is outside 1 to 12 or the day is outside 1 to 31.
        return "";
    }
}
