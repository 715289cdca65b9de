/* Stand-in for the Umeng social SDK (com.umeng.socialize.bean), which no registry serves here:
 * per-service settings. SSO handlers added with addToSocialSDK go to the process-wide config,
 * which every service config also searches. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {

    private static final SocializeConfig GLOBAL = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
    private final Set<SHARE_MEDIA> removedPlatforms = EnumSet.noneOf(SHARE_MEDIA.class);

    /** The process-wide config that addToSocialSDK registers into. */
    public static SocializeConfig getSocializeConfig() {
        return GLOBAL;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        if (handler != null) {
            ssoHandlers.put(handler.getRequestCode(), handler);
        }
    }

    /** The handler registered for requestCode, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        UMSsoHandler handler;
        synchronized (this) {
            handler = ssoHandlers.get(requestCode);
        }
        if (handler == null && this != GLOBAL) {
            handler = GLOBAL.getSsoHandler(requestCode);
        }
        return handler;
    }

    public synchronized void removePlatform(SHARE_MEDIA... platforms) {
        removedPlatforms.addAll(Arrays.asList(platforms));
    }
}
