/*
 * Looks up the view with id image in the given source and stores it in the holder's image field.
 * unbind sets that field back to null so the holder no longer refers to the view.
 */
package com.android.zhixing.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class ExhibitionItemRecyclerAdapter$CommonHolder$$ViewBinder<T extends ExhibitionItemRecyclerAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
