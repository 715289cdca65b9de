/*
 * Records one short silent clip for an exhibition and turns it into a local video entry. The
 * camera preview is opened only after the camera permission check, and the long-press button
 * drives a single-use VideoRecorder through start, finish, cancel or too-short. Each recording
 * gets a fresh directory from Utils.getNewVideoPath. On success the directory is saved as a
 * LocalVideoListBean and handed to ProcessVideoActivity. Every failed, cancelled or interrupted
 * recording deletes that directory and returns the screen to its idle text, ready to record again.
 */
package com.android.zhixing.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.model.bean.LocalVideoListBean;
import com.android.zhixing.module.preview.CapturePreview;
import com.android.zhixing.module.preview.CapturePreviewInterface;
import com.android.zhixing.module.recorder.AlreadyUsedException;
import com.android.zhixing.module.recorder.VideoRecorder;
import com.android.zhixing.module.recorder.VideoRecorderInterface;
import com.android.zhixing.module.view.LongPressTextView;
import com.android.zhixing.module.view.RecordingButtonInterface;
import com.android.zhixing.utils.FileTools;
import com.android.zhixing.utils.PermissionUtils;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.ProcessVideoActivity;

import java.io.File;
import java.util.Date;

/**
 * 录制眼界视频：按住按钮开始录制，同时向右缓慢转动手机，3 到 6 秒后松开结束。
 * 视频存为 cache/video/eid/时间戳/lover.mp4，记入本地视频列表（LocalVideoListBean），然后进入预览页
 */
public class VideoCaptureActivity extends AppCompatActivity implements View.OnClickListener,
        CapturePreviewInterface, VideoRecorderInterface, RecordingButtonInterface {
    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private static final int REQUEST_PERMISSION = 0x3333;
    /**
     * 向右转动拍摄的视频，浏览时帧要倒序（VideoListAdapter 打开本地视频时同样传 2）
     */
    private static final int DIRECTION = 2;
    private static final String HINT = "按住按钮，向右缓慢转动手机";

    SurfaceView surfaceView;
    LongPressTextView tvRecord;
    TextView tvHint;
    ImageView ivClose;

    /**
     * Built at most once, when the camera permission is available; it owns the Camera and releases
     * it in onDestroy.
     */
    private CapturePreview capturePreview;
    /**
     * Non-null only while a recorder for the current press exists. It is cleared on success and in
     * reset(), so the next press builds a new one, because a VideoRecorder can only record once.
     */
    private VideoRecorder videoRecorder;
    /**
     * eid and type come from the starting intent and are passed unchanged into the saved bean and
     * into ProcessVideoActivity.
     */
    private String eid;
    private String type;
    /**
     * 本次录制的目录，录制失败或取消时删掉
     */
    private String videoDir;

    /**
     * @param type "exhibition"、"exinformation" 或 "none"（不属于展览的视频）
     */
    public static void start(Context context, String eid, String type) {
        Intent starter = new Intent(context, VideoCaptureActivity.class);
        starter.putExtra("eid", eid);
        starter.putExtra("CAMERA_TYPE", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        tvRecord = (LongPressTextView) findViewById(R.id.tv_record);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        eid = getIntent().getStringExtra("eid");
        type = getIntent().getStringExtra("CAMERA_TYPE");
        ivClose.setOnClickListener(this);
        tvHint.setText(HINT);
        // Maps the four long-press events onto the RecordingButtonInterface methods below, so
        // touch handling and recording control stay separate.
        tvRecord.setLongPressListener(new LongPressTextView.OnLongPressListener() {
            @Override
            public void longPressStart() {
                onRecordButtonClicked();
            }

            @Override
            public void longPressCanceled() {
                onCancelButtonClicked();
            }

            @Override
            public void longPressFinished() {
                onFinishButtonClicked();
            }

            @Override
            public void longPressTimeError() {
                onTimeError();
            }
        });
        // openPreview can be reached both from this callback and from onRequestPermissionsResult.
        // The null check inside openPreview keeps it to a single CapturePreview.
        PermissionUtils.CheckPermission(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionControl() {
            @Override
            public void onCheckPermissionPre() {
                openPreview();
            }
        }, Manifest.permission.CAMERA);
    }

    private void openPreview() {
        if (capturePreview == null) {
            capturePreview = new CapturePreview(surfaceView.getHolder(), this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults array is treated as a denial, so the page closes instead of
            // showing a preview without a camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPreview();
            } else {
                Toast.makeText(this, "没有相机权限，无法录制", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page mid-recording discards the clip. cancelRecording does nothing when no
        // recording is running, so this is harmless when idle.
        if (videoRecorder != null) {
            videoRecorder.cancelRecording("录制已中断");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (capturePreview != null) {
            capturePreview.releaseCamera();
        }
    }

    // ---- 录制按钮 ----

    @Override
    public void onRecordButtonClicked() {
        // The camera is null after a preview failure or after surfaceDestroyed released it, so a
        // press at that point only shows a toast.
        if (capturePreview == null || capturePreview.getCamera() == null) {
            Toast.makeText(this, "相机不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // If a recorder is still set from a press that has not ended, startRecording throws
        // AlreadyUsedException, because the recorder's used flag is already set. That case shows
        // the toast below.
        if (videoRecorder == null) {
            // Each new recording gets its own directory. An empty result means nothing can be
            // written, so no recorder is created.
            videoDir = Utils.getNewVideoPath(this, eid);
            if (TextUtils.isEmpty(videoDir)) {
                Toast.makeText(this, "存储不可用，无法录制", Toast.LENGTH_SHORT).show();
                return;
            }
            videoRecorder = new VideoRecorder(this, capturePreview.getCamera(), capturePreview.getSurface(),
                    capturePreview.getRecordingSize(), capturePreview.getOrientation());
        }
        try {
            // Every clip is written under this file name; ProcessVideoActivityPresenter looks for
            // lover.mp4 in the same directory.
            videoRecorder.startRecording(videoDir + "/lover.mp4");
        } catch (AlreadyUsedException e) {
            Toast.makeText(this, "正在录制", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTimeError() {
        if (videoRecorder != null) {
            // Called when the press was too short. The partial clip is discarded through
            // onRecordingStopped, which deletes videoDir.
            videoRecorder.cancelRecording("录制时间不能少于3秒");
        }
    }

    @Override
    public void onCancelButtonClicked() {
        if (videoRecorder != null) {
            videoRecorder.cancelRecording("已取消录制");
        }
    }

    @Override
    public void onFinishButtonClicked() {
        if (videoRecorder != null) {
            // Leads to onRecordingSuccess, or to onRecordingFailed if MediaRecorder.stop throws.
            videoRecorder.stopRecording();
        }
    }

    // ---- 录制结果 ----

    @Override
    public void onRecordingStarted() {
        tvRecord.setText("松开结束");
        tvHint.setText("录制中，请向右缓慢转动手机");
    }

    @Override
    public void onRecordingSuccess() {
        // videoDir is kept here, unlike in reset(), because the bean and the next page both point
        // at it.
        videoRecorder = null;
        LocalVideoListBean bean = new LocalVideoListBean();
        bean.setMessage(videoDir);
        bean.setEid(eid);
        bean.setCtype(type);
        bean.setDirection(DIRECTION);
        bean.setDate(new Date());
        // The bean is saved before ProcessVideoActivity starts, so the video stays in the local
        // list even if processing there fails.
        bean.save();
        ProcessVideoActivity.start(this, videoDir, eid, type, DIRECTION);
        finish();
    }

    @Override
    public void onRecordingFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        reset();
    }

    @Override
    public void onRecordingStopped(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        reset();
    }

    @Override
    public void onCapturePreviewFailed() {
        Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 丢掉这次录制的目录，回到可以再次录制的状态
     */
    private void reset() {
        // The order matters when a recording is interrupted by closing. finish() leads to onPause,
        // then cancelRecording, then onRecordingStopped, then this method. The directory is still
        // deleted, but isFinishing() is true, so the preview is not restarted on a camera that
        // onDestroy is about to release.
        videoRecorder = null;
        if (videoDir != null) {
            FileTools.DeleteFile(new File(videoDir));
            videoDir = null;
        }
        tvRecord.setText("按住录制");
        tvHint.setText(HINT);
        if (capturePreview != null && capturePreview.getCamera() != null && !isFinishing()) {
            // Resumes the preview on the same camera so the user can press again without reopening
            // the page.
            capturePreview.startPreview();
        }
    }
}
