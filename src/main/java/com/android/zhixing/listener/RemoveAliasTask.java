/*
 * Removes the current user's push alias on a background thread. Back on the main thread, it
 * dismisses the given progress dialog if it is showing and shows a success toast. The alias comes
 * from MyApplication.getUserId_2(), not from the id passed in. Any exception is printed and
 * swallowed, so the toast appears even if removal failed.
 */
package com.android.zhixing.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.zhixing.activity.MyApplication;

public class RemoveAliasTask extends AsyncTask<Void, Void, Void> {
    String id;
    Activity context;
    ProgressDialog progressDialog;

    public RemoveAliasTask(String id, Activity context, ProgressDialog progressDialog) {
        this.id = id;
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.e("mPushAgent", "add" + MyApplication.getUserId_2());
        try {
            MyApplication.getInstance().removeAlias(MyApplication.getUserId_2());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.e("mPushAgent", "add_over");
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(context,"注销成功",Toast.LENGTH_SHORT).show();
    }
}
