/*
 * Connects a RightImageHolder to its layout: bind looks up seven views by id in the source, stores
 * each in the holder field of the same name and sends the error icon's clicks to onErrorClick.
 * Unbind sets all seven fields back to null.
 */
package com.android.zhixing.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RightImageHolder$$ViewBinder<T extends RightImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so every one of
    // these views must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.chat_right_text_tv_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.chat_right_image_iv_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.chat_right_image_iv_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.chat_right_text_tv_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_layout_status, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.chat_right_text_layout_status, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_progressbar, "field 'loadingBar'");
    target.loadingBar = finder.castView(view, R.id.chat_right_text_progressbar, "field 'loadingBar'");
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_error, "field 'errorView' and method 'onErrorClick'");
    target.errorView = finder.castView(view, R.id.chat_right_text_tv_error, "field 'errorView'");
    // The debouncing listener drops clicks that arrive in quick succession, so a single tap on the
    // error icon gives a single onErrorClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onErrorClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  /**
   * Only the fields are cleared; the click listener that bind put on the error view stays attached
   * to that view.
   */
  @Override public void unbind(T target) {
    target.timeView = null;
    target.contentView = null;
    target.nameView = null;
    target.statusView = null;
    target.loadingBar = null;
    target.errorView = null;
    target.avatar = null;
  }
}
