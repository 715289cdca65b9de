/*
 * Shows a ViewPager under a TabLayout, with an ImageView that closes the screen. The activity only
 * finds these views and exposes them through getters. After that, getPresenter().initData() hands
 * the work to the UserHorizonActivityPresenter type named by getPresenterClass.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.UserHorizonActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;

/**
 * 我的眼界：分享、收藏、本地三页视频。
 */
public class UserHorizonActivity extends MVPBaseActivity<UserHorizonActivityPresenter> {

    private ViewPager pager;
    private TabLayout tabLayout;
    private ImageView imageBtn;

    public static void start(Context context) {
        Intent starter = new Intent(context, UserHorizonActivity.class);
        context.startActivity(starter);
    }

    /**
     * Each of these getters returns null until onCreate has found the views.
     */
    public ViewPager getPager() {
        return pager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ImageView getImageBtn() {
        return imageBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_horizon);
        pager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        imageBtn = (ImageView) findViewById(R.id.image_btn);
        imageBtn.setOnClickListener(this);
        // Called only after all three fields are assigned, so any getter reached from here returns
        // a found view rather than null.
        getPresenter().initData();
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.image_btn:
                // The close animation is set right after finish, for this screen's exit.
                finish();
                setCloseAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public Class<UserHorizonActivityPresenter> getPresenterClass() {
        return UserHorizonActivityPresenter.class;
    }
}
