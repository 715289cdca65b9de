package com.android.zhixing.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.android.zhixing.model.bean.UserDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the profile tabs. Each tab is given as a fragment class, built on first use and then
 * kept, so getCurrentFragment returns the instance the pager shows. A tab title carries the user's
 * count for that tab under its name.
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {
    private Activity mActivity;
    /**
     * Counts in the order UserDetailActivityPresenter adds its tabs: 展馆, 关注小站, 展览, 展讯, 图书,
     * 话题, 评论.
     */
    private int[] mCounts;
    private List<TabInfo> mTabs = new ArrayList<>();

    private static class TabInfo {
        Class<? extends Fragment> clss;
        String title;
        Bundle args;
        Fragment fragment;

        TabInfo(Class<? extends Fragment> pClss, String pTitle, Bundle pArgs) {
            clss = pClss;
            title = pTitle;
            args = pArgs;
        }
    }

    public FragmentAdapter(FragmentManager fm, UserDetailBean pUser, Activity pActivity) {
        super(fm);
        mActivity = pActivity;
        mCounts = new int[]{pUser.getFavorGallery(), pUser.getFavorGroup(), pUser.getFavorExhibition(),
                pUser.getFavorExInformation(), pUser.getFavorBook(), pUser.getFavorContent(),
                pUser.getCommentCount()};
    }

    /**
     * Appends a tab; args (may be null) become the fragment's arguments.
     */
    public void addTab(Class<? extends Fragment> clss, String title, Bundle args) {
        mTabs.add(new TabInfo(clss, title, args));
        notifyDataSetChanged();
    }

    /**
     * The fragment of the tab at position, or null while that tab has not been built yet.
     */
    public Fragment getCurrentFragment(int position) {
        return mTabs.get(position).fragment;
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo tab = mTabs.get(position);
        if (tab.fragment == null) {
            tab.fragment = Fragment.instantiate(mActivity, tab.clss.getName(), tab.args);
        }
        return tab.fragment;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title + "\n" + mCounts[position];
    }
}
