/*
 * Binds the footer holder's single button: bind finds the required btn_comment view in the source
 * and casts it into btnComment, and unbind sets that field back to null.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class ZhanxunDetailAdapter$FooterHolder$$ViewBinder<T extends ZhanxunDetailAdapter.FooterHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btn_comment, "field 'btnComment'");
  }

  @Override public void unbind(T target) {
    target.btnComment = null;
  }
}
