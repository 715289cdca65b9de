/* Stand-in for the Umeng social SDK (com.umeng.socialize.sso), which no registry serves here:
 * base of the platform single-sign-on handlers. It only stores its settings; there is no
 * platform to hand results to. */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    private final int requestCode;
    protected final String appId;
    protected final String appKey;
    protected String targetUrl;
    protected String title;

    protected UMSsoHandler(int requestCode, String appId, String appKey) {
        this.requestCode = requestCode;
        this.appId = appId;
        this.appKey = appKey;
    }

    /** The activity request code whose results this handler takes. */
    public int getRequestCode() {
        return requestCode;
    }

    /** Registers this handler in the process-wide social config. */
    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** No platform is waiting for the result, so it is dropped. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
