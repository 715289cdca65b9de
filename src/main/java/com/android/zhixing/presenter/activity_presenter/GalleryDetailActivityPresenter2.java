/*
 * Loads one exhibition's details through SecondGradeModel and binds them into a
 * GalleryDetailActivity. setGalleryData shows a progress dialog and subscribes a static nested
 * observer. The observer holds the activity through a weak reference and resolves it again in each
 * callback. When the activity is still alive and the entity is non-null, onNext fills titles,
 * dates, tags, address, price, share content, header banner, star editor and inline comments, and
 * attaches click listeners that open related screens. The observer also keeps the favorite state
 * that setCollect reads to choose between collecting and uncollecting, then adjusts the icon and
 * count label.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.zhixing.R;
import com.android.zhixing.activity.ExhibitionItemsActivity;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.NeedEditorActivity;
import com.android.zhixing.activity.PavilionDetailsActivity;
import com.android.zhixing.activity.StarEditorActivity;
import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.activity.UserExhibitionCollectActivity;
import com.android.zhixing.adapter.BannerPagerAdapter;
import com.android.zhixing.entity.GalleryDetailEntity;
import com.android.zhixing.listener.OnHeadIndicatorClickListener;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.tasks.MyOpenTask;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.ShareUtils;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.widget.OverScrollView;
import com.android.zhixing.widget.SlidViewPage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import rx.Observer;

/**
 * Presenter bound to GalleryDetailActivity through BaseActivityPresenter; getContext() here is
 * expected to return that activity, since it is handed straight to MyObserver's constructor.
 */
public class GalleryDetailActivityPresenter2 extends BaseActivityPresenter<GalleryDetailActivity>{
    HashMap<Integer,String> mIntegerStringHashMap = new HashMap<>();
    GalleryDetailEntity mGalleryDetailEntity;
    public GalleryDetailActivityPresenter2(){
        super();
    };

    public void setData() {

    }

    /**
     * 根据ID获取到展览的详细信息
     */
    public void setGalleryData(String gid){
        // The dialog is shown before the request so the screen signals loading while the
        // observable runs.
        showProgressDialog(null);
        // fetchGalleryDetailData yields an observable of GalleryDetailEntity; a fresh MyObserver
        // per call carries its own favorite state and tag map, so state from an earlier load is
        // not reused.
        SecondGradeModel
                .fetchGalleryDetailData(gid,getContext())
                .subscribe(new MyObserver(getContext()));
    }



    /**
     * Static, so it holds no implicit reference to the presenter; every activity access goes
     * through the weak reference or the context field copied from it.
     */
    static class MyObserver implements rx.Observer<GalleryDetailEntity> {

        /**
         * Strong copy of the activity, null until initDataList first finds the weak reference
         * alive; getContext() returns this field, so helpers and click listeners reached from
         * initDataList read the activity through it.
         */
        GalleryDetailActivity context;
        WeakReference<GalleryDetailActivity> activityWeakReference;
        /**
         * -1 means not yet known; it becomes the server's value only when a logged-in user's load
         * arrives, and setCollect acts only on 0 or 1.
         */
        private int isFavor = -1;
        /**
         * One span instance, grey, reused by setColorSpan to tint the secondary price note.
         */
        private ForegroundColorSpan colorSpan;
        /**
         * Maps tag text from the server to a drawable; tags not found here produce no image in the
         * tag row.
         */
        private HashMap<String ,Integer> hashMap;
        public MyObserver(GalleryDetailActivity context){
            activityWeakReference = new WeakReference<GalleryDetailActivity>(context);
            colorSpan = new ForegroundColorSpan(Color.parseColor("#aeaeae"));
            hashMap = new HashMap<String ,Integer>();
            hashMap.put("室内定位",R.drawable.in_door);
            hashMap.put("实地展览",R.drawable.off_ine);
            hashMap.put("线上展览",R.drawable.on_line);
            hashMap.put("展览资讯",R.drawable.zhan_xun);
        }

        /**
         * Returns the strong field, not the weak reference, so callers see null before the first
         * successful bind.
         */
        public GalleryDetailActivity getContext(){
            return context;
        }
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Failures are logged, and a short toast is shown only while the activity still
            // exists.
            KLog.e(e);
            GalleryDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(final GalleryDetailEntity galleryDetailEntity) {
            // Each emitted entity is bound straight away; onCompleted does nothing.
            initDataList(galleryDetailEntity);
        }

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        private void initDataList(final GalleryDetailEntity galleryDetailEntity) {
            // If the activity has already been collected, the whole binding is skipped.
            GalleryDetailActivity context = activityWeakReference.get();
            if (context != null) {
                // Stored so the many listeners below, which call getContext() later, reach the
                // activity without going through the weak reference.
                this.context = context;

                if (galleryDetailEntity != null) {

                    // The need-editor label opens NeedEditorActivity with the entity's more_url;
                    // the share setup that follows reads slider.get(0), so the slider list must
                    // hold at least one entry.
                    getContext().getTv_need_editor().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NeedEditorActivity.start(getContext(), galleryDetailEntity.results.more_url);
                        }
                    });

                    // 初始化分享
                    ShareUtils.getInstance().initExhibitionShare(context.mController, getContext(), galleryDetailEntity
                            .results.slider.get(0), galleryDetailEntity.results.objectId, galleryDetailEntity.results
                            .nameBase + "-" + galleryDetailEntity.results.gallery.nameBase, context.shareImage);


                    // The venue row opens PavilionDetailsActivity keyed by the gallery's objectId,
                    // not the exhibition's.
                    getContext().relative_place.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getContext().startActivity(new Intent(getContext(), PavilionDetailsActivity.class)
                            .putExtra("objectId",galleryDetailEntity.results.gallery.objectId));
                        }
                    });
                    //展览收藏

                    if (MyApplication.isLogin()) {
                      // Favor state comes from the entity only for logged-in users; 0 shows the
                      // outline heart, and any other value shows the filled one.
                      isFavor = galleryDetailEntity.results.isFavor;
                      if(isFavor==0){
                          getContext().mCollect.setImageResource(R.drawable.like___);
                      }else {
                          getContext().mCollect.setImageResource(R.drawable.like___on);
                      }
                    }
                    // 先判断明星有没有策展人没有的话不显示
                    if (galleryDetailEntity.results.editor == null || galleryDetailEntity.results.editor.size() == 0) {
                        // A null or empty editor list hides the divider, the star-editor row and
                        // the surrounding layout; otherwise all three are shown and filled by
                        // initStarEditor.
                        getContext().sp_line.setVisibility(View.GONE);
                        getContext().relative_star_editor.setVisibility(View.GONE);
                        getContext().mRelativeLayout.setVisibility(View.GONE);
                    } else {
                        getContext().mRelativeLayout.setVisibility(View.VISIBLE);
                        getContext().sp_line.setVisibility(View.VISIBLE);
                        getContext().relative_star_editor.setVisibility(View.VISIBLE);

                        //展览的明星策展人
                        initStarEditor(galleryDetailEntity);
                    }

                    // "-" is treated as no video, which hides the cover, play button and player;
                    // the URL must be non-null because equals is called on it.
                    final String url = galleryDetailEntity.results.videoUrl;
                    if(url.equals("-")){
                        getContext().vide_cover.setVisibility(View.GONE);
                        getContext().mPlayBtnView.setVisibility(View.GONE);
                        getContext().mSuperVideoPlayer.setVisibility(View.GONE);

                    }else{
                        // The cover shows the thumbnail until the play button is pressed; the
                        // player itself stays untouched until then.
                        getContext().vide_cover.setImageURI(Uri.parse(galleryDetailEntity.results.videoThumbnails));
                        // On play, cover and button are hidden, the player is shown with its
                        // controller kept visible, and the single URL is wrapped as one VideoUrl
                        // inside one Video inside a one-element list for loadMultipleVideo.
                        getContext().mPlayBtnView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().vide_cover.setVisibility(View.GONE);
                                getContext().mPlayBtnView.setVisibility(View.GONE);
                                getContext().mSuperVideoPlayer.setVisibility(View.VISIBLE);
                                getContext().mSuperVideoPlayer.setAutoHideController(false);
                                //设置播放加载路径
                                Video video = new Video();
                                VideoUrl videoUrlItem = new VideoUrl();
                                videoUrlItem.setFormatUrl(url);
                                ArrayList<VideoUrl> videoUrlList = new ArrayList<>();
                                videoUrlList.add(videoUrlItem);
                                video.setVideoUrl(videoUrlList);
                                ArrayList<Video> videoArrayList = new ArrayList<>();
                                videoArrayList.add(video);
                                getContext().mSuperVideoPlayer.loadMultipleVideo(videoArrayList);

                            }
                        });

                    }

                    // 评论
                    if(galleryDetailEntity.results.commentCount<1000){
                        // Under 1000 comments the exact count is shown, otherwise the capped text
                        // "99999+".
                        getContext().tv_opinions.setText(String.format("%d",galleryDetailEntity.results.commentCount));
                    }else{
                        getContext().tv_opinions.setText("99999+");
                    }


                    // Each count is formatted with %d and parsed back to int; values of 100000 or
                    // more display as "99999+", so 123456 views shows "99999+" while 99999 shows
                    // "99999".
                    int seeNum = Integer.parseInt(String.format("%d", galleryDetailEntity.results.views));
                    int opinionNum = Integer.parseInt(String.format("%d", galleryDetailEntity.results.commentCount));
                    int collectedNum = Integer.parseInt(String.format("%d", galleryDetailEntity.results.favoriteCount));
                    getContext().tv_see.setText(seeNum < 100000 ? "" + seeNum : "99999+");
                    getContext().tv_opinions.setText(opinionNum < 100000 ? "" + opinionNum : "99999+");
                    getContext().tv_collected.setText(collectedNum < 100000 ? "" + collectedNum : "99999+");


                    // The favorite-count icon opens UserExhibitionCollectActivity for this
                    // exhibition's objectId.
                    getContext().iv_collected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(new Intent(getContext(), UserExhibitionCollectActivity
                                    .class).putExtra("objectId", galleryDetailEntity.results.objectId));
                        }
                    });
                    // The comment-count icon opens UserCommentActivity for the same exhibition.
                    getContext().iv_opinions.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(new Intent(getContext(), UserCommentActivity.class)
                                    .putExtra("objectId", galleryDetailEntity.results.objectId));
                        }
                    });

                    //赋值

                    getContext().mTitle.setText(galleryDetailEntity.results.nameBase);
                    // The name is written to two title views; mTitle's text is read back later
                    // when building the share content.
                    getContext().mTitle1.setText(galleryDetailEntity.results.nameBase);
                    getContext().mTitle2.setText(galleryDetailEntity.results.subName);

                    // timeType 0 shows a date range and 1 shows "常设展览" with the extra-info line
                    // hidden; any other value leaves both text views as they were.
                    if (galleryDetailEntity.results.timeType  == 0) {
                        if (galleryDetailEntity.results.beginTime != null &&
                                galleryDetailEntity.results.endTime != null) {
                            // Splitting each ISO timestamp at 'T' keeps only its yyyy-MM-dd date
                            // part, which is also the format compareTimeFinal expects.
                            String[] beginDay = galleryDetailEntity.results.beginTime.iso.split("T");
                            String[] endDay = galleryDetailEntity.results.endTime.iso.split("T");
                            String s = beginDay[0] + " 至 " + endDay[0];

                            // compareTimeFinal is true only when the end day is after today, so
                            // the card is hidden for a running exhibition and shown on or after
                            // its last day.
                            if(compareTimeFinal(endDay[0])){
                                getContext().cardView.setVisibility(View.GONE);
                            }else{
                                getContext().cardView.setVisibility(View.VISIBLE);
                            }
                            getContext().mTime.setText(s);
                            // Both a null value and the literal string "null" from the server show
                            // as empty text.
                            getContext().timeAddInfo.setText(galleryDetailEntity.results.timeAddInfo == null || (galleryDetailEntity.results.timeAddInfo).equals("null") ? "" :
                                    galleryDetailEntity.results.timeAddInfo);
                        }
                    } else if (galleryDetailEntity.results.timeType == 1) {
                        getContext().mTime.setText("常设展览");
                        getContext().timeAddInfo.setVisibility(View.GONE);
                    }

                    //标签转换成图片
                    List<String> tag = galleryDetailEntity.results.tag;
                    // Cleared first so a repeated bind does not append a second set of tag images.
                    getContext().linear_tag.removeAllViews();
                    if(tag.size()>0&&getContext().linear_tag.getChildCount()<=tag.size()){

                        for(int i=0 ;i<tag.size();i++){
                            // The zero margin goes to index 0 of the tag list, not to the first
                            // image created, so if the first tag is unknown the first visible
                            // image still gets the 30 margin.
                            if(hashMap.containsKey(tag.get(i))){
                                if(i==0){
                                    createImageView(hashMap.get(tag.get(i)),0);
                                }else{
                                    createImageView(hashMap.get(tag.get(i)),30);
                                }
                            }
                        }
                    }


                    // The address must be non-null, since startsWith is called on it below.
                    String address = galleryDetailEntity.results.gallery.address.detailsAddress;
                    // The venue name is kept on the activity as pavilionName as well as shown in
                    // mPlace.
                    getContext().pavilionName = galleryDetailEntity.results.gallery.nameBase;

                    if (!"-".equals(getContext().pavilionName)){
                        getContext().mPlace.setText(getContext().pavilionName);
                    }else {
                        getContext().mPlace.setText(galleryDetailEntity.results.gallery.nameBase);

                    }
                    // An address of "-" hides the whole location row.
                    if(TextUtils.equals("-",address)){
                        getContext().location_layout.setVisibility(View.GONE);
                    }else {
                        getContext().location_layout.setVisibility(View.VISIBLE);
                    }
                    // Each listed municipality prefix is exactly three characters, so substring(3)
                    // drops it and keeps the district and street part; other addresses are shown
                    // unchanged.
                    if (address.startsWith("北京市")
                            || address.startsWith("上海市")
                            || address.startsWith("重庆市")
                            || address.startsWith("天津市")) {
                        getContext().mLoaction.setText(address.substring(3));
                    } else {
                        getContext().mLoaction.setText(address);
                    }


                    // The first line is "免费" when the price is 0, or the price plus "元"; the note
                    // follows after a newline. The span start is that first line's length plus the
                    // newline, minus one, which is the newline's index, so a price of 50 gives
                    // "50元\n" of length 4, start 3, and greys the newline and the note.
                    setColorSpan(getContext().mFee,
                            (galleryDetailEntity.results.entrancePrice == 0
                                    ? "免费" : galleryDetailEntity.results.entrancePrice + "元") + "\n" +
                                    galleryDetailEntity.results.priceAddInfo,
                            ((galleryDetailEntity.results.entrancePrice == 0
                                    ? "免费" : galleryDetailEntity.results.entrancePrice + "元") + "\n").length() - 1);
                    getContext().mMaincontent.setText(galleryDetailEntity.results.information);
                    // Line spacing is multiplied by 1.5 with no extra fixed spacing.
                    getContext().mMaincontent.setLineSpacing(0, 1.5f);

                    // The header pager is built after the texts but before sharing, and it depends
                    // only on the entity.
                    initHeadViewPager(galleryDetailEntity);

                    //预载入分享内容
                    context.mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
                    // The share text is read back from mTitle and mTitle2, so it must follow their
                    // setText calls above; it joins title and subtitle with "——".
                    context.mController.setShareContent(getContext().mTitle.getText().toString().concat("——")
                            .concat(getContext().mTitle2.getText().toString()));
                    // The share image is a size-100 variant of the first slider URL from
                    // ImageTools, again requiring a non-empty slider.
                    UMImage umImage = new UMImage(getContext(),
                            ImageTools.getSimpleSizeUrl(galleryDetailEntity.results.slider.get(0),100));
                    context.mController.setShareImage(umImage);
                    context.mController.setShareType(ShareType.NORMAL);

                    //评论内容展示
                    getContext().linear_comment.removeAllViews();

                    //滑动上拉进入下一页
                    getContext().scroll_detail.setCanJump(true);
                    // The overscroll distance is one twelfth of the display height, for example
                    // 160 px on a 1920 px tall screen.
                    getContext().scroll_detail.setOverScrollHeight(getContext().getWindowManager().getDefaultDisplay().getHeight()/12);
                    // Pulling past the bottom opens ExhibitionItemsActivity for this exhibition,
                    // turns further jumps off and finishes this screen.
                    getContext().scroll_detail.setOnScrollNextPageListener(new OverScrollView.OnScrollNextPages(){
                        @Override
                        public void onNextPage() {
                            ExhibitionItemsActivity.start(getContext(), galleryDetailEntity.results.objectId);
                            getContext().scroll_detail.setCanJump(false);
                            getContext().finish();
                        }
                    });

                    // Local map that shadows the tag map field; keys are comment indexes as
                    // strings and values are each comment's isgood flag. It is shared by all like
                    // buttons, each tagged with its own index.
                    final HashMap<String,Integer>   hashMap = new HashMap<String ,Integer>();
                    // The comment list must be non-null; each comment adds one inflated row and
                    // one divider view.
                    for(int i=0;i<galleryDetailEntity.results.comment.size();i++){
                        final GalleryDetailEntity.ResultsEntity.CommentEntity commentEntity = galleryDetailEntity.results.comment.get(i);
                        hashMap.put(i+"",commentEntity.isgood);
                        final View view = View.inflate(getContext(),R.layout.comment_list_item,null);
                        ImageView iv_head  = (ImageView) view.findViewById(R.id.iv_head);
                        final TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                        TextView tv_username = (TextView)view.findViewById(R.id.tv_username);
                        final ImageView iv_trash = (ImageView)view.findViewById(R.id.iv_trash);
                        final TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
                        final TextView tv_open = (TextView)view.findViewById(R.id.tv_open);
                        final ImageView iv_like =(ImageView)view.findViewById(R.id.iv_like);
                        final TextView tv_like  = (TextView)view.findViewById(R.id.tv_like);
                        tv_time.setText(Utils.getDisplayTime(commentEntity.createdAt));
                        tv_username.setText(commentEntity.user.nickname);
                        tv_comment.setText(commentEntity.content);
                        // Comments start clamped to five lines, and MyOpenTask receives the text
                        // view and its expand label.
                        tv_comment.setMaxLines(5);
                        MyOpenTask myOpenTask = new MyOpenTask(tv_comment,tv_open);
                        myOpenTask.execute();
                        tv_open.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A five-line limit marks the collapsed state; expanding sets the
                                // limit to Integer.MAX_VALUE with the label "收起", and collapsing
                                // restores five lines with "展开".
                                if(tv_comment.getMaxLines()==5){
                                    tv_comment.setMaxLines(Integer.MAX_VALUE);
                                    tv_open.setText("收起");
                                }else{
                                    tv_comment.setMaxLines(5);
                                    tv_open.setText("展开");
                                }
                            }
                        });

                        iv_head.setImageURI(Uri.parse(commentEntity.user.headimgurl));
                        // Deletion goes through Utils.dialogTrashComment; on success only this
                        // row's view is removed from the list, and on failure a toast is shown.
                        iv_trash.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.dialogTrashComment(getContext(), commentEntity.objectId, new Utils
                                        .OnTrashCommentListener() {
                                    @Override
                                    public void trashCommentSuccess() {
                                        getContext().linear_comment.removeView(view);
                                    }

                                    @Override
                                    public void trashCommentFailure() {
                                          Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        // Tapping the avatar opens UserDetailActivity for the comment's author.
                        iv_head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(),UserDetailActivity.class);
                                intent.putExtra("userId",commentEntity.user.objectId);
                                getContext().startActivity(intent);
                            }
                        });


                        // The trash icon shows only when a user id is present and equals the
                        // author's id; INVISIBLE keeps its space so rows stay aligned.
                        if(!TextUtils.isEmpty(MyApplication.getUserId_2())
                                && commentEntity.user.objectId.equals(MyApplication.getUserId_2())){
                            iv_trash.setVisibility(View.VISIBLE);
                        }else{
                            iv_trash.setVisibility(View.INVISIBLE);
                        }


                        // Tapping a comment's text opens the full comment list for this
                        // exhibition.
                        tv_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(),UserCommentActivity.class);
                                intent.putExtra("objectId", galleryDetailEntity.results.objectId);
                                getContext().startActivity(intent);
                            }
                        });
                        tv_like.setText(String.format("%d",commentEntity.good));
                        // The tag is the index string, the same key used in the local like map, so
                        // the click handler can look up this row's state.
                        iv_like.setTag(i+"");
                        // Only isgood == 1 shows the filled like icon; any other value shows the
                        // outline one.
                        if(commentEntity.isgood==1){
                            iv_like.setImageResource(R.drawable.opinion_ilike_on);

                        }else{
                            iv_like.setImageResource(R.drawable.opinion_ilike);
                        }

                        iv_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The icon, count and map are toggled locally first; the value
                                // then read from the map under this icon's tag becomes the op
                                // parameter.
                                Utils.toggleLike(hashMap, iv_like, tv_like);

                                // The comment id replaces ":cid" in the path, and an absent
                                // session token is sent as an empty string. The response is only
                                // logged and errors only printed, so the local toggle stands
                                // either way.
                                OkHttpUtils.post()
                                        .url("https://backend.example/Api/comment/:cid/good".replace
                                                (":cid", commentEntity.objectId))
                                        .addParams("op",""+hashMap.get(iv_like.getTag()))
                                        .addParams("sessionToken",TextUtils.isEmpty(MyApplication.getSessionToken
                                                ())?"":MyApplication.getSessionToken())
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                e.printStackTrace();
                                            }
                                            @Override
                                            public void onResponse(String response) {
                                                Log.e("comment_responseInfo", response);
                                            }
                                        });
                            }
                        });
                        getContext().linear_comment.addView(view);
                        // Each row is followed by a full-width view 1 px high with the split-line
                        // color, which serves as a divider.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        TextView textView = new TextView(getContext());
                        textView.setLayoutParams(layoutParams);
                        textView.setBackgroundResource(R.color.splitline);
                        getContext().linear_comment.addView(textView);
                    }
                    // Under 1000 the label reads "评论" plus the count; otherwise it shows the
                    // capped "评论99999+>>".
                    if(galleryDetailEntity.results.commentCount<1000){
                        getContext().tv_opinion_count.setText(String.format("评论%d",galleryDetailEntity.results.commentCount));
                    }else{
                        getContext().tv_opinion_count.setText("评论99999+>>");
                    }

                    getContext().tv_opinion_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(),UserCommentActivity.class);
                            intent.putExtra("objectId", galleryDetailEntity.results.objectId);
                            getContext().startActivity(intent);

                        }
                    });
                    // Same screen as the count label, but with the "ime" extra set to true.
                    getContext().btn_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(),UserCommentActivity.class);
                            intent.putExtra("objectId", galleryDetailEntity.results.objectId);
                            intent.putExtra("ime",true);
                            getContext().startActivity(intent);
                        }
                    });
                }
            }
        }

        /**
         * Builds one banner page per slider URL plus one trailing jump page, so three images give
         * four pages, indexes 0 to 2 banners and 3 the jump page. The slider list must actually be
         * an ArrayList, or the cast throws.
         */
        private void initHeadViewPager(final GalleryDetailEntity galleryDetailEntity) {
            List<View> viewList = new ArrayList<>();
            ArrayList<String> slider = (ArrayList<String>) galleryDetailEntity.results.slider;
            int count = slider.size()+1;

            for(int i=0;i<count;i++){
                if(i<count-1){
                    View  view = View.inflate(getContext(),R.layout.banner_item,null);
                    SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
                    // Each banner image receives its own index, the whole URL list and the
                    // exhibition name for its click listener.
                    imageView.setOnClickListener(new OnHeadIndicatorClickListener(i,slider,galleryDetailEntity.results.nameBase,getContext()));
                    viewList.add(view);
                }else{
                    View   view = View.inflate(getContext(), R.layout.slider_viewpager,null);
                    viewList.add(view);
                }
            }

            // Paging past the last banner runs the same jump as the bottom overscroll: open the
            // items screen, disable jumping, finish.
            getContext().mTopBackground.setJump(new SlidViewPage.JumpToNextPage() {
                @Override
                public void doJump() {
                    ExhibitionItemsActivity.start(getContext(), galleryDetailEntity.results.objectId);
                    getContext().scroll_detail.setCanJump(false);
                    getContext().finish();
                }
            });
            // The indicator wraps the last page view, the slider_viewpager layout holding the text
            // and arrow it animates.
            JumpIndicator iv = new JumpIndicator(viewList.get(viewList.size() - 1));
            getContext().mTopBackground.setToRunAnim(iv);
            // The adapter receives both the built views and the URL list.
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(viewList, slider);
            getContext().mTopBackground.setAdapter(pagerAdapter);
            getContext().indicator.setViewPager(getContext().mTopBackground);
        }

        /**
         * Only a list of exactly one editor is bound, filling avatar and name and making both open
         * that editor's page; with more editors nothing in the section is set here.
         */
        private void initStarEditor(final GalleryDetailEntity galleryDetailEntity) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            int count = galleryDetailEntity.results.editor.size();
            if(count==1){
                getContext().iv_editor_head.setImageURI(Uri.parse(galleryDetailEntity.results.editor.get(0).avatarUrl));
                getContext().tv_editor_name.setText(galleryDetailEntity.results.editor.get(0).nickName);
                getContext().tv_editor_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startEditorAcitivity(galleryDetailEntity.results.editor.get(0));
                    }
                });
                getContext().iv_editor_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startEditorAcitivity(galleryDetailEntity.results.editor.get(0));
                    }
                });
            }
        }

        /**
         * Name, objectId and avatar URL are passed as extras to StarEditorActivity.
         */
        private void startEditorAcitivity(final GalleryDetailEntity.ResultsEntity.EditorEntity editors) {
            Intent intent = new Intent(getContext(), StarEditorActivity.class);
            intent.putExtra("name", editors.nickName);
            intent.putExtra("objectId", editors.objectId);
            intent.putExtra("head", editors.avatarUrl);
            getContext().startActivity(intent);
        }

        /**
         * Inner class, so it can reach the observer; it switches the jump page between a drag
         * prompt and a release prompt while flipping the arrow.
         */
        class JumpIndicator implements SlidViewPage.ToRunAnim {


            View  view;
            private final TextView text;
            private final ImageView iv_arrow;
            private final ObjectAnimator rotationAnimator;

            public JumpIndicator(View view){
                this.view = view;
                text = (TextView) view.findViewById(R.id.text);
                iv_arrow = (ImageView)view.findViewById(R.id.iv_arrow_right);
                 // A single animator turns the arrow from 0 to 180 degrees; reverse plays it back
                 // from its current point, so a cancel mid-animation returns smoothly.
                 rotationAnimator = ObjectAnimator.ofFloat(iv_arrow,
                            "rotation", 0f, 180f);
            }

            @Override
            public void runAnimNext() {
                // One character per line makes the prompt read vertically beside the arrow.
                text.setText("松\n开\n开\n始\n跳\n转");
                rotationAnimator.start();
            }

            @Override
            public void runAnimCancle() {
                text.setText("拖\n拽\n跳\n转\n到\n展\n品\n页\n面");
                rotationAnimator.reverse();
            }
        }

        /**
         * Width 0 with weight 1 makes all tag images share the row width equally; number is the
         * left margin in pixels.
         */
        private void createImageView(int tagImage,int number){
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(tagImage);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT,1);
            layoutParams.leftMargin = number;
            imageView.setLayoutParams(layoutParams);
            getContext().linear_tag.addView(imageView);
        }

        /**
         * 比较 时间大小
         */
        private boolean compareTimeFinal(String s) {
            // Compares a yyyy-MM-dd string with today field by field as integers and returns true
            // only when the given day is strictly later. With equal years and months, a day of 12
            // against today's 10 returns true; a fully equal date goes through every continue and
            // stays false. The input needs three numeric parts, or parseInt throws.
            boolean result = false;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final long curMills = System.currentTimeMillis();
            Date date = new Date(curMills);
            final String curDay = dateFormat.format(date);
            final String[] finalDay = s.split("-");
            final String[] currentDay = curDay.split("-");
            for (int i = 0; i < finalDay.length; i++) {
                if (Integer.parseInt(finalDay[i]) > Integer.parseInt(currentDay[i])) {
                    result = true;
                    break;
                } else if (Integer.parseInt(finalDay[i]) == Integer.parseInt(currentDay[i])) {
                    continue;
                } else {
                    break;
                }
            }
            return result;
        }
        /**
         * Tints from index size to the end of content with the shared grey span; size must lie
         * between 0 and the content length.
         */
        public void setColorSpan(TextView textView, String content, int size) {
            SpannableString span = new SpannableString(content);
            span.setSpan(colorSpan, size, content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
        }
        /**
         * A null entity does nothing. A logged-in user triggers an analytics event, then a collect
         * when isFavor is 0 or an uncollect when it is 1, and the callback updates the UI and
         * flips isFavor. A guest is sent to LoginActivity with the pushup animation.
         */
        public void setCollect(final GalleryDetailEntity galleryDetailEntity){
            if (null != galleryDetailEntity) {
                if (MyApplication.isLogin()) {
                    KLog.e("lalalala");
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("展馆名", galleryDetailEntity.results.nameBase);
                    hashMap.put("展览名", galleryDetailEntity.results.subName);
                    MobclickAgent.onEvent(getContext(), "exhibitionCollection", hashMap);
                    final HashMap<String, String> finalHashMap = hashMap;
                    // While isFavor is still -1, neither branch runs and only the analytics event
                    // is recorded.
                    if(isFavor==0) {
                        Utils.collect(getContext(), galleryDetailEntity.results.objectId, new Utils.Collect() {
                            @Override
                            public void doCollect() {

                                saveCollect(finalHashMap);
                                isFavor = 1;
                            }
                        }, 1);
                    }else if(isFavor==1){
                        Utils.removeCollect(getContext(), galleryDetailEntity.results.objectId, new Utils.Collect() {
                            @Override
                            public void doCollect() {
                                removeCollect(finalHashMap);
                                isFavor = 0;
                            }
                        }, 1);
                    }

                } else {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    getContext().overridePendingTransition(R.anim.pushup, 0);
                }
            }
        }
        @SuppressLint("DefaultLocale")
        private void removeCollect(HashMap<String, String> hashMap) {
            getContext().mCollect.setImageResource(R.drawable.like___);
            // The new count is the label parsed as an integer minus one, so the label must hold a
            // plain number, as set when counts stay below 100000.
            int sum = Integer.parseInt(getContext().tv_collected.getText().toString()) - 1;
            getContext().tv_collected.setText(String.format("%d", sum));


            MobclickAgent.onEvent(getContext(), "cancelExhibitionCollection", hashMap);
        }

        @SuppressLint("DefaultLocale")
        private void saveCollect(HashMap<String, String> hashMap) {
            getContext()
                    .mCollect.setImageResource(R.drawable.like___on);
            // Mirrors removeCollect: filled heart, label plus one, and the collection analytics
            // event with the same name and subtitle map.
            int sum = Integer.parseInt(getContext()
                    .tv_collected.getText()
                    .toString()) + 1;
            getContext().tv_collected
                    .setText(String.format("%d", sum));

            MobclickAgent.onEvent(getContext(), "exhibitionCollection", hashMap);
        }
    }
}
