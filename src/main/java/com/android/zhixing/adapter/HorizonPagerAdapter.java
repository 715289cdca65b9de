package com.android.zhixing.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager of the user's own 眼界 screen: shared videos, favored videos, then local videos. The
 * fragment list must follow that order, because the tab titles are fixed here.
 */
public class HorizonPagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] TITLES = {"分享", "收藏", "本地"};
    private List<Fragment> mFragments;

    public HorizonPagerAdapter(FragmentManager fm, List<Fragment> pFragments) {
        super(fm);
        mFragments = pFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
