/*
 * Feeds a ViewPager from a fixed list of ready-made fragments and names each page from a parallel
 * title array. The array needs at least as many entries as the list, because getPageTitle indexes
 * it by position.
 */
package com.android.zhixing.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager of the 眼界 tab. titles[i] is the tab title of fragments.get(i).
 */
public class HorizonFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    public HorizonFragmentPagerAdapter(FragmentManager fm, List<Fragment> pFragments, String[] pTitles) {
        super(fm);
        mFragments = pFragments;
        mTitles = pTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance from the caller's list, which is kept by reference rather than
        // copied.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
