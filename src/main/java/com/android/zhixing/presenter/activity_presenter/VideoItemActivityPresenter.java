/*
 * Drives the video item screen: it reads the list entry passed in the intent, fetches that entry's
 * details to fill the header, like count, comment count and up to six liker avatars, and makes
 * sure the video exists locally as lover.mp4 in a per-video folder, downloading it if needed.
 * FFmpeg then splits the video into numbered jpg frames in that same folder, and those frames are
 * sorted, handed to the activity and driven by the gyroscope. The fetched detail held in
 * videoDetailBean1 is shared by the like toggle, the share dialog, the list launchers and the
 * share result, each of which does nothing until it has arrived.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.app.FragmentManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.event.PassObject;
import com.android.zhixing.fragments.BottomDialogFragment;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.CommonResultBean;
import com.android.zhixing.model.bean.VideoDeleteBean;
import com.android.zhixing.model.bean.VideoDetailBean;
import com.android.zhixing.model.bean.VideosListBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.FFmpegUtils;
import com.android.zhixing.utils.GyroscopeUtils;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.FavoredUserListActivity;
import com.android.zhixing.view.activity.VideoItemActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class VideoItemActivityPresenter extends BaseActivityPresenter<VideoItemActivity> {
    /**
     * List entry read from the intent extra "bean" in init; its objectId keys the detail fetch,
     * the local video folder and deletion, and its direction decides frame order.
     */
    private VideosListBean.ResultsBean dataBean;
    /**
     * Latest fetched detail, null until the first onNext; the like toggle edits it in place and
     * each refetch replaces it.
     */
    private VideoDetailBean videoDetailBean1;
    /**
     * One observer is reused for the first load and for each refetch after a like or unlike, so
     * every response repaints the same views.
     */
    private Observer<VideoDetailBean> observer;

    public void init() {
        // FFmpeg is stored on the activity and its binary loaded before any frame extraction,
        // since processFile reads it back from the activity.
        getContext().setfFmpeg(FFmpeg.getInstance(getContext()));
        FFmpegUtils.loadFFmpegBinary(getContext().getfFmpeg());
        dataBean = (VideosListBean.ResultsBean) getContext().getIntent().getSerializableExtra("bean");
        observer = new Observer<VideoDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(final VideoDetailBean videoDetailBean) {
                videoDetailBean1 = videoDetailBean;
                final VideoDetailBean.ResultsBean.UserBean user = videoDetailBean1.results.user;
                KLog.e(user.headimgurl);

                getContext().ivHead.setImageURI(ImageTools.getHeadImageUrl(user.headimgurl));
                getContext().tvName.setText(user.nickname);
                // A title of exactly "-" is shown as empty text.
                getContext().tvExhibitionName.setText(
                        "-".equals(videoDetailBean1.results.title) ? "" :videoDetailBean1.results.title );
                getContext().tvExhibitionName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The link target depends on results.from: exhibition opens the gallery
                        // detail, exhibition_information opens the news detail with url and link,
                        // and any other value makes the click do nothing.
                        if ("exhibition".equals(videoDetailBean.results.from)) {
                            GalleryDetailActivity.start(getContext(),
                                    videoDetailBean.results.parent.objectId);
                        } else if ("exhibition_information".equals(videoDetailBean.results.from)) {
                            ZhanxunDetailActivity.start(getContext(),
                                    videoDetailBean.results.parent.objectId,
                                    videoDetailBean.results.url,
                                    videoDetailBean.results.link);
                        }
                    }
                });
                getContext().tvComment.setText(String.valueOf(videoDetailBean1.results.comments));
                getContext().ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.start(getContext(), user.objectId);
                    }
                });

                // isGood 1 shows the like drawable and anything else shows liked;
                // favorOrunfavorVideo flips isGood and repaints with the same pairing.
                if (videoDetailBean1.results.isGood == 1) {
                    getContext().ivLike.setImageResource(R.drawable.like);
                } else {
                    getContext().ivLike.setImageResource(R.drawable.liked);
                }

                // MessageFormat formats a number argument with grouping, so 1234 shows as 1,234 in
                // an English locale; the comment count set earlier with String.valueOf is
                // rewritten below in this same format.
                getContext().getTvFavorCount().setText(MessageFormat.format("{0}",videoDetailBean.results.goods));
                getContext().tvComment.setText(MessageFormat.format("{0}",videoDetailBean.results.comments));

                // 头像部分
                List<VideoDetailBean.ResultsBean.GoodsUserBean> favorite = videoDetailBean.results.goodsUser;
                // With a null liker list the avatar row is left as it was.
                if(favorite != null){
                    int count = favorite.size();
                    // The first six children of the head row are filled; with 4 likers, children 0
                    // to 3 show avatars and 4 and 5 are hidden. The row must hold at least six
                    // SimpleDraweeView children.
                    for (int i = 0; i < 6; i++) {
                        SimpleDraweeView draweeView = (SimpleDraweeView) getContext().getLinearHeads().getChildAt(i);
                        if(i < count){
                            draweeView.setImageURI(ImageTools.getHeadImageUrl(favorite.get(i).headimgurl));
                            draweeView.setVisibility(View.VISIBLE);
                        }else{
                            draweeView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        // Detail loading runs alongside the video preparation below, and neither waits for the
        // other.
        SecondGradeModel.fetchVideoDetail(getContext(), dataBean.objectId).subscribe(observer);

        // path is the per-video folder; it holds lover.mp4 and later the extracted frames.
        final String path = Utils.getNewNetworkVideoPath(getContext(), dataBean.objectId);
        KLog.e(path);
        File file = new File(path + "/lover.mp4");
        // An existing lover.mp4 skips the download; otherwise the file is fetched into the same
        // folder and processed from onResponse.
        if (file.exists()) {
            processFile(path);
        } else {
            KLog.e(dataBean.videoUrl);
            showProgressDialog("请稍后……");
            OkHttpUtils
                    .get()
                    .url(dataBean.videoUrl)
                    .build()
                    .execute(new FileCallBack(Utils.getNewNetworkVideoPath(getContext(), dataBean.objectId), "lover.mp4")
                    {
                        @Override
                        public void inProgress(float progress, long total) {
                            KLog.e("inProgress :" + progress);

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            // On download failure the dialog closes and no frame extraction
                            // starts.
                            Toast.makeText(getContext(), "视频加载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(File response) {
                            KLog.e("onResponse :" + response.getAbsolutePath());
                            processFile(path);
                        }
                    });
        }
    }

    /**
     * Extracts frames only when needed: a folder with more than 10 entries, counting lover.mp4
     * itself, is taken as already extracted and goes straight to processVideo.
     */
    private void processFile(String path) {
        String videoPath = path + "/lover.mp4";
        // Output pattern for the extracted frames
        String imagePath = path + "/%d.jpg";
        KLog.e(videoPath);
        File rootFile = new File(path);
        if (rootFile.listFiles().length > 10) {
            processVideo(new File(path));
        } else {
            // The %d output pattern produces numbered image names that frame() later parses for
            // sorting.
            FFmpegUtils.exeCommond(getContext().getfFmpeg(), FFmpegUtils.getCommand(videoPath, imagePath),

                    new FFmpegUtils.FFmpegCommandListener() {
                        // Set by onFailure so that onFinish can skip loading frames after a failed
                        // extraction.
                        private boolean failed;

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onProgress(String message) {
                        }

                        @Override
                        public void onFailure() {
                            failed = true;
                            Toast.makeText(getContext(), "视频处理失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            // The dialog opens when the command starts and is closed in onFinish.
                            showProgressDialog("正在处理,请稍后");
                        }

                        @Override
                        public void onFinish() {
                            dismissProgressDialog();
                            // The frames are loaded from onFinish, not onSuccess, and only after
                            // the dialog is closed, unless extraction failed.
                            if (!failed) {
                                processVideo(new File(path));
                            }
                        }
                    });
        }
    }

    /**
     * Collects the .jpg/.png frames in the folder, in frame order, off the main thread, then on the main thread
     * picks a first frame, gives the list to the activity and starts the gyroscope.
     */
    private void processVideo(File rootFile) {
        KLog.e(rootFile.getAbsolutePath());
        // Entries are mapped to absolute paths and filtered to .jpg and .png, which drops
        // lover.mp4 from the frame list.
        Observable.from(rootFile.listFiles())
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return file.isFile() ? Observable.just(file) : null;
                    }
                })
                .map(new Func1<File, String>() {
                    @Override
                    public String call(File file) {
                        return file.getAbsolutePath();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String file) {
                        return file.endsWith(".jpg") || file.endsWith(".png");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .toSortedList(new Func2<String, String, Integer>() {
                    @Override
                    public Integer call(String a, String b) {
                        // 按帧号排序：1.jpg, 2.jpg, ... 10.jpg
                        return Integer.valueOf(frame(a)).compareTo(frame(b));
                    }
                })
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // Direction 2 reverses the sorted frames, so 1..60 becomes 60..1.
                        if (dataBean.direction == 2) {
                            Collections.reverse(strings); // 重要 反转图片是要用的
                        }

                        // Half the frame count is taken as degrees and converted to radians; 60
                        // frames gives 30 degrees, about 0.5236 radians.
                        getContext().setRadians((float) Math.toRadians(strings.size() / 2.000));

                        // The radian value cast to int is the starting index: 0.5236 gives index
                        // 0, and index 1 is first reached at 115 frames, where 57.5 degrees is
                        // about 1.0036 radians. With no frames, get throws and the rest of this
                        // action does not run.
                        String filePath = strings.get((int) getContext().getRadians());
                        try {
                            // The starting frame is decoded through FFmpegUtils.toBitmap with 800,
                            // 800 as size arguments; a decoding error is only logged and the list
                            // is still handed over.
                            getContext().getImage().setImageBitmap(FFmpegUtils.toBitmap(filePath, 800, 800));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getContext().setImageList((ArrayList<String>) strings);

                        // The sensor starts last, once the image list and starting radians are in
                        // place on the activity.
                        getContext().setSensorManager((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE));
                        GyroscopeUtils.initSensor(getContext().getSensorManager(),getContext());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Frame number from a path's file name, so /x/12.jpg gives 12; sorting by this number keeps
     * 10.jpg after 9.jpg. A name that is not an integer throws NumberFormatException.
     */
    private static int frame(String path) {
        return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
    }

    /**
     * Deletes on the server by the intent entry's objectId, not by the passed bean. onNext closes
     * the dialog and shows a toast, and onCompleted closes the activity.
     */
    private void deleteVideo(VideoDetailBean videoDetailBean) {
        showProgressDialog("删除中,请稍后");
        SecondGradeModel.deleteVideo(getContext(), dataBean.objectId)
                .subscribe(new Observer<VideoDeleteBean>() {
                    @Override
                    public void onCompleted() {
                        getContext().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(VideoDeleteBean s) {
                        dismissProgressDialog();
                        KLog.e(s.status);
                        Toast.makeText(getContext(), "文件已删除", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the share and favor options for the bottom dialog, and does nothing until the detail
     * has loaded.
     */
    public void popDialog() {
        if (videoDetailBean1 != null) {
            PassObject object = new PassObject();
            // Any nonzero isFavor counts as favored.
            object.isFavor = videoDetailBean1.results.isFavor != 0;
            object.shareUrl = videoDetailBean1.results.shareUrl;
            // The share image URL is the video url with a fixed query suffix appended.
            object.shareImageUrl = videoDetailBean1.results.url + "?vframe/jpg/offset/1/w/480/360";
            object.objectId = videoDetailBean1.results.objectId;
            // isSelf needs a non-empty current user id equal to the uploader's id, so a logged-out
            // user never counts as the owner.
            object.isSelf = (!TextUtils.isEmpty(MyApplication.getUserId_2())) &&
                    (Objects.equals(MyApplication.getUserId_2(), videoDetailBean1.results.user.objectId));
            object.nameBase = videoDetailBean1.results.from;
            object.type = 4;
            FragmentManager fm = getContext().getFragmentManager();
            BottomDialogFragment dialogFragment = BottomDialogFragment.getInstance(object);
            dialogFragment.show(fm, "fragment_bottom_dialog");
        }
    }

    public void favorOrunfavorVideo() {
        if (videoDetailBean1 != null) {
            // isGood 0 sends a like with flag 0, and anything else sends an unlike with flag 1.
            if (videoDetailBean1.results.isGood == 0) {
                // 喜欢
                SecondGradeModel.likeVideo(getContext(), 0, videoDetailBean1.results.objectId)
                        .subscribe(new Subscriber<CommonResultBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(CommonResultBean videoCollectBean) {
                                KLog.e(videoCollectBean.toString());
                                if (videoCollectBean.status) {
                                    // State and count are updated locally first, so goods 5 shows
                                    // 6 at once; the refetch through the shared observer then
                                    // replaces videoDetailBean1 and repaints with server values.
                                    videoDetailBean1.results.isGood = 1;

                                    getContext().ivLike.setImageResource(R.drawable.like);
                                    getContext().getTvFavorCount().setText(MessageFormat.format("{0}",
                                            videoDetailBean1.results.goods + 1));
                                    SecondGradeModel.fetchVideoDetail(getContext(), dataBean.objectId).subscribe(observer);
                                }
                            }
                        });
            } else {
                SecondGradeModel.likeVideo(getContext(), 1, videoDetailBean1.results.objectId)
                        .subscribe(new Subscriber<CommonResultBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(CommonResultBean videoCollectBean) {
                                KLog.e(videoCollectBean.toString());
                                if (videoCollectBean.status) {
                                    videoDetailBean1.results.isGood = 0;

                                    getContext().ivLike.setImageResource(R.drawable.liked);
                                    // Shows goods minus one, so 5 shows 4, until the refetch
                                    // repaints it.
                                    getContext().getTvFavorCount().setText(MessageFormat.format("{0}",
                                            videoDetailBean1.results.goods - 1));
                                    SecondGradeModel.fetchVideoDetail(getContext(), dataBean.objectId)
                                            .subscribe(observer);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 进入收藏该视频的用户列表
     */
    public void intentUserList() {
        if (videoDetailBean1 != null) {
            FavoredUserListActivity.start(getContext(), videoDetailBean1.results.objectId);
        }
    }

    /**
     * 进入该视频的评论列表
     */
    public void intentUserCommentList() {
        if (videoDetailBean1 != null) {
            // The comment list is opened for this video's objectId with the type string videos.
            UserCommentActivity.start(getContext(), videoDetailBean1.results.objectId, "videos");
        }
    }

    @Override
    public void setShareResult(boolean result) {
        super.setShareResult(result);
        if (videoDetailBean1 != null) {
            // Keeps the favor flag in step with the share dialog's result so the next popDialog
            // shows it; before the detail loads, the result is not stored here.
            videoDetailBean1.results.isFavor = result? 1 : 0;
        }
    }
}
