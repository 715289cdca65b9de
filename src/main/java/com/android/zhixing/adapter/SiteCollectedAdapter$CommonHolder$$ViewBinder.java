/*
 * Connects a SiteCollectedAdapter.CommonHolder to its layout. bind finds the head image, name and
 * description views by id, casts them to the field types and assigns them; it fails if an id is
 * missing or a view has the wrong type. unbind nulls the three fields.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SiteCollectedAdapter$CommonHolder$$ViewBinder<T extends SiteCollectedAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = (SimpleDraweeView) finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = (TextView) finder.castView(view, R.id.tv_description, "field 'tvDescription'");
  }

  public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvDescription = null;
  }
}
