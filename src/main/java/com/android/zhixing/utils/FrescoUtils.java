/*
 * Clears Fresco's in-memory and disk image caches in one call; Fresco must already be initialized.
 */
package com.android.zhixing.utils;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Fresco 图片缓存
 */
public class FrescoUtils {

    /**
     * 清除 Fresco 的内存缓存和磁盘缓存
     */
    public static void cleanCache() {
        Fresco.getImagePipeline().clearCaches();
    }
}
