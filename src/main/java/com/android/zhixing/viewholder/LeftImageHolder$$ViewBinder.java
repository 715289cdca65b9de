/*
 * Connects a LeftImageHolder to its layout: bind looks up four views by id in the source and
 * stores each in the holder field of the same name. It also sends clicks on the name view to
 * onNameClick, and unbind clears those fields again.
 */
package com.android.zhixing.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LeftImageHolder$$ViewBinder<T extends LeftImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting this description, when the id is absent, so the layout must
    // contain every one of these views.
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.chat_left_text_tv_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_name, "field 'nameView' and method 'onNameClick'");
    target.nameView = finder.castView(view, R.id.chat_left_text_tv_name, "field 'nameView'");
    // The debouncing listener drops clicks that come in quick succession, so one tap gives one
    // onNameClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNameClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.left_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.timeView = null;
    target.nameView = null;
    target.imageView = null;
    target.avatar = null;
  }
}
