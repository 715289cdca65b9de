/* Stand-in for the Umeng social SDK (com.umeng.socialize.sso), which no registry serves here:
 * QZone single sign-on / share handler. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 5103;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(REQUEST_CODE, appId, appKey);
    }
}
