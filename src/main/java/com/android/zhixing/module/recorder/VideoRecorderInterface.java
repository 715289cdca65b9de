package com.android.zhixing.module.recorder;

/**
 * 视频录制的详细的回调接口
 */

public interface VideoRecorderInterface {
    /**
     * 录制成功
     */
    void onRecordingSuccess();

    /**
     * 录制开始成功后会触发
     */
    void onRecordingStarted();

    /**
     * 录制失败
     *
     * @param error 详细报错信息
     */
    void onRecordingFailed(String error);

    /**
     * 在录制过程中已经停止
     *
     * @param result 返回值
     */
    void onRecordingStopped(String result);
}
