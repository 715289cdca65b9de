/*
 * Holds a video recording's width and height as two public ints.
 */
package com.android.zhixing.module.camera;

/**
 * 视频尺寸
 */
public class RecordingSize {
    public int width, height;

    public RecordingSize(int widht, int height) {
        this.width = widht;
        this.height = height;
    }
}
