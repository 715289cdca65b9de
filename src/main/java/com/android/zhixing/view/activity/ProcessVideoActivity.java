/*
 * Shows a sequence of still images as one turnable view, choosing the frame from a rotation angle
 * that the gyroscope or a horizontal drag on the image drives. onCreate binds the views, wires the
 * click and touch handlers and calls the presenter's init. The frame list, sensor manager and
 * FFmpeg instance arrive only through their setters. onResume registers the gyroscope listener
 * through GyroscopeUtils and onStop unregisters it. Both onSensorChanged and the touch listener
 * write angle[1] and then call setImage, which loads the frame for that angle. The save, upload
 * and delete buttons hand their work to the presenter.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.ProcessVideoActivityPresenter;
import com.android.zhixing.utils.FFmpegUtils;
import com.android.zhixing.utils.GyroscopeUtils;
import com.android.zhixing.utils.ViewTools;
import com.android.zhixing.view.MVPBaseActivity;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.socks.library.KLog;

import java.util.ArrayList;

public class ProcessVideoActivity extends MVPBaseActivity<ProcessVideoActivityPresenter> implements SensorEventListener, View.OnClickListener {

    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.tv_upload)
    TextView tvUpload;
    @Bind(R.id.activity_process_video)
    RelativeLayout activityProcessVideo;
    private static final String TAG = "VideoItemActivity";

    private SensorManager sensorManager;
    /**
     * Nanosecond time of the last gyroscope event used; 0 means there is no reference yet, so the
     * next event only records its time and adds no rotation.
     */
    private long timestamp;
    /**
     * Accumulated rotation in radians; only index 1, the rotation about the device's y axis, is
     * read or written, by both the gyroscope and the drag handler.
     */
    private float angle[] = new float[3];
    /**
     * Converts nanosecond sensor timestamps to seconds, so a rate in rad/s times dT gives radians.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    private ArrayList<String> imageList;
    FFmpeg fFmpeg;
    public String eid;
    /**
     * Read from the launching intent (0 when absent) and passed to the presenter on save.
     */
    int direction;
    /**
     * True while a finger is on the image; onSensorChanged ignores every event then, so the drag
     * and the gyroscope never both change angle[1] at once.
     */
    boolean touched = false;
    float startX = 0;
    /**
     * Outward limit in radians for gyroscope rotation, set through setRadians; dragging is not
     * held to it.
     */
    float radians = 0;
    boolean change_angle = true;


    public TextView getTvSave() {
        return tvSave;
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getTvUpload() {
        return tvUpload;
    }

    public RelativeLayout getActivityProcessVideo() {
        return activityProcessVideo;
    }

    public SensorManager getSensorManager() {
        return sensorManager;
    }

    public FFmpeg getfFmpeg() {
        return fFmpeg;
    }

    public void setSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setfFmpeg(FFmpeg fFmpeg) {
        this.fFmpeg = fFmpeg;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Packs the launch arguments into intent extras; onCreate here reads back eid and direction,
     * with direction falling back to 0.
     */
    public static void start(@NonNull Context context, @Nullable String path, @NonNull String eid, String type, int direction) {
        Intent starter = new Intent(context, ProcessVideoActivity.class);
        starter.putExtra("eid", eid);
        starter.putExtra("direction", direction);
        starter.putExtra("path", path);
        starter.putExtra("CAMERA_TYPE", type);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers only once a sensor manager has been supplied; onStop uses the same null guard,
        // so the listener is not kept while the screen is hidden.
        if (sensorManager != null)
            GyroscopeUtils.initSensor(sensorManager, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_video);
        ButterKnife.bind(this);

        eid = getIntent().getStringExtra("eid");
        direction = getIntent().getIntExtra("direction", 0);
        KLog.e("eid = " + eid);

        // All view wiring and the presenter's init depend on an external cache directory; without
        // one, no button or drag on this screen responds.
        if (getExternalCacheDir() != null) {
            tvSave.setVisibility(View.GONE);
            tvDelete.setOnClickListener(this);
            tvSave.setOnClickListener(this);
            tvUpload.setOnClickListener(this);
            ivClose.setOnClickListener(this);
            getPresenter().init();
            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Setting touched stops the gyroscope updates for the whole drag.
                            touched = true;
                            startX = event.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // horizontal drag rotates the view angle
                            float changeX = event.getX() - startX;
                            // Each 10 px of drag turns the angle by 1 degree, opposite in sign to
                            // the drag: 100 px to the right subtracts about 0.1745 rad, which
                            // setImage turns into 20 frames back.
                            angle[1] += -Math.toRadians((changeX) / 10f);
                            KLog.e(startX);
                            if (imageList != null)
                                setImage();
                            // Resetting startX makes each MOVE apply only the distance since the
                            // previous MOVE, not since DOWN.
                            startX = event.getX();
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            touched = false;
                            // Zeroing timestamp makes the first gyroscope event after release set
                            // only a fresh reference, so the time spent dragging is not counted as
                            // rotation.
                            timestamp = 0;
                            break;
                        default:
                            break;
                    }
                    // Consuming every event keeps the MOVE and UP events coming to this listener.
                    return true;
                }
            });
        }
    }


    public float getRadians() {
        return radians;
    }

    public void setRadians(float radians) {
        this.radians = radians;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With no frames there is nothing to show, and while a finger drags the image the drag
        // alone controls the angle.
        if (imageList == null || touched)
            return;
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            if (timestamp != 0) {
                // dT is the time since the previous event in seconds; for example, 20,000,000 ns
                // gives 0.02 s.
                final float dT = (event.timestamp - timestamp) * NS2S;
                // Updated before the limit check, so a rejected step still moves the reference
                // time forward and is not added later.
                timestamp = event.timestamp;
                // Drops a step that would push angle[1] further past +radians or -radians;
                // movement back toward zero is still applied. With radians 0.5 and angle 0.6, a
                // positive step is dropped and a negative one is applied.
                if ((angle[1] > radians) && (event.values[1] * dT > 0) || (-angle[1] > radians) && (event.values[1] * dT < 0))
                    return;
                angle[1] += event.values[1] * dT;
                // When the angle is outside the frames, returning early skips only the timestamp
                // assignment, which was already made above.
                if (setImage()) return;
            }
            timestamp = event.timestamp;
        }
    }

    // Shows the frame matching the current angle (two frames per degree, centred on the middle frame);
    // returns true when the angle is outside the available frames.
    private boolean setImage() {
        boolean isOver = false;
        float angley = (float) Math.toDegrees(angle[1]);
        // Degrees are doubled and floored, then shifted by half the list size. With 100 frames,
        // 0.1 rad is 5.73 degrees, which gives 11.46, floor 11 and offset 61. An angle of -0.1 rad
        // gives floor(-11.46) = -12 and offset 38.
        int offset = (int) Math.floor(angley * 2);
        offset += imageList.size() / 2;
        // An offset outside 0..size-1 leaves the current bitmap on screen; an empty list always
        // falls here, because the upper bound becomes -1.
        if (offset >= 0 && offset <= imageList.size() - 1) {
            String path = imageList.get(offset);
            try {
                // Any exception while loading the frame is printed, and the previous image stays.
                image.setImageBitmap(FFmpegUtils.toBitmap(path, 800, 800));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            change_angle = false;
            isOver = true;
        }
        return isOver;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public Class<ProcessVideoActivityPresenter> getPresenterClass() {
        return ProcessVideoActivityPresenter.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_save:
                // Save passes the presenter the eid and direction taken from the launching intent.
                getPresenter().copyFile(eid, direction);
                break;
            case R.id.tv_upload:
                // Upload sends the file lover.mp4 inside the presenter's path, together with eid.
                getPresenter().uploadFile(eid, getPresenter().getPath() + "/lover.mp4");
                break;
            case R.id.tv_delete:
                // Deleting happens only after the dialog's confirm button is pressed; cancelling
                // leaves the files as they are.
                ViewTools.showAlertDialog(this, "删除确认", "确定删除？", "取消", "确认", new ViewTools.PositiveButtonClicked() {
                    @Override
                    public void buttonClicked(DialogInterface dialog) {
                        getPresenter().deleteFile(getPresenter().getPath());
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 11111 closes this screen; every other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 11111)
            finish();
    }
}
