/* Stand-in for the Umeng social SDK (com.umeng.socialize.sso), which no registry serves here:
 * Sina Weibo single sign-on handler. */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 5101;

    public SinaSsoHandler() {
        super(REQUEST_CODE, null, null);
    }
}
