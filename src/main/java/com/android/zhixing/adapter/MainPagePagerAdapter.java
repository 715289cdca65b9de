package com.android.zhixing.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

/**
 * Pager of the home page and of the search results: Discover, Exhibition, content and book tabs.
 * The fragment list must follow that order, because the tab titles are fixed here.
 */
public class MainPagePagerAdapter extends HorizonFragmentPagerAdapter {

    public MainPagePagerAdapter(FragmentManager fm, List<Fragment> pFragments) {
        super(fm, pFragments, new String[]{"发现", "展览", "话题", "图书"});
    }
}
