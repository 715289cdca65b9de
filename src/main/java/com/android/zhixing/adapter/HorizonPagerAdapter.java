package com.android.zhixing.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

/**
 * Pager of the user's own 眼界 screen: shared videos, favored videos, then local videos. The
 * fragment list must follow that order, because the tab titles are fixed here.
 */
public class HorizonPagerAdapter extends HorizonFragmentPagerAdapter {

    public HorizonPagerAdapter(FragmentManager fm, List<Fragment> pFragments) {
        super(fm, pFragments, new String[]{"分享", "收藏", "本地"});
    }
}
