/*
 * Formats byte counts for display and deletes single files or whole directory trees recursively.
 */
package com.android.zhixing.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具：文件大小格式化、删除文件或文件夹
 */
public class FileTools {

    /**
     * 字节数转成 B/KB/MB/GB，如 1536 → "1.50KB"
     */
    public static String FormetFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are binary, so 1023 stays "1023B" with no decimals and 1048576 gives
        // "1.00MB"; negative sizes also take the B branch.
        if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024 * 1024) {
            return df.format(fileSize / 1024.0) + "KB";
        } else if (fileSize < 1024 * 1024 * 1024) {
            return df.format(fileSize / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(fileSize / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 删除文件；是文件夹时连同里面的内容和文件夹本身一起删除
     */
    public static void DeleteFile(File file) {
        // Contents are deleted before the folder because File.delete removes only empty
        // directories; every delete result is ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteFile(child);
                }
            }
        }
        file.delete();
    }
}
