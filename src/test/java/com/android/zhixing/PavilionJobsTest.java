/*
 * Reaches PavilionDetailsActivity the way a user does: ExhibitionJobsTest.openExhibition opens the
 * named exhibition, its place row is clicked, and the pavilion screen is returned once its radar
 * chart has data. Tests read the title, rating, chart data sets, address, time and the two
 * recycler lists. They check that following asks for login when nobody is logged in, and follow
 * and unfollow as a logged-in user. Each time, the on-screen count is compared with pavilion info
 * fetched again through SecondGradeModel and Jobs.first. Other tests list followers and tap the
 * chart of a pavilion without an appraisal.
 */
package com.android.zhixing;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.zhixing.activity.GalleryDetailActivity;
import com.android.zhixing.activity.PavilionDetailsActivity;
import com.android.zhixing.activity.UserPavilionCollectActivity;
import com.android.zhixing.entity.PavilionInfoEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pavilion (展馆) jobs, reached from an exhibition's place row: detail, radar/stars, follow, followers, tabs. */
@RunWith(RobolectricTestRunner.class)
public class PavilionJobsTest {

    /** Exhibition detail → its place row → the pavilion, loaded. */
    private static PavilionDetailsActivity openPavilionOf(String exhibition) throws Exception {
        GalleryDetailActivity detail = ExhibitionJobsTest.openExhibition(exhibition);
        detail.relative_place.performClick();
        PavilionDetailsActivity pavilion = (PavilionDetailsActivity) Jobs.next(detail);
        // Chart data being non-null shows the pavilion answer was applied. Callers read the title,
        // rating and chart right after.
        Jobs.until(() -> pavilion.getChart().getData() != null);
        return pavilion;
    }

    private static int followers(PavilionDetailsActivity pavilion) {
        // A count text that is not a plain integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(pavilion.getTv_followed_count().getText().toString());
    }

    @Test
    public void pavilionShowsRadarStarsAndTabs() throws Exception {
        PavilionDetailsActivity pavilion = openPavilionOf("城市与河流");
        assertEquals("上海当代艺术博物馆", pavilion.getTv_title().getText().toString());
        assertEquals(5.0f, pavilion.getRating().getRating(), 0f);
        // Data set 1 holds the appraisal values; for this pavilion its first entry is 9. Data set
        // 0 is the scale.
        assertEquals(9f, pavilion.getChart().getData().getDataSetByIndex(1).getEntryForIndex(0).getVal(), 0f);
        Jobs.until(Jobs.shows(pavilion, "上海市黄浦区花园港路200号"));
        assertTrue(Jobs.text(pavilion.findViewById(R.id.time_content), "11:00-19:00") != null);
        RecyclerView exhibitions = (RecyclerView) pavilion.findViewById(R.id.recycler_exhibition);
        RecyclerView news = (RecyclerView) pavilion.findViewById(R.id.recycler_zhanxun);
        // Both lists fill asynchronously, so the test waits for an item in each before reading the
        // two counts.
        Jobs.until(() -> Jobs.text(exhibitions, "城市与河流") != null && Jobs.text(news, "城市与河流 讲座") != null);
        assertEquals("1", ((TextView) pavilion.findViewById(R.id.iv_zhanxun_number)).getText().toString());
        assertEquals("1", ((TextView) pavilion.findViewById(R.id.iv_pavilion_collect_number)).getText().toString());
    }

    @Test
    public void followNeedsLogin() throws Exception {
        PavilionDetailsActivity pavilion = openPavilionOf("城市与河流");
        pavilion.getIv_follow().performClick();
        // With nobody logged in, the follow icon starts LoginActivity; only the intent is checked,
        // and that screen is never built.
        assertEquals(LoginActivity.class.getName(), shadowOf(pavilion).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followIsCountedAndStored() throws Exception {
        Jobs.login("13800000003");
        PavilionDetailsActivity pavilion = openPavilionOf("城市与河流");
        int before = followers(pavilion);
        pavilion.getIv_follow().performClick();
        // The icon's drawable resource switching to center_followed signals that the follow answer
        // came back.
        Jobs.until(() -> shadowOf(pavilion.getIv_follow().getDrawable()).getCreatedFromResId() == R.drawable.center_followed);
        assertEquals(before + 1, followers(pavilion));
        // Fetching the info for g002 again checks that Backend stored the follow and the raised
        // count, not just the screen.
        PavilionInfoEntity stored = Jobs.first(SecondGradeModel.fetchPavilionInfoData("g002", pavilion));
        assertEquals(1, stored.results.isfollow);
        assertEquals(before + 1, stored.results.follow);
        // A second click unfollows: the icon returns to center_follow and the stored isfollow
        // reads 0.
        pavilion.getIv_follow().performClick();
        Jobs.until(() -> shadowOf(pavilion.getIv_follow().getDrawable()).getCreatedFromResId() == R.drawable.center_follow);
        assertEquals(0, Jobs.first(SecondGradeModel.fetchPavilionInfoData("g002", pavilion)).results.isfollow);
    }

    @Test
    public void followersAreListed() throws Exception {
        PavilionDetailsActivity pavilion = openPavilionOf("光的形状");
        // Waits for a nonzero count, so there is at least one follower for the list to show.
        Jobs.until(() -> followers(pavilion) > 0);
        pavilion.findViewById(R.id.relative_follow).performClick();
        Activity followers = Jobs.next(pavilion);
        assertTrue(followers instanceof UserPavilionCollectActivity);
        Jobs.until(Jobs.shows(followers, "行者"));
    }

    @Test
    public void pavilionWithoutAppraisalDrawsOnlyTheScale() throws Exception {
        PavilionDetailsActivity pavilion = openPavilionOf("水墨百年");
        assertEquals("中国美术馆", pavilion.getTv_title().getText().toString());
        assertEquals(4.5f, pavilion.getRating().getRating(), 0f);
        // Without an appraisal, data set 1 has no entries while the scale, set 0, still has 5.
        assertEquals(0, pavilion.getChart().getData().getDataSetByIndex(1).getEntryCount());
        assertEquals(5, pavilion.getChart().getData().getDataSetByIndex(0).getEntryCount());
        View chart = pavilion.getChart(); // a tap on the scale's top spoke has no appraisal text to show
        // x is the chart's centre, and y sits a sixth of its smaller side above the centre, on the
        // top spoke. For a 600×400 chart that gives x = 300 and y = 200 − 400/6 ≈ 133.3.
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f - Math.min(chart.getWidth(), chart.getHeight()) / 6f;
        // A down and an up at the same point form a tap. The test passes as long as the chart
        // handles it without throwing.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
