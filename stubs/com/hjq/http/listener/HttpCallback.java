package com.hjq.http.listener;

import okhttp3.Call;

/** Stand-in for EasyHttp's callback that forwards to a source listener (usually the screen, which shows and hides its wait dialog). */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mSource;

    public HttpCallback(OnHttpListener source) {
        mSource = source;
    }

    @Override
    public void onStart(Call call) {
        if (mSource != null) mSource.onStart(call);
    }

    @Override
    public void onSucceed(T result) {
        if (mSource != null) mSource.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        if (mSource != null) mSource.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        if (mSource != null) mSource.onEnd(call);
    }
}
