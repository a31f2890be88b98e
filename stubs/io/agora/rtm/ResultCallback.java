package io.agora.rtm;

/** Stand-in for Agora RTM 1.x's ResultCallback. */
public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
