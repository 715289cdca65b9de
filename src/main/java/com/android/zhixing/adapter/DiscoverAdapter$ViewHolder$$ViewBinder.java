/*
 * Binds and releases the view references of a DiscoverAdapter.ViewHolder for ButterKnife. bind
 * looks up eleven views in the inflated row by resource id and stores each one, cast to its
 * field's type, on the holder. unbind clears the same eleven fields. ButterKnife.bind in the
 * holder's constructor is what calls bind, so every field is set before the holder applies its
 * typefaces and layout params.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoverAdapter$ViewHolder$$ViewBinder<T extends DiscoverAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field when the id is missing from
        // the row layout, so a layout lacking any of these ids cannot be bound. castView then
        // casts the found view to the field's declared type.
        view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
        view = (View) finder.findRequiredView(source, R.id.liner_tags, "field 'mLinearTags'");
        target.mLinearTags = finder.castView(view, R.id.liner_tags, "field 'mLinearTags'");
        view = (View) finder.findRequiredView(source, R.id.tv_show_time, "field 'mTvShowTime'");
        target.mTvShowTime = finder.castView(view, R.id.tv_show_time, "field 'mTvShowTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTv_name'");
        target.mTv_name = finder.castView(view, R.id.tv_name, "field 'mTv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'mTv_price'");
        target.mTv_price = finder.castView(view, R.id.tv_price, "field 'mTv_price'");
        view = (View) finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
        target.mTvArea = finder.castView(view, R.id.tv_area, "field 'mTvArea'");
        // Field names do not always follow the ids: relative_address fills mRelativeDiscover_info,
        // and iv_type fills ivExhibitionIcon below. The quoted strings only label errors.
        view = (View) finder.findRequiredView(source, R.id.relative_address, "field 'mRelativeDiscover_info'");
        target.mRelativeDiscover_info = finder.castView(view, R.id.relative_address, "field 'mRelativeDiscover_info'");
        view = (View) finder.findRequiredView(source, R.id.relative_time, "field 'mRelative_time'");
        target.mRelative_time = finder.castView(view, R.id.relative_time, "field 'mRelative_time'");
        view = (View) finder.findRequiredView(source, R.id.tv_fuck_wuqiong, "field 'mTvWuQiong'");
        target.mTvWuQiong = finder.castView(view, R.id.tv_fuck_wuqiong, "field 'mTvWuQiong'");
        view = (View) finder.findRequiredView(source, R.id.iv_type, "field 'ivExhibitionIcon'");
        target.ivExhibitionIcon = finder.castView(view, R.id.iv_type, "field 'ivExhibitionIcon'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every reference lets the holder drop its views, and the holder cannot be used
        // until bind runs again.
        target.mImage = null;
        target.mLinearTags = null;
        target.mTvShowTime = null;
        target.mTvAddress = null;
        target.mTv_name = null;
        target.mTv_price = null;
        target.mTvArea = null;
        target.mRelativeDiscover_info = null;
        target.mRelative_time = null;
        target.mTvWuQiong = null;
        target.ivExhibitionIcon = null;
    }
}
