/**
 * Stand-in for ShanYan's OneKeyLoginManager (carrier one-key sign-in service): no carrier service
 * is reachable here, so init and openLoginAuth report a failure code (never 1000, success) with
 * an "innerDesc" message, and the app falls back to its other sign-in.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final int NO_SERVICE = -1;
    private static final String NO_SERVICE_RESULT = "{\"innerDesc\":\"当前环境不支持一键登录\"}";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig mPortraitConfig;
    private ShanYanUIConfig mLandscapeConfig;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        mMainHandler.post(() -> listener.getInitStatus(NO_SERVICE, NO_SERVICE_RESULT));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        mPortraitConfig = portrait;
        mLandscapeConfig = landscape;
    }

    /** The sign-in page can't open, so only openListener hears back. */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        mMainHandler.post(() -> openListener.getOpenLoginAuthStatus(NO_SERVICE, NO_SERVICE_RESULT));
    }

    /** No sign-in page is shown, so there is no loading indicator to change. */
    public void setLoadingVisibility(boolean visible) {
    }

    /** No sign-in page is shown, so there is none to close. */
    public void finishAuthActivity() {
    }
}
