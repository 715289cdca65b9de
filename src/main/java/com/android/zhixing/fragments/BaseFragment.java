/*
 * On attach, loads an isSelf flag, a user id and a gallery id from two private preference files
 * into public fields that subclasses read. Both ids fall back to MyApplication.getUserId_2() when
 * their key is absent, and isSelf falls back to false.
 */
package com.android.zhixing.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.zhixing.activity.MyApplication;

/**
 * Base fragment
 */
public class BaseFragment extends Fragment {

    public boolean isSelf = false;
    public String userId;

    public String galleryId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        SharedPreferences preferences_self = activity.getSharedPreferences("isSelf", Context.MODE_PRIVATE);
        SharedPreferences preferences_id = activity.getSharedPreferences("galleryId", Context.MODE_PRIVATE);

        isSelf = preferences_self.getBoolean("isSelf", false);
        // userId is read from the "isSelf" preference file, not from a file of its own. Until
        // onAttach runs, userId and galleryId stay null.
        userId = preferences_self.getString("userId", MyApplication.getUserId_2());
        galleryId = preferences_id.getString("galleryId", MyApplication.getUserId_2());
    }


    @Override
    public void onStart() {
        super.onStart();
    }

}
