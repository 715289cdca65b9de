/*
 * Fills the video list screen for one exhibition id. One path loads locally recorded videos from
 * the LitePal table, keeps those whose frame folder exists with more than 10 entries, and turns
 * them into list entries pointing at local files. It then appends the server list for logged-in
 * users, or shows only the server list otherwise. The other path shows the server list alone,
 * behind a progress dialog.
 */
package com.android.zhixing.presenter.activity_presenter;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.VideoListAdapter;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.LocalVideoListBean;
import com.android.zhixing.model.bean.VideosListBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.view.activity.VideoListActivity;
import com.socks.library.KLog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoListActivityPresenter extends BaseActivityPresenter<VideoListActivity>{
    public void initData() {

    }


    public void refreshDataLIst(final String eid) {
        // The adapter gets the camera type and eid from the intent before any rows are set, while
        // the query below uses the eid argument instead.
        getContext().getVideoListAdapter().setVideoInfo(new VideoListAdapter.VideoInfo(
                getContext().getIntent().getStringExtra("CAMERA_TYPE"),
                getContext().getIntent().getStringExtra("eid")));

        // The local query runs on the calling thread; only the later file checks move to io.
        List<LocalVideoListBean> localVideoListBeen = DataSupport
                .where("eid = ?", eid)
                .find(LocalVideoListBean.class);
        processLocalVideo(localVideoListBeen, eid);
    }

    private void processLocalVideo(List<LocalVideoListBean> localVideoListBeen,
                                   final String eid) {
        Observable.from(localVideoListBeen)
                .flatMap(new Func1<LocalVideoListBean, Observable<LocalVideoListBean>>() {
                    @Override
                    public Observable<LocalVideoListBean> call(LocalVideoListBean localVideoListBean) {
                        return Observable.just(localVideoListBean);
                    }
                })
                .filter(new Func1<LocalVideoListBean, Boolean>() {
                    @Override
                    public Boolean call(LocalVideoListBean localVideoListBean) {
                        String path = localVideoListBean.getMessage();
                        // The stored message is the folder path; a missing folder, or one with 10
                        // or fewer entries with lover.mp4 included, is skipped.
                        File file = new File(path);
                        if (file.exists()) {
                            // 只保留帧图片超过10张的目录
                            if (file.listFiles().length > 10) {
                                for (File temp : file.listFiles()) {
                                    KLog.e(temp.getAbsolutePath());
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .map(new Func1<LocalVideoListBean, VideosListBean.ResultsBean>() {
                    @Override
                    public VideosListBean.ResultsBean call(LocalVideoListBean localVideoListBean) {
                        // Local entries use the fixed objectId video and take their thumbnail and
                        // video from the folder, so /f gives /f/1.jpg and /f/lover.mp4.
                        VideosListBean.ResultsBean resultsBean = new VideosListBean.ResultsBean();
                        resultsBean.ctype = localVideoListBean.ctype;
                        resultsBean.direction = localVideoListBean.getDirection();
                        resultsBean.objectId = "video";
                        resultsBean.thumbUrl = localVideoListBean.getMessage() + "/1.jpg";
                        resultsBean.videoUrl = localVideoListBean.getMessage() + "/lover.mp4";
                        return resultsBean;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<VideosListBean.ResultsBean>>() {
                    @Override
                    public void call(final List<VideosListBean.ResultsBean> strings) {
                        // Reverses the query order; server entries appended later come after these
                        // local entries.
                        Collections.reverse(strings);// 倒序
                        SecondGradeModel.fetchVideoList(getContext(), eid).subscribe(new Observer<VideosListBean>() {
                            @Override
                            public void onCompleted() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // When the server call fails, logged-in users still see the local
                                // entries, while others get no new list.
                                if (MyApplication.isLogin()) {
                                    getContext().getVideoListAdapter().setCleanDataList(strings);
                                }
                                dismissProgressDialog();
                            }

                            @Override
                            public void onNext(VideosListBean videosListBean) {
                                // Logged-in users see local entries followed by server results;
                                // others see only server results.
                                if (MyApplication.isLogin()) {
                                    strings.addAll(videosListBean.results);
                                    KLog.e(videosListBean);
                                    getContext().getVideoListAdapter().setCleanDataList(strings);
                                } else {
                                    getContext().getVideoListAdapter().setCleanDataList(videosListBean.results);
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void processVideoListData(String eid) {
        // Opens the dialog here; onCompleted or onError closes it.
        showProgressDialog(null);
        SecondGradeModel.fetchVideoList(getContext(), eid).subscribe(new Observer<VideosListBean>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onNext(VideosListBean videosListBean) {
                KLog.e(videosListBean);
                // Uses setDataList, unlike the refresh path's setCleanDataList.
                getContext().getVideoListAdapter().setDataList(videosListBean.results);
            }
        });
    }

}
