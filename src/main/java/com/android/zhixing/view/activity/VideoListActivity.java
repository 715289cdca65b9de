/*
 * Lists the videos for the eid extra in a three-column grid and lets a signed-in user open
 * VideoCaptureActivity from the share button. onCreate binds the views and attaches a
 * VideoListAdapter with load-more disabled, which the presenter reaches through
 * getVideoListAdapter. The presenter reloads the list in onResume and again whenever any activity
 * result arrives. A user who is not signed in is sent to the login screen instead.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.VideoListAdapter;
import com.android.zhixing.module.VideoCaptureActivity;
import com.android.zhixing.presenter.activity_presenter.VideoListActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;

public class VideoListActivity extends MVPBaseActivity<VideoListActivityPresenter> {

    @Bind(R.id.recycler)
    RecyclerView recycler;

    private VideoListAdapter videoListAdapter;
    private static final int REQUEST_CODE = 1111;

    public VideoListAdapter getVideoListAdapter() {
        return videoListAdapter;
    }

    @Bind(R.id.image_btn)
    ImageView imageBtn;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    String eid;

    /**
     * camera_type is stored under CAMERA_TYPE and must not be null, since the share click calls
     * equals on it.
     */
    public static void start(Context context, String eid, String camera_type) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("eid", eid);
        intent.putExtra("CAMERA_TYPE", camera_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        // Read once here; onResume and onActivityResult reuse it for every reload.
        eid = getIntent().getStringExtra("eid");
        videoListAdapter = new VideoListAdapter(VideoListActivity.this);
        videoListAdapter.setLoadMoreEnable(false);
        ivShare.setOnClickListener(this);
        imageBtn.setOnClickListener(this);
        // Three cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(videoListAdapter);
        if (getExternalCacheDir() == null) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers the first display, because onResume follows onCreate,
        // and also refreshes the list on return from the capture or login screen.
        getPresenter().refreshDataLIst(eid);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.image_btn:
                finish();
                break;
            case R.id.iv_share:
                if (MyApplication.isLogin()) {

                    // Any CAMERA_TYPE other than exhibition is passed on as exinformation; eid is
                    // read from the intent again, where it holds the same value as the field.
                    VideoCaptureActivity.start(VideoListActivity.this, getIntent().getStringExtra("eid"), getIntent().getStringExtra("CAMERA_TYPE").equals("exhibition") ? "exhibition" : "exinformation");
                } else {
                    LoginActivity.start(this);
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request code or result is.
        getPresenter().refreshDataLIst(eid);
    }

    @Override
    public Class<VideoListActivityPresenter> getPresenterClass() {
        return VideoListActivityPresenter.class;
    }
}
