/*
 * Connects a PavilionListAdapter.CommonHolder to the views of its row layout. bind looks up six
 * views by id in the source view, casts each to its field's type and stores it on the holder.
 * unbind nulls the same six fields so the holder stops referencing those views.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PavilionListAdapter$CommonHolder$$ViewBinder<T extends PavilionListAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, and its message names the field.
   * castView fails in the same way when the view found is not of the field's type.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mainbg, "field 'mainbg'");
    target.mainbg = (ImageView) finder.castView(view, R.id.mainbg, "field 'mainbg'");
    view = (View) finder.findRequiredView(source, R.id.bg1, "field 'bg1'");
    target.bg1 = (SimpleDraweeView) finder.castView(view, R.id.bg1, "field 'bg1'");
    view = (View) finder.findRequiredView(source, R.id.home_collect, "field 'homeCollect'");
    target.homeCollect = (ImageView) finder.castView(view, R.id.home_collect, "field 'homeCollect'");
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = (TextView) finder.castView(view, R.id.text1, "field 'text1'");
    view = (View) finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = (RatingBar) finder.castView(view, R.id.rating, "field 'rating'");
    view = (View) finder.findRequiredView(source, R.id.shadowbg, "field 'shadowbg'");
    target.shadowbg = (RelativeLayout) finder.castView(view, R.id.shadowbg, "field 'shadowbg'");
  }

  /**
   * Clears only the six fields that bind set; the holder's itemView is not touched.
   */
  public void unbind(T target) {
    target.mainbg = null;
    target.bg1 = null;
    target.homeCollect = null;
    target.text1 = null;
    target.rating = null;
    target.shadowbg = null;
  }
}
