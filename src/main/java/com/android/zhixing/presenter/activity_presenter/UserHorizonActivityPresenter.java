/*
 * Builds the horizon screen's pager from three fragments: share and favor lists of one fragment
 * class, then locally stored videos, with tabs bound to the pager.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.app.Fragment;

import com.android.zhixing.adapter.HorizonPagerAdapter;
import com.android.zhixing.fragments.user_horizon.LocalStoredVideoFragment;
import com.android.zhixing.fragments.user_horizon.VideoFavoredListFragment;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.view.activity.UserHorizonActivity;

import java.util.ArrayList;
import java.util.List;

public class UserHorizonActivityPresenter extends BaseActivityPresenter<UserHorizonActivity> {

    List<Fragment> mFragments;

    public void initData() {
        // The fragments are created once and reused if initData runs again, while the pager and
        // tab layout are rebound on every call.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(VideoFavoredListFragment.getInstance("share"));
            mFragments.add(VideoFavoredListFragment.getInstance("favor"));
            mFragments.add(new LocalStoredVideoFragment());
        }
        // Keeps one page on each side of the visible tab alive while swiping.
        getContext().getPager().setOffscreenPageLimit(1);
        getContext().getPager().setAdapter(new HorizonPagerAdapter(getContext().getFragmentManager(), mFragments));
        getContext().getTabLayout().setupWithViewPager(getContext().getPager());
    }
}
