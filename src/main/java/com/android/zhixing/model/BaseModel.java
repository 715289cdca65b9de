/*
 * Shared helpers for the model classes: thread scheduling for Observables, Gson parsing, and
 * getters that point OurRetrofit's shared builder at one of four base URLs to build an ApiService.
 */
package com.android.zhixing.model;

import android.app.Activity;

import com.google.gson.Gson;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/* model层，请求服务器以及数据解析由此层进行，返回的数据交由presenter层进行处理。 */
public class BaseModel {

    /*
     * 在io线程订阅执行请求，在主线程观察结果。
     */
    public static <T> Observable<T> fuckThread(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /*
     * 通用数据解析处理，得到解析后实体类数据，需要自己注意处理方法不同
     */
    public static <E> E parseData(final String parseString, Class<E> clazz) {
        // Creates a new Gson on every call. fromJson throws JsonSyntaxException when the text does
        // not fit clazz, and that exception reaches the caller.
        Gson gson = new Gson();
        return gson.fromJson(parseString, clazz);
    }

    // 获取对应服务器的ApiService
    public static ApiService getKnowhereApiService(Activity activity) {
        // Each call builds a new OkHttpClient and service. getInstance sets the base URL on the
        // shared builder, so createService must follow it directly, as it does here.
        return OurRetrofit.getInstance(OurRetrofit.BASE_KNOWHERE)
                .createService(ApiService.class, activity.getApplicationContext());
    }

    // 获取对应服务器的ApiService
    public static ApiService getWeChatApiService(Activity activity) {
        return OurRetrofit.getInstance(OurRetrofit.BASE_WEIXIN_AUTHOR)
                .createService(ApiService.class, activity.getApplicationContext());
    }

    // 获取对应服务器的ApiService
    public static ApiService getV1ApiService(Activity activity) {
        return OurRetrofit.getInstance(OurRetrofit.BASE_V1)
                .createService(ApiService.class, activity.getApplicationContext());
    }

    // 获取对应服务器的ApiService
    public static ApiService getYouDaoService(Activity activity) {
        return OurRetrofit.getInstance(OurRetrofit.BASE_YOUDAO)
                .createService(ApiService.class, activity.getApplicationContext());
    }
}
