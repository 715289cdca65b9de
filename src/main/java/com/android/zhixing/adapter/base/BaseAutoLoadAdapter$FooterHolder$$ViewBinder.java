/*
 * Connects BaseAutoLoadAdapter.FooterHolder's two fields to views found by id in a source. bind
 * requires the foot and tv_end views, fails with a message naming the field if either is absent,
 * and casts each to its field's type. unbind nulls both fields so the holder drops its view
 * references.
 */
package com.android.zhixing.adapter.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.widget.refresh_footer.PacManRefreshHead;

public class BaseAutoLoadAdapter$FooterHolder$$ViewBinder<T extends BaseAutoLoadAdapter.FooterHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.foot, "field 'foot'");
        target.foot = finder.castView(view, R.id.foot, "field 'foot'");
        view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
        target.tv_end = finder.castView(view, R.id.tv_end, "field 'tv_end'");
    }

    @Override public void unbind(T target) {
        target.foot = null;
        target.tv_end = null;
    }
}
