/*
 * Binds and releases BottomDialogFragment's recycler field. bind looks up the required
 * R.id.recycler view in the given source and casts it into the field, and unbind sets the field
 * back to null.
 */
package com.android.zhixing.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class BottomDialogFragment$$ViewBinder<T extends com.android.zhixing.fragments.BottomDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
  }
}
