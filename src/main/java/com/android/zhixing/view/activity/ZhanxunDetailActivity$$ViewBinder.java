/*
 * Binds the three views that ZhanxunDetailActivity annotates: tvLivePhoto, spliter and
 * linearImageContainer. Each is looked up by id and cast to its field type, and the lookup fails
 * if an id is missing or the view is of the wrong type. unbind nulls the same three fields.
 */
package com.android.zhixing.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;

public class ZhanxunDetailActivity$$ViewBinder<T extends ZhanxunDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_live_photo, "field 'tvLivePhoto'");
        target.tvLivePhoto = (TextView) finder.castView(view, R.id.tv_live_photo, "field 'tvLivePhoto'");
        view = (View) finder.findRequiredView(source, R.id.spliter, "field 'spliter'");
        target.spliter = (RelativeLayout) finder.castView(view, R.id.spliter, "field 'spliter'");
        view = (View) finder.findRequiredView(source, R.id.linear_image_container, "field 'linearImageContainer'");
        target.linearImageContainer = (LinearLayout) finder.castView(view, R.id.linear_image_container, "field 'linearImageContainer'");
    }

    /**
     * After this runs, the activity's three matching getters return null.
     */
    @Override
    public void unbind(T target) {
        target.tvLivePhoto = null;
        target.spliter = null;
        target.linearImageContainer = null;
    }
}
