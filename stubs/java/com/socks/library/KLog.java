/* Stand-in for KLog (com.socks.library), a logging helper that no registry serves here: when
 * enabled by init(true), e(...) writes through android.util.Log.e. The default tag is the simple
 * name of the calling class. */
package com.socks.library;

import android.util.Log;

public class KLog {

    private static volatile boolean enabled = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        enabled = isShowLog;
    }

    /** Logs msg (null prints as "null") under the caller's class name. */
    public static void e(Object msg) {
        if (enabled) {
            Log.e(callerTag(), String.valueOf(msg));
        }
    }

    /** Logs the objects, separated by spaces, under tag. */
    public static void e(String tag, Object... objects) {
        if (!enabled) {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (objects == null) {
            message.append("null");
        } else {
            for (int i = 0; i < objects.length; i++) {
                if (i > 0) {
                    message.append(' ');
                }
                message.append(String.valueOf(objects[i]));
            }
        }
        Log.e(tag == null ? callerTag() : tag, message.toString());
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (!className.equals(KLog.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "KLog";
    }
}
