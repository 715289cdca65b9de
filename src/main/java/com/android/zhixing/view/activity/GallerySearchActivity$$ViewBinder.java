/*
 * Fills the six view fields of the search screen from its layout by id and clears them again on
 * unbind. The activity's onCreate calls bind right after setting its content view, so every field
 * is set before the result list's layout manager or the search view is configured.
 */
package com.android.zhixing.view.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class  GallerySearchActivity$$ViewBinder<T extends GallerySearchActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view only until it is cast; findRequiredView fails with the field
    // name in its message if the id is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.lv_history, "field 'mLvHistory'");
    target.mLvHistory = finder.castView(view, R.id.lv_history, "field 'mLvHistory'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'");
    target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycler_search, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_search, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mSearchView = null;
    target.mLvHistory = null;
    target.mIvSearch = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
