/*
 * Static status-bar helpers: one colours the bar and picks light or dark icons to match, the other
 * reports the bar height for layouts that draw under it.
 */
package com.chat.myml.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.ColorUtils;

/**
 *    desc   : 状态栏工具类
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Colours the status bar; its icons turn dark on a light colour. */
    public static void setStatusBar(int color, Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Luminance runs from 0 to 1. White (1.0) sets the light-bar flag so icons turn dark;
        // black (0.0) clears it. Other flags already on the decor view are kept because only this
        // bit is changed.
        if (ColorUtils.calculateLuminance(color) > 0.5) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimension by name; the id is 0 when the platform lacks it,
        // which makes the height 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
