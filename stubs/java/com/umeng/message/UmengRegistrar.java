/* Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves here: the
 * device never registers with the push service, so the registration id is always empty. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    private UmengRegistrar() {
    }

    /** Returns "" (never null): no device token is ever issued. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
