/*
 * Shows a user's profile page. It takes the user from the "userId" extra, or the logged-in user
 * when that is empty, decides whether that user is the viewer, records both facts in the "isSelf"
 * preferences file, and inflates one of two layouts. The activity registers itself with the
 * TouchPanelLayout to supply the current scrollable pager page and to receive the alpha that fades
 * the action bar background. The presenter loads and binds the data through the public view
 * getters. initViews must run before the presenter calls and before the follow row visibility is
 * set, because those fields stay null until then.
 */
package com.android.zhixing.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.UserDetailActivityPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.headerviewpager.IPagerScroll;
import com.android.zhixing.widget.headerviewpager.TouchPanelLayout;

public class UserDetailActivity extends MVPBaseActivity<UserDetailActivityPresenter> implements TouchPanelLayout.IConfigCurrentPagerScroll, TouchPanelLayout.OnViewUpdateListener, View.OnClickListener {
    /**
     * Preferences file "isSelf"; onCreate writes both the own-profile flag and the resolved userId
     * into it, so the values outlive this activity.
     */
    SharedPreferences sharedPreferences;
    private TabLayout tab_layout;
    private ViewPager myViewPager = null;
    private ImageView iv_head;
    private TextView tv_followed_count;
    private TextView tv_fans_count;
    private ImageView iv_follow;
    private RelativeLayout relative_follow_send_message;
    private TextView tv_name;
    private ColorDrawable mAbBg;
    /**
     * Id of the user being displayed, which is not necessarily the logged-in user.
     */
    private String userId;
    /**
     * Becomes true only when logged in, the session id is non-empty and equals userId.
     */
    private boolean isSelf = false;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("isSelf", Context.MODE_PRIVATE);

        userId = getIntent().getStringExtra("userId");
        if (MyApplication.isLogin()) {
            // A logged-in start with no id falls back to the viewer's own id, so start(context,
            // null) opens the viewer's own profile.
            if (TextUtils.isEmpty(userId)) {
                userId = MyApplication.getUserId_2();
            }
            // If the session id is empty, neither branch runs: isSelf stays false and the stored
            // "isSelf" flag keeps whatever value it had before.
            if (!TextUtils.isEmpty(MyApplication.getUserId_2()) && !userId.equals(MyApplication.getUserId_2())) {
                isSelf = false;
                sharedPreferences.edit().putBoolean("isSelf", false).apply();
            } else if (!TextUtils.isEmpty(MyApplication.getUserId_2()) && userId.equals(MyApplication.getUserId_2())) {
                isSelf = true;
                sharedPreferences.edit().putBoolean("isSelf", true).apply();
            }

        } else {
            isSelf = false;
            sharedPreferences.edit().putBoolean("isSelf", false).apply();
        }
        // Passing a null id to putString removes the "userId" key instead of storing a value.
        sharedPreferences.edit().putString("userId", userId).apply();
        //TouchPanelLayout是顶部header可以滑动的布局，当上拉的时候会滑出用户正式内容
        TouchPanelLayout iTouchPanelLayout;
        // Both layouts must have a TouchPanelLayout as their root, or the cast fails.
        if (isSelf) {
            iTouchPanelLayout = (TouchPanelLayout) LayoutInflater.from(this).inflate(R.layout.activity_myuser_detail, null, false);
        } else {
            iTouchPanelLayout = (TouchPanelLayout) LayoutInflater.from(this).inflate(R.layout.activity_user_detail, null, false);
        }
        //region TouchPanelLayout接口监听
        setContentView(iTouchPanelLayout);
        // Both registrations happen right after setContentView, so the panel can query the current
        // page and report alpha as soon as the user drags.
        iTouchPanelLayout.setConfigCurrentPagerScroll(this);
        iTouchPanelLayout.setOnViewUpdateListener(this);
        //endregion
        //用于改变ActionBar颜色的drawable
        mAbBg = new ColorDrawable(getResources().getColor(R.color.white));
        // Alpha runs from 0 to 255, so the bar starts fully transparent and onAlphaChanged makes
        // it opaque as the header scrolls away.
        mAbBg.setAlpha(0);

        ActionBar actionBar = super.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(mAbBg);
        }
        // The custom title view fills the whole bar and is centred.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.actionbar_title, null);
        TextView mTitle = Utils.getTextView(R.id.title, view);
        mTitle.setText("个人中心");

        if (actionBar != null) {
            actionBar.setCustomView(view, params);
        }
        // setDisplayOptions(DISPLAY_SHOW_CUSTOM) replaces every option flag, which also clears the
        // home-as-up set earlier, so only the custom view remains visible.
        actionBar.setDisplayShowHomeEnabled(false);
        // 不显示actionbar的返回图标
        actionBar.setDisplayShowTitleEnabled(false);
        // 不显示actionbar的标题
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        // With the home icon hidden, image_btn in the custom title acts as the back control.
        ImageView imageBtn = (ImageView) actionBar.getCustomView().findViewById(R.id.image_btn);

        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive in the pager.
        myViewPager.setOffscreenPageLimit(1);//设置预加载的页面个数，超出这个个数会被清除
        //初始化视图
        initViews();
        //初始化数据
        getPresenter().initData();
        // initData runs before setUserData, and both run after initViews has bound the views.
        getPresenter().setUserData(userId);
        // On your own profile the follow and send-message row is hidden.
        if (isSelf) {
            relative_follow_send_message.setVisibility(View.GONE);
        } else {
            relative_follow_send_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The getters below return the views found by initViews, and return null if called before
     * onCreate reaches it.
     */
    public TabLayout getTab_layout() {
        return tab_layout;
    }

    public ViewPager getMyViewPager() {
        return myViewPager;
    }


    public ImageView getIv_head() {
        return iv_head;
    }

    public TextView getTv_followed_count() {
        return tv_followed_count;
    }

    public TextView getTv_fans_count() {
        return tv_fans_count;
    }

    public RelativeLayout getRelative_follow_send_message() {
        return relative_follow_send_message;
    }

    public ImageView getIv_follow() {
        return iv_follow;
    }

    public TextView getTv_name() {
        return tv_name;
    }

    /**
     * Returns the resolved displayed id, which may differ from the logged-in user's id.
     */
    public String getUserId_2() {
        return userId;
    }

    /**
     * A null or empty objectId makes a logged-in viewer see their own profile.
     */
    public static void start(Context context, String objectId) {
        Intent starter = new Intent(context, UserDetailActivity.class);
        starter.putExtra("userId", objectId);
        context.startActivity(starter);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Looks views up in the inflated content view, so this must follow setContentView;
        // clickable views are routed to onClick.
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setTypeface(MyApplication.getTf());
        iv_head.setOnClickListener(this);
        tv_followed_count = (TextView) findViewById(R.id.tv_followed_count);
        tv_fans_count = (TextView) findViewById(R.id.tv_fans_count);
        relative_follow_send_message = (RelativeLayout) findViewById(R.id.relative_follow_send_message);
        RelativeLayout relative_follow = (RelativeLayout) findViewById(R.id.relative_follow);
        RelativeLayout relative_fans = (RelativeLayout) findViewById(R.id.relative_fans);
        relative_fans.setOnClickListener(this);
        relative_follow.setOnClickListener(this);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        iv_follow = (ImageView) findViewById(R.id.iv_follow);
        iv_follow.setOnClickListener(this);
        findViewById(R.id.iv_send_message).setOnClickListener(this);
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.relative_follow:
                // The follow and fans entries both open UserFansActivity with the same id and
                // isSelf flag. UserFansActivity shows followers only for type "fans", so "follow"
                // selects the followed-users list.
                startActivity(new Intent(this, UserFansActivity.class)
                        .putExtra("userId", userId)
                        .putExtra("type", "follow")
                        .putExtra("isself", isSelf));
                break;
            case R.id.relative_fans:
                startActivity(new Intent(this, UserFansActivity.class)
                        .putExtra("userId", userId)
                        .putExtra("type", "fans")
                        .putExtra("isself", isSelf));
                break;
            case R.id.iv_follow:
                //添加关注者
                getPresenter().onFollowClick();
                break;
            case R.id.iv_send_message:
                getPresenter().onSendMessageClicked();
                break;
        }
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public IPagerScroll getCurrentPagerScroll() {
        // Returns null while the presenter has no adapter yet, or when the visible fragment does
        // not implement IPagerScroll.
        IPagerScroll gotView = null;
        if (getPresenter().getAdapter() != null && myViewPager != null) {
            Fragment current = getPresenter().getAdapter().getCurrentFragment(myViewPager.getCurrentItem());
            // instanceof is already false for null, so the null test adds nothing.
            if (current != null && current instanceof IPagerScroll) {//确保当前显示的是其子类对象
                gotView = (IPagerScroll) current;
            }
        }
        return gotView;
    }

    @Override
    public float getActionBarHeight() {
        // Reports an action bar height of 0 to the touch panel.
        return 0;
    }

    /**
     * 滑动过程中对alpha进行调整
     */
    @Override
    public void onAlphaChanged(int alpha) {
        // mAbBg is null only before onCreate has created it.
        if (mAbBg != null) {
            mAbBg.setAlpha(alpha);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity; every other item goes to the default handling.
        boolean retval = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                UserDetailActivity.this.finish();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    @Override
    public Class<UserDetailActivityPresenter> getPresenterClass() {
        return UserDetailActivityPresenter.class;
    }


}
