package com.elnorex.phonelocation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * Today moved by offset days, as a menu label such as 12月15日.
     */
    public static String getMonthAndDay(int offset) {
        return convertTime(day(offset), "MM月dd日");
    }

    /**
     * Today moved by offset days, as the server takes it (yyyy-MM-dd).
     */
    public static String getMonthAndDayTimeFormat(int offset) {
        return convertTime(day(offset), "yyyy-MM-dd");
    }

    public static String convertTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    private static long day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar.getTimeInMillis();
    }
}
