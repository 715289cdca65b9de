package com.android.zhixing.module.view;

/**
 * 对该按钮的详细操作
 */

public interface RecordingButtonInterface {
    /**
     * 点击了录制按钮
     */
    void onRecordButtonClicked();

    /**
     * 录制时长过短
     */
    void onTimeError();

    /**
     * 点击了取消录制按钮
     */
    void onCancelButtonClicked();

    /**
     * 点击了结束录制按钮
     */
    void onFinishButtonClicked();
}
