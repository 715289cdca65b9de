/*
 * Connects the views of one comment row to a CommentListHolder. bind looks up eight required views
 * by resource id in the source and casts each one into the holder field with the same name. unbind
 * sets those eight fields back to null. Because every lookup is required, the inflated row layout
 * must contain all eight ids.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ZhanxunDetailAdapter$CommentListHolder$$ViewBinder<T extends ZhanxunDetailAdapter.CommentListHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with a cast to the field's declared type. The quoted field name is
   * passed as the description used if the lookup or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_open, "field 'tvOpen'");
    target.tvOpen = finder.castView(view, R.id.tv_open, "field 'tvOpen'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_trash, "field 'ivTrash'");
    target.ivTrash = finder.castView(view, R.id.iv_trash, "field 'ivTrash'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
  }

  /**
   * Clears exactly the fields that bind set, so the holder stops referencing the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvUsername = null;
    target.tvComment = null;
    target.tvOpen = null;
    target.tvTime = null;
    target.ivTrash = null;
    target.ivLike = null;
    target.tvLike = null;
  }
}
