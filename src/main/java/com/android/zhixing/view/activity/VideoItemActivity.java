/*
 * Shows one video item as a series of frame images that the user scrubs through by turning the
 * phone or by dragging across the image. Gyroscope rotation about the y axis, or horizontal drag
 * distance, is added to angle[1], and setImage turns that angle into an index into imageList and
 * decodes that frame into image. sensorManager, imageList and radians are set from outside through
 * their setters, and the sensor listener is registered in onResume and removed in onPause. Taps on
 * the header, comment, collect and like views are handed to the presenter.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.model.bean.VideosListBean;
import com.android.zhixing.presenter.activity_presenter.VideoItemActivityPresenter;
import com.android.zhixing.utils.FFmpegUtils;
import com.android.zhixing.utils.GyroscopeUtils;
import com.android.zhixing.view.MVPBaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.socks.library.KLog;

import java.util.ArrayList;

public class VideoItemActivity extends MVPBaseActivity<VideoItemActivityPresenter> implements SensorEventListener {


    @Bind(R.id.iv_collect)
    public ImageView ivCollect;
    @Bind(R.id.toolbar)
    public Toolbar toolbar;
    @Bind(R.id.image_btn)
    ImageView imageBtn;
    @Bind(R.id.iv_like)
    public ImageView ivLike;
    @Bind(R.id.linear_heads)
    LinearLayout linearHeads;
    @Bind(R.id.tv_favor_count)
    TextView tvFavorCount;
    @Bind(R.id.image)
    public ImageView image;
    @Bind(R.id.iv_comment)
    public ImageView ivComment;
    @Bind(R.id.tv_comment)
    public TextView tvComment;
    @Bind(R.id.iv_head)
    public SimpleDraweeView ivHead;
    @Bind(R.id.tv_name)
    public TextView tvName;
    @Bind(R.id.tv_exhibition_name)
    public TextView tvExhibitionName;
    @Bind(R.id.relative_header)
    public RelativeLayout relativeHeader;

    /**
     * Kept only for callers through setfFmpeg and getfFmpeg; this class does not use it otherwise.
     */
    FFmpeg fFmpeg;
    /**
     * nano to second
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    /**
     * Time of the last gyroscope event, in nanoseconds. While it is 0, an event only
     * records its time.
     */
    private long timestamp;

    /**
     * Accumulated rotation in radians per axis; only index 1, the y axis, is ever changed or read.
     */
    private float[] angle = new float[3];

    public static final String TAG = "VideoItemActivity";

    /**
     * Set from outside; while it is null, onResume and onPause do nothing with sensors.
     */
    private SensorManager sensorManager;


    public LinearLayout getLinearHeads() {
        return linearHeads;
    }

    public TextView getTvFavorCount() {
        return tvFavorCount;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }


    public SensorManager getSensorManager() {
        return sensorManager;
    }

    public void setSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /**
     * Paths of the frames in angle order, with the middle entry shown at angle 0; while it is
     * null, gyroscope events are ignored, and while it is null or empty, setImage does nothing.
     */
    private ArrayList<String> imageList;


    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }


    public boolean isChange_angle() {
        return change_angle;
    }

    public void setChange_angle(boolean change_angle) {
        this.change_angle = change_angle;
    }

    public float getRadians() {
        return radians;
    }

    public void setRadians(float radians) {
        this.radians = radians;
    }

    public void setfFmpeg(FFmpeg fFmpeg) {
        this.fFmpeg = fFmpeg;
    }

    public FFmpeg getfFmpeg() {
        return fFmpeg;
    }

    public static void start(Context context, VideosListBean.ResultsBean path, String eid) {
        Intent intent = new Intent(context, VideoItemActivity.class);
        intent.putExtra("bean", path);
        intent.putExtra("eid", eid);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            // Registers this activity as the sensor listener through GyroscopeUtils; onPause
            // undoes it.
            GyroscopeUtils.initSensor(sensorManager, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_item);
        ButterKnife.bind(this);
        imageBtn.setOnClickListener(this);
        linearHeads.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        getPresenter().init();
        ivCollect.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        // Dragging takes priority over the gyroscope: while a finger is down, onSensorChanged
        // ignores events.
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touched = true;
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touched = false;
                        // Clearing timestamp makes the first gyroscope event after the drag only
                        // record its time, so the time spent dragging is not counted as rotation.
                        timestamp = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x = event.getX();
                        // Every 10 pixels of horizontal movement counts as one degree, and
                        // dragging right makes the angle smaller. Example: moving from x 100 to x
                        // 130 gives 3 degrees, so angle[1] drops by about 0.052 radians, which is
                        // 6 frame steps at half a degree per frame. Unlike gyroscope input, drags
                        // are not limited by radians.
                        angle[1] += -Math.toRadians((x - startX) / 10);
                        KLog.e(startX);
                        setImage();
                        // startX follows the finger, so each MOVE adds only the distance since the
                        // previous event.
                        startX = x;

                        break;

                }
                // Returning true consumes the gesture, so this view keeps receiving the MOVE and
                // UP events that follow.
                return true;
            }
        });

        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this, image, "VideoItemActivity");
    }


    /**
     * True while a finger is on image; onSensorChanged reads it to pause gyroscope input.
     */
    boolean touched = false;
    float startX = 0.0f;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Only the y axis values of gyroscope events change the angle.
        if (imageList != null && !touched) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                if (timestamp != 0) {
                    // dT is the time in seconds since the last event; angular speed in rad/s times
                    // dT gives the rotation. Example: 0.5 rad/s over 20,000,000 ns gives dT 0.02
                    // and adds 0.01 rad.
                    final float dT = (sensorEvent.timestamp - timestamp) * NS2S;
                    timestamp = sensorEvent.timestamp;
                    // Once |angle[1]| exceeds radians, rotation further out is dropped but
                    // rotation back is applied. The timestamp is already updated, so the next
                    // dT covers only the time since this event.
                    if ((angle[1] > radians && sensorEvent.values[1] * dT > 0) || (-angle[1] > radians && sensorEvent.values[1] * dT < 0)) {
                        return;
                    }

                    angle[1] += sensorEvent.values[1] * dT;


                    // When the angle lies outside the frame range, the timestamp is already
                    // updated as well.
                    if (setImage()) {
                        return;
                    }
                }

                // On the first event after timestamp is cleared, this is all that happens;
                // otherwise it stores the same value already set above.
                timestamp = sensorEvent.timestamp;


            }
        }
    }

    /**
     * Limit for the absolute value of angle[1] beyond which outward gyroscope rotation is dropped;
     * set from outside through setRadians.
     */
    float radians = 0;

    /**
     * setImage sets this to false when the angle falls outside the frame range; other code reads
     * it through isChange_angle.
     */
    boolean change_angle = true;

    /**
     * Returns true when the angle maps outside imageList, leaving the current frame in place, and
     * false otherwise, including when the list is null or empty.
     */
    private boolean setImage() {
        if (imageList != null && imageList.size() != 0) {
            float angley = (float) Math.toDegrees(angle[1]);

            // Each half degree is one frame, and floor keeps negative angles stepping down: -0.3
            // degrees gives index -1, where a plain cast would give 0.
            int index = (int) Math.floor(2 * angley);




            // Centres the range on the middle frame. Example: with 10 paths, angle 0 gives
            // position 5, and positions 0 to 9 cover indices -5 to 4, which is -2.5 up to just
            // under 2.5 degrees.
            int position = index + imageList.size() / 2;

            if (position >= 0 && position <= imageList.size() - 1) {
                String path = imageList.get(position);
                try {
                    // The frame is decoded from its path through FFmpegUtils, with 800 and 800 as
                    // arguments, on every index change; a failure is printed and the previous
                    // frame stays on screen.
                    image.setImageBitmap(FFmpegUtils.toBitmap(path,800,800));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                change_angle = false;
                return true;
            }
        }

        return false;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }




    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            // Stops sensor events while the screen is not in front; onResume registers the
            // listener again.
            sensorManager.unregisterListener(this);
        }
    }


    @Override
    public void onClickListener(int id) {
        // Every case except the back button hands the click to the presenter; the back button
        // closes the screen.
        switch (id) {
            case R.id.image_btn:
                finish();
                break;
            case R.id.iv_collect:
                getPresenter().popDialog();
                break;
            case R.id.iv_comment:
                getPresenter().intentUserCommentList();
                break;
            case R.id.linear_heads:
                getPresenter().intentUserList();
                break;
            case R.id.iv_like:
                getPresenter().favorOrunfavorVideo();
                break;
            default:
                break;
        }


    }

    @Override
    public Class<VideoItemActivityPresenter> getPresenterClass() {
        return VideoItemActivityPresenter.class;
    }
}
