/*
 * Binds the ten views of the search result screen, among them a RecyclerViewPager and an
 * EmptyView, into the activity's fields, and sets them back to null on unbind. Lookups run in a
 * fixed order, and the first id missing from the layout stops binding with an error naming its
 * field, leaving the later fields unset.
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
import com.android.zhixing.widget.EmptyView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class  GallerySearchResultActivity$$ViewBinder<T extends GallerySearchResultActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'");
    target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lv_history, "field 'mLvHistory'");
    target.mLvHistory = finder.castView(view, R.id.lv_history, "field 'mLvHistory'");
    view = finder.findRequiredView(source, R.id.iv_bg2, "field 'mIvBg2'");
    target.mIvBg2 = finder.castView(view, R.id.iv_bg2, "field 'mIvBg2'");
    // list and mEmpty use the same required lookup as the plain widgets, so castView must accept
    // the custom types; a layout element of another class fails here.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.city_name, "field 'mCityName'");
    target.mCityName = finder.castView(view, R.id.city_name, "field 'mCityName'");
  }

  /**
   * Nulls exactly the ten fields set in bind, so a bind and unbind pair leaves the activity
   * holding no views.
   */
  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mSearchView = null;
    target.mIvSearch = null;
    target.mToolbar = null;
    target.mLvHistory = null;
    target.mIvBg2 = null;
    target.list = null;
    target.mEmpty = null;
    target.mIvBg = null;
    target.mCityName = null;
  }
}
