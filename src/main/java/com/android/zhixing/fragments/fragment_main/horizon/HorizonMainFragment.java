/*
 * Holds the tab strip and pager for the horizon screen and handles its two header buttons. The
 * menu button opens the host activity's drawer, and the camera button starts video capture for a
 * logged-in user or opens login otherwise. initWidget stores the views before it asks the
 * presenter to initialise, and outside code reaches the views through the two getters.
 */
package com.android.zhixing.fragments.fragment_main.horizon;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.module.VideoCaptureActivity;
import com.android.zhixing.presenter.fragment_presenter.HorizonMainFragmentPresenter;
import com.android.zhixing.utils.FFmpegUtils;
import com.android.zhixing.view.MVPBaseFragment;
import com.android.zhixing.view.activity.LoginActivity;

public class HorizonMainFragment extends MVPBaseFragment<HorizonMainFragmentPresenter> implements
     View.OnClickListener {

    TabLayout tabLayout;
    ViewPager pager;

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getPager() {
        return pager;
    }

    @Override
    public void initWidget(View pView) {
        ((ImageView) pView.findViewById(R.id.menu_btn)).setOnClickListener(this);
        pView.findViewById(R.id.iv_camera).setOnClickListener(this);
        tabLayout = (TabLayout) pView.findViewById(R.id.tab_layout);
        pager = (ViewPager) pView.findViewById(R.id.pager);
        // Called last because getTabLayout and getPager return null until the two assignments
        // above have run.
        getPresenter().initData();
    }

    @Override
    public Class<HorizonMainFragmentPresenter> getPresenterClass() {
        return HorizonMainFragmentPresenter.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                ((MainActivity) getActivity()).drawer.openDrawer(Gravity.START);
                break;
            case R.id.iv_camera:
                if(MyApplication.isLogin()) {
                    // The capture gets a fresh name on each tap: the MD5 of the current time in
                    // milliseconds written as a decimal string. "none" is passed as the second
                    // argument.
                    VideoCaptureActivity.start(getActivity(), FFmpegUtils.md5(String.valueOf(System.currentTimeMillis())),"none");
                }else{
                    LoginActivity.start(getActivity());
                }
                break;
        }
    }
}
