/*
 * Drives an exhibition-information detail screen: it loads the item's detail once and fills the
 * header, loads up to four video thumbnails, lists comments and toggles the favorite state. The
 * activity calls its public methods, and each network call is an Observable from SecondGradeModel
 * whose callbacks write straight into the activity's views. Header setup and collecting both use
 * the cached mDiscoverDetailEntity and the isFavor flag, so initHeadViews must have run before
 * collect, share or send-comment clicks can work. showData must be called before setCommentData or
 * removeCommentItem, because it creates the comment adapter those methods use.
 */
package com.android.zhixing.presenter.web_activity_presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.activity.UserExhibitionCollectActivity;
import com.android.zhixing.adapter.CommentAdapter;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.entity.DiscoverDetailEntity;
import com.android.zhixing.event.PassObject;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.VideosListBean;
import com.android.zhixing.module.VideoCaptureActivity;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.ShareUtils;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.VideoListActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.android.zhixing.widget.PullScrollView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * Presenter bound to ZhanxunDetailActivity. getContext() returns that activity, and the activity
 * supplies every view this class reads or changes.
 */
public class ZhanxunDetailPresenter extends WebViewBaseActivityPresenter<ZhanxunDetailActivity> {

    /**
     * Favorite state: -1 means the detail has not been loaded, 1 means collected and 0 means not
     * collected. onCollect acts only on 0 or 1, so a tap before loading does nothing.
     */
    private int isFavor = -1;
    /**
     * Created lazily by showData. Comment loading and item removal assume it already exists.
     */
    private CommentAdapter commentAdapter;

    /**
     * Cached detail result. Once it is set, later fetches rebuild the header from it without a
     * network request.
     */
    DiscoverDetailEntity mDiscoverDetailEntity;

    @Override
    public void onCreate(ZhanxunDetailActivity context, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reuses the existing adapter when there is one, so repeated calls keep the comments already
     * loaded and only reattach the adapter to the list.
     */
    public void showData() {
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getContext());
        }
        getContext().getListview_comment().setAdapter(commentAdapter);
    }

    /**
     * When the detail is already cached, the progress dialog is shown and then dismissed at once,
     * and the header is rebuilt from the cache.
     */
    public void fetchDiscoverDetailData(String objectId, String sessionToken) {
        showProgressDialog(null);
        if (mDiscoverDetailEntity != null) {
            initHeadViews(mDiscoverDetailEntity);
            dismissProgressDialog();
        } else {
            SecondGradeModel.fetchDiscoverDetail(objectId, sessionToken, getContext()).subscribe(new Observer<DiscoverDetailEntity>() {
                @Override
                public void onCompleted() {
                    dismissProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the header wrapper shrinks to a 1x1 box and the top background to
                    // zero height, which hides the header area.
                    e.printStackTrace();
                    dismissProgressDialog();
                    RelativeLayout.LayoutParams iLayoutParams = new RelativeLayout.LayoutParams(1, 1);
                    RelativeLayout.LayoutParams iLayoutParams2 = new RelativeLayout.LayoutParams(1, 1);

                    iLayoutParams2.topMargin = 0;
                    iLayoutParams2.height = 0;
                    getContext().getRelative_wrap().setLayoutParams(iLayoutParams);
                    getContext().getTopBackground().setLayoutParams(iLayoutParams2);
                }

                @Override
                public void onNext(DiscoverDetailEntity discoverDetailEntity) {
                    KLog.e(discoverDetailEntity);
                    // The result is cached before initHeadViews runs, because the click listeners
                    // set up there read mDiscoverDetailEntity when they fire.
                    mDiscoverDetailEntity = discoverDetailEntity;
                    initHeadViews(mDiscoverDetailEntity);
                }
            });
        }

    }

    /**
     * 处理VideoList的数据，截取4个展示在页面上。
     */
    public void processVideoListData(final String eid) {
        // Sizes the thumbnail row to a quarter of the screen width minus 4dp. For example, on a
        // 1080px-wide screen at density 3 the height is 270 - 12 = 258px.
        ViewGroup.LayoutParams layoutParams = getContext().getLinearImageContainer().getLayoutParams();
        layoutParams.height = MyApplication.getScreenWidth() / 4 - ScreenInfo.dip2px(getContext(), 4);
        getContext().getLinearImageContainer().setLayoutParams(layoutParams);

        showProgressDialog(null);
        // flatMap turns each response's results into separate items. toList then gathers them into
        // a single list, which it emits once the source completes.
        SecondGradeModel.fetchVideoList(getContext(), eid).flatMap(new Func1<VideosListBean, Observable<VideosListBean.ResultsBean>>() {
            @Override
            public Observable<VideosListBean.ResultsBean> call(VideosListBean videosListBean) {
                return Observable.from(videosListBean.results);
            }
        }).toList().take(4).subscribe(new Observer<List<VideosListBean.ResultsBean>>() {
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
            public void onNext(List<VideosListBean.ResultsBean> resultsBeen) {
                getContext().getLinearImageContainer().setVisibility(View.VISIBLE);
                // count holds the full number of results and is shown as the live-photo number
                // before it is capped at four.
                int count = resultsBeen.size();


                getContext().getTvLivePhoto().setText(String.valueOf(count));

                if (count > 0) {
                    // The container holds at most four thumbnail slots, so with seven results only
                    // children 0 to 3 get an image. For example, the label still reads 7.
                    if (count >= 4) {
                        count = 4;
                    }
                    SimpleDraweeView simpleDraweeView;
                    for (int i = 0; i < count; i++) {
                        simpleDraweeView = (SimpleDraweeView) getContext().getLinearImageContainer().getChildAt(i);
                        simpleDraweeView.setImageURI(resultsBeen.get(i).thumbUrl);
                        // When there are results, tapping the row opens the full video list for
                        // this item.
                        getContext().getLinearImageContainer().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoListActivity.start(getContext(), eid, "exinformation");
                            }
                        });
                    }
                } else {
                    // When there are no results, tapping the row starts video capture for a
                    // logged-in user and goes to login otherwise.
                    getContext().getLinearImageContainer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.isLogin()) {
                                VideoCaptureActivity.start(getContext(), eid, "exinformation");
                            } else {
                                LoginActivity.start(getContext());
                            }

                        }
                    });
                }
            }
        });
    }


    private void initHeadViews(DiscoverDetailEntity entity) {
        // Items of type "book" or "content" get a 1x1 header wrapper so the header collapses. Any
        // other type makes the wrapper and the top background visible.
        if ("book".equals(entity.results.type) || "content".equals(entity.results.type)) {
            RelativeLayout.LayoutParams iLayoutParams = new RelativeLayout.LayoutParams(1, 1);
            getContext().getRelative_wrap().setLayoutParams(iLayoutParams);
        } else {
            getContext().getRelative_wrap().setVisibility(View.VISIBLE);
            getContext().getTopBackground().setVisibility(View.VISIBLE);
        }

        if (entity.results.isFavor == 1) {
            getContext().getCollect().setImageResource(R.drawable.like___on);
        } else {
            getContext().getCollect().setImageResource(R.drawable.like___);
        }

        // Maps tag names to their icons. Each entry of entity.results.tag must be one of these
        // four keys, because the Integer looked up is unboxed into createImageView's int
        // parameter.
        HashMap<String, Integer> iHashMap = new HashMap<>();
        iHashMap.put("室内定位", R.drawable.in_door);
        iHashMap.put("实地展览", R.drawable.off_ine);
        iHashMap.put("线上展览", R.drawable.on_line);
        iHashMap.put("展览资讯", R.drawable.zhan_xun);

        // Gives the pull-scroll view the top background as its header. The turn callback only
        // logs.
        getContext().getiPull_down_view().setHeader(getContext().getTopBackground());
        getContext().getiPull_down_view().setOnTurnListener(new PullScrollView.OnTurnListener() {
            @Override
            public void onTurn() {
                KLog.e("onTurn");
            }
        });

        // The buy button is shown only when the launching intent carries a "link" extra whose
        // value is not "-".
        getContext().setiLink(getContext().getIntent().getExtras().containsKey("link") && !"-".equals(getContext().getIntent().getExtras().getString("link")));

        if (getContext().isiLink()) {
            getContext().getIv_shopping().setVisibility(View.VISIBLE);
        } else {
            getContext().getIv_shopping().setVisibility(View.GONE);
        }
        getContext().getCollect().setOnClickListener(getContext());
        getContext().getiIv_collected().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), UserExhibitionCollectActivity.class)
                        .putExtra("objectId", entity.results.objectId)
                        .putExtra("type", "zhanxun"));
            }
        });

        getContext().getiTitle1().setText(entity.results.nameBase);
        getContext().getTitle2().setText(entity.results.subNameBase);
        getContext().getShareImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassObject passObject = new PassObject();
                passObject.type = 2;
                // The share dialog reads its data from the cached entity at tap time, so it
                // reflects any favorite change made since the header was built.
                passObject.isFavor = mDiscoverDetailEntity.results.isFavor == 1;
                passObject.isSelf = false;
                passObject.nameBase = mDiscoverDetailEntity.results.nameBase;
                passObject.objectId = mDiscoverDetailEntity.results.objectId;
                passObject.shareImageUrl = mDiscoverDetailEntity.results.cover.url;
                passObject.shareUrl = "http://share-host.example/share/exInformation/" + mDiscoverDetailEntity.results.objectId;
                ShareUtils.popDialog(getContext(), passObject);
            }
        });

        // Seeds the favorite flag from the server so onCollect knows whether a tap should add or
        // remove the favorite.
        isFavor = entity.results.isFavor;
        // Converts the view, comment and favorite counts to ints for the 10000 threshold below.
        int seeNum = Integer.parseInt(String.format("%d", entity.results.views));
        int opinionNum = Integer.parseInt(String.format("%d", entity.results.comments));
        int collectedNum = Integer.parseInt(String.format("%d", entity.results.favors));
        // Values below 10000 are shown exactly, and anything from 10000 up is shown as "9999+".
        // For example, 9999 shows "9999" and 12000 shows "9999+".
        getContext().getiTv_see().setText(seeNum < 10000 ? "" + seeNum : "9999+");
        getContext().getiTv_opinions().setText(opinionNum < 10000 ? "" + opinionNum : "9999+");
        getContext().getTv_collected().setText(collectedNum < 10000 ? "" + collectedNum : "9999+");
        getContext().getIv_shopping().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read again from the intent on every tap. An empty value or "-"
                // clears the iLink flag, and nothing opens.
                String linkUrl = getContext().getIntent().getStringExtra("link");
                if (!TextUtils.isEmpty(linkUrl) && !"-".equals(linkUrl)) {
                    getContext().setiLink(true);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    KLog.e(linkUrl);
                    if (!linkUrl.contains("http")&&!linkUrl.contains("https")){
                        linkUrl="http://".concat(linkUrl);
                    }
                    Uri content_url = Uri.parse(linkUrl);
                    intent.setData(content_url);
                    getContext().startActivity(intent);

                    // Sends an analytics event with the item name only after the browser intent
                    // has been started.
                    getContext().setUmengClickEvent("展讯名", entity.results.nameBase, "menu_buy_discover");

                } else {
                    getContext().setiLink(false);
                }
            }
        });
        getContext().getiIv_opinions().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), UserCommentActivity.class)
                        .putExtra("objectId", entity.results.objectId).putExtra("type", "zhanxun"));
            }
        });

        KLog.e(entity.results.cover.url);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new ForwardingControllerListener<ImageInfo>() {
                    @Override
                    public synchronized void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // Sets the header's aspect ratio to the loaded image's width over height.
                        // For example, a 1200x600 cover gives 2.0, so the view's height becomes
                        // half its width.
                        if (imageInfo != null) {
                            float imageWidth = imageInfo.getWidth() * 1f;
                            float imageHeight = imageInfo.getHeight() * 1f;
                            getContext().getTopBackground().setAspectRatio(imageWidth / imageHeight);
                        }
                    }
                })
                .setUri(Uri.parse(entity.results.cover.url + Utils.getImageUrlArguments(1f)))
                .setAutoPlayAnimations(true)
                .build();
        getContext().getTopBackground().setController(controller);
        List<String> tag = entity.results.tag;

        // Old icons are cleared first, so the child count is 0 and the check only needs at least
        // one tag. The first icon has no left margin and each later one has a 30px margin.
        getContext().getLinear_tag().removeAllViews();
        if (tag.size() > 0 && getContext().getLinear_tag().getChildCount() <= tag.size()) {

            for (int i = 0; i < tag.size(); i++) {
                if (i == 0) {
                    createImageView(iHashMap.get(tag.get(i)), 0);
                } else {
                    createImageView(iHashMap.get(tag.get(i)), 30);
                }
            }
        }

    }

    /**
     * A width of 0 with weight 1 makes every tag icon take an equal share of the row. number is
     * the left margin in pixels.
     */
    private void createImageView(int tagImage, int number) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(tagImage);
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LayoutParams.leftMargin = number;
        imageView.setLayoutParams(LayoutParams);
        getContext().getLinear_tag().addView(imageView);
    }

    public void onCollect() {
        // Users who are not logged in go to login with a push-up animation, and the favorite state
        // is left unchanged.
        if (!MyApplication.isLogin()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            getContext().overridePendingTransition(R.anim.pushup, 0);
        } else {
            final HashMap<String, String> hashMap = new HashMap<>();
            if (isFavor == 0) {
                // The local flag, the cached entity and the UI are updated only inside the
                // doCollect callback that Utils invokes. The trailing 2 is passed through to Utils
                // as given.
                Utils.collect(getContext(), mDiscoverDetailEntity.results.objectId, new Utils.Collect() {
                    @Override
                    public void doCollect() {
                        saveCollect(hashMap);
                        isFavor = 1;
                        mDiscoverDetailEntity.results.isFavor = 1;
                    }
                }, 2);
            } else if (isFavor == 1) {
                Utils.removeCollect(getContext(), mDiscoverDetailEntity.results.objectId, new Utils.Collect() {
                    @Override
                    public void doCollect() {
                        removeCollect(hashMap);
                        isFavor = 0;
                        mDiscoverDetailEntity.results.isFavor = 0;
                    }
                }, 2);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void removeCollect(HashMap<String, String> hashMap) {
        getContext().getCollect().setImageResource(R.drawable.like___);
        String collectedText = getContext().getTv_collected().getText().toString();
        // A count shown as "9999+" is left unchanged, since Integer.parseInt cannot read the "+".
        // Exact counts are decreased by one, for example "12" becomes "11".
        if (!collectedText.endsWith("+")) {
            getContext().getTv_collected().setText(String.format("%d", Integer.parseInt(collectedText) - 1));
        }
        MobclickAgent.onEvent(getContext(), "cancelzhanxunCollection", hashMap);
    }

    @SuppressLint("DefaultLocale")
    private void saveCollect(HashMap<String, String> hashMap) {
        getContext().getCollect().setImageResource(R.drawable.like___on);
        String collectedText = getContext().getTv_collected().getText().toString();
        // Same rule as for removal: "9999+" stays as it is, and an exact count goes up by one, for
        // example "9999" becomes "10000".
        if (!collectedText.endsWith("+")) {
            getContext().getTv_collected().setText(String.format("%d", Integer.parseInt(collectedText) + 1));
        }
        MobclickAgent.onEvent(getContext(), "zhanxunCollection", hashMap);
    }

    /**
     * 评论数据
     *
     * @param objectId
     */
    public void setCommentData(final String objectId) {
        // Requests comments under the "exinformation" category with the current session token.
        // Each result is appended to the adapter, so showData must have created it first.
        SecondGradeModel.fetchZhanxunComment("exinformation", objectId, MyApplication.getSessionToken(), getContext())
                .subscribe(new Observer<CommentContentEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommentContentEntity commentContentEntity) {
                        commentAdapter.addData(commentContentEntity.results);

                    }
                });
    }

    /**
     * position is passed straight to the adapter, so it must index the adapter's current list.
     */
    public void removeCommentItem(int position) {
        commentAdapter.removeItem(position);
    }

    public void sendComment(EditText et_comment, final String objectId) {
        // Sends the comment using the loaded item's type, which needs mDiscoverDetailEntity to be
        // present. On success the comment list is requested again through setCommentData.
        sendCommentDetail(mDiscoverDetailEntity.results.type, et_comment, objectId, new CommentSuccessListener() {
            @Override
            public void onCommentSuccess() {
                setCommentData(objectId);
            }
        });
    }

    @Override
    public void setShareResult(boolean collected) {
        super.setShareResult(collected);
        // Updates the cached entity and the flag only after the detail has loaded, so the share
        // dialog's favorite result does not change the initial -1 state.
        if (mDiscoverDetailEntity != null) {
            mDiscoverDetailEntity.results.isFavor = collected ? 1 : 0;
            isFavor = collected ? 1 : 0;
        }
    }
}
