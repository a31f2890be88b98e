package com.chat.myml.helper;

import android.os.SystemClock;

/**
 *    desc   : 防双击判断工具类
 */
public final class DoubleClickHelper {

    private static final long INTERVAL = 1500;

    private static long sLastClickTime;

    private DoubleClickHelper() {
    }

    /** True when the previous call was less than 1.5 s ago (e.g. the second back press that exits). */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubleClick = sLastClickTime != 0 && now - sLastClickTime < INTERVAL;
        sLastClickTime = doubleClick ? 0 : now;
        return doubleClick;
    }
}
