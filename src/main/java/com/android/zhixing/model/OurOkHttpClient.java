/*
 * Builds the single OkHttpClient on the first call and returns that same instance on every later
 * call. The method is synchronized, so two threads calling it first cannot build two clients.
 */
package com.android.zhixing.model;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * 全局共用的OkHttpClient，Fresco与网页请求共用同一个连接池和10M的缓存。
 */
public class OurOkHttpClient {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getClient(Context context) {
        if (sClient == null) {
            // The application context is used, so no activity is held. The cache of 10 * 1024 *
            // 1024 = 10485760 bytes lives in cache_okhttp.
            File cacheDirectory = new File(context.getApplicationContext().getCacheDir(), "cache_okhttp");
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .cache(new Cache(cacheDirectory, 10 * 1024 * 1024))
                    .build();
        }
        return sClient;
    }
}
