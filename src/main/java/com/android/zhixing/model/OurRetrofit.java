/*
 * Builds ApiService implementations. A static Retrofit builder holds the Gson converter and the
 * RxJava adapter, and getInstance points it at a base URL. createService then attaches a fresh
 * OkHttpClient with a shared disk cache and an interceptor that falls back to the cache when
 * offline and rewrites response caching headers. The two calls must run back to back, because the
 * base URL lives on the shared builder.
 */
package com.android.zhixing.model;

import android.content.Context;

import com.android.zhixing.utils.NetWorkUtils;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OurRetrofit {

    private static OurRetrofit mOurRetrofit = new OurRetrofit();
    private static Cache sCache;

    // 具有统一配置的Retrofit构建器，所有服务共用
    private static Retrofit.Builder sBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create()) //获取GSON转换器
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create()); //RxJava 适配器，配合Retrofit对象进行使用

    public static final String BASE_KNOWHERE = "https://www.api-host.example";
    final static String BASE_WEIXIN_AUTHOR = "https://api.weixin.qq.com";
    final static String BASE_YOUDAO = "http://fanyi.youdao.com";
    final static String BASE_V1 = "http://v1-host.example";

    public static OurRetrofit getInstance(String URL) {
        sBuilder.baseUrl(URL);
        // mOurRetrofit is set once at class load and never reassigned, so this returns the shared
        // instance. The instance itself holds no state.
        return mOurRetrofit == null ? new OurRetrofit() : mOurRetrofit;
    }

    <T> T createService(final Class<T> service, Context context) {

        // Using the application context keeps the interceptor, which outlives this call, from
        // holding an Activity.
        final Context finalContext = context.getApplicationContext();
        // 创建一个OkHttpClient实例以及请求参数拦截器
        File httpCacheDirectory = new File(finalContext.getExternalCacheDir(), "cache_zhiyixing");
        // 同一目录只能有一个Cache，否则并发写缓存会互相冲突
        if (sCache == null || !sCache.directory().equals(httpCacheDirectory))
            sCache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        // A new client is made for each service, all sharing the one cache. The connect timeout is
        // 10 seconds, and the cache is 10 * 1024 * 1024 = 10485760 bytes in the cache_zhiyixing
        // directory.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(sCache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request request = chain.request();

                        // FORCE_CACHE replaces the request's Cache-Control header, including any
                        // @Headers value. When nothing is cached, OkHttp answers 504 without
                        // touching the network.
                        if (!NetWorkUtils.isNetworkReachable(finalContext)) {

                            //没网强制从缓存读取

                            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                            KLog.e("暂无网络");
                        }

                        // 不记录查询参数，避免会话令牌等写入日志
                        KLog.e("新请求", "=request==" + request.method() + " " + request.url().url().getPath());
                        KLog.e(request.url().url().getPath());

                        Response response = chain.proceed(request);

                        // Reachability is checked again after the call, so this branch follows the
                        // network state at that moment.
                        if (NetWorkUtils.isNetworkReachable(finalContext)) {
                            // 60 × 60 × 24 × 7 = 604800 seconds, or 7 days. The offline branch
                            // uses 604800 × 4 = 2419200 seconds.
                            int maxAge = 60 * 60 * 24 * 7; // 有网络时 设置缓存超时时间1周
                            response = response.newBuilder()
                                    .removeHeader("Pragma")
                                    .header("Cache-Control", "public, max-age=" + maxAge)
                                    .build();
                        } else {
                            int maxStale = 60 * 60 * 24 * 7 * 4; // 无网络时，设置超时为4周
                            response = response.newBuilder()
                                    .removeHeader("Pragma")
                                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                    .build();
                        }

                        return response;
                    }
                })
                .build();
        // build() takes the base URL last set by getInstance and this client. The builder keeps
        // the client until the next createService call replaces it.
        Retrofit retrofit = sBuilder
                .client(client)
                .build();

        return retrofit.create(service);
    }
}
