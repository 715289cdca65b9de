/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.app), which no registry serves here:
   a plain FragmentActivity; the app only extends it, and swipe-to-close is not provided. */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {
}
