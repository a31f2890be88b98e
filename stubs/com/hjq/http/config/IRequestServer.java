package com.hjq.http.config;

/** Stand-in for EasyHttp's server description: the host every request path is joined to. */
public interface IRequestServer {

    /** The base address, ending in "/". */
    String getHost();
}
