/*
 * Wires a VideoShareAdapter holder to its layout: bind finds the required image and tv_text views
 * in the source and casts them into the holder's fields, and unbind sets both fields back to null.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class VideoShareAdapter$Holder$$ViewBinder<T extends VideoShareAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.tvText = null;
  }
}
