package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Stand-in for EasyHttp's request handler: turns responses and failures into what the listener gets. */
public interface IRequestHandler {

    /** Turns the response into an object of the listener's type; throws to report a failure. */
    Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception;

    /** Turns a failure (network, parsing, or one thrown by requestSucceed) into the exception the listener gets. */
    Exception requestFail(IRequestApi api, Exception e);
}
