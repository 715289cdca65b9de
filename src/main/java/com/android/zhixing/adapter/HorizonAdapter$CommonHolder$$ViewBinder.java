/*
 * Connects the three views of one horizon list item to the CommonHolder fields by their ids, and
 * clears those fields again on unbind. findRequiredView fails when an id is missing from the
 * inflated layout.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HorizonAdapter$CommonHolder$$ViewBinder<T extends HorizonAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  /**
   * Nulling each field stops the holder from holding on to the item views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.ivImage = null;
    target.ivHead = null;
    target.tvName = null;
  }
}
