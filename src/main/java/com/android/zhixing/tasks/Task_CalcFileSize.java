/*
 * Computes the app's cache size off the main thread and writes it, formatted by FileTools, into
 * the given text view. doInBackground adds the size of the disk cache directory picked by
 * getDiskCacheDir to that of the internal cache directory, each summed recursively by getFileSize.
 */
package com.android.zhixing.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import com.android.zhixing.utils.FileTools;
import com.socks.library.KLog;

import java.io.File;

public class Task_CalcFileSize extends AsyncTask<String,Void,Long> {
    Context context;
    TextView textView;
    public Task_CalcFileSize(TextView textView, Context context) {
        this.context = context;
        this.textView = textView;
    }
    @Override
    protected Long doInBackground(String... strings) {
        Long totalSizeAvatar = 0L;
        try {
            File file_large = getDiskCacheDir(context);
            long fileSize_large = getFileSize(file_large);

            File file_small = context.getApplicationContext().getCacheDir();
            long fileSize_small = getFileSize(file_small);
            totalSizeAvatar = fileSize_large +fileSize_small;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalSizeAvatar;
    }

    @Override
    protected void onPostExecute(Long aLong) {
        super.onPostExecute(aLong);
        KLog.e("缓存大小= "+aLong);
        textView.setText(FileTools.FormetFileSize(aLong));
    }

    public long getFileSize(File f) throws Exception {
        long size = 0;
        // A null directory, or one that cannot be listed, counts as 0 bytes. For example, a folder
        // holding a 100-byte file and a subfolder with a 50-byte file gives 150.
        File flist[] = f == null ? null : f.listFiles();
        if (flist == null) {
            return size;
        }
        for (File aFlist : flist) {
            if (aFlist.isDirectory()) {
                size = size + getFileSize(aFlist);
            } else {
                size = size + aFlist.length();
            }
        }
        return size;
    }

    public File getDiskCacheDir(Context context) {
        File cachePath;
        // External cache is used when storage is mounted or cannot be removed; otherwise the
        // internal cache directory is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir();
        } else {
            cachePath = context.getCacheDir();
        }
        return cachePath;
    }
}
