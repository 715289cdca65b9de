/*
 * Screen for uploading a video. It shows a layout with a close icon, a thumbnail, several text
 * boxes and a share label, binds them into public fields, starts its presenter and closes when the
 * close icon is tapped.
 */
package com.android.zhixing.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.VideoUploadActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoUploadActivity extends MVPBaseActivity<VideoUploadActivityPresenter>{
    /**
     * The fields are public so the binder can assign them and other classes can read them, since
     * ButterKnife cannot set private fields.
     */
    @Bind(R.id.iv_close)
    public ImageView ivClose;
    @Bind(R.id.relative_title)
    public RelativeLayout relativeTitle;
    @Bind(R.id.iv_thumbnail)
    public SimpleDraweeView ivThumbnail;
    @Bind(R.id.et_title)
    public EditText etTitle;
    @Bind(R.id.relative_header)
    public RelativeLayout relativeHeader;
    @Bind(R.id.et_pavilion_name)
    public EditText etPavilionName;
    @Bind(R.id.et_exhibition_name)
    public EditText etExhibitionName;
    @Bind(R.id.activity_video_upload)
    public RelativeLayout activityVideoUpload;
    @Bind(R.id.tv_share)
    public TextView tvShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        // Binding needs the content view set first. Presenter init runs after binding, so the
        // fields are already populated when it runs.
        ButterKnife.bind(this);
        getPresenter().init();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns the presenter class that MVPBaseActivity is typed on, matching the type
     * getPresenter() returns.
     */
    @Override
    public Class<VideoUploadActivityPresenter> getPresenterClass() {
        return VideoUploadActivityPresenter.class;
    }

    /**
     * Left empty; closing is handled by the listener attached to ivClose in onCreate.
     */
    @Override
    public void onClickListener(int id) {

    }
}
