/*
 * Adapts HTTP replies for the request framework. requestSucceed rejects non-2xx statuses with the
 * server-error text plus the code, and rejects a body whose code is not 1 with the server's msg;
 * otherwise it maps the whole JSON object to the requested type. requestFail turns low-level
 * exceptions into localized messages.
 */
package com.chat.myml.http.model;

import android.app.Application;

import com.chat.myml.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 *    desc   : 请求处理类：把返回的数据解析成 HttpData，code 不为 1 的结果当作失败，提示语为服务器的 msg
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new Exception(mApplication.getString(R.string.http_server_error) + "（" + response.code() + "）");
        }
        // The body can be read only once, so it is parsed here a single time. A body that is not a
        // JSON object makes getAsJsonObject throw IllegalStateException, the type that requestFail
        // reports as a data error.
        JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
        if (json.get("code").getAsInt() != 1) {
            JsonElement msg = json.get("msg");
            // A missing or JSON-null msg gives an exception with an empty message instead of
            // failing on getAsString.
            throw new Exception(msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
        // Parses the full object, code and msg included, so the target type gets the whole
        // envelope.
        return mGson.fromJson(json, type);
    }

    @Override
    public Exception requestFail(IRequestApi api, Exception e) {
        if (e instanceof IOException) {
            return new Exception(mApplication.getString(R.string.http_network_error), e);
        }
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new Exception(mApplication.getString(R.string.http_data_error), e);
        }
        // Anything else, including the exceptions built in requestSucceed, is passed through
        // unchanged, so their server text reaches the caller.
        return e;
    }
}
