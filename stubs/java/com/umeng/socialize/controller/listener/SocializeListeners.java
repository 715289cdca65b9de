/* Stand-in for the Umeng social SDK (com.umeng.socialize.controller.listener), which no
 * registry serves here: the callback interfaces the app implements. */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    private SocializeListeners() {
    }

    /** Result of a share. shareCode is 200 on success. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int shareCode, SocializeEntity entity);
    }

    /** Result of a request on the service, e.g. revoking an authorization. status 200 is success. */
    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }

    /** Result of a platform authorization. */
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** Result of a platform profile request. status 200 is success. */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }
}
