/*
 * Drives the picture viewer and the about page through Robolectric. Helpers open the 我 tab by
 * touching the tab bar, start the viewer with a picture address, and long-press the image to reach
 * the save sheet. The sheet's answer is then handed back to the viewer by hand. Saving starts
 * DownloadFileService, which the test runs itself so it can check the file written at the intent's
 * path extra as PNG data. Storage state and the write permission are set on the shadow environment
 * first, since the viewer's choice between starting a download and showing a toast depends on
 * them.
 */
package com.android.zhixing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.zhixing.activity.AboutUsActivity;
import com.android.zhixing.activity.DisplayPictureActivity;
import com.android.zhixing.activity.SavePictureActivity;
import com.android.zhixing.fragments.ImageDetailFragment;
import com.android.zhixing.service.DownloadFileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen picture viewer with its save sheet and download service, and the about page,
 * both reached from the 我 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

    /**
     * The viewer is started with this address directly, and the avatar test also expects it as the
     * profile's web_image extra, so both flows compare against this one value.
     */
    private static final String PICTURE = "http://files.example/img/teal.png";

    /** Taps the main screen's tab bar at the given tab. */
    static void tab(Activity main, int index) {
        View bar = main.findViewById(R.id.ntb_horizontal);
        // x is the centre of one of four equal cells across the bar: for index 3 and a width of
        // 400, x = 400 * 3.5 / 4 = 350; y of 5 stays inside the bar's top edge.
        float x = bar.getWidth() * (index + 0.5f) / 4;
        // Both events share one timestamp as down time and event time, so the pair reads as an
        // instant tap rather than a drag or a long press.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static View meRow(Activity main, int id) throws Exception {
        tab(main, 3);
        // The row is looked up again inside the condition because the page's views may not exist
        // or be shown right after the tab touch.
        Jobs.until(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
        return main.findViewById(id);
    }

    /** Long-presses the shown picture and answers the save sheet with the given button. */
    private static void longPressAndAnswer(Activity picture, int button) throws Exception {
        ImageView image = (ImageView) picture.findViewById(R.id.image);
        // The long press is only sent once the picture's drawable is set, after the viewer has
        // loaded the image.
        Jobs.until(() -> image.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the view sees a press that is still held
        // down.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper by one second lets the view's long-press timeout run out,
        // which starts the save sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity sheet = Jobs.next(picture);
        assertTrue(sheet instanceof SavePictureActivity);
        sheet.findViewById(button).performClick();
        // A click on either sheet button must finish the sheet.
        assertTrue(sheet.isFinishing());
        // Robolectric does not carry a result from one activity to another by itself, so the
        // sheet's result code and data go to the viewer's onActivityResult with the intent the
        // viewer started for result.
        shadowOf(picture).receiveResult(shadowOf(picture).getNextStartedActivityForResult().intent,
                shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }

    private static Activity picture() throws Exception {
        // The viewer is started on its own, without the main screen, with the picture address
        // under the web_image extra.
        return Jobs.start(DisplayPictureActivity.class, new Intent().putExtra("web_image", PICTURE));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void ownAvatarOpensFullScreenAndIsSavedFromTheBackend() throws Exception {
        Jobs.login("13800000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and the granted write permission let the save answer reach the download
        // branch instead of a failure toast.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = CommentJobsTest.main();
        meRow(main, R.id.relative_opinion_login_state).performClick();
        Activity profile = Jobs.next(main);
        Jobs.until(Jobs.shows(profile, "小知"));
        profile.findViewById(R.id.iv_head).performClick();
        Activity picture = Jobs.next(profile);
        assertEquals(PICTURE, picture.getIntent().getStringExtra("web_image"));
        longPressAndAnswer(picture, R.id.tv_save);
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
        File file = new File(download.getStringExtra("path"));
        // The target is deleted first, so the checks below can only pass on bytes the service
        // writes now.
        file.delete();
        // buildIntentService with handleIntent runs the service's work on the test thread, so the
        // file is complete when the next line reads it.
        Robolectric.buildIntentService(DownloadFileService.class, download).create().handleIntent();
        byte[] png = Files.readAllBytes(file.toPath());
        assertTrue(file.getName().endsWith(".png"));
        // A PNG file begins with byte 0x89 followed by the letters PNG, so bytes 1 to 3 read as
        // ISO-8859-1 must be "PNG".
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
    }

    @Test
    public void cancelledSheetDownloadsNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // tv_cancer is the sheet's other button; answering with it must start no service at all.
        longPressAndAnswer(picture(), R.id.tv_cancer);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void withoutMountedStorageTheSaveFailsWithAMessage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        longPressAndAnswer(picture(), R.id.tv_save);
        // With unmounted storage, the save answer ends in this toast and no download is started.
        assertEquals("存储卡安装不正确,下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void savedFileTakesTheExtensionBeforeTheQuery() {
        ImageDetailFragment fragment = new ImageDetailFragment();
        // getImageType keeps the extension before any query string: "b.jpg?s=1" yields ".jpg", and
        // a name with no dot at all also yields ".jpg".
        assertEquals(".jpg", fragment.getImageType("http://files.example/a/b.jpg?s=1"));
        assertEquals(".png", fragment.getImageType("http://files.example/img/red.png"));
        assertEquals(".jpg", fragment.getImageType("noextension"));
    }

    @Test
    public void aboutPageFromTheMeTab() throws Exception {
        Activity main = CommentJobsTest.main();
        meRow(main, R.id.relative_about_us).performClick();
        Activity about = Jobs.next(main);
        assertTrue(about instanceof AboutUsActivity);
        Jobs.until(Jobs.shows(about, "知亦行帮助你发现身边的展览"));
        // The back button must finish the about page.
        about.findViewById(R.id.back_btn).performClick();
        assertTrue(about.isFinishing());
    }
}
