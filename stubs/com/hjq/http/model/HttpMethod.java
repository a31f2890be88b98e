package com.hjq.http.model;

/** Stand-in for EasyHttp's request method; downloads use GET. */
public enum HttpMethod {
    GET
}
