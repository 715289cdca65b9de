/*
 * Copies the eight views of SearchResultActivity from its layout into the activity's
 * package-visible fields, and clears them on unbind. bind finds each id in source and casts it to
 * the field's type, failing with the quoted description when a view is missing or of the wrong
 * class. The pager must be the app's HorizontalViewPage and the tabs a design-library TabLayout.
 * The order of the lookups carries no meaning, because each view is found independently by id.
 */
package com.android.zhixing.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.widget.HorizontalViewPage;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vPager, "field 'mVPager'");
    target.mVPager = finder.castView(view, R.id.vPager, "field 'mVPager'");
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
    view = finder.findRequiredView(source, R.id.city_name, "field 'mCityName'");
    target.mCityName = finder.castView(view, R.id.city_name, "field 'mCityName'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  /**
   * Clears all eight fields set by bind, so the destroyed activity no longer holds its pager, tabs
   * or lists.
   */
  @Override public void unbind(T target) {
    target.mVPager = null;
    target.mBtnBack = null;
    target.mSearchView = null;
    target.mIvSearch = null;
    target.mToolbar = null;
    target.mLvHistory = null;
    target.mCityName = null;
    target.mTabLayout = null;
  }
}
