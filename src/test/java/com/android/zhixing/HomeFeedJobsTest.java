/*
 * Tests the home feed from the launcher intent onward: the banner and its automatic turning, the
 * screen each banner slide opens, load-more and pull-to-refresh on the discover list, the
 * exhibition, topic and book tabs, and the topic, site and editor pages reached from them. page
 * finds the pager page actually on screen by its left offset. rows counts only data rows. pull,
 * released and idle drive touches, the refresh callback and the looper clock by hand. locate
 * grants location permission and feeds a GPS fix before launch.
 */
package com.android.zhixing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.TopicActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;
import com.android.zhixing.utils.LocationUtils;
import com.android.zhixing.widget.AutoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab 首页: banner, the four content tabs, refresh and load-more; topic and site pages reached from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobsTest {

    @SuppressWarnings("unchecked")
    static MainActivity launch() throws Exception {
        // The launcher activity is resolved through the package manager, so the test starts
        // whatever the manifest marks as launcher. The unchecked cast gives Jobs.start the
        // Class<Activity> it takes.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MainActivity) Jobs.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The user has allowed location and the device knows where it is (Beijing). */
    static void locate() {
        LocationUtils.getInstance().closeLocation();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fake GPS fix at latitude 39.91, longitude 116.40, stamped with the current time, is
        // sent to the location manager's listeners.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(here);
    }

    static void tab(Activity home, int index) {
        // The TabLayout's first child is its strip of tab views. Clicking the view at index acts
        // like a user tap.
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    /** The page of a pager that is on screen. */
    static View page(ViewPager pager) {
        // A ViewPager lays page i out at left i × width. So with width 1080 and current item 2,
        // the page on screen starts at 2160. Before layout (width 0), or when no child matches,
        // this returns null and callers poll.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth())
                return pager.getChildAt(i);
        return null;
    }

    static View page(Activity a) {
        return page((ViewPager) a.findViewById(R.id.vPager));
    }

    static Jobs.Condition pageShows(Activity a, String text) {
        // The page is looked up afresh each time the condition is checked, because it can change
        // while the pager settles.
        return () -> page(a) != null && Jobs.text(page(a), text) != null;
    }

    private static int rows(Activity a) {
        ListView list = (ListView) page(a).findViewById(R.id.feeds3);
        // Only data rows are counted. For example, a count of 7 with one header and one footer
        // gives 5.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger pulls the view down from its top. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves every 40 px from 30 to 670, up at 700, all with one timestamp: a 690
        // px downward drag from the top.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 700; y += 40)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    /** What the widget does when its spinner settles (a view animation, which Robolectric does not run). */
    private static void released(SwipeRefreshLayout refresh) throws Exception {
        // Reflection reads the private mListener field and calls its onRefresh directly, doing
        // what the settle animation would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launcherShowsBannerAndDiscoverFeed() throws Exception {
        MainActivity home = launch();
        // The banner's slide text appears first. Then the test waits for the banner adapter and
        // the first page of 5 discover rows.
        Jobs.until(pageShows(home, "光的形状 开幕导览"));
        ViewPager banner = (ViewPager) page(home).findViewById(R.id.pager_header);
        Jobs.until(() -> banner.getAdapter() != null && rows(home) == 5);
        // After 7 s of looper time the banner must have moved past slide 0.
        idle(7000); // the banner turns by itself
        assertTrue(banner.getCurrentItem() > 0);
    }

    @Test
    public void bannerOpensTheScreenOfEachSlidesType() throws Exception {
        MainActivity home = launch();
        ViewPager banner = (ViewPager) home.findViewById(R.id.pager_header);
        Jobs.until(() -> banner.getAdapter() != null);
        // Slide i must open opens[i]: exhibition detail, news detail, book, topic. Each is checked
        // through the next started intent.
        Class<?>[] opens = {GalleryDetailActivity.class, ZhanxunDetailActivity.class, BookContentActivity.class, TopicActivity.class};
        for (int i = 0; i < opens.length; i++) {
            banner.setCurrentItem(i, false);
            Jobs.until(() -> page(banner) != null);
            page(banner).performClick();
            assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void discoverLoadsMoreAtTheEndAndRefreshStartsOver() throws Exception {
        MainActivity home = launch();
        Jobs.until(() -> page(home) != null && rows(home) == 5);
        AutoListView list = (AutoListView) page(home).findViewById(R.id.feeds3);
        // Twenty 300 px scrolls reach the list's end, and reporting an idle scroll state then
        // triggers load-more. Rows grow from 5 to 7, and a toast says there is no more.
        for (int i = 0; i < 20; i++)
            list.scrollListBy(300);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Jobs.until(() -> rows(home) == 7);
        assertEquals("没有更多展讯了", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 20; i++)
            list.scrollListBy(-300);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) page(home).findViewById(R.id.refresh_layout);
        pull(refresh); // the banner's scrolling turned pull-to-refresh off; a touch on the list turns it on
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // After the two pulls the layout is refreshing. The 1.1 s idle and the manual onRefresh
        // follow, after which the loading view must be visible at full alpha.
        idle(1100); // the last page's loading view has faded out
        released(refresh);
        View loading = page(home).findViewById(R.id.ev_empty);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(1f, loading.getAlpha(), 0f);
        // The refresh starts the feed over from its first page, 5 rows, and the spinner stops.
        Jobs.until(() -> rows(home) == 5 && !refresh.isRefreshing());
    }

    @Test
    public void exhibitionTabShowsExhibitions() throws Exception {
        MainActivity home = launch();
        // Home tab 1 lists exhibitions. Tab 2 lists topics and tab 3 books, with 2 rows.
        tab(home, 1);
        Jobs.until(pageShows(home, "城市与河流"));
    }

    @Test
    public void topicAndBookTabsShowArchives() throws Exception {
        MainActivity home = launch();
        tab(home, 2);
        Jobs.until(pageShows(home, "如何看懂当代装置艺术"));
        tab(home, 3);
        Jobs.until(() -> page(home) != null && rows(home) == 2);
    }

    @Test
    public void topicBannerOpensTheTopicPage() throws Exception {
        // locate runs before launch. Banner slide 3 opens a topic page, which must show its title
        // and an exhibition row that opens e001.
        locate();
        MainActivity home = launch();
        ViewPager banner = (ViewPager) home.findViewById(R.id.pager_header);
        Jobs.until(() -> banner.getAdapter() != null);
        banner.setCurrentItem(3, false);
        Jobs.until(() -> page(banner) != null);
        page(banner).performClick();
        Activity topic = Jobs.next(home);
        Jobs.until(Jobs.shows(topic, "春日看展指南"));
        Jobs.until(Jobs.shows(topic, "光的形状"));
        opened(topic, Jobs.text(topic.getWindow().getDecorView(), "光的形状"), "e001");
    }

    /** Taps the row around the shown text and checks that the exhibition's detail opens. */
    private static void opened(Activity a, View text, String exhibition) {
        // Climbs from the text to its R.id.background ancestor and clicks it, which assumes the
        // text sits inside such a view. The started intent must be the detail screen with the
        // exhibition's id under "objectId".
        while (text.getId() != R.id.background)
            text = (View) text.getParent();
        text.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(exhibition, next.getStringExtra("objectId"));
    }

    private static Activity site() throws Exception {
        // Path to a site: topic tab, first row's image to the article, then the author head in the
        // article to the site, which is ready once its description shows.
        MainActivity home = launch();
        tab(home, 2);
        Jobs.until(pageShows(home, "如何看懂当代装置艺术"));
        ListView list = (ListView) page(home).findViewById(R.id.feeds3);
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Activity article = Jobs.next(home);
        Jobs.until(Jobs.shows(article, "看展小站"));
        article.findViewById(R.id.iv_head).performClick();
        Activity site = Jobs.next(article);
        Jobs.until(Jobs.shows(site, "每周推荐值得一看的展览。"));
        return site;
    }

    @Test
    public void topicRowOpensItsSite() throws Exception {
        Jobs.until(Jobs.shows(site(), "如何看懂当代装置艺术"));
    }

    @Test
    public void signedInUserFollowsTheSite() throws Exception {
        // Logs in, taps follow on the site and confirms the dialog. The model is then polled for
        // isfollow 1 on site s001, and a failed read counts as not yet.
        Jobs.login("13800000003");
        Activity site = site();
        site.findViewById(R.id.iv_isfollow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.until(() -> {
            try { // read back through the app's own model
                return Jobs.first(SecondGradeModel.fetchSiteDetailData(site, "s001")).results.isfollow == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void exhibitionEditorOpensTheEditorsPicks() throws Exception {
        // The first exhibition row opens its detail. Its editor name opens that editor's picks,
        // which list one exhibition but not another, and tapping the listed one opens e002.
        MainActivity home = launch();
        tab(home, 1);
        Jobs.until(pageShows(home, "光的形状"));
        ListView list = (ListView) page(home).findViewById(R.id.feeds3);
        list.getChildAt(0).findViewById(R.id.background).performClick();
        Activity detail = Jobs.next(home);
        Jobs.until(Jobs.shows(detail, "小知"));
        detail.findViewById(R.id.tv_editor_name).performClick();
        Activity editor = Jobs.next(detail);
        Jobs.until(Jobs.shows(editor, "城市与河流"));
        assertTrue(Jobs.text(editor.getWindow().getDecorView(), "水墨百年") == null);
        opened(editor, Jobs.text(editor.getWindow().getDecorView(), "城市与河流"), "e002");
    }
}
