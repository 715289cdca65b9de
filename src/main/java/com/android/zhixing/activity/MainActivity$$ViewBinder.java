/*
 * Binds the fourteen @Bind fields of MainActivity to views looked up in the given source by
 * resource id, and clears them again. bind follows the same two-step pattern for each field:
 * findRequiredView fetches the view by id, then castView converts it to the field's declared type;
 * each step receives a field description for its error report. unbind sets every one of those
 * fields back to null. ButterKnife.bind(this) in MainActivity.onCreate drives bind, after
 * setContentView has supplied the views.
 */
package com.android.zhixing.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is bounded by MainActivity, so the same binder also fits subclasses that inherit these fields.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * One local variable is reused for every lookup. If an id is missing from the source or a view
     * has the wrong type, the library reports the quoted field description.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes a lookup/cast pair keyed by the same id. A new @Bind field in
        // MainActivity needs a matching pair here and a matching null in unbind. The target fields
        // must not be private, because they are assigned directly.
        view = (View) finder.findRequiredView(source, R.id.drawer, "field 'drawer'");
        target.drawer = (DrawerLayout) finder.castView(view, R.id.drawer, "field 'drawer'");
        view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = (SimpleDraweeView) finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
        target.relativeHeader = (RelativeLayout) finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
        view = (View) finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
        view = (View) finder.findRequiredView(source, R.id.tv_jingxuan, "field 'tvJingxuan'");
        target.tvJingxuan = (TextView) finder.castView(view, R.id.tv_jingxuan, "field 'tvJingxuan'");
        view = (View) finder.findRequiredView(source, R.id.iv_museum, "field 'ivMuseum'");
        target.ivMuseum = (ImageView) finder.castView(view, R.id.iv_museum, "field 'ivMuseum'");
        view = (View) finder.findRequiredView(source, R.id.tv_museum, "field 'tvMuseum'");
        target.tvMuseum = (TextView) finder.castView(view, R.id.tv_museum, "field 'tvMuseum'");
        view = (View) finder.findRequiredView(source, R.id.iv_calendar, "field 'ivCalendar'");
        target.ivCalendar = (ImageView) finder.castView(view, R.id.iv_calendar, "field 'ivCalendar'");
        view = (View) finder.findRequiredView(source, R.id.tv_calendar, "field 'tvCalendar'");
        target.tvCalendar = (TextView) finder.castView(view, R.id.tv_calendar, "field 'tvCalendar'");
        view = (View) finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'");
        target.ivMessage = (ImageView) finder.castView(view, R.id.iv_message, "field 'ivMessage'");
        view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
        target.tvMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'tvMessage'");
        view = (View) finder.findRequiredView(source, R.id.linear_slider, "field 'linearSlider'");
        target.linearSlider = (LinearLayout) finder.castView(view, R.id.linear_slider, "field 'linearSlider'");
        view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (LinearLayout) finder.castView(view, R.id.container, "field 'container'");
    }

    /**
     * Nulls the same fourteen fields in the same order as bind, so the activity no longer holds
     * references to views after unbinding.
     */
    @Override public void unbind(T target) {
        target.drawer = null;
        target.ivHead = null;
        target.tvName = null;
        target.relativeHeader = null;
        target.icon = null;
        target.tvJingxuan = null;
        target.ivMuseum = null;
        target.tvMuseum = null;
        target.ivCalendar = null;
        target.tvCalendar = null;
        target.ivMessage = null;
        target.tvMessage = null;
        target.linearSlider = null;
        target.container = null;
    }
}
