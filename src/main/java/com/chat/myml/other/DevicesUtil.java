package com.chat.myml.other;

import android.content.Context;

/**
 * Screen metrics.
 */
public class DevicesUtil {

    /** Screen width in pixels. */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
