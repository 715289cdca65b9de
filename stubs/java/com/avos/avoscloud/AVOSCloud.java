/* Stand-in for LeanCloud's SDK (com.avos.avoscloud), which no registry serves here: keeps the
 * application context and the debug flag; the app's keys are not checked. */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;
    private static boolean debugLog;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLog = enabled;
    }

    public static boolean isDebugLogEnabled() {
        return debugLog;
    }
}
