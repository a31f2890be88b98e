package com.chat.myml.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.chat.myml.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App constants and small text, date and size helpers.
 */
public class ConstantUtils {

    /** WeChat open-platform app id (placeholder, like the code's other YOUR_* ids). */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static final String[] ASTRO = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** First day, in each month, of the sign that starts in that month (Aquarius on 1-20 ...). */
    private static final int[] ASTRO_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** Downloads an image; blocking, so call it off the main thread. Null when it can't be had. */
    public static Drawable loadImageFromNetwork(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return Drawable.createFromStream(in, "src");
        } catch (IOException e) {
            return null;
        }
    }

    /** The text, or "" for null. */
    public static String getContent(String text) {
        return text == null ? "" : text;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Compact count: 9999 stays "9999", 12345 becomes "1.2万". */
    public static String toNumber(int number) {
        if (number < 10000) return String.valueOf(number);
        return String.format(Locale.US, "%.1f万", number / 10000f);
    }

    /** Wealth level badge: a drawable resource id (Glide loads it); one placeholder for every level. */
    public static int getWealth(int level) {
        return R.drawable.level_wealth_badge;
    }

    /** Charm level badge: a drawable resource id (Glide loads it); one placeholder for every level. */
    public static int getCharm(int level) {
        return R.drawable.level_charm_badge;
    }

    /**
     * The part of text from index start up to end characters past the first separator (the whole
     * rest when there is none): ("12.50", 0, 0, ".") gives "12". Null gives "".
     */
    public static String subStringIndex(String text, int start, int end, String separator) {
        if (text == null) return "";
        int index = text.indexOf(separator);
        return index < 0 ? text.substring(start) : text.substring(start, index + end);
    }

    /** Age in whole years on today's date. */
    public static String BirthdayToAge(Calendar birthday) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return String.valueOf(age);
    }

    /** Star sign of a 1-based month and day, e.g. (3, 21) gives "白羊座". */
    public static String getAstro(int month, int day) {
        return ASTRO[day < ASTRO_START[month - 1] ? month - 1 : month];
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateToTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Milliseconds as "yyyy-MM-dd". */
    public static String getDateToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** True when the activity is gone or going. */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
