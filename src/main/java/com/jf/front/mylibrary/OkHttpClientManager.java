/*
 * Sends HTTP requests asynchronously through one shared OkHttpClient and hands each result to a
 * ResultCallback on the main thread. getAsyn and postAsyn build a Request whose scheme, host and
 * port may be swapped by serverUrl, and deliverResult enqueues it. A transport failure, a non-2xx
 * status or any exception while reading or parsing ends in onError; otherwise the body goes to
 * onResponse as a String or as the type Gson parses it into. That type comes from the callback's
 * generic argument, so each callback must be an anonymous subclass with a concrete type.
 */
package com.jf.front.mylibrary;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 网络请求：异步 GET / 表单 POST，结果经 Gson 解析后在主线程回调
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Both success and failure are posted through this main-looper Handler, so callbacks may touch
     * views.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public static void getAsyn(String url, ResultCallback<?> callback) {
        Request request = new Request.Builder().url(serverUrl(url)).build();
        getInstance().deliverResult(callback, request);
    }

    public static void postAsyn(String url, Map<String, String> params, ResultCallback<?> callback) {
        postAsyn(url, params, callback, null);
    }

    public static void postAsyn(String url, Map<String, String> params, ResultCallback<?> callback, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // A null map yields an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // 空值不提交
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(serverUrl(url)).post(builder.build()).tag(tag).build();
        getInstance().deliverResult(callback, request);
    }

    /**
     * 设置了系统属性 app.server 时，请求（和图片）发往该服务器（保留路径和参数）
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("app.server");
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl base = server == null ? null : HttpUrl.parse(server);
        // An unset property, or either URL failing to parse, leaves url untouched. Otherwise
        // scheme, host and port come from the server and path and query from url; a server given
        // as http with no port yields port 80, since HttpUrl reports the scheme's default.
        if (base == null || target == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private void deliverResult(final ResultCallback<?> callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // Turns a non-2xx status into an IOException so it takes the same onError path
                    // as a parse failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    // String.class as the callback type skips Gson and delivers the raw body text.
                    if (callback.mType == String.class) {
                        sendSuccessCallback(body, callback);
                    } else {
                        sendSuccessCallback(mGson.fromJson(body, callback.mType), callback);
                    }
                } catch (Exception e) {
                    sendFailedCallback(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessCallback(final Object result, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                ((ResultCallback<Object>) callback).onResponse(result);
            }
        });
    }

    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            // 回调的泛型参数即解析目标类型，List<X> 也可
            Type superclass = getClass().getGenericSuperclass();
            // Example: new ResultCallback<Code>(){} gives mType Code.class. A subclass that names
            // no type argument makes this cast throw ClassCastException.
            mType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
