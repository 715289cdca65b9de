/*
 * Copies views into BookContentActivity's annotated fields and clears them again. bind looks up
 * nine ids in order, each required to exist, and casts each view to its field's type. unbind sets
 * the same nine fields to null so the activity stops holding the views. The ids and field names
 * here must match the @Bind annotations in the activity.
 */
package com.android.zhixing.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

// Generated code from Butter Knife. Do not modify!
public class BookContentActivity$$ViewBinder<T extends com.android.zhixing.view.activity.BookContentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on an absent id rather than returning null and uses the quoted field
   * text in its message; the reused local view only carries each lookup to its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_collected, "field 'ivCollected'");
    target.ivCollected = finder.castView(view, R.id.iv_collected, "field 'ivCollected'");
    view = finder.findRequiredView(source, R.id.iv_opinions, "field 'ivOpinions'");
    target.ivOpinions = finder.castView(view, R.id.iv_opinions, "field 'ivOpinions'");
    view = finder.findRequiredView(source, R.id.tv_see, "field 'tvSee'");
    target.tvSee = finder.castView(view, R.id.tv_see, "field 'tvSee'");
    view = finder.findRequiredView(source, R.id.tv_collected, "field 'tvCollected'");
    target.tvCollected = finder.castView(view, R.id.tv_collected, "field 'tvCollected'");
    view = finder.findRequiredView(source, R.id.tv_opinions, "field 'tvOpinions'");
    target.tvOpinions = finder.castView(view, R.id.tv_opinions, "field 'tvOpinions'");
    view = finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
    target.relativeHeader = finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
    view = finder.findRequiredView(source, R.id.iv_isfollow, "field 'ivIsfollow'");
    target.ivIsfollow = finder.castView(view, R.id.iv_isfollow, "field 'ivIsfollow'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order; afterwards the activity's getters
   * for these views return null.
   */
  @Override public void unbind(T target) {
    target.ivCollected = null;
    target.ivOpinions = null;
    target.tvSee = null;
    target.tvCollected = null;
    target.tvOpinions = null;
    target.relativeHeader = null;
    target.ivIsfollow = null;
    target.ivHead = null;
    target.tvName = null;
  }
}
