/*
 * Clears the app's caches in the background while a progress dialog is shown, then reports
 * completion. onPreExecute shows the dialog on the main thread. doInBackground runs
 * DataCleanManager, deletes the external cache folder's contents when storage is mounted and
 * clears the Fresco cache. onPostExecute shows a toast, updates the text view and dismisses the
 * dialog.
 */
package com.android.zhixing.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.utils.DataCleanManager;
import com.android.zhixing.utils.FrescoUtils;

import java.io.File;
import java.util.Objects;

public class Task_Clean_Cache extends AsyncTask<String,Void,String> {
    Context context;
    TextView textView;
    ProgressDialog progressDialog;
    public Task_Clean_Cache(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context, R.style.MyTheme_Progress);
        progressDialog.setMessage("缓存清理中，请稍后…");
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        DataCleanManager.cleanExternalCache(context);
        String sdStatus = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; the directory is also checked for
        // null and existence before deletion.
        if (Objects.equals(sdStatus,"mounted")) {
            File f = context.getExternalCacheDir();
            if (f != null && f.exists()) {
                DataCleanManager.deleteFolderFile(context.getExternalCacheDir().getAbsolutePath(), false);
            }
        }
        FrescoUtils.cleanCache();
        // Returns null because onPostExecute takes no data from this step.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Toast.makeText(context,"缓存清理完成",Toast.LENGTH_SHORT).show();
        textView.setText(R.string.cleaned_cache);
        progressDialog.dismiss();
        progressDialog = null;
    }
}
