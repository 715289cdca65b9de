/*
 * Fills an article detail list made of a header, a footer and comment rows, by overriding
 * BaseHeaderFooterAdapter's hooks: the get*Holder methods inflate each row type and the set*Imp
 * methods fill it. The header loads a page into a web view and fetches the article's details. With
 * those details it shows counts, opens the comment and favorite lists, and lets the user follow or
 * unfollow the article's site. Each comment row shows one ResultsEntity and lets the user delete
 * their own comment, open the author's profile and toggle a like. Toggling a like updates the list
 * entry and posts the change to the server.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.activity.UserCommentTrashActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.activity.UserExhibitionCollectActivity;
import com.android.zhixing.adapter.base.BaseHeaderFooterAdapter;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.ArticleDetailBean;
import com.android.zhixing.model.bean.FollowOrNotBean;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.SiteActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import rx.Observer;
import rx.functions.Action1;

/**
 * The type arguments pair a String header value (the URL received by setHeaderImp), a String
 * footer value and CommentContentEntity.ResultsEntity comment items with the three holder classes
 * declared below.
 */
public class ZhanxunDetailAdapter extends BaseHeaderFooterAdapter<
        String,
        String,
        CommentContentEntity.ResultsEntity,
        ZhanxunDetailAdapter.WebviewHolder,
        ZhanxunDetailAdapter.FooterHolder,
        ZhanxunDetailAdapter.CommentListHolder> {


    /**
     * The methods below read this back as context and cast it to Activity in several places, so an
     * Activity must be passed.
     */
    public ZhanxunDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Fills one comment row from dataList at position and attaches its click handlers. The
     * handlers capture position and dataList, so they act on whatever entry sits at that index
     * when they are clicked.
     */
    @Override
    public void setCommonImp(CommentListHolder viewHolder, final int position, final List<CommentContentEntity.ResultsEntity> dataList) {
        final CommentContentEntity.ResultsEntity item = dataList.get(position);
        viewHolder.tvComment.setText(item.content);
        // Resets the row to unlimited lines because RecyclerView reuses holders; otherwise a row
        // collapsed to 5 lines would carry that limit into the next comment.
        viewHolder.tvComment.setMaxLines(Integer.MAX_VALUE);
        // Locale.CHINA pins the digit format. The like handler parses this text back with
        // Integer.parseInt, so it must stay plain digits.
        viewHolder.tvLike.setText(String.format(Locale.CHINA, "%d", item.good));
        // tvTime is cleared on every bind, so no timestamp is shown.
        viewHolder.tvTime.setText("");
        viewHolder.tvUsername.setText(item.user.nickname);
        viewHolder.ivHead.setImageURI(ImageTools.getHeadImageUrl(item.user.headimgurl));
        // The trash icon is visible only on the current user's own comments, and user.objectId
        // must be non-null or equals throws. INVISIBLE keeps the icon's space in the layout, so
        // rows line up the same either way.
        if (item.user.objectId.equals(MyApplication.getUserId_2()))
            viewHolder.ivTrash.setVisibility(View.VISIBLE);
        else viewHolder.ivTrash.setVisibility(View.INVISIBLE);
        // Opens the delete screen for a result with request code 10, passing the comment's
        // objectId and its row position. The listener is attached even when the icon is hidden.
        viewHolder.ivTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserCommentTrashActivity.class);
                intent.putExtra("objectId", item.objectId);
                intent.putExtra("position", position);
                ((Activity) context).startActivityForResult(intent, 10);
            }
        });
        // Tapping the avatar opens the author's profile, keyed by the author's objectId.
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId", item.user.objectId);
                context.startActivity(intent);
            }
        });
        // isgood == 1 marks a comment the current user has liked; any other value shows the plain
        // icon.
        if (item.isgood == 1)
            viewHolder.ivLike.setImageResource(R.drawable.opinion_ilike_on);
        else viewHolder.ivLike.setImageResource(R.drawable.opinion_ilike);

        viewHolder.tvOpen.setVisibility(View.GONE);
        viewHolder.tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from the unlimited height set above, the first tap limits the comment
                // to 5 lines and the next tap restores it. The label text alternates with each
                // state.
                if (viewHolder.tvComment.getMaxLines() == 5) {
                    viewHolder.tvComment.setMaxLines(Integer.MAX_VALUE);
                    viewHolder.tvOpen.setText("收起");
                } else {
                    viewHolder.tvComment.setMaxLines(5);
                    viewHolder.tvOpen.setText("展开");
                }
            }
        });

        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count is derived from the label text rather than from item.good. For
                // example, if the comment is liked and the label shows 12, a tap shows 11 and sets
                // isgood to 0. If it is not liked and the label shows 12, a tap shows 13 and sets
                // isgood to 1.
                if (dataList.get(position).isgood == 1) {
                    viewHolder.tvLike.setText(String.format(Locale.CHINA, "%d", Integer.parseInt(viewHolder.tvLike.getText().toString()) - 1));
                    viewHolder.ivLike.setImageResource(R.drawable.opinion_ilike);
                    dataList.get(position).isgood = 0;
                } else {
                    viewHolder.tvLike.setText(String.format(Locale.CHINA, "%d", Integer.parseInt(viewHolder.tvLike.getText().toString()) + 1));
                    viewHolder.ivLike.setImageResource(R.drawable.opinion_ilike_on);
                    dataList.get(position).isgood = 1;
                }
                // Writes the new count back into the entry, so a later rebind of this row shows
                // the updated number.
                dataList.get(position).good = Integer.parseInt(viewHolder.tvLike.getText().toString());
                // Posts op as the new isgood value (1 to like, 0 to unlike) along with the session
                // token, with :cid replaced by the comment's objectId. The screen has already
                // changed before the request is sent. Errors are only printed and responses only
                // logged, and the row is not reverted.
                OkHttpUtils.post().url("https://comments.example/Api/comment/:cid/good".replace(":cid", item.objectId))
                        .addParams("op", dataList.get(position).isgood + "")
                        .addParams("sessionToken", MyApplication.getSessionToken())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.e("comment_responseInfo", response);
                    }
                });
            }
        });
    }

    /**
     * Loads url into the web view and subscribes to the article detail fetch for the same url. Two
     * loads can happen: url itself at the end of this method, and results.contentUrl once the
     * details arrive. Which page ends up showing depends on when the fetch emits.
     */
    @Override
    public void setHeaderImp(final WebviewHolder header, int position, String url) {
        // Web settings are applied before the first load, and again after contentUrl is loaded.
        Utils.setWebSetting(header.headerWeb, context);
        SecondGradeModel.fetchArticleDetailBean((Activity) context, url)
                .subscribe(new Observer<ArticleDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Fetch errors are ignored, so the header's counts, site block and listeners
                    // stay as they were.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ArticleDetailBean articleDetailBean) {
                        final ArticleDetailBean.ResultsBean results = articleDetailBean.results;
                        // None of the header views are filled when the response has no results.
                        if (results != null) {
                            header.headerWeb.loadUrl(results.contentUrl);
                            Utils.setWebSetting(header.headerWeb, context);
                            // Keeps every clicked link inside this web view; returning true tells
                            // it the navigation was handled here.
                            header.headerWeb.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                                    webView.loadUrl(s);
                                    return true;
                                }
                            });

                            // Every count of 10000 and above reads "9999+". For example, 9999
                            // shows "9999" and 10000 shows "9999+".
                            header.tvSee.setText(results.views < 10000 ? results.views + "" : "9999+");
                            header.tvOpinions.setText(results.comments < 10000 ? results.comments + "" : "9999+");
                            header.tvCollected.setText(results.favors < 10000 ? results.favors + "" : "9999+");

                            // The comment and favorite count labels open this article's comment
                            // list and favorites list, each tagged with type zhanxun and the
                            // article objectId.
                            header.tvOpinions.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, UserCommentActivity.class)
                                            .putExtra("objectId", results.objectId).putExtra("type", "zhanxun"));
                                }
                            });
                            header.tvCollected.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    context.startActivity(new Intent(context, UserExhibitionCollectActivity.class)
                                            .putExtra("objectId", results.objectId).putExtra("type", "zhanxun"));
                                }
                            });

                            //site部分
                            final ArticleDetailBean.ResultsBean.GroupBean group = results.group;
                            // The site block shows only when the article has a group that has a
                            // cover. Otherwise the whole container is hidden.
                            if (group != null && group.cover != null) {
                                //判断本用户是否关注了该site
                                header.relativeHeader.setVisibility(View.VISIBLE);
                                header.ivHead.setImageURI(ImageTools.getHeadImageUrl(group.cover.url));
                                header.tvName.setText(group.nameBase);
                                // isfollow == 1 means the user follows the site; any other value
                                // shows the follow icon.
                                if (group.isfollow == 1) {
                                    header.ivIsfollow.setImageResource(R.drawable.followed_article);
                                } else {
                                    header.ivIsfollow.setImageResource(R.drawable.follow_article);
                                }
                                header.ivHead.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SiteActivity.start(context, group.objectId);
                                    }
                                });
                                // Logged-out users are sent to login. Otherwise the current
                                // isfollow picks the call: 0 follows, and any other value
                                // unfollows. group.isfollow and the icon change only after the
                                // server reports status true, so the next tap makes the opposite
                                // call. A false status shows a toast and leaves both unchanged.
                                header.ivIsfollow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!MyApplication.isLogin()) {
                                            LoginActivity.start((Activity) context);
                                        } else {
                                            if (group.isfollow == 0) {
                                                SecondGradeModel.followOrNotSite((Activity) context, group.objectId)
                                                        .subscribe(new Action1<FollowOrNotBean>() {
                                                                       @Override
                                                                       public void call(FollowOrNotBean followOrNotBean) {
                                                                           if (!followOrNotBean.status)
                                                                               Toast.makeText(context, "抱歉,您的网络不好,请稍后再试", Toast.LENGTH_SHORT).show();
                                                                           else {
                                                                               group.isfollow = 1;
                                                                               header.ivIsfollow.setImageResource(R.drawable.followed_article);
                                                                           }
                                                                       }
                                                                   }, new Action1<Throwable>() {
                                                                       @Override
                                                                       public void call(Throwable throwable) {
                                                                           // A failed follow request is only printed; the flag
                                                                           // and the icon keep their previous state.
                                                                           throwable.printStackTrace();
                                                                       }
                                                                   }
                                                        );
                                            } else {
                                                SecondGradeModel.unfollowSite((Activity) context, group.objectId)
                                                        .subscribe(new Action1<FollowOrNotBean>() {
                                                                       @Override
                                                                       public void call(FollowOrNotBean followOrNotBean) {
                                                                           if (!followOrNotBean.status)
                                                                               Toast.makeText(context, "抱歉,您的网络不好,请稍后再试", Toast.LENGTH_SHORT).show();
                                                                           else {
                                                                               group.isfollow = 0;
                                                                               header.ivIsfollow.setImageResource(R.drawable.follow_article);
                                                                           }
                                                                       }
                                                                   }, new Action1<Throwable>() {
                                                                       @Override
                                                                       public void call(Throwable throwable) {
                                                                           // A failed unfollow request is only printed; the
                                                                           // flag and the icon keep their previous state.
                                                                           throwable.printStackTrace();
                                                                       }
                                                                   }
                                                        );
                                            }
                                        }
                                    }
                                });


                            } else {
                                header.relativeHeader.setVisibility(View.GONE);
                            }

                        }
                    }
                });
        // Loads the URL given to the header directly and keeps link clicks inside the web view,
        // the same as the client set after the details arrive.
        header.headerWeb.loadUrl(url);
        header.headerWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });


    }

    /**
     * The footer's button gets no text or listener here; the footer row is only inflated.
     */
    @Override
    public void setFooterImp(FooterHolder header, int position, String headerBean) {

    }

    /**
     * Each factory inflates its layout with no parent, and the holder's constructor binds its view
     * fields.
     */
    @Override
    public CommentListHolder getCommonHolder() {
        return new CommentListHolder(View.inflate(context, R.layout.comment_list_item_, null));
    }

    @Override
    public WebviewHolder getHeaderHolder() {
        return new WebviewHolder(View.inflate(context, R.layout.header_webview, null));
    }

    @Override
    public FooterHolder getFooterHolder() {
        return new FooterHolder(View.inflate(context, R.layout.gallery_item_comment_item_linear, null));
    }

    /**
     * Holder for one comment row. ButterKnife fills its package-private fields through the
     * matching ViewBinder.
     */
    static class CommentListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_head)
        SimpleDraweeView ivHead;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.tv_open)
        TextView tvOpen;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_trash)
        ImageView ivTrash;
        @Bind(R.id.iv_like)
        ImageView ivLike;
        @Bind(R.id.tv_like)
        TextView tvLike;

        /**
         * Binding in the constructor ensures every field is set before setCommonImp reads them.
         */
        CommentListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the footer row, which holds only the comment button.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.btn_comment)
        Button btnComment;

        FooterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Holder for the header row: the site block, the view, favorite and comment counts, and the
     * web view that shows the article page.
     */
    static class WebviewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_head)
        SimpleDraweeView ivHead;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.iv_isfollow)
        ImageView ivIsfollow;
        @Bind(R.id.relative_header)
        RelativeLayout relativeHeader;
        @Bind(R.id.iv_see)
        ImageView ivSee;
        @Bind(R.id.tv_see)
        TextView tvSee;
        @Bind(R.id.iv_collected)
        ImageView ivCollected;
        @Bind(R.id.tv_collected)
        TextView tvCollected;
        @Bind(R.id.iv_opinions)
        ImageView ivOpinions;
        @Bind(R.id.tv_opinions)
        TextView tvOpinions;
        @Bind(R.id.relative_like_collect_views)
        RelativeLayout relativeLikeCollectViews;
        @Bind(R.id.headerWeb)
        WebView headerWeb;

        /**
         * Binding here fills all twelve fields before setHeaderImp uses them.
         */
        WebviewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }


    }


}
