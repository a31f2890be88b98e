package com.chat.myml.helper;

import android.content.Context;

/**
 * Pay settings kept in SharedPreferences.
 */
public class SharedPerferUtil {

    private static final String PREFS = "pay_settings";

    /** Stores the WeChat app id that the current pay order was opened with. */
    public static void setWxAppId(Context context, String wxAppId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("wx_app_id", wxAppId).apply();
    }
}
