/*
 * Tests the video tab: its recommended and all-videos lists, the viewer that shows a video as a
 * sequence of frames turned by the gyroscope, liking and taking a like back with the likers list,
 * and the share sheet's favour and share cells, both logged in and logged out. tab taps the bottom
 * bar by position. list reaches a page's RecyclerView through the tab fragment's pager. open
 * registers a gyroscope and waits for the viewer's frames. turn feeds gyroscope events. sheet
 * reads the latest dialog as the share sheet.
 */
package com.android.zhixing;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.*;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.TextView;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.fragments.fragment_main.horizon.*;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.*;
import com.android.zhixing.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 眼界 tab: 精品 / 全部 lists, the video viewer (frames, gyroscope, like, likers, share sheet).
 */
@RunWith(RobolectricTestRunner.class)
public class HorizonJobsTest {

    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // MainActivity is started directly with the launcher intent.
        return (MainActivity) Jobs.start(MainActivity.class, intent);
    }

    /** Taps a cell of the bottom tab bar (0 首页, 1 眼界, 2 基金, 3 我). */
    static void tab(Activity main, int index) {
        View bar = main.findViewById(R.id.ntb_horizontal);
        // The bar is split into four equal cells, and x is the centre of the chosen one. On a 400
        // px bar, index 1 gives 400 × 1.5 / 4 = 150. A down and an up at y 5 make the tap.
        float x = bar.getWidth() * (index + 0.5f) / 4;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    /** The list of the given 眼界 page (0 精品, 1 全部). */
    private static View list(MainActivity main, int page) {
        ViewPager pager = ((HorizonMainFragment) main.getFragments()[1]).getPager();
        // Fragment 1 of the main screen is the video tab. Its pager adapter is asked for the page
        // fragment, whose RecyclerView holds the rows.
        return ((VideoListFragment) pager.getAdapter().instantiateItem(pager, page)).getRecyclerView();
    }

    /** The row of the given 眼界 page once it shows the title. */
    private static TextView row(MainActivity main, int page, String title) throws Exception {
        // The list fills from the server after the page appears, so the test polls until a row
        // shows the title.
        Jobs.until(() -> Jobs.text(list(main, page), title) != null);
        return Jobs.text(list(main, page), title);
    }

    /** Taps the video's thumbnail on the 精品 page and waits until the viewer shows its frames. */
    private static VideoItemActivity open(MainActivity main, String title) throws Exception {
        tab(main, 1);
        ((View) row(main, 0, title).getParent().getParent()).findViewById(R.id.iv_image).performClick();
        VideoItemActivity item = (VideoItemActivity) Jobs.next(main);
        // A gyroscope is added to the viewer's sensor manager, so turn can find one and send it
        // events.
        shadowOf((SensorManager) item.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // The viewer is ready once it has its frame list and the author name is filled in.
        Jobs.until(() -> item.getImageList() != null && item.tvName.getText().length() > 0);
        return item;
    }

    private static Bitmap shown(VideoItemActivity item) {
        return ((BitmapDrawable) item.getImage().getDrawable()).getBitmap();
    }

    private static void turn(VideoItemActivity item, long nanos, float radiansPerSecond) {
        SensorManager manager = (SensorManager) item.getSystemService(Context.SENSOR_SERVICE);
        // Sends listeners one gyroscope event at the given nanosecond timestamp, with a rotation
        // rate on the y axis only.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE))
                .setTimestamp(nanos).setValues(new float[]{0, radiansPerSecond, 0}).build());
    }

    static View sheet() {
        // Running pending main-thread work first makes sure the sheet's dialog exists before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The share sheet's cell with the given label. */
    static View cell(String label) {
        // The label's parent is the sheet cell, and its image is what the user taps.
        return ((ViewGroup) Jobs.text(sheet(), label).getParent()).findViewById(R.id.image);
    }

    @Test
    public void horizonTabListsRecommendedAndAllVideos() throws Exception {
        MainActivity main = launch();
        tab(main, 1);
        // Bottom tab 1 moves the main pager to page 1. The tab fragment's own tab 1 then switches
        // to the all-videos page, which lists both videos. The recommended page lacks the lecture.
        assertEquals(1, main.getViewPager().getCurrentItem());
        row(main, 0, "光影之间");
        HorizonMainFragment horizon = (HorizonMainFragment) main.getFragments()[1];
        ((ViewGroup) horizon.getTabLayout().getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, horizon.getPager().getCurrentItem());
        assertNotNull(row(main, 1, "讲座现场"));
        assertNotNull(row(main, 1, "光影之间"));
        assertNull(Jobs.text(list(main, 0), "讲座现场"));
    }

    @Test
    public void viewerShowsTheVideosFramesAndTheGyroscopeTurnsThem() throws Exception {
        VideoItemActivity item = open(launch(), "光影之间");
        assertEquals("行者", item.tvName.getText().toString());
        assertEquals("光影之间", item.tvExhibitionName.getText().toString());
        // The comment count shown must match the model's count for v001.
        assertEquals(String.valueOf(Jobs.first(SecondGradeModel.fetchVideoDetail(item, "v001")).results.comments), item.tvComment.getText().toString());
        // Twenty frames whose URLs end /1.jpg to /20.jpg in order.
        assertEquals(20, item.getImageList().size());
        for (int i = 0; i < 20; i++)
            assertTrue(item.getImageList().get(i).endsWith("/" + (i + 1) + ".jpg"));
        Bitmap first = shown(item);
        // The zero-rate event at 1 s only sets the time reference. The next event's rate times the
        // 40 ms gap gives the angle, 1.5 × 0.04 = 0.06 rad. The one a second later adds 1.5 rad,
        // and the bitmap must stay the very same instance.
        turn(item, 1_000_000_000L, 0);
        turn(item, 1_040_000_000L, 1.5f);   // 0.06 rad = 3.4°: frame 10 + 6
        assertFalse(first.sameAs(shown(item)));
        Bitmap turned = shown(item);
        turn(item, 2_040_000_000L, 1.5f);   // far past the last frame: the frame stays
        assertSame(turned, shown(item));
    }

    @Test
    public void likeAddsTheUserToTheLikersList() throws Exception {
        Jobs.login("13800000003");
        VideoItemActivity item = open(launch(), "光影之间");
        // A like raises the count by one and makes the head at index before visible. Tapping the
        // head strip opens the likers list, which names the user.
        int before = Integer.parseInt(item.getTvFavorCount().getText().toString());
        item.ivLike.performClick();
        Jobs.until(() -> item.getTvFavorCount().getText().toString().equals(String.valueOf(before + 1)));
        Jobs.until(() -> item.getLinearHeads().getChildAt(before).getVisibility() == View.VISIBLE);
        item.getLinearHeads().performClick();
        FavoredUserListActivity likers = (FavoredUserListActivity) Jobs.next(item);
        Jobs.until(Jobs.shows(likers, "阿游"));
    }

    @Test
    public void secondTapTakesTheLikeBack() throws Exception {
        Jobs.login("13800000002");
        VideoItemActivity item = open(launch(), "光影之间");
        // Taking the like back hides that head again and restores the count. Page 1 of the model's
        // likers list must no longer hold the user's nickname.
        int before = Integer.parseInt(item.getTvFavorCount().getText().toString());
        item.ivLike.performClick();
        Jobs.until(() -> item.getLinearHeads().getChildAt(before).getVisibility() == View.VISIBLE);
        item.ivLike.performClick();
        Jobs.until(() -> item.getLinearHeads().getChildAt(before).getVisibility() == View.GONE);
        assertEquals(String.valueOf(before), item.getTvFavorCount().getText().toString());
        for (VideoUserLikedListBean.ResultsBean liker : Jobs.first(SecondGradeModel.fetchVideoUserLikedList(item, 1, "v001")).results)
            assertNotEquals("行者", liker.nickname);
    }

    @Test
    public void shareSheetFavoursTheVideoAndSharingIsNotAvailable() throws Exception {
        Jobs.login("13800000001");
        VideoItemActivity item = open(launch(), "光影之间");
        // The collect icon opens the share sheet, which has no delete cell. The share cell gives a
        // failure toast. The favour cell turns to the favoured label, and the video becomes first
        // in page 1 of the user's favoured list.
        item.ivCollect.performClick();
        assertNull(Jobs.text(sheet(), "删除"));
        cell("微信好友").performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        cell("收藏").performClick();
        Jobs.until(() -> Jobs.text(sheet(), "已收藏") != null);
        assertEquals("v001", Jobs.first(SecondGradeModel.fetchVideoFavoredList(item, 1)).results.get(0).objectId);
    }

    @Test
    public void loggedOutCameraAndFavourAskToLogIn() throws Exception {
        MainActivity main = launch();
        tab(main, 1);
        // Logged out, the camera on the video tab and the favour cell in the share sheet each
        // start the login screen.
        main.findViewById(R.id.iv_camera).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        VideoItemActivity item = open(main, "光影之间");
        item.ivCollect.performClick();
        cell("收藏").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }
}
