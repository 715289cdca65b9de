/*
 * Tests of the 我 tab on MainActivity and of the main screen's own startup work. main() starts the
 * backend and keeps the ActivityController in a field, so a test can later pause and resume the
 * same activity. settings() switches the pager to page 3 and returns that fragment's view; other
 * test classes reuse it. The checks cover the cache size shown and cleared, logout with its push
 * alias removed, the once-a-day sign-in dialog and the launch ad file.
 */
package com.android.zhixing;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.model.UserIModel;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 我 tab: user header, cache size and clearing, version, logout and the push alias; on the main
 * screen, the daily sign-in reward and the launch-ad prefetch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Holds the controller of the MainActivity built by main(), so the sign-in test can pause and
     * resume it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity main() throws Exception {
        Backend.start();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        return controller.get();
    }

    /** Taps the 我 tab and returns its page. */
    static View settings(MainActivity main) throws Exception {
        View bar = main.findViewById(R.id.ntb_horizontal);
        // Only an ACTION_UP is sent, at 3.5/4 of the bar's width, which is the centre of the
        // fourth of four cells, and at y 1.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 3.5f / 4, 1, 0));
        // The page is read only once the pager shows item 3, since the fragment's view is used
        // right after.
        Jobs.until(() -> main.getViewPager().getCurrentItem() == 3);
        return main.getFragments()[3].getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsTabShowsTheUserVersionAndCacheSize() throws Exception {
        Jobs.login("13800000001");
        MainActivity main = main();
        try (RandomAccessFile f = new RandomAccessFile(new File(main.getExternalCacheDir(), "big.tmp"), "rw")) {
            // setLength makes the file 3 × 1024 × 1024 = 3,145,728 bytes without writing data. The
            // shown size must read 3.00MB to 3.09MB, which leaves room for other small files in
            // the cache.
            f.setLength(3 * 1024 * 1024);
        }
        View page = settings(main);
        assertEquals("小知", text(page, R.id.tv_name));
        assertEquals("退出登录", text(page, R.id.tv_login));
        // The version shown is the app's version name.
        assertEquals("1.0", text(page, R.id.tv_version_code));
        Jobs.until(() -> text(page, R.id.tv_clean_cache).matches("3\\.0\\dMB"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.relative_userinfo).getVisibility());
    }

    @Test
    public void cleaningTheCacheEmptiesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = main();
        File big = new File(main.getExternalCacheDir(), "big.tmp");
        // 4096 zero bytes are written; after cleaning, the size must read 0.00KB and the file must
        // be gone.
        Files.write(big.toPath(), new byte[4096]);
        View page = settings(main);
        page.findViewById(R.id.relative_clean_cache).performClick();
        Jobs.until(() -> "缓存清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00KB", text(page, R.id.tv_clean_cache));
        assertFalse(big.exists());
    }

    @Test
    public void logoutForgetsTheUserAndItsPushAlias() throws Exception {
        RegisterJobsTest.newUser();
        String id = MyApplication.getUserId_2();
        MainActivity main = main();
        PushAgent push = PushAgent.getInstance(main);
        // Starting the main screen with a logged-in user sets a push alias made of the user id and
        // the type zhixinguser.
        Jobs.until(() -> push.hasAlias(id, "zhixinguser"));
        View page = settings(main);
        page.findViewById(R.id.relative_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.until(() -> UserIModel.getUserInfo() == null);
        assertFalse(push.hasAlias(id, "zhixinguser"));
        assertEquals("点击登录", main.tvName.getText().toString());
        assertEquals("登录", text(page, R.id.tv_login));
        assertEquals(View.GONE, page.findViewById(R.id.relative_userinfo).getVisibility());
    }

    @Test
    public void dailySignInRewardShowsOncePerDay() throws Exception {
        RegisterJobsTest.newUser();
        MainActivity main = main();
        Jobs.until(() -> main.popDialog.isShowing());
        View dialog = main.popDialog.getWindow().getDecorView();
        // A user on the first day of sign-ins sees one day in a row and a reward of 5.
        assertEquals("连续登陆1天", text(dialog, R.id.tv_login_days));
        assertEquals("5", text(dialog, R.id.tv_gold));
        dialog.findViewById(R.id.iv_close).performClick();
        // Pausing and resuming the same activity makes it ask for the sign-in reward again.
        controller.pause().resume();
        String asked = "loginbounds {sessionToken=" + MyApplication.getSessionToken() + "}";
        // The wait ends when the request text appears twice in the log, because indexOf and
        // lastIndexOf then differ.
        Jobs.until(() -> RegisterJobsTest.log().indexOf(asked) != RegisterJobsTest.log().lastIndexOf(asked));
        // The sleep and one more pass of Jobs.until give the second answer time to arrive before
        // the dialog is checked; it must stay closed.
        Thread.sleep(300);
        Jobs.until(() -> true);
        assertFalse(main.popDialog.isShowing());
    }

    @Test
    public void launchAdIsPrefetchedIntoFiles() throws Exception {
        MainActivity main = main();
        // The launch ad is fetched into the app's files directory under a fixed name.
        File ad = new File(main.getFilesDir(), "ad_page.jpg");
        Jobs.until(() -> ad.length() > 0);
        assertTrue(new String(Files.readAllBytes(ad.toPath()), "ISO-8859-1").startsWith("\u0089PNG"));
    }
}
