/*
 * Connects the four views of SiteActivity to its fields and clears them again. bind looks up each
 * id in source with findRequiredView, which fails with a message naming the field if the view is
 * absent, then casts the view to the field's declared type. unbind sets the same fields back to
 * null, so the activity may use them only between the two calls.
 */
package com.android.zhixing.view.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class SiteActivity$$ViewBinder<T extends com.android.zhixing.view.activity.SiteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_btn, "field 'imageBtn'");
    target.imageBtn = finder.castView(view, R.id.image_btn, "field 'imageBtn'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_site, "field 'recyclerSite'");
    target.recyclerSite = finder.castView(view, R.id.recycler_site, "field 'recyclerSite'");
  }

  /**
   * Clears only the references held in target; the views themselves are left untouched.
   */
  @Override
  public void unbind(T target) {
    target.imageBtn = null;
    target.ivShare = null;
    target.toolbar = null;
    target.recyclerSite = null;
  }
}
