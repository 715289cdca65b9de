/*
 * Stand-in for LitePal (org.litepal), which no registry serves here: holds the application context
 * that the ORM in org.litepal.crud uses to open its database and read assets/litepal.xml.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static volatile Context sContext;

    /**
     * Stores the context for later database use: an Application as it is, any other context's
     * application context when it has one.
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("LitePal needs a non-null context");
        }
        if (context instanceof Application) {
            sContext = context;
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The context given to initialize; throws when LitePal was never initialized. */
    public static Context getContext() {
        Context context = sContext;
        if (context == null) {
            throw new IllegalStateException(
                    "LitePal is not initialized: call LitePalApplication.initialize(context) first");
        }
        return context;
    }
}
