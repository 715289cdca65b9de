/*
 * Fills the header holder's twelve fields from views found in a source, and nulls them all on
 * unbind. The fields cover the background image, title, opinion icon and count, and the author,
 * creation-time and main-text rows. This bind runs when the holder's constructor calls
 * ButterKnife.bind. The constructor sets typefaces on three of these text views right after, so
 * those fields must be assigned by the time bind returns.
 */
package com.android.zhixing.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class ExhibitionItemRecyclerAdapter$HeaderHolder$$ViewBinder<T extends ExhibitionItemRecyclerAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup; it only carries the found view from findRequiredView into
    // the cast for the next field.
    View view;
    // Every id here is required: a missing one makes findRequiredView throw, with the quoted field
    // name in the message.
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.iv_opinions, "field 'ivOpinions'");
    target.ivOpinions = finder.castView(view, R.id.iv_opinions, "field 'ivOpinions'");
    view = finder.findRequiredView(source, R.id.tv_opinions, "field 'tvOpinions'");
    target.tvOpinions = finder.castView(view, R.id.tv_opinions, "field 'tvOpinions'");
    view = finder.findRequiredView(source, R.id.relative_option, "field 'relativeOption'");
    target.relativeOption = finder.castView(view, R.id.relative_option, "field 'relativeOption'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.author_content, "field 'authorContent'");
    target.authorContent = finder.castView(view, R.id.author_content, "field 'authorContent'");
    view = finder.findRequiredView(source, R.id.author_layout, "field 'authorLayout'");
    target.authorLayout = finder.castView(view, R.id.author_layout, "field 'authorLayout'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.createtime_content, "field 'createtimeContent'");
    target.createtimeContent = finder.castView(view, R.id.createtime_content, "field 'createtimeContent'");
    view = finder.findRequiredView(source, R.id.createtime_layout, "field 'createtimeLayout'");
    target.createtimeLayout = finder.castView(view, R.id.createtime_layout, "field 'createtimeLayout'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
  }

  /**
   * Clearing every field drops the holder's references to the header views. The holder cannot be
   * used again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.imgBg = null;
    target.name = null;
    target.ivOpinions = null;
    target.tvOpinions = null;
    target.relativeOption = null;
    target.author = null;
    target.authorContent = null;
    target.authorLayout = null;
    target.createTime = null;
    target.createtimeContent = null;
    target.createtimeLayout = null;
    target.mainContent = null;
  }
}
