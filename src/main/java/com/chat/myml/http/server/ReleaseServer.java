/*
 * Base host for API requests, re-read from the system property on each getHost call with a fixed
 * fallback when it is unset; TestServer inherits it unchanged.
 */
package com.chat.myml.http.server;

import com.hjq.http.config.IRequestServer;

/**
 *    desc   : 正式环境：主机地址取自系统属性 myml.api.host
 */
public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("myml.api.host", "http://api.example/");
    }
}
