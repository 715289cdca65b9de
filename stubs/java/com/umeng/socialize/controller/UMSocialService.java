/* Stand-in for the Umeng social SDK (com.umeng.socialize.controller), which no registry serves
 * here: share content is only stored, and every share, sign-in or profile request is reported
 * to its listener as failed because no social platform is available. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;

public class UMSocialService {

    /** Status reported for every platform request: the platform is not available (not 200). */
    public static final int STATUS_PLATFORM_UNAVAILABLE = 40000;

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private volatile String shareContent;
    private volatile UMImage shareImage;
    private volatile UMediaObject shareMedia;
    private volatile ShareType shareType = ShareType.NORMAL;

    UMSocialService(String descriptor) {
        this.entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareImage(UMImage image) {
        this.shareImage = image;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    public void setShareType(ShareType type) {
        this.shareType = type;
    }

    /** Reports onError: the platform cannot authorize. */
    public void doOauthVerify(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMAuthListener listener) {
        if (listener != null) {
            listener.onError(unavailable(platform), platform);
        }
    }

    /** Reports a non-200 status and an empty profile. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMDataListener listener) {
        if (listener != null) {
            listener.onComplete(STATUS_PLATFORM_UNAVAILABLE, new HashMap<String, Object>());
        }
    }

    /** Reports a non-200 status: there is no authorization to revoke. */
    public void deleteOauth(Context context, SHARE_MEDIA platform,
            SocializeListeners.SocializeClientListener listener) {
        if (listener != null) {
            listener.onComplete(STATUS_PLATFORM_UNAVAILABLE, entity);
        }
    }

    /** Reports a non-200 share code: nothing was shared. */
    public void postShare(Context context, SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        reportShareFailed(platform, listener);
    }

    /** Reports a non-200 share code: nothing was shared. */
    public void directShare(Context context, SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        reportShareFailed(platform, listener);
    }

    /** There is no share panel to open. */
    public void openShare(Activity activity, boolean closeAfterShare) {
    }

    /** There is no share panel to open; reports a non-200 share code. */
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        reportShareFailed(null, listener);
    }

    private void reportShareFailed(SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onComplete(platform, STATUS_PLATFORM_UNAVAILABLE, entity);
        }
    }

    private static SocializeException unavailable(SHARE_MEDIA platform) {
        return new SocializeException(STATUS_PLATFORM_UNAVAILABLE, "platform not available: " + platform);
    }
}
