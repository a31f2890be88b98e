package com.chat.myml.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the chat, call, splash and settings screens.
 */
public class OtherUtil {

    /** Setting (Java system property, yyyy-MM-dd) holding the date afterTime() compares with. */
    private static final String AFTER_DATE_PROPERTY = "myml.after.date";
    private static final String AFTER_DATE_DEFAULT = "2024-01-01";

    /**
     * User id of an IM account. An IM user name is a letter prefix followed by the numeric user
     * id, so the id is the name without its leading non-digits: "user1024" gives "1024".
     */
    public static String getUserId(String easemobUserName) {
        return easemobUserName.replaceFirst("^\\D+", "");
    }

    /** Whether now is past the date of the setting {@value #AFTER_DATE_PROPERTY} (default 2024-01-01). */
    public static boolean afterTime() {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .parse(System.getProperty(AFTER_DATE_PROPERTY, AFTER_DATE_DEFAULT));
            return new Date().after(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(AFTER_DATE_PROPERTY + " must be yyyy-MM-dd", e);
        }
    }

    /** True when the permission is not granted yet. */
    public static boolean lacksSinglePermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static void requestSinglePermissions(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Call length as "mm:ss", or "hh:mm:ss" from one hour on: 75 gives "01:15", 3725 "01:02:05". */
    public static String generateTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    /** Shows the view growing out of its centre, holds it, then fades it out (about 3 s in all). */
    public static void startCenter(View view) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setStartOffset(2500);
        fade.setDuration(500);
        set.addAnimation(scale);
        set.addAnimation(fade);
        set.setFillAfter(true);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(set);
    }
}
