/*
 * Shows the user message screen from its layout and opens the private "NewCountTime" preferences
 * into messagePreference. Clicks passed to onClickListener are ignored.
 */
package com.android.zhixing.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.zhixing.R;

public class UserMessageActivity extends BaseActivity {

    public SharedPreferences messagePreference;

    @Override
    public void onClickListener(int id) {

    }

    /**
     * Starts this screen from the given Context, with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserMessageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        messagePreference = getSharedPreferences("NewCountTime", Context
                .MODE_PRIVATE);
    }

}
