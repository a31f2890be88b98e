package com.chat.myml.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month arithmetic for the sign-in calendar. Months are 1-based (1 to 12).
 */
public class CalendarUtil {

    /** Fixed-date (solar) festivals, keyed "month-day". */
    private static final Map<String, String> FESTIVALS = new HashMap<>();

    static {
        FESTIVALS.put("1-1", "元旦");
        FESTIVALS.put("2-14", "情人节");
        FESTIVALS.put("3-8", "妇女节");
        FESTIVALS.put("5-1", "劳动节");
        FESTIVALS.put("6-1", "儿童节");
        FESTIVALS.put("10-1", "国庆节");
        FESTIVALS.put("12-25", "圣诞节");
    }

    /** Number of days before day 1 in a Sunday-first week: 0 when the 1st is a Sunday, 6 for Saturday. */
    public static int getMonthOneDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** Number of days in the month, e.g. 29 for February 2024. */
    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Lunar date text. No lunar table is kept (the calendar cells show only the day), so this is "". */
    public static String solarToLunar(int year, int month, int day) {
        return "";
    }

    /** Name of the fixed-date festival on that day, or "" when there is none. */
    public static String solarToFestival(int year, int month, int day) {
        String festival = FESTIVALS.get(month + "-" + day);
        return festival == null ? "" : festival;
    }

    /** Year of a sign_time such as "2024-03-05 08:00:00", unpadded ("2024"); "" when it can't be read. */
    public static String formatDateYear(String signTime) {
        return field(signTime, Calendar.YEAR, 0);
    }

    /** Month of a sign_time, 1-based and unpadded ("3"). */
    public static String formatDateMonth(String signTime) {
        return field(signTime, Calendar.MONTH, 1);
    }

    /** Day of a sign_time, unpadded ("5"). */
    public static String formatDateDay(String signTime) {
        return field(signTime, Calendar.DAY_OF_MONTH, 0);
    }

    private static String field(String signTime, int field, int add) {
        if (signTime == null) return "";
        try {
            Calendar calendar = Calendar.getInstance();
            // parse() reads the leading date and ignores the time after it
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(signTime));
            return String.valueOf(calendar.get(field) + add);
        } catch (ParseException e) {
            return "";
        }
    }
}
