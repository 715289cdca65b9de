/*
 * Holds a platform string in a public field; the constructor argument carries the
 * URLConstants.Share annotation.
 */
package com.android.zhixing.event;

import com.android.zhixing.net.URLConstants;

public class ShareEvent {

    public String platForm;

    public ShareEvent(@URLConstants.Share String platForm) {
        this.platForm = platForm;
    }

}
