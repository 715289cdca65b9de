/*
 * Robolectric tests that follow a user from the home screen into an exhibition's detail screen and
 * on to favouring, the collector list, the works pager, the picture grid, the image pager and the
 * video list. They check visible views and data read back through SecondGradeModel. homeRow and
 * openExhibition are the shared entry path: select a home tab, scroll its list until a row with
 * the name exists, click it, then wait on the started activity until its title matches.
 * pullUpToWorks and scrollWork continue from a loaded detail screen. Each step polls with
 * Jobs.until instead of assuming server data is already on screen.
 */
package com.android.zhixing;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.android.zhixing.activity.ExhibitionItemsActivity;
import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.GalleryViewActivity;
import com.android.zhixing.activity.ImagePagerActivity;
import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserExhibitionCollectActivity;
import com.android.zhixing.entity.GalleryDetailEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exhibition jobs, from the home 展览 tab: detail, favour, collectors, works, pictures, videos. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionJobsTest {

    /** The row showing the given name in a home tab's list, scrolling the list down to it. */
    static View homeRow(MainActivity main, int tab, String name) throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // The fragment for index tab may not have a view yet, so a null page counts as not ready
        // and the poll goes on.
        ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
        // One-element arrays let the lambda given to Jobs.until keep state between polls, and the
        // found list is read after the wait ends.
        ListView[] list = new ListView[1];
        int[] next = {0};
        Jobs.until(() -> {
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
            list[0] = page == null ? null : (ListView) page.findViewById(R.id.feeds3);
            // One early return covers both ends of the wait: it is false while the list is missing
            // or empty, and true once the name is found.
            if (list[0] == null || list[0].getCount() == 0 || Jobs.text(list[0], name) != null)
                return list[0] != null && Jobs.text(list[0], name) != null;
            // Otherwise the selection moves one row further on each poll and wraps with the
            // modulo, so a 5-row list is tried at 0, 1, 2, 3, 4, 0 and so on. A ListView only has
            // views for rows on screen, so Jobs.text cannot see a row until this brings it into
            // view.
            list[0].setSelection(next[0]++ % list[0].getCount());
            return false;
        });
        View row = Jobs.text(list[0], name);
        // Jobs.text returns the text view itself. Climbing until the direct child of the list
        // yields the whole row, where callers look up sibling views such as R.id.background.
        while (row.getParent() != list[0])
            row = (View) row.getParent();
        return row;
    }

    /** Home 展览 tab → the row of the named exhibition → its detail, loaded. */
    static GalleryDetailActivity openExhibition(String name) throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Home tab 1 holds the exhibitions. The click goes to the row's background view, not to
        // the name text.
        homeRow(main, 1, name).findViewById(R.id.background).performClick();
        GalleryDetailActivity detail = (GalleryDetailActivity) Jobs.next(main);
        // The detail data arrives after the activity is created, so the test waits for the loaded
        // title before any caller reads the detail's fields.
        Jobs.until(() -> detail.mTitle1.getText().toString().equals(name));
        return detail;
    }

    /** Pulls the detail page up past its end, as a user does to reach the works. */
    private static ExhibitionItemsActivity pullUpToWorks(GalleryDetailActivity detail) throws Exception {
        // 100000 only has to exceed the content height, which leaves the scroll view at its
        // bottom. The down at y 2000 and the up at y 10, 50 ms apart, make a quick 1990 px upward
        // drag that the detail treats as the pull to the works.
        detail.scroll_detail.scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        detail.scroll_detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        detail.scroll_detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ExhibitionItemsActivity works = (ExhibitionItemsActivity) Jobs.next(detail);
        // The works screen counts as ready only once its list adapter holds at least one work.
        Jobs.until(() -> works.getList().getAdapter().getItemCount() > 0);
        return works;
    }

    /** Scrolls the shown work's own list (header, pictures, comments) to the given row. */
    private static void scrollWork(ExhibitionItemsActivity works, int row) throws Exception {
        // The shown work's own list only exists after its page is bound, so the first wait is for
        // it to be found at all.
        Jobs.until(() -> works.findViewById(R.id.recycler_exhibition_item) != null);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) works.findViewById(R.id.recycler_exhibition_item);
        // Scrolling to a row the adapter does not hold yet would bring nothing on screen, so the
        // wait is for more than row items.
        Jobs.until(() -> list.getAdapter().getItemCount() > row);
        list.scrollToPosition(row);
        // A holder can exist before layout puts it on screen, so the wait needs both the holder
        // and isShown.
        Jobs.until(() -> list.findViewHolderForAdapterPosition(row) != null && list.findViewHolderForAdapterPosition(row).itemView.isShown());
    }

    @Test
    public void detailShowsTheExhibition() throws Exception {
        // For a running exhibition the detail shows its second title, location, a fee starting
        // with the free label and the venue, and it hides the ended-exhibition card.
        GalleryDetailActivity detail = openExhibition("城市与河流");
        assertEquals("影像与建筑", detail.mTitle2.getText().toString());
        assertEquals("黄浦区花园港路200号", detail.mLoaction.getText().toString());
        assertTrue(detail.mFee.getText().toString().startsWith("免费"));
        assertEquals("上海当代艺术博物馆", detail.mPlace.getText().toString());
        assertEquals(View.GONE, detail.cardView.getVisibility());
    }

    @Test
    public void favouringIsCountedAndStored() throws Exception {
        // Logging in before the screen opens makes the favour click send a favour instead of
        // opening the login screen.
        Jobs.login("13800000003");
        GalleryDetailActivity detail = openExhibition("城市与河流");
        // Assertions are made against the count as first shown, so they hold whatever count the
        // server starts with.
        int before = Integer.parseInt(detail.tv_collected.getText().toString());
        detail.mCollect.performClick();
        Jobs.until(() -> detail.tv_collected.getText().toString().equals(String.valueOf(before + 1)));
        // e002 is this exhibition's id, the same one HomeFeedJobsTest expects when its row is
        // opened. Jobs.first reads the first result of the model call, which checks the server
        // side as well as the label.
        GalleryDetailEntity stored = Jobs.first(SecondGradeModel.fetchGalleryDetailData("e002", detail));
        assertEquals(1, stored.results.isFavor);
        assertEquals(before + 1, stored.results.favoriteCount);
        // A second click undoes the favour: the label returns to the starting count and isFavor
        // goes back to 0.
        detail.mCollect.performClick();
        Jobs.until(() -> detail.tv_collected.getText().toString().equals(String.valueOf(before)));
        assertEquals(0, Jobs.first(SecondGradeModel.fetchGalleryDetailData("e002", detail)).results.isFavor);
    }

    @Test
    public void favouringWithoutLoginOpensLogin() throws Exception {
        GalleryDetailActivity detail = openExhibition("城市与河流");
        // With no login, the favour click only starts the login screen.
        detail.mCollect.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectorsAreListed() throws Exception {
        GalleryDetailActivity detail = openExhibition("光的形状");
        // The collected icon opens the collector list, which must show a known collector and the
        // "people collected" label.
        detail.iv_collected.performClick();
        Activity collectors = Jobs.next(detail);
        assertTrue(collectors instanceof UserExhibitionCollectActivity);
        Jobs.until(Jobs.shows(collectors, "行者"));
        assertTrue(Jobs.text(collectors.getWindow().getDecorView(), "人收藏") != null);
    }

    @Test
    public void worksShowWithTheirTwoLatestComments() throws Exception {
        // RegisterJobsTest.newUser supplies the session token that posts the comments below.
        RegisterJobsTest.newUser();
        GalleryDetailActivity detail = openExhibition("光的形状");
        for (String text : new String[]{"第一条", "第二条", "第三条"}) {
            // Three comments are posted straight through the model on work i001, 5 ms apart, so
            // each one is later than the last. Only the two latest are expected on screen.
            Jobs.first(SecondGradeModel.postCommentData("item", "i001", MyApplication.getSessionToken(), text, detail));
            Thread.sleep(5);
        }
        ExhibitionItemsActivity works = pullUpToWorks(detail);
        // The indicator reads "1/2": the first of two works is shown.
        assertEquals("1/2", works.getIndicator().getText().toString());
        Jobs.until(Jobs.shows(works, "由三百块棱镜组成的装置。"));
        // Row 2 of the work's list is where comments sit, after the header and the pictures. There
        // the third and second comments must show, and the first must not.
        scrollWork(works, 2);
        Jobs.until(Jobs.shows(works, "第三条"));
        assertTrue(Jobs.text(works.getWindow().getDecorView(), "第二条") != null);
        assertNull(Jobs.text(works.getWindow().getDecorView(), "第一条"));
    }

    @Test
    public void picturesGridReturnsTheChosenWork() throws Exception {
        ExhibitionItemsActivity works = pullUpToWorks(openExhibition("光的形状"));
        // button1 opens the picture grid for a result. The request is only peeked, because
        // receiveResult below needs that original intent.
        works.findViewById(R.id.button1).performClick();
        Intent request = shadowOf(works).peekNextStartedActivityForResult().intent;
        GalleryViewActivity grid = (GalleryViewActivity) Jobs.next(works);
        GridView view = (GridView) grid.findViewById(R.id.grid);
        Jobs.until(Jobs.shows(grid, "影之屋"));
        // Clicking grid position 1, the second work, finishes the grid. Its result code and intent
        // are then handed back to the works screen by hand through the shadow.
        view.performItemClick(view.getChildAt(1), 1, 1);
        assertTrue(grid.isFinishing());
        shadowOf(works).receiveResult(request, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // The works screen moves to the chosen work, index 1.
        assertEquals(1, works.getCurrentIndex());
    }

    @Test
    public void workPictureOpensThePager() throws Exception {
        ExhibitionItemsActivity works = pullUpToWorks(openExhibition("光的形状"));
        // Row 1 of the work's list holds its picture. Clicking it opens the image pager, which
        // reads "1/1" for a single picture.
        scrollWork(works, 1);
        works.findViewById(R.id.image).performClick();
        ImagePagerActivity pictures = (ImagePagerActivity) Jobs.next(works);
        Jobs.until(Jobs.shows(pictures, "1/1"));
        pictures.onBackPressed();
        // On back, the pager's result carries "number", the index of the picture shown (0 here).
        // The -1 default would show that the extra was missing.
        assertEquals(0, shadowOf(pictures).getResultIntent().getIntExtra("number", -1));
    }

    @Test
    public void videoListOfAnExhibition() throws Exception {
        GalleryDetailActivity detail = openExhibition("光的形状");
        // The image container is the video strip. For this exhibition it opens a video list that
        // loads at least one video.
        detail.getLinearImageContainer().performClick();
        VideoListActivity videos = (VideoListActivity) Jobs.next(detail);
        Jobs.until(() -> videos.getVideoListAdapter().getItemCount() >= 1);
    }

    @Test
    public void endedExhibitionWithoutEditorsShowsTheEndedCard() throws Exception {
        // For an ended exhibition the time shows the start–end range, the ended card is visible
        // and the star-editor block is gone.
        GalleryDetailActivity detail = openExhibition("水墨百年");
        assertEquals("2023-01-01 至 2023-12-31", detail.mTime.getText().toString());
        assertEquals(View.VISIBLE, detail.cardView.getVisibility());
        assertEquals(View.GONE, detail.relative_star_editor.getVisibility());
    }

    @Test
    public void permanentExhibitionShowsNoDates() throws Exception {
        // A permanent exhibition shows the fixed "permanent" text instead of dates, hides the
        // extra time info, and still names its editor.
        GalleryDetailActivity detail = openExhibition("云上看展");
        assertEquals("常设展览", detail.mTime.getText().toString());
        assertEquals(View.GONE, detail.timeAddInfo.getVisibility());
        assertEquals("行者", detail.tv_editor_name.getText().toString());
    }

    @Test
    public void videoStripWithoutVideosAsksToLogIn() throws Exception {
        // With no videos the strip counts "0", and a click without login starts the login screen
        // instead of a video list.
        GalleryDetailActivity detail = openExhibition("城市与河流");
        assertEquals("0", detail.getTvLivePhoto().getText().toString());
        detail.getLinearImageContainer().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
