package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for EasyHttp's POST request: sends the api object's fields plus the global parameters
 * (a form, or multipart when a field holds a File) to the server's host + getApi().
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PostRequest {

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    // A destroyed owner only drops the callbacks in this stub, and the call still runs with all
    // its retries; EasyHttp cancels a request bound to a lifecycle once its owner is destroyed.
    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
        Type type = resultType(listener.getClass());
        Call call;
        try {
            Request request = new Request.Builder()
                    .url(config.getServer().getHost() + mApi.getApi())
                    .post(body(config.getParams()))
                    .build();
            call = config.getClient().newCall(request);
        } catch (Exception e) {
            EasyHttp.callback(mOwner, () -> target.onFail(config.getHandler().requestFail(mApi, e)));
            return;
        }
        EasyHttp.callback(mOwner, () -> target.onStart(call));
        EasyHttp.background(() -> {
            Object result = null;
            Exception error = null;
            try (Response response = execute(call, config.getRetryCount())) {
                result = config.getHandler().requestSucceed(mApi, response, type);
            } catch (Exception e) {
                error = config.getHandler().requestFail(mApi, e);
            }
            Object finalResult = result;
            Exception finalError = error;
            EasyHttp.callback(mOwner, () -> {
                if (finalError == null) {
                    target.onSucceed(finalResult);
                } else {
                    target.onFail(finalError);
                }
                target.onEnd(call);
            });
        });
    }

    /** Runs the call, trying again on a network error up to retryCount more times. */
    private static Response execute(Call call, int retryCount) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return (i == 0 ? call : call.clone()).execute();
            } catch (IOException e) {
                if (i >= retryCount) throw e;
            }
        }
    }

    private RequestBody body(Map<String, String> globalParams) throws IllegalAccessException {
        Map<String, Object> params = new LinkedHashMap<>(globalParams);
        boolean multipart = false;
        // Every non-static field is sent under its own name in this stub; EasyHttp also honours
        // its @HttpRename and @HttpIgnore annotations on these fields.
        for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object value = field.get(mApi);
                if (value == null) continue;
                params.put(field.getName(), value);
                multipart |= value instanceof File;
            }
        }
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    /** The type argument the listener gives OnHttpListener (e.g. HttpData<X>), or Object when none is found. */
    private static Type resultType(Class<?> listenerClass) {
        for (Class<?> c = listenerClass; c != null; c = c.getSuperclass()) {
            Type[] interfaces = c.getGenericInterfaces();
            Type[] supertypes = new Type[interfaces.length + 1];
            supertypes[0] = c.getGenericSuperclass();
            System.arraycopy(interfaces, 0, supertypes, 1, interfaces.length);
            for (Type supertype : supertypes) {
                if (!(supertype instanceof ParameterizedType)) continue;
                ParameterizedType parameterized = (ParameterizedType) supertype;
                if (!OnHttpListener.class.isAssignableFrom((Class<?>) parameterized.getRawType())) continue;
                Type argument = parameterized.getActualTypeArguments()[0];
                return argument instanceof TypeVariable ? Object.class : argument;
            }
        }
        return Object.class;
    }
}
