/* Stand-in for Freeline (com.antfortune.freeline), a development-time incremental build tool
 * that no registry serves here: init does nothing. */
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {

    private FreelineCore() {
    }

    public static void init(Application application) {
    }
}
