/*
 * Drives a user profile screen: it fills the header, follow icon, counts and a tabbed pager from a
 * UserDetailBean, first from the local LitePal copy and then from a network fetch that replaces
 * that copy. The bean is held in results and shared by every handler, so onFollowClick and
 * onSendMessageClicked do nothing until it is set. A follow toggle updates the icon and fans count
 * at once and keeps the prior state in the follow icon's tag. It then posts to the server and
 * rolls the screen back if the request fails.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.zhixing.Constants;
import com.android.zhixing.R;
import com.android.zhixing.activity.AVSingleChatActivity;
import com.android.zhixing.activity.DisplayPictureActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.adapter.FragmentAdapter;
import com.android.zhixing.fragments.fragment_user_collect.BookCollectListFragment;
import com.android.zhixing.fragments.fragment_user_collect.ContentCollectListFragment;
import com.android.zhixing.fragments.fragment_user_collect.ExhibitionCollectFragment;
import com.android.zhixing.fragments.fragment_user_collect.PavilionCollectFragment;
import com.android.zhixing.fragments.fragment_user_collect.SiteCollectFragment;
import com.android.zhixing.fragments.fragment_user_collect.UserCommentedFragment;
import com.android.zhixing.fragments.fragment_user_collect.ZhanxunCollectListFragment;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserCentreInfoBean;
import com.android.zhixing.model.bean.UserDetailBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.utils.ViewTools;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import rx.Subscriber;

public class UserDetailActivityPresenter extends BaseActivityPresenter<UserDetailActivity> {

    /**
     * Rebuilt by each initContent call, so it always wraps the latest bean; null until user info
     * has been shown once.
     */
    private FragmentAdapter mAdapter;

    public FragmentAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Profile currently on screen, set from the database in initData or from the network in
     * setUserData, and changed in place by the follow toggle.
     */
    UserDetailBean results;

    /**
     * Shows only cached data; if no row matches the user id, nothing is drawn until setUserData
     * succeeds.
     */
    public void initData() {
        initDBUserInfo();
    }

    /**
     * Fetches the profile for uid and, on success, swaps the stored row for the new one before
     * redrawing. The progress dialog is closed in both onNext and onError because onCompleted does
     * nothing.
     */
    public void setUserData(String uid) {
        showProgressDialog(null);
        UserIModel.fetchUserInfoData(uid, getContext())
                .subscribe(new Subscriber<UserCentreInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UserCentreInfoBean userCentreInfoBean) {
                        // objectid是userId
                        dismissProgressDialog();
                        // Deletes the cached row first so the save below leaves a single row for
                        // that id, which initDBUserInfo reads on the next start.
                        DataSupport.deleteAll(UserDetailBean.class, "objectid = ?", getContext().getUserId_2());
                        results = userCentreInfoBean.getResults();
                        // A null result leaves the old row deleted and the screen as it was.
                        if (results != null) {
                            results.save();
                            initUserInfo(results);
                        }
                    }
                });

    }


    @SuppressLint("DefaultLocale")
    public void initUserInfo(final UserDetailBean results) {
        initContent(results);
        getContext().getIv_head().setImageURI(ImageTools.getHeadImageUrl(results.getHeadimgurl()));
        getContext().getTv_name().setText(results.getNickname());

        getContext().getIv_head().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayPictureActivity.start(getContext(), results.getHeadimgurl());
            }
        });

        // isfollow is 1 for a one-way follow, 2 for mutual following, and any other value shows
        // not followed.
        if (results.getIsfollow() == 1) {
            getContext().getIv_follow().setImageResource(R.drawable.center_followed);
        } else if (results.getIsfollow() == 2) {
            getContext().getIv_follow().setImageResource(R.drawable.center_follow_each_other);
        } else {
            getContext().getIv_follow().setImageResource(R.drawable.center_follow);
        }
        // The follow handlers parse this text back with Integer.parseInt, so it must stay a plain
        // integer; %d adds no grouping separators.
        getContext().getTv_followed_count().setText(String.format("%d", results.getFollowerCount()));
        getContext().getTv_fans_count().setText(String.format("%d", results.getFansCount()));
    }

    /**
     * Every tab receives the same bean through the adapter constructor and no per-tab arguments.
     */
    private void initContent(UserDetailBean results) {
        mAdapter = new FragmentAdapter(getContext().getFragmentManager(), results, getContext());

        mAdapter.addTab(PavilionCollectFragment.class, "展馆", null);
        mAdapter.addTab(SiteCollectFragment.class, "关注小站", null);
        mAdapter.addTab(ExhibitionCollectFragment.class, "展览", null);
        mAdapter.addTab(ZhanxunCollectListFragment.class, "展讯", null);
        mAdapter.addTab(BookCollectListFragment.class, "图书", null);
        mAdapter.addTab(ContentCollectListFragment.class, "话题", null);
        mAdapter.addTab(UserCommentedFragment.class, "评论", null);

        getContext().getMyViewPager().setAdapter(mAdapter);
        // Must come after setAdapter so the tab layout takes its seven titles from the adapter.
        getContext().getTab_layout().setupWithViewPager(getContext().getMyViewPager());
    }

    private void initDBUserInfo() {
        // The true argument makes LitePal load the associated models together with the row.
        UserDetailBean userDetailBean = DataSupport.where("objectid = ?", getContext().getUserId_2()).findFirst(UserDetailBean.class, true);
        if (userDetailBean != null) {
            results = userDetailBean;
            initUserInfo(results);
        }
    }

    /**
     * Ignored until a profile is loaded. ViewTools.FollowOrNot shows a dialog chosen by the
     * current state, and the toggle runs only when its positive button is pressed.
     */
    public void onFollowClick() {
        if (results != null) {
            ViewTools.FollowOrNot(results.getIsfollow(), getContext(), new ViewTools.PositiveButtonClicked() {
                @Override
                public void buttonClicked(DialogInterface dialog) {
                    // Defaults the tag to 0 so the int cast below works on a first follow that had
                    // no earlier unfollow.
                    if (getContext().getIv_follow().getTag() == null) {
                        getContext().getIv_follow().setTag(0);
                    }
                    if (results.getIsfollow() == 1) {//如果当前是单方关注，点击后解除关注，显示未关注
                        getContext().getIv_follow().setImageResource(R.drawable.center_follow);
                        getContext().getIv_follow().setTag(1);//将这时的单方关注状态保存到tag
                        results.setIsfollow(0);
                        getContext().getTv_fans_count().setText(String.format("%d", Integer.parseInt(getContext().getTv_fans_count().getText().toString()) - 1));
                    } else if (results.getIsfollow() == 2) {//以前是互粉现在解除
                        getContext().getIv_follow().setImageResource(R.drawable.center_follow);
                        getContext().getIv_follow().setTag(2);//将这时的互粉状态保存到tag
                        results.setIsfollow(0);
                        getContext().getTv_fans_count().setText(String.format("%d", Integer.parseInt(getContext().getTv_fans_count().getText().toString()) - 1));
                    } else {//未关注状态 点击后变成 互粉或者单方关注
                        getContext().getIv_follow().setImageResource(R.drawable.center_followed);
                        // Example: from mutual (2), an unfollow stores tag 2 and sets 0; following
                        // again finds tag 2 and restores mutual rather than one-way.
                        if ((int) getContext().getIv_follow().getTag() == 2 && results.getIsfollow() == 0) {
                            results.setIsfollow(2);
                            getContext().getIv_follow().setImageResource(R.drawable.center_follow_each_other);
                        } else if (results.getIsfollow() == 0) {
                            results.setIsfollow(1);
                            getContext().getIv_follow().setImageResource(R.drawable.center_followed);
                        }
                        getContext().getTv_fans_count().setText(String.format("%d", Integer.parseInt(getContext().getTv_fans_count().getText().toString()) + 1));
                    }
                    // Sent only after the screen already shows the new state; the request reads
                    // results to pick the endpoint.
                    followAndUnFollow();
                }
            });
        }
    }

    /**
     * Posts the new follow state for the viewed user; newState is captured up front so the error
     * handler knows which direction failed.
     */
    public void followAndUnFollow() {
        final int newState = results.getIsfollow();
        String url;
        // States 1 and 2 (a follow restored to mutual) post to follow; 0 posts to unfollow.
        if (results.getIsfollow() != 0) {
            url = "https://backend.example/Api/user/follow";
        } else {
            url = "https://backend.example/Api/user/unfollow";
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("sessionToken", MyApplication.getSessionToken())
                .addParams("user_id", getContext().getUserId_2())
                .build()
                .execute(new StringCallback() {
                    // On failure the icon, count and results go back to the state before the
                    // click; an unfollow restores the state saved in the tag.
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // Example: a failed follow goes back to 0 and takes back the added fan; a
                        // failed unfollow restores the 1 or 2 saved in the tag and adds the fan
                        // back.
                        if (newState != 0) {
                            results.setIsfollow(0);
                            getContext().getIv_follow().setImageResource(R.drawable.center_follow);
                            getContext().getTv_fans_count().setText(String.format("%d", Integer.parseInt(getContext().getTv_fans_count().getText().toString()) - 1));
                        } else {
                            int previous = (int) getContext().getIv_follow().getTag();
                            results.setIsfollow(previous);
                            getContext().getIv_follow().setImageResource(previous == 2 ? R.drawable.center_follow_each_other : R.drawable.center_followed);
                            getContext().getTv_fans_count().setText(String.format("%d", Integer.parseInt(getContext().getTv_fans_count().getText().toString()) + 1));
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // A successful response is only logged, since the screen was updated
                        // before the request.
                        Log.e("usercenteractivity", response);
                    }
                });
    }

    /**
     * Opens a one-to-one chat with this user, passing id, nickname and head image URL as extras.
     */
    public void onSendMessageClicked() {
        if (results != null) {
            KLog.e(results);
            getContext().startActivity(
                    new Intent(getContext(), AVSingleChatActivity.class)
                            .putExtra(Constants.MEMBER_ID, results.getObjectId())
                            .putExtra("the_name", results.getNickname())
                            .putExtra("member_head", results.getHeadimgurl()));
            // Chooses the transition by whether a chat activity instance with a non-null name
            // already exists: push right if so, push left otherwise.
            if (AVSingleChatActivity.getInstance() != null && AVSingleChatActivity.getInstance().name != null) {
                Utils.animPushRight(getContext());
            } else {
                Utils.animPushLeft(getContext());
            }
        }
    }

}
