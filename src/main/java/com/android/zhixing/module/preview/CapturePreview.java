/*
 * Manages the back camera for the capture screen. It opens the camera when the surface exists and
 * releases it when the surface is destroyed. While opening, it records the sensor orientation and
 * chooses the recording size whose area is closest to 640x480. It sets a matching preview size,
 * continuous video focus and the display rotation. VideoCaptureActivity reads the camera, surface,
 * size and orientation from here to build a VideoRecorder, and it calls startPreview again after
 * each discarded recording. Any failure while opening or previewing releases the camera and
 * reports onCapturePreviewFailed to the activity.
 */
package com.android.zhixing.module.preview;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.zhixing.module.camera.RecordingSize;

import java.util.List;

/**
 * 相机预览：SurfaceView 可用时打开后置摄像头竖屏预览，Surface 销毁时释放相机。
 * 打不开相机或预览出错时回调 onCapturePreviewFailed
 */
public class CapturePreview implements SurfaceHolder.Callback {
    /**
     * 录制尺寸取最接近 640x480 的
     */
    private static final int WANTED_AREA = 640 * 480;

    private final SurfaceHolder holder;
    private final CapturePreviewInterface previewInterface;
    /**
     * Null until startPreview succeeds in opening the camera, and null again after releaseCamera;
     * callers check it before recording.
     */
    private Camera camera;
    private RecordingSize recordingSize;
    private int orientation;

    public CapturePreview(SurfaceHolder holder, CapturePreviewInterface previewInterface) {
        this.holder = holder;
        this.previewInterface = previewInterface;
        // The callback handles surfaces created later. The validity check covers a surface that
        // already exists when this object is built.
        holder.addCallback(this);
        Surface surface = holder.getSurface();
        if (surface != null && surface.isValid()) {
            startPreview();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Surface getSurface() {
        return holder.getSurface();
    }

    public RecordingSize getRecordingSize() {
        return recordingSize;
    }

    /**
     * 竖屏时画面要顺时针转的角度，录制时作为 orientation hint
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Opens the camera only when none is held, so a second call just reattaches the holder and
     * restarts the preview. Any exception, including the IllegalStateException from openCamera,
     * releases the camera and notifies the activity.
     */
    public void startPreview() {
        try {
            if (camera == null) {
                openCamera();
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            previewInterface.onCapturePreviewFailed();
        }
    }

    private void openCamera() {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first back-facing camera; cameraId stays -1 when there is none.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        // With no back-facing camera found, Camera.open() is used, and the orientation below falls
        // back to 90 degrees.
        camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        if (camera == null) {
            throw new IllegalStateException("没有后置摄像头");
        }
        // 后置摄像头竖屏（屏幕不旋转）时，画面要转的角度就是传感器的安装角度
        orientation = cameraId >= 0 ? info.orientation : 90;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // When the device reports no separate video sizes, the preview sizes are used as
        // candidates.
        recordingSize = chooseSize(videoSizes != null ? videoSizes : previewSizes);
        // The preview size is set only when a preview size exactly equals the recording size.
        // Otherwise the camera keeps its default preview size.
        if (previewSizes != null) {
            for (Camera.Size size : previewSizes) {
                if (size.width == recordingSize.width && size.height == recordingSize.height) {
                    parameters.setPreviewSize(size.width, size.height);
                }
            }
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(orientation);
    }

    private static RecordingSize chooseSize(List<Camera.Size> sizes) {
        // Falls back to 640x480 when the list is null or empty. Otherwise the area closest to
        // 307200 wins, and the first entry wins a tie because the comparison is strict. Example:
        // 800x600 has area 480000 (diff 172800) and 352x288 has area 101376 (diff 205824), so
        // 800x600 is chosen.
        RecordingSize best = new RecordingSize(640, 480);
        long bestDiff = Long.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The width is cast to long before multiplying, so the area is computed in long
                // arithmetic.
                long diff = Math.abs((long) size.width * size.height - WANTED_AREA);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = new RecordingSize(size.width, size.height);
                }
            }
        }
        return best;
    }

    /**
     * Can be called repeatedly; after the first call camera is null and later calls do nothing.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away, so a later startPreview reopens
        // it through openCamera.
        releaseCamera();
    }
}
