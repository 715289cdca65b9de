/*
 * Drives the exhibition detail screen. setGalleryData fetches a GalleryDetailEntity through
 * SecondGradeModel, stores it in mGalleryDetailEntity and passes it to initDataList, which fills
 * the host activity's views and attaches the click handlers from that one entity. setData must run
 * first, because initDataList reads the tag-icon map and the grey span that setData creates. The
 * isFavor field carries the signed-in user's favourite state between the loaded entity, setCollect
 * and setShareResult. Sharing, collecting and opening the video list read mGalleryDetailEntity, so
 * they wait until a fetch has delivered. refreshLoadVideo fills the same thumbnail strip from
 * locally stored video records.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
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
import com.android.zhixing.event.PassObject;
import com.android.zhixing.listener.OnHeadIndicatorClickListener;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.LocalVideoListBean;
import com.android.zhixing.module.VideoCaptureActivity;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.tasks.MyOpenTask;
import com.android.zhixing.utils.FFmpegUtils;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.ShareUtils;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.VideoListActivity;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter bound to GalleryDetailActivity; getContext() is typed as that activity, which is why
 * its public view fields and getters are reached directly, though many calls also cast it
 * explicitly.
 */
public class GalleryDetailActivityPresenter extends BaseActivityPresenter<GalleryDetailActivity> {

    /**
     * Maps tag label strings from the server to drawable ids; only tags that appear as keys here
     * get an icon in the tag row, and the others are skipped.
     */
    private HashMap<String, Integer> hashMap;
    /**
     * One span instance shared by every setColorSpan call; it greys the secondary part of the fee
     * text.
     */
    private ForegroundColorSpan colorSpan;
    /**
     * Favourite state: 0 means not collected and 1 means collected. It stays -1 until a signed-in
     * load copies the entity's value, and setCollect acts only on 0 or 1.
     */
    private int isFavor = -1;
    /**
     * Last entity delivered by the fetch; null until the first onNext, which is why setCollect,
     * startVideList and setShareResult check it before use.
     */
    private GalleryDetailEntity mGalleryDetailEntity;


    /**
     * Builds the tag-to-icon map and the grey span; call this before setGalleryData, since
     * initDataList dereferences both and would fail on null.
     */
    public void setData() {
        hashMap = new HashMap<>();
        hashMap.put("室内定位", R.drawable.in_door);
        hashMap.put("实地展览", R.drawable.off_ine);
        hashMap.put("线上展览", R.drawable.on_line);
        hashMap.put("展览资讯", R.drawable.zhan_xun);
        colorSpan = new ForegroundColorSpan(Color.parseColor("#aeaeae"));
    }

    /**
     * Shows a progress dialog, then subscribes to the detail fetch for this gallery id and keeps
     * the subscription in mSubscription, which the base presenter holds.
     */
    public void setGalleryData(String gid) {
        showProgressDialog(null);
        mSubscription = SecondGradeModel.fetchGalleryDetailData(gid, getContext())
                .subscribe(new Observer<GalleryDetailEntity>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed on completion and also in onError, so a failed
                        // request does not leave it on screen.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the screen keeps whatever it showed before,
                        // with no retry or message.
                        dismissProgressDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final GalleryDetailEntity pGalleryDetailEntity) {
                        // The field is set before initDataList so that listeners reading
                        // mGalleryDetailEntity at click time, such as the share button, see this
                        // entity.
                        mGalleryDetailEntity = pGalleryDetailEntity;
                        initDataList(pGalleryDetailEntity);

                    }
                });
        // A second subscription to the same fetch uses MyObserver, whose callbacks ignore every
        // event; it is not stored in mSubscription.
        SecondGradeModel.fetchGalleryDetailData(gid, getContext())
                .subscribe(new MyObserver(getContext()));
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void initDataList(final GalleryDetailEntity pGalleryDetailEntity) {

        // The strip height is a quarter of the screen width minus 4 dp; on a 1080-pixel-wide
        // screen that is 270 pixels minus 4 dp converted to pixels.
        ViewGroup.LayoutParams layoutParams = getContext().getLinearImageContainer().getLayoutParams();
        layoutParams.height = MyApplication.getScreenWidth() / 4 - ScreenInfo.dip2px(getContext(), 4);
        getContext().getLinearImageContainer().setLayoutParams(layoutParams);

        // When the gallery name equals this label, the thumbnail strip and its divider are hidden
        // and the video count is not shown.
        if ("线上展览".equals(pGalleryDetailEntity.results.gallery.nameBase)) {
            getContext().getLinearImageContainer().setVisibility(View.GONE);
            getContext().getSpliter().setVisibility(View.GONE);
        } else {
            getContext().getLinearImageContainer().setVisibility(View.VISIBLE);
            List<GalleryDetailEntity.ResultsEntity.Videos> videos = pGalleryDetailEntity.results.videos;
            // The label shows the full video count, but at most four thumbnails are set. For
            // example, 7 videos shows "7" and fills children 0 to 3, so the container needs at
            // least four SimpleDraweeView children.
            int count = videos.size();
            getContext().getTvLivePhoto().setText(String.valueOf(count));
            if (count > 0) {
                count = (count >= 4) ? 4 : count;
                for (int i = 0; i < count; i++) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) getContext().getLinearImageContainer().getChildAt(i);
                    simpleDraweeView.setImageURI(videos.get(i).thumbUrl);
                }
            } else {
                // With no videos, tapping the empty strip opens capture for this exhibition when
                // signed in, and the login screen otherwise.
                getContext().getLinearImageContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isLogin()) {
                            VideoCaptureActivity.start(getContext(),
                                    pGalleryDetailEntity.results.objectId,
                                    "exhibition");
                        } else {
                            LoginActivity.start(getContext());
                        }
                    }
                });
            }
        }

        // Opens NeedEditorActivity with the entity's more_url.
        getContext().getTv_need_editor().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeedEditorActivity.start(getContext(), pGalleryDetailEntity.results.more_url);
            }
        });
        //分享
        ((GalleryDetailActivity) getContext()).shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share payload is built from the field at click time, not from the parameter,
                // so a later setShareResult change to isFavor is reflected. slider.get(0) requires
                // at least one slider image.
                PassObject passObject = new PassObject();
                passObject.type = 1;
                passObject.isFavor = mGalleryDetailEntity.results.isFavor ==
                        1;
                passObject.isSelf = false;
                passObject.nameBase = mGalleryDetailEntity.results.nameBase;
                passObject.objectId = mGalleryDetailEntity.results.objectId;
                passObject.shareImageUrl = mGalleryDetailEntity.results.slider.get(0);
                passObject.shareUrl = "http://app-host.example/share/exhibition/" +
                        mGalleryDetailEntity.results.objectId;
                ShareUtils.popDialog(getContext(), passObject);
            }
        });
        //画廊详情
        ((GalleryDetailActivity) getContext()).relative_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery's own detail page, using the gallery's objectId rather than
                // the exhibition's.
                getContext().startActivity(new Intent(getContext(), PavilionDetailsActivity.class)
                        .putExtra("objectId", pGalleryDetailEntity.results.gallery.objectId));
            }
        });
        // isFavor is only copied when signed in; otherwise it keeps -1 or its earlier value, and
        // the collect icon keeps its layout default.
        if (MyApplication.isLogin()) {
            //在详情页喜欢展览或取消
            isFavor = pGalleryDetailEntity.results.isFavor;
            // Only 0 shows the empty icon; any other value, including an unexpected one, shows the
            // filled icon.
            if (isFavor == 0) {
                ((GalleryDetailActivity) getContext()).mCollect.setImageResource(R.drawable.like___);
            } else {
                ((GalleryDetailActivity) getContext()).mCollect.setImageResource(R.drawable.like___on);
            }
        }
        // A null or empty editor list hides the divider, the editor row and mRelativeLayout.
        // Otherwise all three are shown and initStarEditor fills and wires them.
        if (pGalleryDetailEntity.results.editor == null || pGalleryDetailEntity.results.editor.size() == 0) {
            ((GalleryDetailActivity) getContext()).sp_line.setVisibility(View.GONE);
            ((GalleryDetailActivity) getContext()).relative_star_editor.setVisibility(View.GONE);
            ((GalleryDetailActivity) getContext()).mRelativeLayout.setVisibility(View.GONE);
        } else {
            ((GalleryDetailActivity) getContext()).mRelativeLayout.setVisibility(View.VISIBLE);
            ((GalleryDetailActivity) getContext()).sp_line.setVisibility(View.VISIBLE);
            ((GalleryDetailActivity) getContext()).relative_star_editor.setVisibility(View.VISIBLE);
            //点击跳转到明星编辑
            initStarEditor(pGalleryDetailEntity);
        }
        //处理视频
        final String url = pGalleryDetailEntity.results.videoUrl;
        // A videoUrl of "-" hides the cover, the play button and the player. url must not be null,
        // because equals is called on it.
        if (url.equals("-")) {
            ((GalleryDetailActivity) getContext()).vide_cover.setVisibility(View.GONE);
            ((GalleryDetailActivity) getContext()).mPlayBtnView.setVisibility(View.GONE);
            ((GalleryDetailActivity) getContext()).mSuperVideoPlayer.setVisibility(View.GONE);
        } else {
            ((GalleryDetailActivity) getContext()).vide_cover.setImageURI(Uri.parse(pGalleryDetailEntity.results.videoThumbnails));
            ((GalleryDetailActivity) getContext()).mPlayBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GalleryDetailActivity) getContext()).vide_cover.setVisibility(View.GONE);
                    ((GalleryDetailActivity) getContext()).mPlayBtnView.setVisibility(View.GONE);
                    ((GalleryDetailActivity) getContext()).mSuperVideoPlayer.setVisibility(View.VISIBLE);
                    ((GalleryDetailActivity) getContext()).mSuperVideoPlayer.setAutoHideController(false);
                    // loadMultipleVideo takes a list, so the single URL is wrapped as one VideoUrl
                    // inside one Video inside a one-element list. The player is shown and its
                    // controller auto-hide is turned off before loading.
                    Video video = new Video();
                    VideoUrl videoUrl1 = new VideoUrl();
                    videoUrl1.setFormatUrl(url);
                    ArrayList<VideoUrl> arrayList1 = new ArrayList<>();
                    arrayList1.add(videoUrl1);
                    video.setVideoUrl(arrayList1);
                    ArrayList<Video> videoArrayList = new ArrayList<>();
                    videoArrayList.add(video);
                    ((GalleryDetailActivity) getContext()).mSuperVideoPlayer.loadMultipleVideo(videoArrayList);
                }
            });
        }

        // tv_opinions is written again a few lines below with the 100000 cap, so that later value
        // is the one that remains.
        if (pGalleryDetailEntity.results.commentCount < 1000) {
            ((GalleryDetailActivity) getContext()).tv_opinions.setText(String.format("%d",
                    pGalleryDetailEntity.results.commentCount));
        } else {
            ((GalleryDetailActivity) getContext()).tv_opinions.setText("99999+");
        }
        // Views, comments and favourites are shown as plain numbers below 100000 and as "99999+"
        // from there up. For example, 99999 shows "99999" and 123456 shows "99999+".
        int seeNum = Integer.parseInt(String.format("%d", pGalleryDetailEntity.results.views));
        int opinionNum = Integer.parseInt(String.format("%d", pGalleryDetailEntity.results.commentCount));
        int collectedNum = Integer.parseInt(String.format("%d", pGalleryDetailEntity.results.favoriteCount));

        ((GalleryDetailActivity) getContext()).tv_see.setText(seeNum < 100000 ? ("" + seeNum) : "99999+");
        ((GalleryDetailActivity) getContext()).tv_opinions.setText(opinionNum < 100000 ? ("" + opinionNum) : "99999+");
        ((GalleryDetailActivity) getContext()).tv_collected.setText(collectedNum < 100000 ? ("" + collectedNum) : "99999+");
        //点击展览收藏数跳转
        ((GalleryDetailActivity) getContext()).iv_collected.setOnClickListener(new View.OnClickListener() {
            // Tapping the favourites icon opens the list of users who collected this exhibition.
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(),
                        UserExhibitionCollectActivity.class)
                        .putExtra("objectId", pGalleryDetailEntity.results.objectId));
            }
        });
        //点击评论图标跳转
        ((GalleryDetailActivity) getContext()).iv_opinions.setOnClickListener(new View.OnClickListener() {
            // Tapping the comment icon opens the full comment screen for this exhibition.
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(),
                        UserCommentActivity.class)
                        .putExtra("objectId", pGalleryDetailEntity.results.objectId));
            }
        });
        //获取name
        ((GalleryDetailActivity) getContext()).mTitle.setText(pGalleryDetailEntity.results.nameBase);
        ((GalleryDetailActivity) getContext()).mTitle1.setText(pGalleryDetailEntity.results.nameBase);
        ((GalleryDetailActivity) getContext()).mTitle2.setText(pGalleryDetailEntity.results.subName);
        //获取时间
        if (pGalleryDetailEntity.results.timeType == 0) {

            // Dates are only filled when both ends exist; if either is null, the time views keep
            // their previous content.
            if (pGalleryDetailEntity.results.beginTime != null && pGalleryDetailEntity.results.endTime != null) {
                String content;
                // Splitting each ISO timestamp at "T" keeps only the leading date part, for
                // example "yyyy-MM-dd" from "yyyy-MM-ddThh:mm:ss".
                String[] str1 = pGalleryDetailEntity.results.beginTime.iso.split("T");
                String[] str2 = pGalleryDetailEntity.results.endTime.iso.split("T");
                content = str1[0] + " 至 " + str2[0];

                // compareTimeFinal returns true when the end date is after today, which hides
                // cardView. On or before today, the card is shown.
                if (compareTimeFinal(str2[0])) {
                    ((GalleryDetailActivity) getContext()).cardView.setVisibility(View.GONE);
                } else {
                    ((GalleryDetailActivity) getContext()).cardView.setVisibility(View.VISIBLE);
                }
                ((GalleryDetailActivity) getContext()).mTime.setText(content);
                ((GalleryDetailActivity) getContext()).timeAddInfo.setText(
                        (pGalleryDetailEntity.results.timeAddInfo != null) && (!pGalleryDetailEntity.results.timeAddInfo.equals("null"))
                                ? pGalleryDetailEntity.results.timeAddInfo : "");
            }
        } else if (pGalleryDetailEntity.results.timeType == 1) {
            ((GalleryDetailActivity) getContext()).mTime.setText("常设展览");
            ((GalleryDetailActivity) getContext()).timeAddInfo.setVisibility(View.GONE);
        }
        //标签
        List<String> tag = pGalleryDetailEntity.results.tag;
        ((GalleryDetailActivity) getContext()).linear_tag.removeAllViews();
        if (tag.size() > 0 && ((GalleryDetailActivity) getContext()).linear_tag.getChildCount() <= tag.size()) {
            for (int i = 0; i < tag.size(); i++) {
                if (hashMap.containsKey(tag.get(i))) {
                    if (i == 0) {
                        createImageView(hashMap.get(tag.get(i)), 0);
                    } else createImageView(hashMap.get(tag.get(i)), 30);
                }
            }
        }
        //获取详细地址
        String address = pGalleryDetailEntity.results.gallery.address.detailsAddress;
        //获取场馆
        ((GalleryDetailActivity) getContext()).pavilionName = pGalleryDetailEntity.results.gallery.nameBase;
        // The gallery name is also stored on the activity as pavilionName before the place label
        // is set from it.
        if (!("-").equals(((GalleryDetailActivity) getContext()).pavilionName)) {
            ((GalleryDetailActivity) getContext()).mPlace.setText(((GalleryDetailActivity) getContext()).pavilionName);
        } else {
            ((GalleryDetailActivity) getContext()).mPlace.setText(pGalleryDetailEntity.results.gallery.nameBase);
        }
        // An address of exactly "-" hides the location row. The address must not be null, since
        // startsWith is called on it next.
        if (TextUtils.equals("-", address)) {
            ((GalleryDetailActivity) getContext()).location_layout.setVisibility(View.GONE);
        } else {
            ((GalleryDetailActivity) getContext()).location_layout.setVisibility(View.VISIBLE);
        }
        // Each of the four prefixes is three characters long, so substring(3) drops the
        // municipality name and shows the rest of the address.
        if ((address.startsWith("北京市"))
                || (address.startsWith("上海市"))
                || (address.startsWith("重庆市"))
                || (address.startsWith("天津市"))) {
            ((GalleryDetailActivity) getContext()).mLoaction.setText(address.substring(3));
        } else {
            ((GalleryDetailActivity) getContext()).mLoaction.setText(address);
        }
        // The first line is "免费" for a price of 0 or the price followed by "元"; the second line is
        // priceAddInfo. The span start is the first line's length including the newline, minus
        // one, which is the newline's index. For example, price 30 gives "30元\n" of length 4, so
        // greying starts at index 3 and covers the extra info.
        setColorSpan(((GalleryDetailActivity) getContext()).mFee,
                (pGalleryDetailEntity.results.entrancePrice == 0 ? "免费" : (pGalleryDetailEntity.results.entrancePrice + "元")) + "\n"
                        + pGalleryDetailEntity.results.priceAddInfo,
                ((pGalleryDetailEntity.results.entrancePrice == 0 ? "免费" : (pGalleryDetailEntity.results.entrancePrice + "元")) + "\n").length() - 1);

        ((GalleryDetailActivity) getContext()).mMaincontent.setText(pGalleryDetailEntity.results.information);
        ((GalleryDetailActivity) getContext()).mMaincontent.setLineSpacing(0f, 1.5f);

        // The header pager is built from the same entity; the share settings that follow read the
        // titles that were set above.
        initHeadViewPager(pGalleryDetailEntity);
        ((GalleryDetailActivity) getContext()).mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);

        ((GalleryDetailActivity) getContext()).mController.setShareContent(((GalleryDetailActivity) getContext()).
                mTitle.getText().toString().concat("——").concat(((GalleryDetailActivity) getContext()).mTitle2.getText().toString()));
        // The share image is the first slider URL passed through getSimpleSizeUrl with 100, so
        // this also requires a non-empty slider list.
        UMImage umImage = new UMImage(getContext(), ImageTools.getSimpleSizeUrl(pGalleryDetailEntity.results.slider.get(0), 100));
        ((GalleryDetailActivity) getContext()).mController.setShareImage(umImage);

        ((GalleryDetailActivity) getContext()).mController.setShareType(ShareType.NORMAL);
        //添加评论部分
        ((GalleryDetailActivity) getContext()).linear_comment.removeAllViews();
        ((GalleryDetailActivity) getContext()).scroll_detail.setCanJump(true);
        ((GalleryDetailActivity) getContext()).scroll_detail.setOverScrollHeight(getContext().getWindowManager().getDefaultDisplay().getHeight() / 12);
        ((GalleryDetailActivity) getContext()).scroll_detail.setOnScrollNextPageListener(
                new OverScrollView.OnScrollNextPages() {
                    @Override
                    public void onNextPage() {
                        // Overscrolling past the bottom opens the exhibit items page and then
                        // turns jumping off. initDataList turns it back on each time it runs, by
                        // calling setCanJump(true) before registering this listener.
                        ExhibitionItemsActivity.start(getContext(), pGalleryDetailEntity.results.objectId);
                        ((GalleryDetailActivity) getContext()).scroll_detail.setCanJump(false);
                    }
                }
        );

        // This local map shadows the tag-icon field for the rest of the method. Its keys are row
        // indices as strings and its values are each comment's isgood flag; the like buttons read
        // and toggle it.
        final HashMap<String, Integer> hashMap = new HashMap<>();

        // Each comment adds one inflated row followed by a one-pixel divider to linear_comment,
        // which was emptied above so repeated loads do not stack rows.
        for (int i = 0; i < pGalleryDetailEntity.results.comment.size(); i++) {
            final GalleryDetailEntity.ResultsEntity.CommentEntity commentEntity = pGalleryDetailEntity.results.comment.get(i);
            hashMap.put("" + i, commentEntity.isgood);

            final View view = View.inflate(getContext(), R.layout.comment_list_item, null);
            final ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            final TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
            ImageView iv_trash = (ImageView) view.findViewById(R.id.iv_trash);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            final TextView tv_open = (TextView) view.findViewById(R.id.tv_open);
            final ImageView iv_like = (ImageView) view.findViewById(R.id.iv_like);
            final TextView tv_like = (TextView) view.findViewById(R.id.tv_like);
            tv_time.setText(Utils.getDisplayTime(commentEntity.createdAt));
            tv_username.setText(commentEntity.user.nickname);

            tv_comment.setText(commentEntity.content);
            tv_comment.setMaxLines(5);
            // The row starts clamped at five lines; MyOpenTask receives both the text view and the
            // expand toggle after that limit is set.
            new MyOpenTask(tv_comment, tv_open).execute();
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Five lines means collapsed, so a tap expands to unlimited lines and relabels
                    // the toggle; any other limit collapses back to five.
                    if (tv_comment.getMaxLines() == 5) {
                        tv_comment.setMaxLines(Integer.MAX_VALUE);
                        tv_open.setText("收起");
                    } else {
                        tv_comment.setMaxLines(5);
                        tv_open.setText("展开");
                    }
                }
            });

            iv_head.setImageURI(Uri.parse(commentEntity.user.headimgurl));
            iv_trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A delete confirmed by the server removes this row's view from the list; a
                    // failure shows a short toast and leaves the row.
                    Utils.dialogTrashComment(getContext(), commentEntity.objectId, new Utils.OnTrashCommentListener() {
                        @Override
                        public void trashCommentSuccess() {
                            ((GalleryDetailActivity) getContext()).linear_comment.removeView(view);
                        }

                        @Override
                        public void trashCommentFailure() {
                            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();

                        }
                    });

                }
            });
            //点击头像跳转到用户详情页
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), UserDetailActivity.class);
                    intent.putExtra("userId", commentEntity.user.objectId);
                    getContext().startActivity(intent);
                }
            });
            // The trash icon is shown only when a user id exists and matches the comment author.
            // INVISIBLE keeps the icon's space so rows stay aligned.
            if (!TextUtils.isEmpty(MyApplication.getUserId_2()) &&
                    commentEntity.user.objectId.equals(MyApplication.getUserId_2())) {
                iv_trash.setVisibility(View.VISIBLE);
            } else {
                iv_trash.setVisibility(View.INVISIBLE);
            }
            //点击评论跳转到全部评论
            tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the comment text opens the full comment screen, without the "ime"
                    // extra that the comment button adds.
                    Intent intent = new Intent(getContext(), UserCommentActivity.class);
                    intent.putExtra("objectId", pGalleryDetailEntity.results.objectId);
                    getContext().startActivity(intent);
                }
            });
            tv_like.setText(String.format("%d", commentEntity.good));
            // The tag ties the like icon to its entry in the local map. An isgood value of 1 shows
            // the filled icon, and anything else shows the empty one.
            iv_like.setTag("" + i);
            if (commentEntity.isgood == 1) {
                iv_like.setImageResource(R.drawable.opinion_ilike_on);
            } else {
                iv_like.setImageResource(R.drawable.opinion_ilike);
            }
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggleLike runs before the request, so op sends the map entry as it stands
                    // after toggling. On a network error, the same toggleLike call runs again on
                    // the same views and map. The :cid placeholder in the path is replaced by the
                    // comment's objectId.
                    Utils.toggleLike(hashMap, iv_like, tv_like);

                    OkHttpUtils.post().url("http://app-host.example/Api/comment/:cid/good".replace(":cid",
                            commentEntity.objectId))
                            .addParams("op", "" + hashMap.get(iv_like.getTag()))
                            .addParams("sessionToken", TextUtils.isEmpty(MyApplication.getSessionToken()) ?
                                    "" : MyApplication.getSessionToken())
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                            Utils.toggleLike(hashMap, iv_like, tv_like);
                        }

                        @Override
                        public void onResponse(String response) {
                            // A successful response is only logged; the toggled state is kept as
                            // it is.
                            Log.e("comment_responseInfo", response);
                        }
                    });
                }
            });
            ((GalleryDetailActivity) getContext()).linear_comment.addView(view);
            // The divider is a full-width TextView one pixel high, coloured by its background
            // resource.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

            TextView textView = new TextView(getContext());
            textView.setLayoutParams(layoutParams1);
            textView.setBackgroundResource(R.color.splitline);
            ((GalleryDetailActivity) getContext()).linear_comment.addView(textView);

        }
        //如果展览评论数小于100000，就显示评论数，否则显示"评论99999+>>"
        if (pGalleryDetailEntity.results.commentCount < 100000) {
            ((GalleryDetailActivity) getContext()).tv_opinion_count.setText(String.format("评论%d",
                    pGalleryDetailEntity.results.commentCount));
        } else {
            ((GalleryDetailActivity) getContext()).tv_opinion_count.setText("评论" + "99999+" + ">>");
        }
        //评论处理
        ((GalleryDetailActivity) getContext()).tv_opinion_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen for this exhibition from the count label.
                Intent intent = new Intent(getContext(), UserCommentActivity.class);
                intent.putExtra("objectId", pGalleryDetailEntity.results.objectId);
                getContext().startActivity(intent);
            }
        });
        ((GalleryDetailActivity) getContext()).btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button passes "ime" as true in addition to the objectId, unlike the
                // other entries to the comment screen.
                Intent intent = new Intent(getContext(), UserCommentActivity.class);
                intent.putExtra("objectId", pGalleryDetailEntity.results.objectId);
                intent.putExtra("ime", true);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Fills up to four strip slots with images found in the directories of local video records for
     * this exhibition. The work runs on the io scheduler and the views are updated on the main
     * thread.
     */
    public void refreshLoadVideo(String objectId) {
        // The LitePal query selects rows whose eid column equals objectId; each row's message is
        // treated as a directory path.
        List<LocalVideoListBean> videoListBeanList = DataSupport.where("eid = ?", objectId)
                .find(LocalVideoListBean.class);
        Observable.from(videoListBeanList)
                .flatMap(new Func1<LocalVideoListBean, Observable<String>>() {
                    @Override
                    public Observable<String> call(LocalVideoListBean localVideoListBean) {
                        return Observable.just(localVideoListBean.getMessage());
                    }
                }).map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                return new File(s);
            }
        }).map(new Func1<File, File[]>() {
            @Override
            public File[] call(File file) {
                return file.listFiles();
            }
        }).map(new Func1<File[], String>() {
            @Override
            public String call(File[] files) {
                // Only the first .jpg or .png in the directory listing order counts; a directory
                // without one yields null, which the filter below drops.
                String absolutePath = null;
                for (File f : files) {
                    absolutePath = f.getAbsolutePath();
                    if (absolutePath.endsWith(".jpg") || absolutePath.endsWith(".png")) {
                        return absolutePath;
                    }
                }
                return null;
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s != null;
            }
        }).takeLast(4).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // The list holds at most the last four images found, and reversing it puts
                        // the last one in slot 0. For example, images A to E give [B, C, D, E],
                        // which is reversed to [E, D, C, B].
                        Collections.reverse(strings);
                        int count = strings.size();
                        for (int i = 0; i < count; i++) {
                            ImageView simpleDraweeView = (ImageView) getContext().getLinearImageContainer().getChildAt(i);
                            try {
                                // Each image is decoded at 400 by 400 through FFmpegUtils; a
                                // failed decode is printed and that slot keeps its previous image.
                                simpleDraweeView.setImageBitmap(FFmpegUtils.toBitmap(strings.get(i), 400, 400));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors anywhere in the chain end here and are only printed.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Builds the header pager with one banner per slider URL plus a trailing page, and hooks the
     * swipe-past-end jump to the exhibit items page.
     */
    private void initHeadViewPager(final GalleryDetailEntity pGalleryDetailEntity) {
        List<View> viewList = new ArrayList<>();
        ArrayList<String> slider = (ArrayList<String>) pGalleryDetailEntity.results.slider;
        // count includes the extra trailing page. For example, three slider URLs give four pages:
        // indices 0 to 2 are banners and index 3 is the slider_viewpager layout.
        int count = slider.size() + 1;
        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
                View view = View.inflate(getContext(), R.layout.banner_item, null);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
                // Each banner's click listener receives its own index and the whole URL list,
                // along with the exhibition name.
                imageView.setOnClickListener(new OnHeadIndicatorClickListener(i, slider,
                        pGalleryDetailEntity.results.nameBase, getContext()));
                viewList.add(view);
            } else {
                View view = View.inflate(getContext(), R.layout.slider_viewpager, null);
                viewList.add(view);
            }
        }
        ((GalleryDetailActivity) getContext()).mTopBackground.setJump(new SlidViewPage.JumpToNextPage() {
            @Override
            public void doJump() {
                // Unlike the scroll jump, this path also finishes the current activity after
                // starting the items page.
                ExhibitionItemsActivity.start(getContext(), pGalleryDetailEntity.results.objectId);
                ((GalleryDetailActivity) getContext()).scroll_detail.setCanJump(false);
                getContext().finish();
            }
        });

        ((GalleryDetailActivity) getContext()).mTopBackground
                .setToRunAnim(new JumpIndicator(viewList.get(viewList.size() - 1)));
        // The adapter gets both the page views and the URLs; the indicator is bound only after the
        // adapter is set on the pager.
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(viewList, slider);
        ((GalleryDetailActivity) getContext()).mTopBackground.setAdapter(pagerAdapter);
        ((GalleryDetailActivity) getContext()).indicator.setViewPager(((GalleryDetailActivity) getContext()).mTopBackground);
    }

    /**
     * Only a list with exactly one editor fills the head and name views and makes them clickable;
     * other counts leave these views unchanged.
     */
    private void initStarEditor(final GalleryDetailEntity pGalleryDetailEntity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        int count = pGalleryDetailEntity.results.editor.size();
        if (count == 1) {
            ((GalleryDetailActivity) getContext()).iv_editor_head.setImageURI(Uri.parse(pGalleryDetailEntity.results.editor.get(0).avatarUrl));
            ((GalleryDetailActivity) getContext()).tv_editor_name.setText(pGalleryDetailEntity.results.editor.get(0).nickName);
            ((GalleryDetailActivity) getContext()).tv_editor_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the name or the head opens the same editor page for the first
                    // editor.
                    startEditorAcitivity(pGalleryDetailEntity.results.editor.get(0));

                }
            });
            ((GalleryDetailActivity) getContext()).iv_editor_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startEditorAcitivity(pGalleryDetailEntity.results.editor.get(0));
                }
            });
        }
    }

    /**
     * Passes the editor's nickname, objectId and avatar URL as the "name", "objectId" and "head"
     * extras.
     */
    private void startEditorAcitivity(GalleryDetailEntity.ResultsEntity.EditorEntity editors) {
        Intent intent = new Intent(getContext(), StarEditorActivity.class);
        intent.putExtra("name", editors.nickName);
        intent.putExtra("objectId", editors.objectId);
        intent.putExtra("head", editors.avatarUrl);
        getContext().startActivity(intent);
    }

    /**
     * Adds one tag icon to linear_tag. A width of 0 with weight 1 makes all icons share the row
     * equally, and number is the left margin in pixels.
     */
    private void createImageView(int tagImage, int number) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(tagImage);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                , LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // Callers pass 0 for the first tag in the list and 30 otherwise. If the first tag has no
        // icon, every icon shown gets the 30 margin.
        params.leftMargin = number;
        imageView.setLayoutParams(params);
        ((GalleryDetailActivity) getContext()).linear_tag.addView(imageView);
    }

    /**
     * Returns true only when the given yyyy-MM-dd date is after today; an equal date returns
     * false.
     */
    private boolean compareTimeFinal(String s) {
        boolean later = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String curDay = sdf.format(new Date(System.currentTimeMillis()));
        // Parts are compared numerically from year to day, and the first unequal part decides. For
        // example, with year and month equal, an end day of 12 against today's 9 continues twice
        // and then returns true at the day.
        String[] finalDay = s.split("-");
        String[] currentDay = curDay.split("-");
        for (int i = 0; i < finalDay.length; i++) {
            if (Integer.parseInt(finalDay[i]) > Integer.parseInt(currentDay[i])) {
                later = true;
                break;
            } else if (Integer.parseInt(finalDay[i]) == Integer.parseInt(currentDay[i])) {
                continue;
            } else break;
        }
        return later;

    }

    /**
     * Applies the shared grey span from begin to the end of s; begin must lie between 0 and
     * s.length().
     */
    public void setColorSpan(TextView textView, String s, int begin) {
        SpannableString ss = new SpannableString(s);
        ss.setSpan(colorSpan, begin, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Toggles the exhibition favourite. It does nothing before the first load, sends signed-out
     * users to login with the push-up transition, and otherwise calls collect or removeCollect
     * according to isFavor.
     */
    public void setCollect() {
        if (mGalleryDetailEntity != null) {
            if (!MyApplication.isLogin()) {
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                getContext().overridePendingTransition(R.anim.pushup, 0);
            } else {
                KLog.e("lalalala");
                final HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("展馆名", mGalleryDetailEntity.results.nameBase);
                hashMap.put("展览名", mGalleryDetailEntity.results.subName);
                // This analytics event fires before the request and regardless of its outcome;
                // saveCollect fires the same event name again after a successful collect.
                MobclickAgent.onEvent(getContext(), "exhibitionCollection", hashMap);
                // isFavor changes only inside the success callbacks, so a failed request leaves it
                // as it was. A value of -1 matches neither branch and does nothing.
                if (isFavor == 0) {
                    Utils.collect(getContext(), mGalleryDetailEntity.results.objectId, new Utils.Collect() {
                        @Override
                        public void doCollect() {
                            saveCollect(hashMap);
                            isFavor = 1;
                        }
                    }, 1);

                } else if (isFavor == 1) {
                    Utils.removeCollect(getContext(), mGalleryDetailEntity.results.objectId, new Utils.Collect() {
                        @Override
                        public void doCollect() {
                            removeCollect(hashMap);
                            isFavor = 0;
                        }
                    }, 1);
                }
            }
        }
    }

    public void startVideList() {
        if (mGalleryDetailEntity != null) {
            // Opens the video list for this exhibition only once data has loaded.
            VideoListActivity.start(getContext(), mGalleryDetailEntity.results.objectId, "exhibition");
        }
    }

    @SuppressLint("DefaultLocale")
    private void removeCollect(HashMap<String, String> hashMap) {
        ((GalleryDetailActivity) getContext()).mCollect.setImageResource(R.drawable.like___);
        // The displayed count drops by one unless it is the capped "99999+" text, which is left
        // alone. For example, "42" becomes "41".
        String collectedText = ((GalleryDetailActivity) getContext()).tv_collected.getText().toString();
        if (!collectedText.endsWith("+")) {
            ((GalleryDetailActivity) getContext()).tv_collected.setText(String.format("%d", Integer.parseInt(collectedText) - 1));
        }
        MobclickAgent.onEvent(getContext(), "cancelExhibitionCollection", hashMap);
    }

    @SuppressLint("DefaultLocale")
    private void saveCollect(HashMap<String, String> hashMap) {
        ((GalleryDetailActivity) getContext()).mCollect.setImageResource(R.drawable.like___on);
        // The displayed count rises by one unless it ends with "+". For example, "42" becomes
        // "43".
        String collectedText = ((GalleryDetailActivity) getContext()).tv_collected.getText().toString();
        if (!collectedText.endsWith("+")) {
            ((GalleryDetailActivity) getContext()).tv_collected.setText(String.format("%d", Integer.parseInt(collectedText) + 1));
        }
        MobclickAgent.onEvent(getContext(), "exhibitionCollection", hashMap);
    }

    /**
     * Keeps the entity's isFavor and the field in step with the result reported back through the
     * base presenter, so the next share dialog and setCollect agree with it.
     */
    @Override
    public void setShareResult(boolean collected) {
        super.setShareResult(collected);
        KLog.e("----------lalalalalla" + collected);
        if (mGalleryDetailEntity != null) {
            mGalleryDetailEntity.results.isFavor = collected ? 1 : 0;
            isFavor = collected ? 1 : 0;
        }
    }

    /**
     * Drives the trailing header page: while dragging past the end, its text and arrow switch
     * between the prompt state and the release state.
     */
    class JumpIndicator implements SlidViewPage.ToRunAnim {
        View view;
        private final TextView text;
        private final ImageView iv_arrow;
        private final ObjectAnimator rotationAnimator;

        public JumpIndicator(View view) {
            this.view = view;
            text = (TextView) view.findViewById(R.id.text);
            iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow_right);
            // The animator is created once and rotates the arrow from 0 to 180 degrees. start
            // turns it toward the release state and reverse turns it back.
            rotationAnimator = ObjectAnimator.ofFloat(iv_arrow, "rotation", 0, 180);
        }

        @Override
        public void runAnimNext() {
            // One character per line so the label reads as a vertical column on the narrow
            // trailing page.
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
     * Static, so it holds only the context it is given rather than the presenter; all three
     * callbacks are empty.
     */
    private static class MyObserver implements Observer<GalleryDetailEntity> {
        Context context;

        MyObserver(Context context) {
            this.context = context;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(GalleryDetailEntity galleryDetailEntity) {

        }
    }
}
