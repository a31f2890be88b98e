package com.chat.myml.helper;

/**
 * Result of a {@link ThirdHttpManager} request: the body text, or the error.
 */
public interface IThirdHttpListener {

    /** The response body as a String. */
    void onResponse(Object response);

    void onError(Exception e);
}
