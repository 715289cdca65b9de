/*
 * Fills the footer holder's six comment-section fields from views found in a source, and clears
 * them again on unbind. Each field takes one lookup followed by one cast, in the order the fields
 * are declared on the holder.
 */
package com.android.zhixing.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class ExhibitionItemRecyclerAdapter$FooterHolder$$ViewBinder<T extends ExhibitionItemRecyclerAdapter.FooterHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source, naming the quoted field
        // in its message. castView throws if the view is not of the field's type. A layout missing
        // any of these ids therefore fails when the holder is bound, not later on first use.
        View view;
        view = finder.findRequiredView(source, R.id.linear_comment, "field 'linearComment'");
        target.linearComment = finder.castView(view, R.id.linear_comment, "field 'linearComment'");
        view = finder.findRequiredView(source, R.id.tv_opinion_count, "field 'tvOpinionCount'");
        target.tvOpinionCount = finder.castView(view, R.id.tv_opinion_count, "field 'tvOpinionCount'");
        view = finder.findRequiredView(source, R.id.relative_comment_count, "field 'relativeCommentCount'");
        target.relativeCommentCount = finder.castView(view, R.id.relative_comment_count, "field 'relativeCommentCount'");
        view = finder.findRequiredView(source, R.id.tv_comment_text, "field 'tvCommentText'");
        target.tvCommentText = finder.castView(view, R.id.tv_comment_text, "field 'tvCommentText'");
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment'");
        target.btnComment = finder.castView(view, R.id.btn_comment, "field 'btnComment'");
        view = finder.findRequiredView(source, R.id.relative_comment, "field 'relativeComment'");
        target.relativeComment = finder.castView(view, R.id.relative_comment, "field 'relativeComment'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's hold on the footer views; the holder needs a
        // fresh bind before its fields can be used again.
        target.linearComment = null;
        target.tvOpinionCount = null;
        target.relativeCommentCount = null;
        target.tvCommentText = null;
        target.btnComment = null;
        target.relativeComment = null;
    }
}
