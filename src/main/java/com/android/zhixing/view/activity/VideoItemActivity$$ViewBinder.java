/*
 * Wires the thirteen views of VideoItemActivity into its fields and releases them. bind treats
 * each field the same way: findRequiredView looks up the id in source and fails with a message
 * naming the field if no view has it. castView then converts the view to the field's declared
 * type, so a view of another type fails at that point. unbind sets every one of the fields back to
 * null.
 */
package com.android.zhixing.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoItemActivity$$ViewBinder<T extends com.android.zhixing.view.activity.VideoItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup and holds the result only until the cast stores it in target.
    View view;
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image_btn, "field 'imageBtn'");
    target.imageBtn = finder.castView(view, R.id.image_btn, "field 'imageBtn'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.linear_heads, "field 'linearHeads'");
    target.linearHeads = finder.castView(view, R.id.linear_heads, "field 'linearHeads'");
    view = finder.findRequiredView(source, R.id.tv_favor_count, "field 'tvFavorCount'");
    target.tvFavorCount = finder.castView(view, R.id.tv_favor_count, "field 'tvFavorCount'");
    // image is the view that the activity's touch and gyroscope handling draw frames into, so this
    // lookup must succeed for that handling to work.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    // ivHead is declared as a SimpleDraweeView, so the view with this id in the layout must be one
    // for the cast to pass.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_exhibition_name, "field 'tvExhibitionName'");
    target.tvExhibitionName = finder.castView(view, R.id.tv_exhibition_name, "field 'tvExhibitionName'");
    view = finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
    target.relativeHeader = finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
  }

  /**
   * The order of clearing does not matter; after this the activity's view fields must not be used
   * until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.ivCollect = null;
    target.toolbar = null;
    target.imageBtn = null;
    target.ivLike = null;
    target.linearHeads = null;
    target.tvFavorCount = null;
    target.image = null;
    target.ivComment = null;
    target.tvComment = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvExhibitionName = null;
    target.relativeHeader = null;
  }
}
