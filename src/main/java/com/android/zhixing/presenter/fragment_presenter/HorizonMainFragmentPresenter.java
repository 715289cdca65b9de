/*
 * Sets up the horizon main screen's pager with two video-list tabs, built with "rec" and "ALL" and
 * titled by the two given labels, then links the tab layout to the pager.
 */
package com.android.zhixing.presenter.fragment_presenter;

import android.app.Fragment;

import com.android.zhixing.R;
import com.android.zhixing.adapter.HorizonFragmentPagerAdapter;
import com.android.zhixing.fragments.fragment_main.horizon.HorizonMainFragment;
import com.android.zhixing.fragments.fragment_main.horizon.VideoListFragment;
import com.android.zhixing.presenter.BaseFragmentPresenter;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class HorizonMainFragmentPresenter extends BaseFragmentPresenter<HorizonMainFragment> {
    private List<Fragment> mFragments;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_horizon;
    }



    public void initData() {
        // The tab fragments are made once per presenter; later calls reuse them and only rebuild
        // the pager adapter and the tabs.
        if (mFragments == null) {
            KLog.e("------初始化啦");
            mFragments = new ArrayList<Fragment>();
            VideoListFragment videoListFragment = VideoListFragment.getInstance("rec");
            mFragments.add(videoListFragment);
            VideoListFragment videoListFragment1 = VideoListFragment.getInstance("ALL");
            mFragments.add(videoListFragment1);
        }
        // A limit of 1 keeps the neighbouring page alive, so with two tabs both stay built.
        getFragment().getPager().setOffscreenPageLimit(1);
        getFragment().getPager().setAdapter(new HorizonFragmentPagerAdapter(getContext().getFragmentManager(), mFragments,
                new String[]{"精品","全部"}));
        getFragment().getTabLayout().setupWithViewPager(getFragment().getPager());
    }
}
