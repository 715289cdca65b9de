package com.android.zhixing.module.preview;

/**
 * 视频录制界面
 */

public interface CapturePreviewInterface {
    /**
     * 捕获预览失败时回调
     */
    void onCapturePreviewFailed();
}
