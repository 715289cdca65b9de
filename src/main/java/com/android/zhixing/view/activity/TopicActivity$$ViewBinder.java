/*
 * Attaches TopicActivity's back button and list to its fields and detaches them again. bind finds
 * each id under source, failing if it is missing, and casts the view to the field's type; unbind
 * sets both fields to null.
 */
package com.android.zhixing.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class TopicActivity$$ViewBinder<T extends com.android.zhixing.view.activity.TopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.recycler_list, "field 'recyclerList'");
    target.recyclerList = finder.castView(view, R.id.recycler_list, "field 'recyclerList'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.recyclerList = null;
  }
}
