/*
 * Binds the single RecyclerView of ZhanxunDetailRedesignActivity by id and nulls it on unbind.
 * bind fails if recycler_zhanxun is missing or is not a RecyclerView.
 */
package com.android.zhixing.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class ZhanxunDetailRedesignActivity$$ViewBinder<T extends ZhanxunDetailRedesignActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recycler_zhanxun, "field 'recyclerZhanxun'");
        target.recyclerZhanxun = (RecyclerView) finder.castView(view, R.id.recycler_zhanxun, "field 'recyclerZhanxun'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerZhanxun = null;
    }
}
