package com.android.zhixing.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.zhixing.model.OurOkHttpClient;
import com.android.zhixing.parser.BaseJsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 执行MLHttpConnect拼好的请求：以GET发送，参数作为query，返回的json交给parser解析后，
 * 通过handler发消息通知调用者。obj为服务器返回的原始json。
 */
public class MLHttpConnect2 {

    /**
     * what of the message sent when the request fails or the body cannot be parsed. No caller
     * reads the parser then.
     */
    private static final int FAILURE = -1;

    public static void getData(Context context, String url, Map<String, String> params, BaseJsonParser parser, Handler handler) {
        getFirstPageData(context, url, params, parser, handler, 200);
    }

    /**
     * On success parser has been filled on the network thread before code is sent, so the
     * handler can read parser.entity directly.
     */
    public static void getFirstPageData(Context context, String url, Map<String, String> params,
                                        final BaseJsonParser parser, final Handler handler, final int code) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .build();
        OurOkHttpClient.getClient(context).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful() && parser.parser(body) == 1) {
                    handler.sendMessage(handler.obtainMessage(code, body));
                } else {
                    handler.sendEmptyMessage(FAILURE);
                }
            }
        });
    }
}
