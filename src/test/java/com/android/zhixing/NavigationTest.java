/*
 * Logs in a seeded user, starts MainActivity and clicks each entry point in turn. Jobs.next checks
 * that the started activity has the expected class and is not finishing. Drawer children 1 to 3
 * and the header come first. The view pager is then moved through tabs 0 to 3 so that the fourth
 * page's fragment has a view, and five settings rows in it are clicked.
 */
package com.android.zhixing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.zhixing.activity.AboutUsActivity;
import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.activity.UserInfoActivity;
import com.android.zhixing.activity.UserMessageActivity;
import com.android.zhixing.view.activity.CalendarActivity;
import com.android.zhixing.view.activity.PavilionActivity;
import com.android.zhixing.view.activity.UserHorizonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Each drawer item, tab and settings row of the main screen opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Jobs.next takes the main screen's next started intent off the queue, so a click that starts
     * nothing fails with "no screen was started".
     */
    private static void opens(MainActivity main, View view, Class<? extends Activity> screen) throws Exception {
        view.performClick();
        Activity next = Jobs.next(main);
        assertEquals(screen, next.getClass());
        assertFalse(next.isFinishing());
    }

    @Test
    public void drawerTabsAndSettingsOpenTheirScreens() throws Exception {
        Jobs.login("13800000001");
        MainActivity main = Jobs.start(MainActivity.class, new Intent());
        opens(main, main.linearSlider.getChildAt(1), PavilionActivity.class);
        opens(main, main.linearSlider.getChildAt(2), UserMessageActivity.class);
        opens(main, main.linearSlider.getChildAt(3), CalendarActivity.class);
        // With a user logged in, the header opens UserDetailActivity rather than the login screen.
        opens(main, main.relativeHeader, UserDetailActivity.class);
        for (int tab = 0; tab < 4; tab++) {
            main.getViewPager().setCurrentItem(tab);
            // With a true condition, Jobs.until only idles the main looper once, letting each page
            // settle before the next.
            Jobs.until(() -> true);
        }
        // Index 3 is the fourth page; its view is read only after the loop has shown that page.
        View settings = main.getFragments()[3].getView();
        opens(main, settings.findViewById(R.id.relative_horizon), UserHorizonActivity.class);
        opens(main, settings.findViewById(R.id.relative_userinfo), UserInfoActivity.class);
        opens(main, settings.findViewById(R.id.relative_user_message), UserMessageActivity.class);
        opens(main, settings.findViewById(R.id.relative_about_us), AboutUsActivity.class);
        opens(main, settings.findViewById(R.id.relative_opinion_login_state), UserDetailActivity.class);
    }
}
