/*
 * Binds the image, content and content header views of a TopicListAdapter.HeaderHolder by id, and
 * sets those three fields back to null on unbind.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TopicListAdapter$HeaderHolder$$ViewBinder<T extends TopicListAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the header layout must contain all three ids or bind fails.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.content_header, "field 'contentHeader'");
    target.contentHeader = finder.castView(view, R.id.content_header, "field 'contentHeader'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.content = null;
    target.contentHeader = null;
  }
}
