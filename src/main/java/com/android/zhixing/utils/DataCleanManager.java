/*
 * Empties the app's external cache directory by walking it recursively. cleanExternalCache passes
 * the cache root with deleteThisPath false, so the folder itself stays while every nested file and
 * subfolder is removed, deepest entries first.
 */
package com.android.zhixing.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

    /**
     * 清除外部缓存（/sdcard/Android/data/包名/cache）里的内容，存储卡未挂载时不处理
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null while storage reports mounted, hence the
            // second check.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                deleteFolderFile(cacheDir.getAbsolutePath(), false);
            }
        }
    }

    /**
     * 删除文件夹里的所有内容，deleteThisPath 为 true 时连同这个文件夹（或文件）本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always deleted with true, so a subfolder is emptied before its
                    // own delete; a folder whose listing returns null is skipped, and its delete
                    // result, like every delete here, is ignored.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
