package com.chat.myml.helper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET requests to third-party pay endpoints.
 */
public class ThirdHttpManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * GETs the URL and hands the body to onResponse, or a failure to onError. The callers already
     * run this on a worker thread and WXManager reads the result as soon as it returns, so the
     * request runs on the calling thread.
     */
    public static void getAsync(String url, IThirdHttpListener listener) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            listener.onResponse(response.body().string());
        } catch (IOException | IllegalArgumentException e) {
            listener.onError(e);
        }
    }
}
