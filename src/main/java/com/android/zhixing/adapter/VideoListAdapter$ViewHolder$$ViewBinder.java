/*
 * Binds the image and ivUpload fields of VideoListAdapter.ViewHolder to the row views with ids
 * image and iv_upload, and nulls them on unbind. findRequiredView fails when an id is absent from
 * the layout, and the field names in the messages appear in that error.
 */
package com.android.zhixing.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoListAdapter$ViewHolder$$ViewBinder<T extends VideoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.image, "field 'image'");
		target.image = finder.castView(view, R.id.image, "field 'image'");
		view = finder.findRequiredView(source, R.id.iv_upload, "field 'ivUpload'");
		target.ivUpload = finder.castView(view, R.id.iv_upload, "field 'ivUpload'");
	}

	@Override
	public void unbind(T target) {
		target.image = null;
		target.ivUpload = null;
	}
}
