/* Stand-in for the Umeng social SDK (com.umeng.socialize.sso), which no registry serves here:
 * QQ single sign-on / share handler. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 5102;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(REQUEST_CODE, appId, appKey);
    }
}
