/*
 * Opens drawer rows from the home screen and checks the pavilion and calendar screens under
 * Robolectric. It waits on adapter counts and shown texts because the data arrives from the
 * backend asynchronously. Pavilion search is reached through the city chooser, and each trend tap
 * or submitted query opens its results as a new activity.
 */
package com.android.zhixing;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;

import com.android.zhixing.activity.MainActivity;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The drawer's 博物馆 (pavilions by city, pavilion search and results) and 日历 (calendar). */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * The drawer rows are children of linear_slider; here row 1 opens the pavilions and row 3 the
     * calendar.
     */
    private static Activity drawer(int row) throws Exception {
        MainActivity home = HomeFeedJobsTest.launch();
        ((ViewGroup) home.findViewById(R.id.linear_slider)).getChildAt(row).performClick();
        return Jobs.next(home);
    }

    private static Activity pavilionSearch() throws Exception {
        Activity pavilions = drawer(1);
        Jobs.until(Jobs.shows(pavilions, "今日美术馆"));
        pavilions.findViewById(R.id.relative_city_choose).performClick();
        Activity search = Jobs.next(pavilions);
        Jobs.until(Jobs.shows(search, "热门展馆"));
        return search;
    }

    @Test
    public void museumRowShowsRecommendedPavilions() throws Exception {
        Activity pavilions = drawer(1);
        RecyclerView list = (RecyclerView) pavilions.findViewById(R.id.list);
        Jobs.until(() -> list.getAdapter().getItemCount() == 2);
        Jobs.until(Jobs.shows(pavilions, "今日美术馆"));
    }

    @Test
    public void abroadTrendShowsPavilionsAbroad() throws Exception {
        Activity search = pavilionSearch();
        Jobs.text(search.getWindow().getDecorView(), "巴黎").performClick();
        Activity results = Jobs.next(search);
        Jobs.until(Jobs.shows(results, "卢浮宫"));
    }

    @Test
    public void typedPavilionSearchShowsMatchesOrTheEmptyNote() throws Exception {
        Activity search = pavilionSearch();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("中国美术馆", true);
        Activity results = Jobs.next(search);
        Jobs.until(Jobs.shows(results, "中国美术馆"));
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("没有这个馆", true);
        Activity none = Jobs.next(search);
        Jobs.until(Jobs.shows(none, "这里内容去外星展出了"));
    }

    @Test
    public void calendarOpensOnTheLatestDay() throws Exception {
        Activity calendar = drawer(3);
        RecyclerViewPager list = (RecyclerViewPager) calendar.findViewById(R.id.list);
        // With three days loaded the pager must settle on the last one, position 2; after
        // scrolling to 0 and pressing back, the position still reads 2.
        Jobs.until(() -> list.getAdapter().getItemCount() == 3);
        Jobs.until(() -> list.getCurrentPosition() == 2);
        list.scrollToPosition(0);
        calendar.findViewById(R.id.back).performClick();
        assertEquals(2, list.getCurrentPosition());
    }
}
