/* Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.impl), which no
 * registry serves here: it keeps the application context and UI options; there is no feedback
 * screen to open. */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAPI {

    /** The application context given to initAnnoy; null before that. */
    public static Context mContext;

    private static final Map<String, String> uiCustomInfo = new HashMap<String, String>();

    private FeedbackAPI() {
    }

    /** Anonymous-user init: stores the application as mContext. */
    public static void initAnnoy(Application application, String appKey) {
        mContext = application;
    }

    public static synchronized void setUICustomInfo(Map<String, String> info) {
        uiCustomInfo.clear();
        if (info != null) {
            uiCustomInfo.putAll(info);
        }
    }

    /** The feedback service is not available, so no screen opens. */
    public static void openFeedbackActivity(Context context) {
    }
}
