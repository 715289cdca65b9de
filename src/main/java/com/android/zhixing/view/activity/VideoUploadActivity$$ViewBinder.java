/*
 * Wires the views of VideoUploadActivity's layout into its public fields and clears them again.
 * bind looks up each of the nine ids in the source through the ButterKnife finder and casts each
 * view to its field's type. unbind sets the same nine fields to null. ButterKnife.bind(this) in
 * the activity drives bind, so these ids must exist in the content view the activity sets first.
 */
package com.android.zhixing.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The type bound T is any VideoUploadActivity, so subclasses are bound through the same field
 * assignments.
 */
public class VideoUploadActivity$$ViewBinder<T extends VideoUploadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is absent, findRequiredView fails with an error that names the quoted field.
        // castView fails the same way when the view is not of the cast type. A layout change
        // therefore shows up when bind runs rather than as a later null.
        view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.ivClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'ivClose'");
        view = (View) finder.findRequiredView(source, R.id.relative_title, "field 'relativeTitle'");
        target.relativeTitle = (RelativeLayout) finder.castView(view, R.id.relative_title, "field 'relativeTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
        target.ivThumbnail = (SimpleDraweeView) finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
        view = (View) finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
        target.etTitle = (EditText)finder.castView(view, R.id.et_title, "field 'etTitle'");
        view = (View) finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
        target.relativeHeader = (RelativeLayout) finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
        view = (View) finder.findRequiredView(source, R.id.et_pavilion_name, "field 'etPavilionName'");
        target.etPavilionName = (EditText) finder.castView(view, R.id.et_pavilion_name, "field 'etPavilionName'");
        view = (View) finder.findRequiredView(source, R.id.et_exhibition_name, "field 'etExhibitionName'");
        target.etExhibitionName = (EditText) finder.castView(view, R.id.et_exhibition_name, "field 'etExhibitionName'");
        view = (View) finder.findRequiredView(source, R.id.activity_video_upload, "field 'activityVideoUpload'");
        target.activityVideoUpload = (RelativeLayout) finder.castView(view, R.id.activity_video_upload, "field 'activityVideoUpload'");
        view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = (TextView) finder.castView(view, R.id.tv_share, "field 'tvShare'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the activity's references to its views, so any field read after
        // unbind is null.
        target.ivClose = null;
        target.relativeTitle = null;
        target.ivThumbnail = null;
        target.etTitle = null;
        target.relativeHeader = null;
        target.etPavilionName = null;
        target.etExhibitionName = null;
        target.activityVideoUpload = null;
        target.tvShare = null;
    }
}
