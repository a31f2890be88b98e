package com.hyphenate;

/** Stand-in for the IM SDK's EMCallBack: result of an operation without a value. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
