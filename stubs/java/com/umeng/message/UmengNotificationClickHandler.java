/* Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves here: the
 * handler called when the user taps a push notification. */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Routes a tap: "go_custom" to dealWithCustomAction, anything else opens the app. */
    public void handleMessage(Context context, UMessage msg) {
        if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** Custom actions do nothing unless a subclass handles them. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /** Starts the app's launcher activity, if it has one. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
