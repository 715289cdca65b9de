/* Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall), which no registry serves
   here: runs the built request on OkHttp's dispatcher and posts the outcome to the main thread. */
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final OkHttpRequestBuilder<?> builder;
    private volatile Call call;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public Call getCall() {
        return call;
    }

    /**
     * Sends the request asynchronously. onResponse gets the parsed body of a 2xx answer; a
     * network failure, another status code or a parse failure goes to onError. Both run on the
     * main thread. A null callback just fires the request.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        Request request;
        try {
            request = builder.generateRequest();
        } catch (RuntimeException e) {
            deliverError(delivery, callback, null, e);
            return;
        }
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(delivery, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        deliverError(delivery, callback, c, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        deliverError(delivery, callback, c,
                                new IOException("request failed, response code is: " + response.code()));
                    } else if (callback != null) {
                        final T result = callback.parseNetworkResponse(response);
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                            }
                        });
                    }
                } catch (Exception e) {
                    deliverError(delivery, callback, c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void cancel() {
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private static void deliverError(Handler delivery, final Callback<?> callback, final Call call,
                                     final Exception e) {
        if (callback == null) {
            return;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
