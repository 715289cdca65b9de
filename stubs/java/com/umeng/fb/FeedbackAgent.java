/* Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves here: there is
 * no feedback service, so syncing and opening the feedback screen do nothing. */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
