/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves here. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Returns whether the intent carried a WeChat request or response (then handed to handler). */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
