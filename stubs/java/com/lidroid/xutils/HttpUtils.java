/* Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), which no registry serves here: sends the
   request through OkHttp3 on its dispatcher and reports onSuccess (2xx, body as String) or
   onFailure on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int retryCount;

    public HttpUtils() {
        this(15000);
    }

    /** connTimeout in milliseconds. */
    public HttpUtils(int connTimeout) {
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** Number of extra attempts after a network failure (not after an error status). */
    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = Math.max(0, count);
        return this;
    }

    /**
     * Sends the request asynchronously. The response body, as a String, is handed on as the
     * result, so T is expected to be String.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        // Nothing is returned and onStart is never called, whereas xUtils' send calls onStart and
        // returns an HttpHandler that can cancel the request.
        final Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (RuntimeException e) {
            fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
            return;
        }
        enqueue(request, callBack, retryCount);
    }

    private <T> void enqueue(final Request request, final RequestCallBack<T> callBack,
                             final int retriesLeft) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0 && !call.isCanceled()) {
                    enqueue(request, callBack, retriesLeft - 1);
                } else {
                    fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException(response.code(), response.message()),
                                response.message());
                        return;
                    }
                    String body = response.body() == null ? "" : response.body().string();
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info =
                            new ResponseInfo<>((T) body, response.code(), response.message());
                    if (callBack != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(info);
                            }
                        });
                    }
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpRequest.HttpMethod m = method == null ? HttpRequest.HttpMethod.GET : method;
        boolean bodyMethod = m == HttpRequest.HttpMethod.POST || m == HttpRequest.HttpMethod.PUT;
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (String[] pair : params.getBodyParams()) {
                if (pair[0] == null || pair[1] == null) {
                    continue;
                }
                if (bodyMethod) {
                    form.add(pair[0], pair[1]);
                } else {
                    urlBuilder.addQueryParameter(pair[0], pair[1]);
                }
            }
        }
        RequestBody body = bodyMethod ? form.build() : null;
        return new Request.Builder().url(urlBuilder.build()).method(m.name(), body).build();
    }

    private <T> void fail(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
