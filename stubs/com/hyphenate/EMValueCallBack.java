package com.hyphenate;

/** Stand-in for the IM SDK's EMValueCallBack: result of an operation that yields a value. */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
