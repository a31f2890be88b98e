/*
 * getInstance gives null until into has run, and into accepts a missing client, server or handler;
 * EasyHttp's EasyConfig throws in both cases instead.
 */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/** Stand-in for EasyHttp's global configuration: client, server, handler, retry count and the parameters every request carries. */
public final class EasyConfig {

    private static volatile EasyConfig sInstance;

    private OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private int mRetryCount;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        return sInstance;
    }

    public EasyConfig setClient(OkHttpClient client) {
        mClient = client;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        mRetryCount = count;
        return this;
    }

    public synchronized EasyConfig addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /** Makes this the configuration that requests use. */
    public void into() {
        sInstance = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public synchronized Map<String, String> getParams() {
        return new LinkedHashMap<>(mParams);
    }
}
