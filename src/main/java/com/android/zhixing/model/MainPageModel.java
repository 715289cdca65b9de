/*
 * Fetches main-page data in two ways. A blocking OkHttp helper is wrapped as an Observable for raw
 * HTML. Thin wrappers take an ApiService for the content server from BaseModel and schedule its
 * Observable to run on an io thread and deliver on the main thread.
 */
package com.android.zhixing.model;

import android.app.Activity;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.entity.BookContentEntity;
import com.android.zhixing.entity.DiscoverEntity;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.entity.LoadingADEntity;
import com.android.zhixing.entity.PavilionDetailEntity;
import com.android.zhixing.model.bean.HeaderSliderBean;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/* model层，请求服务器以及数据解析由此层进行，返回的数据交由presenter层进行处理。 */

public class MainPageModel extends BaseModel {


    /********************************************** OKHTTP **********************************************/
    public static String run(final Activity activity, String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // execute() blocks the calling thread, so run must stay off the main thread, as
            // getWebHtml arranges.
            Response response = OurOkHttpClient.getClient(activity.getApplicationContext()).newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it. A failed response is
                // closed two lines below and null is returned.
                return response.body().string();
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null covers both an IOException and a non-2xx status, so callers cannot tell the two
        // apart.
        return null;
    }

    public static Observable<String> getWebHtml(final Activity activity, String url) {
        return Observable.just(url)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // RxJava 1 lets map emit null, so a failed fetch reaches subscribers as a
                        // null string, not as an error.
                        return run(activity, s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same scheduling as fuckThread; where subscribeOn sits in the chain does not change the
     * thread that subscribes.
     */
    public static Observable<DiscoverEntity> fetchDiscoverData(Activity activity, Map<String, String> params) {
        return getKnowhereApiService(activity).fetchDiscoverData(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<GalleryAllExhibitionEntity> fetchExhibitionRecommendData(Activity activity, Map<String, String> params) {
        return getKnowhereApiService(activity).fetchExhibitionRecommendData(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    public static Observable<BookContentEntity> fetchBookContentData(Activity activity,Map<String, String> params){
        return getKnowhereApiService(activity).fetchBookContentData(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<LoadingADEntity> fetchStartPage(Activity activity){
        return fuckThread(getKnowhereApiService(activity).fetchStartPageData());
    }

    public static Observable<PavilionDetailEntity> fetchPavilionListData(String pavilionType, String city, Activity activity){
        String cityEncodeUTF8 = "";
        // For the recommend type the city stays the empty default. For example, ("recommend",
        // city) requests /Api/v1/gallery/recommend with an empty city, while ("list", city) sends
        // the city, which Retrofit URL-encodes.
        if(ApiService.PAVILION_RECOMMEND.equals(pavilionType)){
        }else{
            cityEncodeUTF8 = city;
        }
        // The session token is read from MyApplication at call time; if it is null, the
        // sessionToken parameter is dropped.
        return fuckThread(getKnowhereApiService(activity).fetchPavilionListData(pavilionType, cityEncodeUTF8, MyApplication.getSessionToken()));
    }

    public static Observable<HeaderSliderBean> fetchSliderData(Activity activity){
        return fuckThread(getKnowhereApiService(activity).fetchSliderData());
    }
}
