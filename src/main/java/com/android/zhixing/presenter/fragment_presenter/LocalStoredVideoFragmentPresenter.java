/*
 * Lists locally stored videos: reads saved records with LitePal, keeps those whose directory
 * exists and holds more than ten entries, turns each into a result item pointing at files in that
 * directory, and hands the list to the fragment's adapter in the reverse of stored order. The
 * pipeline is subscribed on the IO scheduler and delivers its result on the main thread.
 */
package com.android.zhixing.presenter.fragment_presenter;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.VideoListAdapter;
import com.android.zhixing.fragments.user_horizon.LocalStoredVideoFragment;
import com.android.zhixing.model.bean.LocalVideoListBean;
import com.android.zhixing.model.bean.VideosListBean;
import com.android.zhixing.presenter.BaseFragmentPresenter;
import com.socks.library.KLog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalStoredVideoFragmentPresenter extends BaseFragmentPresenter<LocalStoredVideoFragment> {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_video;

    }

    public void initData() {
        // Tags the adapter with the intent's camera type and the "LOCAL" source; this runs before
        // the login check, so it happens even for logged-out users.
        getFragment().getVideoListAdapter().setVideoInfo(new VideoListAdapter.VideoInfo(getContext().getIntent().getStringExtra("CAMERA_TYPE"), "LOCAL"));
        List<LocalVideoListBean> videoListBeanList = DataSupport.findAll(LocalVideoListBean.class);
        // When not logged in the records are read but no list is pushed, so the adapter keeps
        // whatever it held.
        if (!MyApplication.isLogin()) return;
        processLocalVideo(videoListBeanList);
    }

    private void processLocalVideo(List<LocalVideoListBean> videoListBeanList) {
        // Wrapping each record in just passes the records through one by one, unchanged.
        Observable.from(videoListBeanList).flatMap(new Func1<LocalVideoListBean, Observable<LocalVideoListBean>>() {
            @Override
            public Observable<LocalVideoListBean> call(LocalVideoListBean localVideoListBean) {
                return Observable.just(localVideoListBean);
            }
        }).filter(new Func1<LocalVideoListBean, Boolean>() {
            @Override
            public Boolean call(LocalVideoListBean localVideoListBean) {
                String message = localVideoListBean.getMessage();
                File file = new File(message);
                Boolean ifTrue = false;
                // The record's message is used as a directory path; it passes only with more than
                // ten entries, so 11 files pass and 10 do not.
                if (file.exists() && file.listFiles().length > 10) {
                    for (File f : file.listFiles()) {
                        KLog.e(f.getAbsolutePath());
                    }
                    ifTrue = true;
                }

                return ifTrue;
            }
        }).map(new Func1<LocalVideoListBean, VideosListBean.ResultsBean>() {
            @Override
            public VideosListBean.ResultsBean call(LocalVideoListBean localVideoListBean) {
                // Each item uses fixed file names inside that directory for its thumbnail and
                // video, and the fixed objectId "video".
                VideosListBean.ResultsBean resultsBean = new VideosListBean.ResultsBean();
                resultsBean.ctype = localVideoListBean.ctype;
                resultsBean.direction = localVideoListBean.getDirection();
                resultsBean.objectId = "video";
                resultsBean.thumbUrl = localVideoListBean.getMessage()+"/1.jpg";
                resultsBean.videoUrl = localVideoListBean.getMessage()+"/lover.mp4";
                return resultsBean;
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<VideosListBean.ResultsBean>>() {
            @Override
            public void call(List<VideosListBean.ResultsBean> strings) {
                // Reverses the gathered order, then setCleanDataList gives the adapter the new
                // data.
                Collections.reverse(strings);
                getFragment().getVideoListAdapter().setCleanDataList(strings);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed, so the adapter is left unchanged.
                throwable.printStackTrace();
            }
        });
    }
}
