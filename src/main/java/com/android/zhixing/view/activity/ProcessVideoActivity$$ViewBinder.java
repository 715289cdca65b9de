/*
 * Copies the seven views of ProcessVideoActivity from its layout into the activity's
 * package-visible fields, and releases them again. bind looks up each id in source through the
 * finder, which fails with the quoted field description when a view is missing. It then casts the
 * view to the field's declared type, so a layout element of the wrong class also fails here.
 * unbind sets the same seven fields back to null, so the activity no longer holds on to its views.
 */
package com.android.zhixing.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class ProcessVideoActivity$$ViewBinder<T extends ProcessVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what ButterKnife.bind(this) passes, so the views must exist in the content view set
   * before that call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
    view = finder.findRequiredView(source, R.id.activity_process_video, "field 'activityProcessVideo'");
    target.activityProcessVideo = finder.castView(view, R.id.activity_process_video, "field 'activityProcessVideo'");
  }

  @Override public void unbind(T target) {
    target.tvDelete = null;
    target.tvSave = null;
    target.toolbar = null;
    target.ivClose = null;
    target.image = null;
    target.tvUpload = null;
    target.activityProcessVideo = null;
  }
}
