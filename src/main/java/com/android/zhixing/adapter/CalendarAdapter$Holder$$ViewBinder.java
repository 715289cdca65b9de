/*
 * Binds CalendarAdapter.Holder's image field to the R.id.image view under the source view, and
 * clears it again on unbind. ButterKnife.bind(this, view) in the holder's constructor is what runs
 * bind.
 */
package com.android.zhixing.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CalendarAdapter$Holder$$ViewBinder<T extends CalendarAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming field 'image', when the layout lacks the id, instead of
    // leaving the field null.
    view = (View) finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (SimpleDraweeView) finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
