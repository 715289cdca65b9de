/*
 * Shared base for the collect list screens. onCreateView inflates the gallery list layout and
 * initListView looks up the auto-loading list, its empty view, the empty text and the loading
 * image. The public fields, including a page counter that starts at 1, give subclasses direct
 * access to these views and paging state.
 */
package com.android.zhixing.fragments.fragment_user_collect;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.fragments.BaseFragment;
import com.android.zhixing.widget.AutoListView;

public class CollectBaseFragment extends BaseFragment {
    public View mView;
    public AutoListView mListView;
    public TextView tv_empty;
    public ProgressDialog progressDialog;
    public SwipeRefreshLayout refreshLayout;
    public ImageView progress_bar;
    /**
     * Paging starts from 1, not 0.
     */
    public int pageNumber = 1;
    public Context mContext;

    /**
     * Starts the frame animation only when the image's drawable is an AnimationDrawable; any other
     * drawable is left as it is.
     */
    private void runAnimDrawable(ImageView pProgress_bar) {
        if (pProgress_bar.getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) pProgress_bar.getDrawable()).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.gallery_listview, container, false);
        initListView(mView);
        return mView;
    }

    private void initListView(View v) {
        View mEmptyView = v.findViewById(R.id.empty);
        tv_empty = (TextView) v.findViewById(R.id.tv_empty);
        progress_bar = (ImageView) v.findViewById(R.id.progress_bar);
        // The loading image is set here, so its drawable exists before anything checks it for an
        // AnimationDrawable.
        progress_bar.setImageResource(R.drawable.progress_loading);
        mListView = (AutoListView) v.findViewById(R.id.feeds3);
        // AdapterView shows mEmptyView in place of the list whenever the adapter reports no items.
        mListView.setEmptyView(mEmptyView);
        // A height of 0 removes the gap between rows.
        mListView.setDividerHeight(0);
    }

}
