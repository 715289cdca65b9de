/*
 * Drives a user's profile page through its seven tabs. It collects or follows items through Utils
 * and SecondGradeModel, then checks that the listed covers and texts match. It also checks that
 * another user's comments show no delete icon. One test runs a full comment delete: the profile
 * starts UserCommentTrashActivity for a result, and the test builds that activity by hand and
 * feeds its result back. The result is checked both on screen and in the server's comment list.
 */
package com.android.zhixing;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.adapter.FragmentAdapter;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.UserCenterCommentBean;
import com.android.zhixing.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's tabs: a user's favourites and comments (with delete). */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    /** Taps the tab and returns its page, once the page shows the text (if one is given). */
    static View tab(Activity profile, int index, String shows) throws Exception {
        TabLayout tabs = (TabLayout) profile.findViewById(R.id.tab_layout);
        // The tab bar is filled only after loading, so nothing is selected until all seven tabs
        // exist.
        Jobs.until(() -> tabs.getTabCount() == 7);
        tabs.getTabAt(index).select();
        FragmentAdapter pages = ((UserDetailActivity) profile).getPresenter().getAdapter();
        // Selecting a tab does not at once give the adapter a fragment with a view, so both must
        // be present before the page is read.
        Jobs.until(() -> pages.getCurrentFragment(index) != null && pages.getCurrentFragment(index).getView() != null);
        View page = pages.getCurrentFragment(index).getView();
        // Passing null skips the text wait; firstCover uses this and waits for its cover view
        // instead.
        if (shows != null)
            Jobs.until(() -> Jobs.text(page, shows) != null);
        return page;
    }

    /** Some tabs show covers only: tapping the first one opens its page. */
    static String firstCover(Activity profile, int index, int cover) throws Exception {
        View page = tab(profile, index, null);
        Jobs.until(() -> page.findViewById(cover) != null);
        page.findViewById(cover).performClick();
        // The click starts an activity that Robolectric records without launching; its objectId
        // extra names the tapped item.
        return shadowOf(profile).getNextStartedActivity().getStringExtra("objectId");
    }

    @Test
    public void ownFavouriteTabsListWhatWasCollected() throws Exception {
        Jobs.login("13800000003");
        Activity setup = Robolectric.setupActivity(Activity.class);
        // This is a one-element array so the lambdas can increment it.
        final int[] done = {0};
        // The last argument differs per item: types 0, 1, 2, and 3 for the two a-items. That puts
        // them on the favourite tabs checked below.
        Utils.collect(setup, "g004", () -> done[0]++, 0);
        Utils.collect(setup, "e004", () -> done[0]++, 1);
        Utils.collect(setup, "x003", () -> done[0]++, 2);
        Utils.collect(setup, "a004", () -> done[0]++, 3);
        Utils.collect(setup, "a003", () -> done[0]++, 3);
        // The site follow is awaited directly, so it does not count toward done.
        Jobs.first(SecondGradeModel.followOrNotSite(setup, "s002"));
        // Five collect callbacks must fire before the profile is opened, or its tabs could list
        // stale data.
        Jobs.until(() -> done[0] == 5);
        Activity profile = FollowJobsTest.ownProfile("13800000003");
        assertEquals("g004", firstCover(profile, 0, R.id.iv_pavilion));
        tab(profile, 1, "读书会");
        tab(profile, 2, "云上看展");
        tab(profile, 3, "水墨百年 线上回顾");
        // Tab 4 holds both a004 and a003; the assertion expects a004, the earlier collect call, on
        // the first cover.
        assertEquals("a004", firstCover(profile, 4, R.id.image));
        tab(profile, 5, "周末北京看什么展");
    }

    @Test
    public void anotherUsersFavouritesAreTheirs() throws Exception {
        Activity fans = FollowJobsTest.list(FollowJobsTest.ownProfile("13800000001"), R.id.relative_fans);
        ((View) MessageCentreJobsTest.shown(fans, "行者").getParent()).findViewById(R.id.iv_head).performClick();
        // Tapping the fan's avatar opens that fan's profile.
        Activity profile = Jobs.next(fans);
        assertEquals("g001", firstCover(profile, 0, R.id.iv_pavilion));
        tab(profile, 2, "光的形状");
        View comments = tab(profile, 6, "灯光太美了");
        // On someone else's profile, the trash icon of a comment row is not shown.
        assertFalse(comments.findViewById(R.id.iv_trash).isShown());
    }

    @Test
    public void ownCommentIsListedAndDeleted() throws Exception {
        Jobs.login("13800000003");
        Intent intent = new Intent().putExtra("objectId", "e003");
        Activity comments = Jobs.start(UserCommentActivity.class, intent);
        ((EditText) comments.findViewById(R.id.et_comment)).setText("留白很动人");
        comments.findViewById(R.id.iv_send_comment).performClick();
        MessageCentreJobsTest.shown(comments, "留白很动人");
        Activity profile = FollowJobsTest.ownProfile("13800000003");
        View page = tab(profile, 6, "留白很动人");
        View row = (View) Jobs.text(page, "留白很动人").getParent();
        row.findViewById(R.id.iv_trash).performClick();
        // The trash icon asks for a result, so its intent is taken from the pending
        // start-for-result.
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Robolectric does not run started activities, so the trash screen is built from the same
        // intent.
        Activity trash = Robolectric.buildActivity(com.android.zhixing.activity.UserCommentTrashActivity.class, asked).setup().get();
        trash.findViewById(R.id.tv_trash).performClick();
        Jobs.until(trash::isFinishing);
        // Feeds the trash screen's result back to the profile, as the system would on return.
        shadowOf(profile).receiveResult(asked, shadowOf(trash).getResultCode(), shadowOf(trash).getResultIntent());
        Jobs.until(() -> Jobs.text(page, "留白很动人") == null);
        // Reads the first page from the server so the deletion is confirmed beyond the list view.
        for (UserCenterCommentBean.ResultsBean left : Jobs.first(SecondGradeModel.fetchUserCommentList(profile, 1)).results)
            assertNotEquals("留白很动人", left.content);
    }
}
