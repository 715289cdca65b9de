/*
 * Connects each view field of a SiteListAdapter.CommonHolder to the view with the matching id
 * inside the given source, and sets those same fields back to null on unbind. ButterKnife.bind on
 * a CommonHolder uses this binder, so the fields here must match the holder's @Bind fields one for
 * one.
 */
package com.android.zhixing.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class SiteListAdapter$CommonHolder$$ViewBinder<T extends SiteListAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field when an id is missing, and castView
   * casts to the field's declared type. A layout that lacks one of these ids, or has a different
   * view class for it, therefore fails here at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.liner_tags, "field 'mLinearTags'");
    target.mLinearTags = finder.castView(view, R.id.liner_tags, "field 'mLinearTags'");
    view = finder.findRequiredView(source, R.id.tv_show_time, "field 'mTvShowTime'");
    target.mTvShowTime = finder.castView(view, R.id.tv_show_time, "field 'mTvShowTime'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTv_name'");
    target.mTv_name = finder.castView(view, R.id.tv_name, "field 'mTv_name'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTv_price'");
    target.mTv_price = finder.castView(view, R.id.tv_price, "field 'mTv_price'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
    target.mTvArea = finder.castView(view, R.id.tv_area, "field 'mTvArea'");
    // The relative_address id fills mRelativeDiscover_info, which the adapter shows or hides
    // together with mRelative_time.
    view = finder.findRequiredView(source, R.id.relative_address, "field 'mRelativeDiscover_info'");
    target.mRelativeDiscover_info = finder.castView(view, R.id.relative_address, "field 'mRelativeDiscover_info'");
    view = finder.findRequiredView(source, R.id.relative_time, "field 'mRelative_time'");
    target.mRelative_time = finder.castView(view, R.id.relative_time, "field 'mRelative_time'");
    view = finder.findRequiredView(source, R.id.tv_fuck_wuqiong, "field 'mTvWuQiong'");
    target.mTvWuQiong = finder.castView(view, R.id.tv_fuck_wuqiong, "field 'mTvWuQiong'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'ivExhibitionIcon'");
    target.ivExhibitionIcon = finder.castView(view, R.id.iv_type, "field 'ivExhibitionIcon'");
  }

  /**
   * Nulls exactly the eleven fields that bind sets, so the holder no longer holds references to
   * its views.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mLinearTags = null;
    target.mTvShowTime = null;
    target.mTvAddress = null;
    target.mTv_name = null;
    target.mTv_price = null;
    target.mTvArea = null;
    target.mRelativeDiscover_info = null;
    target.mRelative_time = null;
    target.mTvWuQiong = null;
    target.ivExhibitionIcon = null;
  }
}
