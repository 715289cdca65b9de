/*
 * Registers the given id as a push alias through the application object on a background thread.
 * Back on the main thread, it finishes the calling activity unless that activity is MainActivity.
 * Any exception from the alias call is printed and swallowed, so the activity closes whether or
 * not registration worked.
 */
package com.android.zhixing.listener;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;

public class AddAliasTask extends AsyncTask<Void, Void, Void> {
    String id;
    Activity context;

    public AddAliasTask(String id, Activity context) {
        this.id = id;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Log.e("mPushAgent", "add");
            MyApplication.getInstance().addAlias(id);
            Log.e("mPushAgent", "add_over");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!(context instanceof MainActivity)) {
            context.finish();
        }
    }
}
