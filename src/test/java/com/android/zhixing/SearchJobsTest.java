/*
 * Search flows that start from the home tab. openSearch taps the search icon on the current home
 * page, and submit sets the SearchView query with submit set to true. Each submission opens a
 * results activity with tabs, whose pages are checked through HomeFeedJobsTest's page helpers.
 * Submitted words are saved as SearchHistoryBean rows in LitePal. The history list is read back
 * after the query field gets focus.
 */
package com.android.zhixing;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.model.bean.SearchHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import static com.android.zhixing.HomeFeedJobsTest.page;
import static com.android.zhixing.HomeFeedJobsTest.pageShows;
import static com.android.zhixing.HomeFeedJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The search screen (trends, history) and its four-tab results, opened from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private static Activity openSearch() throws Exception {
        MainActivity home = HomeFeedJobsTest.launch();
        // The search icon lives on the view pager's current page, not on the activity's own
        // layout.
        page((ViewPager) home.findViewById(R.id.vp_horizontal_ntb)).findViewById(R.id.search).performClick();
        Activity search = Jobs.next(home);
        // The search screen counts as ready once its trends heading is shown.
        Jobs.until(Jobs.shows(search, "热门搜索"));
        return search;
    }

    private static void submit(Activity a, String query) {
        ((SearchView) a.findViewById(R.id.search_view)).setQuery(query, true);
    }

    @Test
    public void submittedKeyIsKeptAndSearchedInEveryTab() throws Exception {
        Activity search = openSearch();
        submit(search, "水墨");
        // The first submission leaves one history row, holding the word as typed.
        assertEquals("水墨", DataSupport.findAll(SearchHistoryBean.class).get(0).getMessage());
        Activity results = Jobs.next(search);
        Jobs.until(pageShows(results, "水墨百年 线上回顾"));
        // The results screen has no pager_header view.
        assertNull(results.findViewById(R.id.pager_header));
        tab(results, 1);
        Jobs.until(pageShows(results, "水墨百年"));
    }

    @Test
    public void cityTrendSearchesThatCity() throws Exception {
        Activity search = openSearch();
        Jobs.text(search.getWindow().getDecorView(), "上海").performClick();
        Activity results = Jobs.next(search);
        // The city trend opens results titled with the city name followed by two spaces.
        Jobs.until(Jobs.shows(results, "上海  "));
        Jobs.until(pageShows(results, "城市与河流 讲座"));
        // Results for a city leave out items from elsewhere, so this title from another city must
        // be absent.
        assertNull(Jobs.text(page(results), "光的形状 开幕导览"));
    }

    private static RecyclerView history(Activity search, String... queries) throws Exception {
        for (String query : queries)
            submit(search, query);
        // Focusing the query field brings up the history list; the wait ends once its header row
        // is shown.
        search.findViewById(R.id.search_src_text).requestFocus();
        RecyclerView history = (RecyclerView) search.findViewById(R.id.lv_history);
        Jobs.until(() -> Jobs.text(history, "搜索历史") != null);
        return history;
    }

    @Test
    public void historyListsEachQueryOnceNewestFirst() throws Exception {
        RecyclerView history = history(openSearch(), "水墨", "装置", "水墨");
        // Three submissions with one repeat leave two rows, so a query already kept is not stored
        // again.
        assertEquals(2, DataSupport.findAll(SearchHistoryBean.class).size());
        // Child 0 is the header row; the repeated 水墨 stays below 装置, so a repeat keeps its older
        // place instead of moving to the top.
        assertEquals("装置", ((TextView) history.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals("水墨", ((TextView) history.getChildAt(2).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void historyRowSearchesAgainAndCanBeCleared() throws Exception {
        Activity search = openSearch();
        Jobs.text(history(search, "装置"), "装置").performClick();
        Activity results = Jobs.next(search);
        tab(results, 2);
        Jobs.until(pageShows(results, "如何看懂当代装置艺术"));
        // The clear row is clicked on the search screen, which stays in place under the results
        // screen.
        Jobs.text(search.getWindow().getDecorView(), "清除搜索历史").performClick();
        assertEquals(0, DataSupport.findAll(SearchHistoryBean.class).size());
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyNote() throws Exception {
        Activity search = openSearch();
        submit(search, "没有这个词");
        Activity results = Jobs.next(search);
        // A query with no matches shows the empty note on the results page.
        Jobs.until(pageShows(results, "这里内容去外星展出了"));
    }

    @Test
    public void searchingAgainInTheResultsUpdatesTheTabs() throws Exception {
        Activity search = openSearch();
        submit(search, "水墨");
        Activity results = Jobs.next(search);
        Jobs.until(pageShows(results, "水墨百年 线上回顾"));
        // Submitting again from the results screen reloads its tabs in place rather than opening
        // another screen.
        submit(results, "讲座");
        Jobs.until(pageShows(results, "城市与河流 讲座"));
        assertNull(Jobs.text(page(results), "水墨百年 线上回顾"));
    }
}
