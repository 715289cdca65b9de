/*
 * Updates the unread badge when its broadcast arrives. The count is read from SharedPreferences
 * rather than from the intent.
 */
package com.android.zhixing.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 有新私信时刷新消息中心的未读人数角标，人数来自 "NewCountTime" 里的 "person"。
 */
public class NewPersonReceiver extends BroadcastReceiver {

    private TextView tv_unread_message;
    private Activity activity;

    public NewPersonReceiver(TextView tv_unread_message, Activity activity) {
        this.tv_unread_message = tv_unread_message;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing key counts as 0. A non-zero count shows the number, and 0 clears the text and
        // hides the badge.
        int person = activity.getSharedPreferences("NewCountTime", Context.MODE_PRIVATE).getInt("person", 0);
        if (person != 0) {
            tv_unread_message.setText(String.format("%d", person));
            tv_unread_message.setVisibility(View.VISIBLE);
        } else {
            tv_unread_message.setText(null);
            tv_unread_message.setVisibility(View.GONE);
        }
    }
}
