/* Stand-in for the QQ connect SDK (com.tencent.tauth.Tencent), which no registry serves here: QQ
   sign-in is not available, so login always reports an error to the listener (never a success). */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    /** errorCode reported when QQ sign-in cannot be used. */
    static final int ERROR_UNAVAILABLE = -6;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Reports onError on the main thread and returns a non-zero code. */
    public int login(Activity activity, String scope, IUiListener listener) {
        reportUnavailable(listener);
        return ERROR_UNAVAILABLE;
    }

    static void reportUnavailable(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ sign-in is not available",
                        "the QQ SDK is not part of this build"));
            }
        });
    }
}
