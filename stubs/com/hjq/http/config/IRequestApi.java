package com.hjq.http.config;

/** Stand-in for EasyHttp's request description: the path of one API, relative to the server's host. */
public interface IRequestApi {

    String getApi();
}
