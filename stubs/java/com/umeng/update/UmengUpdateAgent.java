/* Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves here: no update
 * server is asked, so no update is ever offered. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }
}
