/*
 * Shows the full detail page of one exhibition, whose id comes from the "objectId" extra. onCreate
 * binds every view into public fields and then asks the presenter to load data, and the presenter
 * writes straight into those fields. onRestart loads the data again after another screen closes.
 * The lifecycle methods pause and release the embedded video player. onActivityResult passes share
 * logins on and moves the banner to the last image seen in the full-screen viewer. The two nested
 * widgets are the video player and the banner's dot indicator used by this layout.
 */
package com.android.zhixing.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.zhixing.R;
import com.android.zhixing.listener.OnHeadIndicatorClickListener;
import com.android.zhixing.presenter.activity_presenter.GalleryDetailActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.OverScrollView;
import com.android.zhixing.widget.PageIndicator;
import com.android.zhixing.widget.SlidViewPage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

/**
 * 展览详情：轮播图、时间地点票价、实景照片、视频、介绍、明星策展人和评论。
 * 通过 {@link GalleryDetailActivity#start} 或带 "objectId" 的 Intent 启动，数据由 presenter 填入下面的公开控件。
 */
public class GalleryDetailActivity extends MVPBaseActivity<GalleryDetailActivityPresenter> {

    /**
     * 展览的 objectId
     */
    private String objectId;

    /**
     * These fields are public so the presenter can fill them directly. All of the views are bound
     * in initViews, so they stay null until onCreate has run it.
     */
    public TextView mTitle;
    public ImageView mCollect;
    public ImageView shareImage;
    public OverScrollView scroll_detail;
    public SlidViewPage mTopBackground;
    public BannerIndicator indicator;
    public TextView mTitle1;
    public TextView mTitle2;
    public LinearLayout linear_tag;
    public TextView tv_see;
    public ImageView iv_collected;
    public TextView tv_collected;
    public ImageView iv_opinions;
    public TextView tv_opinions;
    public TextView mTime;
    public CardView cardView;
    public TextView timeAddInfo;
    /**
     * This is not a view and is never set in this class; it only holds a value for whoever assigns
     * it.
     */
    public String pavilionName;
    public RelativeLayout relative_place;
    public TextView mPlace;
    public LinearLayout location_layout;
    public TextView mLoaction;
    public TextView mFee;
    public SimpleDraweeView vide_cover;
    public ImageView mPlayBtnView;
    public SuperVideoPlayer mSuperVideoPlayer;
    public TextView mMaincontent;
    public RelativeLayout mRelativeLayout;
    public View sp_line;
    public RelativeLayout relative_star_editor;
    public SimpleDraweeView iv_editor_head;
    public TextView tv_editor_name;
    public TextView tv_opinion_count;
    public LinearLayout linear_comment;
    public Button btn_comment;

    /**
     * These views are private and reached through the getters below.
     */
    private RelativeLayout spliter;
    private TextView tvLivePhoto;
    private LinearLayout linearImageContainer;
    private TextView tv_need_editor;

    /**
     * Builds the explicit intent with the one extra that onCreate reads.
     */
    public static void start(Context context, String objectId) {
        Intent starter = new Intent(context, GalleryDetailActivity.class);
        starter.putExtra("objectId", objectId);
        context.startActivity(starter);
    }

    public RelativeLayout getSpliter() {
        return spliter;
    }

    public TextView getTvLivePhoto() {
        return tvLivePhoto;
    }

    public LinearLayout getLinearImageContainer() {
        return linearImageContainer;
    }

    public TextView getTv_need_editor() {
        return tv_need_editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        // If the extra is missing, this is null and is passed on to the presenter unchanged.
        objectId = getIntent().getStringExtra("objectId");
        // The views must be bound before either presenter call, because both calls write into
        // these fields.
        initViews();
        // setData 先建好标签图标表，setGalleryData 的结果要用到
        getPresenter().setData();
        getPresenter().setGalleryData(objectId);
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mCollect = (ImageView) findViewById(R.id.iv_collect);
        mCollect.setOnClickListener(this);
        shareImage = (ImageView) findViewById(R.id.iv_share);
        scroll_detail = (OverScrollView) findViewById(R.id.scroll_detail);
        mTopBackground = (SlidViewPage) findViewById(R.id.top_background);
        indicator = (BannerIndicator) findViewById(R.id.indicator);
        mTitle1 = (TextView) findViewById(R.id.title1);
        mTitle2 = (TextView) findViewById(R.id.title2);
        linear_tag = (LinearLayout) findViewById(R.id.linear_tag);
        tv_see = (TextView) findViewById(R.id.tv_see);
        iv_collected = (ImageView) findViewById(R.id.iv_collected);
        tv_collected = (TextView) findViewById(R.id.tv_collected);
        iv_opinions = (ImageView) findViewById(R.id.iv_opinions);
        tv_opinions = (TextView) findViewById(R.id.tv_opinions);
        mTime = (TextView) findViewById(R.id.tv_time);
        cardView = (CardView) findViewById(R.id.card_view);
        timeAddInfo = (TextView) findViewById(R.id.tv_time_add_info);
        relative_place = (RelativeLayout) findViewById(R.id.relative_place);
        mPlace = (TextView) findViewById(R.id.tv_place);
        location_layout = (LinearLayout) findViewById(R.id.location_layout);
        mLoaction = (TextView) findViewById(R.id.tv_location);
        mFee = (TextView) findViewById(R.id.tv_fee);
        spliter = (RelativeLayout) findViewById(R.id.spliter);
        // The spliter and the image container share one click case below, so both open the video
        // list.
        spliter.setOnClickListener(this);
        tvLivePhoto = (TextView) findViewById(R.id.tv_live_photo);
        linearImageContainer = (LinearLayout) findViewById(R.id.linear_image_container);
        // 有实景视频时点缩略图看视频列表；没有时 presenter 改成去拍摄
        linearImageContainer.setOnClickListener(this);
        // The cover image and play button are separate views from the player, so the presenter can
        // show a still frame before playback.
        vide_cover = (SimpleDraweeView) findViewById(R.id.vide_cover);
        mPlayBtnView = (ImageView) findViewById(R.id.play_btn);
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player);
        mMaincontent = (TextView) findViewById(R.id.tv_main_content);
        tv_need_editor = (TextView) findViewById(R.id.tv_need_editor);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relative_editor_title);
        sp_line = findViewById(R.id.sp_line);
        relative_star_editor = (RelativeLayout) findViewById(R.id.relative_star_editor);
        iv_editor_head = (SimpleDraweeView) findViewById(R.id.iv_editor_head);
        tv_editor_name = (TextView) findViewById(R.id.tv_editor_name);
        tv_opinion_count = (TextView) findViewById(R.id.tv_opinion_count);
        linear_comment = (LinearLayout) findViewById(R.id.linear_comment);
        btn_comment = (Button) findViewById(R.id.btn_comment);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从评论、拍摄、作品页回来时重新取数据（评论数、收藏、上拉跳转都恢复），并显示本地拍的视频
        getPresenter().setGalleryData(objectId);
        // These calls are in onRestart, not onResume, so they do not run on the first start, where
        // onCreate has just loaded the same data.
        getPresenter().refreshLoadVideo(objectId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only when the player is playing leaves a stopped or unprepared player alone.
        if (mSuperVideoPlayer.isPlaying()) {
            mSuperVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy, so the media player is released while the
        // view still exists.
        mSuperVideoPlayer.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享时的新浪等单点登录结果交给友盟处理
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // The SSO handler lookup returns null for request codes that do not belong to a share
        // login, so other results pass through here untouched.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // 看大图返回时轮播停在最后看的那张
        if (requestCode == OnHeadIndicatorClickListener.REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The image viewer sends back the index it closed on. For example, if the user swipes
            // to the third image, the result is 2 and the banner moves to page 2. A result without
            // the extra falls back to page 0.
            mTopBackground.setCurrentItem(data.getIntExtra("number", 0));
        }
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                // finish() runs first and setCloseAnim follows, so the closing transition applies
                // to this finish.
                finish();
                setCloseAnim();
                break;
            case R.id.iv_collect:
                getPresenter().setCollect();
                break;
            // These cases match the three views that initViews registers with this activity as
            // listener; any other id is ignored.
            case R.id.spliter:
            case R.id.linear_image_container:
                getPresenter().startVideList();
                break;
            default:
                break;
        }
    }

    @Override
    public Class<GalleryDetailActivityPresenter> getPresenterClass() {
        return GalleryDetailActivityPresenter.class;
    }

    /**
     * 展览视频的播放器：系统 VideoView 加播放控制条，播放列表里第一个视频的第一个地址。
     */
    public static class SuperVideoPlayer extends VideoView {

        /**
         * This flag is read inside the prepared callback, so a change affects every preparation
         * that happens after it.
         */
        private boolean autoHideController = true;

        public SuperVideoPlayer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * false 时控制条一直显示
         */
        public void setAutoHideController(boolean autoHide) {
            autoHideController = autoHide;
        }

        public void loadMultipleVideo(ArrayList<Video> videoList) {
            // Each load creates a new controller, and the final local lets the prepared listener
            // reach it.
            final MediaController controller = new MediaController(getContext());
            setMediaController(controller);
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!autoHideController) {
                        // MediaController.show(0) has no timeout, so the bar stays visible until
                        // it is hidden explicitly.
                        controller.show(0);
                    }
                }
            });
            // Only the first URL of the first video is played. The list and that video's URL list
            // must both be non-empty, because get(0) is read without a check.
            setVideoURI(Uri.parse(videoList.get(0).getVideoUrl().get(0).getFormatUrl()));
            // VideoView keeps start() as its target state and begins playing once preparation
            // finishes.
            start();
        }
    }

    /**
     * 轮播图下的小圆点；轮播最后一页是“拖拽跳转”页，不算圆点。
     */
    public static class BannerIndicator extends PageIndicator {

        public BannerIndicator(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setViewPager(ViewPager viewPager) {
            // The adapter must be set before this call. For example, a banner with 5 pages, the
            // last being the drag page, gets 4 dots.
            setHasSetPagerCount(viewPager, viewPager.getAdapter().getCount() - 1);
        }
    }
}
