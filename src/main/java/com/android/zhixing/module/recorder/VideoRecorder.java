/*
 * Wraps one MediaRecorder session on an already-open camera: H.264 in MPEG-4 at the given size, 30
 * fps, with an orientation hint. The camera is unlocked for the recorder at start, and release()
 * always relocks it so the preview owner can use it again. Two flags drive the flow. used makes
 * the object single-use, even after a failed start. recording gates stop and cancel so each ends a
 * session only once. Success and failure are reported through VideoRecorderInterface callbacks
 * rather than return values.
 */
package com.android.zhixing.module.recorder;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.Surface;

import com.android.zhixing.module.camera.RecordingSize;

/**
 * 用 MediaRecorder 从相机录一段无声的 mp4（只用来抽帧）。一个 VideoRecorder 只能录一次：
 * 再次 startRecording 抛 AlreadyUsedException。结果都通过 VideoRecorderInterface 回调
 */
public class VideoRecorder {
    private final VideoRecorderInterface recorderInterface;
    private final Camera camera;
    private final Surface previewSurface;
    private final RecordingSize recordingSize;
    private final int orientation;
    private MediaRecorder mediaRecorder;
    /**
     * Set before any MediaRecorder call, so a start that fails still uses up this instance.
     */
    private boolean used = false;
    /**
     * True only between a successful start() and the first stop or cancel.
     */
    private boolean recording = false;

    public VideoRecorder(VideoRecorderInterface recorderInterface, Camera camera, Surface previewSurface,
                         RecordingSize recordingSize, int orientation) {
        this.recorderInterface = recorderInterface;
        this.camera = camera;
        this.previewSurface = previewSurface;
        this.recordingSize = recordingSize;
        this.orientation = orientation;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * The setters run in the order MediaRecorder requires: camera and source, then output format,
     * then encoder, size, rate and output settings, then prepare and start. Any exception from
     * these steps releases the recorder, relocks the camera and reports onRecordingFailed;
     * recording stays false.
     */
    public void startRecording(String outputPath) throws AlreadyUsedException {
        if (used) {
            throw new AlreadyUsedException();
        }
        used = true;
        mediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder.setCamera can use it; release()
            // locks it again.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(recordingSize.width, recordingSize.height);
            mediaRecorder.setVideoFrameRate(30);
            // 2 * 1024 * 1024 gives 2097152 bits per second.
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            mediaRecorder.setOrientationHint(orientation);
            mediaRecorder.setOutputFile(outputPath);
            mediaRecorder.setPreviewDisplay(previewSurface);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            recorderInterface.onRecordingFailed("录制失败：" + e.getMessage());
            return;
        }
        recording = true;
        recorderInterface.onRecordingStarted();
    }

    /**
     * 正常结束录制，文件写好后回调 onRecordingSuccess
     */
    public void stopRecording() {
        // recording is cleared before stopping, so a second stop or cancel call returns
        // immediately.
        if (!recording) return;
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 还没有录到画面时 stop 会失败，文件不可用
            e.printStackTrace();
            release();
            recorderInterface.onRecordingFailed("录制失败，请重试");
            return;
        }
        release();
        recorderInterface.onRecordingSuccess();
    }

    /**
     * 中途停止，录到的内容不要了，回调 onRecordingStopped(result)
     */
    public void cancelRecording(String result) {
        // The stop exception is only logged here because the clip is discarded anyway. The caller
        // always gets onRecordingStopped with the given text.
        if (!recording) return;
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        recorderInterface.onRecordingStopped(result);
    }

    /**
     * Resets and releases the MediaRecorder if one exists, then relocks the camera for the
     * preview. A lock failure is only logged, so cleanup never throws.
     */
    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        try {
            camera.lock();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
