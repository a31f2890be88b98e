package com.hyphenate.chat;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the IM SDK's EMClient (native library plus IM server, neither available here).
 * Login accepts the account the app's backend handed out and remembers it as the current user.
 */
public class EMClient {
    /** The SDK's code for an invalid user name. */
    static final int ERROR_INVALID_USER_NAME = 101;
    /** The SDK's code for "not logged in". */
    static final int ERROR_USER_NOT_LOGIN = 201;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private volatile String currentUser;
    private boolean debugMode;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName)) {
            callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
            return;
        }
        currentUser = userName;
        if (debugMode) {
            Log.d("EMClient", "logged in as " + userName);
        }
        callback.onSuccess();
    }

    /** Signs out; the account's conversations stay on the IM server for its next sign-in. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
