package com.android.zhixing.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager of the home page and of the search results: Discover, Exhibition, content and book tabs.
 * The fragment list must follow that order, because the tab titles are fixed here.
 */
public class MainPagePagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] TITLES = {"发现", "展览", "话题", "图书"};
    private List<Fragment> mFragments;

    public MainPagePagerAdapter(FragmentManager fm, List<Fragment> pFragments) {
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
