/*
 * Presents an article in BookContentActivity. showData fetches the article detail for a group id,
 * fills the view, comment and favour counters, wires the share button and the counter taps, and,
 * when the article has a group with a cover, shows a header with the group's avatar, name and a
 * follow toggle. The comment list uses one CommentAdapter that only showData creates;
 * setCommentData, removeCommentItem and sendComment all use it, so showData must run first. The
 * results field holds the latest detail: click listeners read it when tapped, and setShareResult
 * writes the collected state back into it.
 */
package com.android.zhixing.presenter.web_activity_presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.activity.UserExhibitionCollectActivity;
import com.android.zhixing.adapter.CommentAdapter;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.event.PassObject;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.ArticleDetailBean;
import com.android.zhixing.model.bean.FollowOrNotBean;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.ShareUtils;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.SiteActivity;

import rx.Observer;
import rx.functions.Action1;

public class BookContentPresenter extends WebViewBaseActivityPresenter<BookContentActivity> {
    /**
     * Latest article detail from onNext; null until a fetch returns a non-null result.
     */
    private ArticleDetailBean.ResultsBean results;
    /**
     * Created on the first showData and reused on later calls, so comments already added stay in
     * the list.
     */
    private CommentAdapter commentAdapter;

    @Override
    public void onCreate(BookContentActivity bookContentActivity, Bundle savedInstanceState) {
    }

    public void showData(final String groupId) {
        if (commentAdapter == null) commentAdapter = new CommentAdapter(getContext());
        getContext().getListview_comment().setAdapter(commentAdapter);
        // Until the detail arrives, tapping the avatar opens SiteActivity with an empty id. A
        // listener carrying the group's id replaces it once a group with a cover is known.
        getContext().getIvHead().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteActivity.start(getContext(), "");
            }
        });
        SecondGradeModel.fetchArticleDetailBean(getContext(), groupId).subscribe(new Observer<ArticleDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed detail fetch leaves the screen as it was and only shows a toast.
                Toast.makeText(getContext(), "抱歉,您的网络不好,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final ArticleDetailBean articleDetailBean) {
                results = articleDetailBean.results;
                // With null results nothing is filled in and none of the listeners below are
                // attached.
                if (results != null) {
                    getContext().getShareImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PassObject passObject = new PassObject();
                            passObject.type = 3;
                            // isFavor arrives as an int: 1 becomes true and any other value
                            // becomes false.
                            passObject.isFavor = results.isFavor == 1;
                            passObject.isSelf = false;
                            passObject.nameBase = results.nameBase;
                            passObject.objectId = results.objectId;
                            passObject.shareImageUrl = results.cover.url;
                            passObject.shareUrl = "http://app.example/share/archives/" + articleDetailBean.results.objectId;

                            // The dialog gets the article's id, name, cover URL, favour state and
                            // a share URL built from its objectId.
                            ShareUtils.popDialog(getContext(), passObject);
                        }
                    });

                    // Counts of 10000 or more are capped to the text "9999+". For example, 12345
                    // views show "9999+", while 9999 shows "9999".
                    getContext().getTvSee().setText(results.views < 10000 ? results.views + "" : "9999+");
                    getContext().getTvOpinions().setText(results.comments < 10000 ? results.comments + "" : "9999+");
                    getContext().getTvCollected().setText(results.favors < 10000 ? results.favors + "" : "9999+");
                    getContext().getTvOpinions().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the comment screen for this article, tagged with type
                            // "zhanxun".
                            getContext().startActivity(new Intent(getContext(), UserCommentActivity.class).
                                    putExtra("objectId", results.objectId).putExtra("type", "zhanxun"));
                        }
                    });
                    getContext().getTvCollected().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the collection screen for this article, with the same objectId
                            // and type extras.
                            getContext().startActivity(new Intent(getContext(), UserExhibitionCollectActivity.class).
                                    putExtra("objectId", results.objectId).putExtra("type", "zhanxun"));
                        }
                    });
                    // Final so the listeners below can capture it. Its isfollow field is updated
                    // in place after each successful toggle, so the next tap picks the opposite
                    // request.
                    final ArticleDetailBean.ResultsBean.GroupBean group = results.group;
                    if (group != null && group.cover != null) {

                        getContext().getRelativeHeader().setVisibility(View.VISIBLE);
                        getContext().getIvHead().setImageURI(ImageTools.getHeadImageUrl(group.cover.url));
                        getContext().getTvName().setText(group.nameBase);
                        // An isfollow of 1 shows the followed icon; any other value shows the
                        // follow icon.
                        if (group.isfollow == 1) {
                            getContext().getIvIsfollow().setImageResource(R.drawable.followed_article);
                        } else {
                            getContext().getIvIsfollow().setImageResource(R.drawable.follow_article);
                        }


                        getContext().getIvHead().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SiteActivity.start(getContext(), group.objectId);
                            }
                        });

                        getContext().getIvIsfollow().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Users who are not logged in are sent to login, and no request is
                                // made.
                                if (!MyApplication.isLogin()) {
                                    LoginActivity.start(getContext());
                                    return;
                                } else if (group.isfollow == 0) {
                                    // 关注
                                    SecondGradeModel.followOrNotSite(getContext(), group.objectId).subscribe(new Action1<FollowOrNotBean>() {
                                        @Override
                                        public void call(FollowOrNotBean followOrNotBean) {
                                            // A response with status false counts as a failure:
                                            // the flag and the icon stay unchanged.
                                            if (!followOrNotBean.status) {
                                                Toast.makeText(getContext(), "抱歉,您的网络不好,请稍后再试", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Local flag flipped so the next tap sends
                                                // unfollowSite.
                                                group.isfollow = 1;
                                                getContext().getIvIsfollow().setImageResource(R.drawable.followed_article);
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // Network errors are only logged: no toast and no
                                            // change of state.
                                            throwable.printStackTrace();
                                        }
                                    });
                                } else {
                                    SecondGradeModel.unfollowSite(getContext(), group.objectId).subscribe(new Action1<FollowOrNotBean>() {
                                        @Override
                                        public void call(FollowOrNotBean followOrNotBean) {
                                            if (!followOrNotBean.status) {
                                                Toast.makeText(getContext(), "抱歉,您的网络不好,请稍后再试", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Local flag cleared so the next tap follows again.
                                                group.isfollow = 0;
                                                getContext().getIvIsfollow().setImageResource(R.drawable.follow_article);
                                            }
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

                    } else {
                        // With no group or no cover the header is hidden.
                        getContext().getRelativeHeader().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void setCommentData(String objectId) {
        // Fetches "archives" comments for the object using the current session token. Each result
        // list is passed to addData on the adapter that showData created.
        SecondGradeModel.fetchZhanxunComment("archives", objectId, MyApplication.getSessionToken(), getContext()).subscribe(new Observer<CommentContentEntity>() {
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
     * position indexes the adapter's current items.
     */
    public void removeCommentItem(int position){
        commentAdapter.removeItem(position);
    }

    public void sendComment(EditText et_comment, final String objectId) {
        // Posts the text as a "book" comment through the base class; on success it fetches the
        // comment list again through setCommentData.
        sendCommentDetail("book", et_comment, objectId, new CommentSuccessListener() {
            @Override
            public void onCommentSuccess() {
                setCommentData(objectId);
            }
        });
    }

    @Override
    public void setShareResult(boolean collected) {
        super.setShareResult(collected);
        // Mirrors the collected state into the loaded detail so the next share dialog opens with
        // the right favour flag. This is skipped while no detail is loaded.
        if (results != null) results.isFavor = collected ? 1 : 0;
    }
}
