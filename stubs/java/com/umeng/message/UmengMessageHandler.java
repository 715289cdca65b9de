/* Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves here: the
 * handler for arriving push messages. The app subclasses it and falls back to
 * getNotification for its default notification style. */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** Routes a message: "custom" messages to dealWithCustomMessage, others to a notification. */
    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    /** Custom (silent) messages are ignored unless a subclass handles them. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** Posts the notification built by getNotification. */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null && manager != null) {
            int id = msg.msg_id != null ? msg.msg_id.hashCode() : (int) System.currentTimeMillis();
            manager.notify(id, notification);
        }
    }

    /** Default style: title, text and ticker of the message with the app icon. */
    public Notification getNotification(Context context, UMessage msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(getSmallIconId(context, msg))
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setAutoCancel(true);
        Bitmap largeIcon = getLargeIcon(context, msg);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder.build();
    }

    /** The application icon as a bitmap, or null when it cannot be drawn. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        try {
            int iconId = context.getApplicationInfo().icon;
            if (iconId != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            Drawable drawable = context.getPackageManager()
                    .getApplicationIcon(context.getApplicationInfo());
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The application's icon resource id (the platform default icon when it has none). */
    public int getSmallIconId(Context context, UMessage msg) {
        int iconId = context.getApplicationInfo().icon;
        return iconId != 0 ? iconId : android.R.drawable.sym_def_app_icon;
    }
}
