/*
 * A RecyclerView adapter that shows one header built from a SiteDetailBean, followed by rows built
 * from DiscoverEntity.ResultsEntity items. It overrides the holder-creation and binding hooks of
 * BaseHeaderAdapter. Each row's image gets one screen-width LayoutParams, computed once in the
 * constructor and shared by every CommonHolder. Tapping a row image sends the entity to
 * ZhanxunIntent, which opens an activity chosen by the entity's type. Tapping the header's follow
 * icon runs FollowUnfollowListener: it checks login, asks for confirmation, sends a follow or
 * unfollow request, then flips isfollow in the bean and redraws.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.base.BaseHeaderAdapter;
import com.android.zhixing.entity.DiscoverEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.FollowOrNotBean;
import com.android.zhixing.model.bean.SiteDetailBean;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.utils.ViewTools;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class SiteListAdapter extends BaseHeaderAdapter<SiteDetailBean, DiscoverEntity.ResultsEntity, SiteListAdapter.HeadHolder, SiteListAdapter.CommonHolder> {
    /**
     * A single instance is reused by every row image, so all row images get the same width and
     * height.
     */
    private final RelativeLayout.LayoutParams mLayoutParams;

    public SiteListAdapter(Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException when the adapter
        // is constructed.
        DisplayMetrics metrics = ScreenInfo.getScreenInfo(((Activity) context));
        // The height is width × 0.7407…, truncated by the int cast. For a 1080-pixel-wide screen
        // the height comes out near 800.
        mLayoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels,
                (int) (metrics.widthPixels * 0.7407407407407407));
    }

    @Override
    public CommonHolder getCommonHolder() {
        // The row is inflated with a null parent, so the root view takes no layout parameters from
        // a parent.
        View view = View.inflate(context, R.layout.zhanxun_list_with_bottom, null);
        return new CommonHolder(view);
    }

    @Override
    public void setCommonImp(CommonHolder commonHolder, final int position, final List<DiscoverEntity.ResultsEntity> list) {
        // The entity is read straight from list at the given position, so position must be a valid
        // index into list.
        final DiscoverEntity.ResultsEntity resultsEntity = list.get(position);
        commonHolder.mTvArea.setText(resultsEntity.city);
        commonHolder.mTv_name.setText(resultsEntity.nameBase);
        commonHolder.mTvShowTime.setText(resultsEntity.openDesc);

        // A fee of exactly "-" is shown as empty text. Any other value, null included, is passed
        // straight to setText.
        if (!"-".equals(resultsEntity.feeDesc)) {
            commonHolder.mTv_price.setText(resultsEntity.feeDesc);
        } else {
            commonHolder.mTv_price.setText("");
        }
        // This adapter never makes mTvWuQiong visible, so a recycled row that had it shown is
        // always hidden again.
        if (commonHolder.mTvWuQiong.getVisibility() == View.VISIBLE) {
            commonHolder.mTvWuQiong.setVisibility(View.GONE);
        }
        DiscoverEntity.ResultsEntity.GalleryBean gallery = resultsEntity.gallery;

        // TextUtils.equals is null-safe. A null type therefore falls into the else branch and
        // shows both the time and address blocks.
        if (TextUtils.equals(resultsEntity.type, "book") || TextUtils.equals(resultsEntity.type, "content")) {
            commonHolder.mRelative_time.setVisibility(View.GONE);
            commonHolder.mRelativeDiscover_info.setVisibility(View.GONE);

        } else {
            commonHolder.mRelative_time.setVisibility(View.VISIBLE);
            commonHolder.mRelativeDiscover_info.setVisibility(View.VISIBLE);
        }


        // Because a recycled holder keeps its old state, the icon must be set in both branches.
        if (TextUtils.equals(resultsEntity.type, "exhibition")) {
            commonHolder.ivExhibitionIcon.setVisibility(View.VISIBLE);
        } else {
            commonHolder.ivExhibitionIcon.setVisibility(View.GONE);
        }
        // cover is dereferenced without a check, so every entity needs a non-null cover.
        Utils.setImageViewProgressive(commonHolder.mImage, resultsEntity.cover.url);
        // A new listener is attached on each bind. It replaces the previous one and captures this
        // position's entity.
        commonHolder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhanxunIntent(resultsEntity, v);
            }
        });
    }

    @Override
    public HeadHolder getHeaderHolder() {
        View view = View.inflate(context, R.layout.header_site, null);
        return new HeadHolder(view);

    }

    @Override
    public void setHeaderImp(HeadHolder headHolder, final int position, final SiteDetailBean headBean) {
        // When headBean is null, the header views keep whatever they showed before. Otherwise
        // results, results.cover and results.manager are all dereferenced and must be non-null.
        if (headBean != null) {
            headHolder.ivHead.setImageURI(ImageTools.getHeadImageUrl(headBean.results.cover.url));
            headHolder.tvName.setText(headBean.results.nameBase);

            // Only the value 1 counts as followed; 0 or any other value shows the follow-site
            // icon.
            if (headBean.results.isfollow == 1) {
                headHolder.ivIsfollow.setImageResource(R.drawable.followed_site);
            } else {
                headHolder.ivIsfollow.setImageResource(R.drawable.follow_site);
            }

            // When these counts are numbers, MessageFormat adds the locale's grouping separator.
            // For example, 12345 is shown as 12,345 in an English locale.
            headHolder.tvArticles.setText(MessageFormat.format("文章 {0}", headBean.results.articles));
            headHolder.tvComment.setText(MessageFormat.format("评论 {0}", headBean.results.comments));
            headHolder.tvCollected.setText(MessageFormat.format("收藏 {0}", headBean.results.favors));
            headHolder.tvFollowedCount.setText(MessageFormat.format("{0}人关注", headBean.results.followers));
            headHolder.tvDescription.setText(headBean.results.intro);
            // The listener keeps this bean object, so its flip of isfollow is read again on the
            // next bind.
            headHolder.ivIsfollow.setOnClickListener(new FollowUnfollowListener(headBean, context, position));
            headHolder.ivSiteOwnerHead.setImageURI(ImageTools.getHeadImageUrl(headBean.results.manager.headimgurl));
            headHolder.tvSiteOwner.setText(headBean.results.manager.nickname);
            // The height is the header's last measured height. It is 0 if the header has not been
            // measured yet, so the background fits the header only on a bind that comes after a
            // layout pass.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHolder.relativeHeader.getMeasuredHeight());
            // The width logs as -1 because MATCH_PARENT is -1.
            KLog.e(layoutParams.width + "-----" + layoutParams.height);
            // iv_bg and tv_shadow share one LayoutParams object, so they always get the same size.
            headHolder.iv_bg.setLayoutParams(layoutParams);
            headHolder.tv_shadow.setLayoutParams(layoutParams);
            // The background is a blurred version of the same cover URL that ivHead shows.
            headHolder.iv_bg.setImageURI(ImageTools.getBlurImageUri(headBean.results.cover.url, 300));
        }
    }

    /**
     * Static because it uses nothing from the adapter instance, unlike CommonHolder.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_head)
        SimpleDraweeView ivHead;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_followed_count)
        TextView tvFollowedCount;
        @Bind(R.id.iv_isfollow)
        ImageView ivIsfollow;
        @Bind(R.id.iv_site_owner_head)
        SimpleDraweeView ivSiteOwnerHead;
        @Bind(R.id.tv_site)
        TextView tvSite;
        @Bind(R.id.tv_site_owner)
        TextView tvSiteOwner;
        @Bind(R.id.relative_header)
        RelativeLayout relativeHeader;
        @Bind(R.id.tv_description)
        TextView tvDescription;
        @Bind(R.id.tv_articles)
        TextView tvArticles;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.tv_collected)
        TextView tvCollected;
        @Bind(R.id.tv_shadow)
        TextView tv_shadow;
        @Bind(R.id.iv_bg)
        SimpleDraweeView iv_bg;

        public HeadHolder(View site_head) {
            super(site_head);
            // Binding must run before the setTypeface calls below, because the fields are null
            // until ButterKnife fills them.
            ButterKnife.bind(this, site_head);
            tvSiteOwner.setTypeface(MyApplication.getTf());
            tvSite.setTypeface(MyApplication.getTf());
            tvCollected.setTypeface(MyApplication.getTf());
            tvFollowedCount.setTypeface(MyApplication.getTf());
            tvComment.setTypeface(MyApplication.getTf());
            tvDescription.setTypeface(MyApplication.getTf());
            tvArticles.setTypeface(MyApplication.getTf());
            tvName.setTypeface(MyApplication.getTf());
        }

    }


    /**
     * An inner class so that its callbacks can call the adapter's notifyDataSetChanged. Its own
     * context field hides the adapter's.
     */
    class FollowUnfollowListener implements View.OnClickListener {
        SiteDetailBean siteDetailBean;
        Context context;
        int position;

        public FollowUnfollowListener(SiteDetailBean siteDetailBean, Context context, int position) {
            this.siteDetailBean = siteDetailBean;
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When not logged in, it opens the login screen instead, with no dialog and no
            // request, and leaves isfollow unchanged.
            if (!MyApplication.isLogin()) {
                LoginActivity.start((Activity) context);
                return;
            }
            // ViewTools.FollowOrNot gets the current follow state. The callback runs when the
            // dialog's positive button is clicked, and only then re-reads isfollow to pick
            // unfollow or follow.
            ViewTools.FollowOrNot(siteDetailBean.results.isfollow, context, new ViewTools.PositiveButtonClicked() {
                @Override
                public void buttonClicked(DialogInterface dialog) {
                    if (siteDetailBean.results.isfollow == 1) {
                        // Unfollow path. A response with status false shows a toast and leaves the
                        // state as it was. On success it sets isfollow to 0 and redraws all items,
                        // so setHeaderImp swaps the icon.
                        SecondGradeModel.unfollowSite((Activity) context, siteDetailBean.results.objectId).subscribe(new Action1<FollowOrNotBean>() {
                            @Override
                            public void call(FollowOrNotBean followOrNotBean) {
                                if (!followOrNotBean.status) {
                                    Toast.makeText(context, "抱歉,您的网络不好,请稍后再试", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                siteDetailBean.results.isfollow = 0;
                                notifyDataSetChanged();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed request only prints the stack trace. The icon and
                                // isfollow stay unchanged.
                                throwable.printStackTrace();
                            }
                        });
                    } else {

                        // Follow path, the mirror of the unfollow branch: on success it sets
                        // isfollow to 1 and redraws.
                        SecondGradeModel.followOrNotSite((Activity) context, siteDetailBean.results.objectId).subscribe(new Action1<FollowOrNotBean>() {
                            @Override
                            public void call(FollowOrNotBean followOrNotBean) {
                                if (!followOrNotBean.status) {
                                    Toast.makeText(context, "抱歉,您的网络不好,请稍后再试", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                siteDetailBean.results.isfollow = 1;
                                notifyDataSetChanged();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Not static, because the constructor reads the adapter's mLayoutParams field.
     */
    class CommonHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        SimpleDraweeView mImage;
        @Bind(R.id.liner_tags)
        LinearLayout mLinearTags;
        @Bind(R.id.tv_show_time)
        TextView mTvShowTime;
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.tv_name)
        TextView mTv_name;
        @Bind(R.id.tv_price)
        TextView mTv_price;
        @Bind(R.id.tv_area)
        TextView mTvArea;
        @Bind(R.id.relative_address)
        RelativeLayout mRelativeDiscover_info;
        @Bind(R.id.relative_time)
        RelativeLayout mRelative_time;
        @Bind(R.id.tv_fuck_wuqiong)
        TextView mTvWuQiong;
        @Bind(R.id.iv_type)
        ImageView ivExhibitionIcon;


        CommonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Runs after binding, so every row image takes the shared screen-width size from the
            // constructor.
            mImage.setLayoutParams(mLayoutParams);
            mTv_name.setTypeface(MyApplication.getTf());
            mTv_price.setTypeface(MyApplication.getTf());
            mTvAddress.setTypeface(MyApplication.getTf());
            mTvArea.setTypeface(MyApplication.getTf());
            mTvShowTime.setTypeface(MyApplication.getTf());
            mTvWuQiong.setTypeface(MyApplication.getTf());
        }
    }

    /**
     * Picks the target screen from resultsEntity.type. A null type opens ZhanxunDetailActivity and
     * logs no analytics event. "exhibition" opens GalleryDetailActivity. "book" and "content" open
     * BookContentActivity, passing the group's objectId, or "" when group is null.
     * "exhibition_information" opens ZhanxunDetailActivity. Any other type opens nothing.
     */
    public void ZhanxunIntent(DiscoverEntity.ResultsEntity resultsEntity, View v) {

        if (resultsEntity.type == null) {
            ZhanxunDetailActivity.start(context, resultsEntity.objectId, resultsEntity.contentUrl, resultsEntity.link);
        } else {
            switch (resultsEntity.type) {
                case "exhibition":
                    // This case needs context to be an Activity, or the cast throws.
                    GalleryDetailActivity.start(((Activity) context), resultsEntity.objectId);
                    break;
                case "book":
                case "content":
                    BookContentActivity.start(context, resultsEntity.objectId, resultsEntity.contentUrl, resultsEntity.isFavor, resultsEntity.link, resultsEntity.group == null ? "" : resultsEntity.group.objectId);
                    break;
                case "exhibition_information":
                    ZhanxunDetailActivity.start(context, resultsEntity.objectId, resultsEntity.contentUrl, resultsEntity.link);
                    break;
            }
            // The analytics event is sent for every non-null type, including types that matched no
            // case above. It carries nameBase under one key.
            HashMap<String, String> map = new HashMap<>();
            map.put("展讯", resultsEntity.nameBase);
            MobclickAgent.onEvent(context, "recommendZhanxun", map);
        }
    }
}
