/*
 * Exercises UserCommentActivity and its delete sheet under Robolectric against the test backend.
 * It also provides helpers that other tests reuse: starting the launcher activity, tapping a
 * banner slide, and finding a comment's row in the list. Each change is checked both in the list's
 * adapter items and on the server through SecondGradeModel.fetchZhanxunComment, so a test passes
 * only if the change was stored. The last test moves the default time zone for a while to check
 * where Utils.getDisplayTime puts the day boundary.
 */
package com.android.zhixing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentActivity;
import com.android.zhixing.activity.UserCommentTrashActivity;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.LoginActivity;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment list of an exhibition, item or video: reading, writing (login needed), liking, and
 * deleting one's own comment through the delete sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    /**
     * Finds the launcher activity through the package manager rather than naming it, then starts
     * it with the launch intent.
     */
    static Activity main() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Jobs.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Taps the home banner's slide at the given index and starts the screen it opens. */
    static Activity banner(Activity main, int index) throws Exception {
        // The pager's adapter is only set once the slider data arrives, so it is awaited before
        // any slide is built.
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager_header);
        Jobs.until(() -> pager.getAdapter() != null);
        ((View) pager.getAdapter().instantiateItem(pager, index)).performClick();
        return Jobs.next(main);
    }

    /**
     * Returns the adapter position whose content equals text exactly, or -1. It searches adapter
     * items rather than views, so it works before rows are laid out.
     */
    private static int position(Activity activity, String text) {
        ListView list = (ListView) activity.findViewById(R.id.listview_comment);
        for (int i = 0; i < list.getCount(); i++)
            if (text.equals(((CommentContentEntity.ResultsEntity) list.getItemAtPosition(i)).content))
                return i;
        return -1;
    }

    /** The view with the given id in the comment row of the given text, scrolled into view. */
    static View inRow(Activity activity, String text, int id) {
        ListView list = (ListView) activity.findViewById(R.id.listview_comment);
        int i = position(activity, text);
        // A row exists as a child view only while visible. Selecting the position and idling lays
        // it out, and the child index is the position minus the first visible one, e.g. item 7
        // with 5 first visible is child 2.
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(id);
    }

    /** Waits until the comment list holds the given comment and checks that it is shown. */
    static void shows(Activity activity, String text) throws Exception {
        // Polls because the list refreshes after the server replies; the row's text view must then
        // match and be on screen.
        Jobs.until(() -> position(activity, text) >= 0);
        assertEquals(text, ((TextView) inRow(activity, text, R.id.tv_comment)).getText().toString());
        assertTrue(inRow(activity, text, R.id.tv_comment).isShown());
    }

    private UserCommentActivity comments(String objectId, String type) throws Exception {
        return Jobs.start(UserCommentActivity.class, new Intent().putExtra("objectId", objectId).putExtra("type", type));
    }

    private static void send(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.iv_send_comment).performClick();
    }

    private static CommentContentEntity.ResultsEntity onServer(Activity a, String type, String id, String content) throws Exception {
        // Looks up the first comment with exactly this content in the list fetched with the
        // current session token; returns null if there is none.
        for (CommentContentEntity.ResultsEntity c : Jobs.first(SecondGradeModel.fetchZhanxunComment(type, id, MyApplication.getSessionToken(), a)).results)
            if (c.content.equals(content))
                return c;
        return null;
    }

    @Test
    public void exhibitionCommentsAreReadAndWrittenAfterLogin() throws Exception {
        // Slide 0 opens an exhibition detail, whose opinion count only gets its click listener
        // after loading, hence the wait.
        Activity detail = banner(main(), 0);
        Jobs.until(() -> detail.findViewById(R.id.tv_opinion_count).hasOnClickListeners());
        detail.findViewById(R.id.tv_opinion_count).performClick();
        Activity list = Jobs.next(detail);
        shows(list, "灯光太美了，推荐晚上去。");
        // Tapping the input while logged out must open login; after Jobs.login, the same list
        // activity can send.
        list.findViewById(R.id.et_comment).performClick();
        assertTrue(Jobs.next(list) instanceof LoginActivity);
        Jobs.login("13800000001");
        String text = "展览不错 " + System.nanoTime();
        send(list, text);
        shows(list, text);
        assertEquals("u001", onServer(list, "exhibition", "e001", text).user.objectId);
        // Only the prefix of the success dialog's text is checked, so any coin amount passes.
        TextView points = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_success);
        assertTrue(points.getText().toString().startsWith("评论成功，金币+"));
    }

    @Test
    public void likeIsStoredAndTakenBack() throws Exception {
        Jobs.login("13800000001");
        UserCommentActivity list = comments("e001", null);
        shows(list, "灯光太美了，推荐晚上去。");
        // good is read first so the check holds from any start: one tap adds one, e.g. 4 becomes 5
        // both on the server and in the label, and a second tap restores 4.
        int before = onServerNow(list).good;
        View like = inRow(list, "灯光太美了，推荐晚上去。", R.id.iv_like);
        like.performClick();
        // Polls until the server flips isgood, since the like request completes asynchronously.
        Jobs.until(() -> onServerNow(list).isgood == 1);
        assertEquals(before + 1, onServerNow(list).good);
        assertEquals(String.valueOf(before + 1), ((TextView) inRow(list, "灯光太美了，推荐晚上去。", R.id.tv_like)).getText().toString());
        like.performClick();
        Jobs.until(() -> onServerNow(list).isgood == 0);
        assertEquals(before, onServerNow(list).good);
    }

    /**
     * Unchecked wrapper around onServer for polling in lambdas, always for the fixed e001 comment.
     */
    private static CommentContentEntity.ResultsEntity onServerNow(Activity a) {
        try {
            return onServer(a, "exhibition", "e001", "灯光太美了，推荐晚上去。");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ownCommentIsDeletedThroughTheSheet() throws Exception {
        Jobs.login("13800000001");
        UserCommentActivity list = comments("e001", null);
        String text = "稍后删除 " + System.nanoTime();
        send(list, text);
        shows(list, text);
        // On another user's comment the trash icon is INVISIBLE, which keeps its layout space; on
        // one's own comment it is clickable.
        assertEquals(View.INVISIBLE, inRow(list, "灯光太美了，推荐晚上去。", R.id.iv_trash).getVisibility());
        inRow(list, text, R.id.iv_trash).performClick();
        Activity sheet = Jobs.next(list);
        sheet.findViewById(R.id.tv_trash).performClick();
        // The sheet finishes only after the server answers; its result code tells whether the
        // comment was deleted.
        Jobs.until(sheet::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // Robolectric does not deliver the result on its own, so the sheet's result is fed back to
        // the list by hand; the list must then drop the row locally.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(sheet).getResultIntent());
        assertEquals(-1, position(list, text));
        assertNull(onServer(list, "exhibition", "e001", text));
    }

    @Test
    public void someoneElsesCommentIsNotDeleted() throws Exception {
        Jobs.login("13800000001");
        // m001 is a comment this user does not own, so the sheet must finish with RESULT_CANCELED
        // and the seeded comment must stay on the server.
        Activity sheet = Jobs.start(UserCommentTrashActivity.class, new Intent().putExtra("objectId", "m001").putExtra("position", 0));
        sheet.findViewById(R.id.tv_trash).performClick();
        Jobs.until(sheet::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
        assertFalse(onServer(sheet, "exhibition", "e001", "灯光太美了，推荐晚上去。") == null);
    }

    @Test
    public void emptyAndRepeatedCommentsAreRefused() throws Exception {
        Jobs.login("13800000002");
        UserCommentActivity list = comments("e002", null);
        send(list, "   ");
        // The toast is checked without waiting, so whitespace-only text is refused at once, before
        // any request.
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        String text = "只发一次 " + System.nanoTime();
        send(list, text);
        shows(list, text);
        send(list, text);
        // Resending the text just sent is refused, and the server count confirms that only one
        // copy exists.
        assertEquals("请不要重复发送", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(list, "exhibition", "e002", text));
    }

    private static int count(Activity a, String type, String id, String text) throws Exception {
        int n = 0;
        // Counts every exact match, so a duplicate would show as a count above 1.
        for (CommentContentEntity.ResultsEntity c : Jobs.first(SecondGradeModel.fetchZhanxunComment(type, id, "", a)).results)
            if (c.content.equals(text))
                n++;
        return n;
    }

    @Test
    public void sendingWhileLoggedOutOpensLogin() throws Exception {
        UserCommentActivity list = comments("e002", null);
        send(list, "未登录的评论");
        assertTrue(Jobs.next(list) instanceof LoginActivity);
        assertEquals(0, count(list, "exhibition", "e002", "未登录的评论"));
    }

    @Test
    public void callerTypeChoosesTheServerList() throws Exception {
        // Type zhanxun reads the x001 list, while comments sent with gallery_item land in the
        // server's item list, as the count with type item shows.
        UserCommentActivity news = comments("x001", "zhanxun");
        shows(news, "导览很有收获。");
        Jobs.login("13800000003");
        UserCommentActivity work = comments("i001", "gallery_item");
        String text = "作品评论 " + System.nanoTime();
        send(work, text);
        shows(work, text);
        assertEquals(1, count(work, "item", "i001", text));
    }

    /** Comment times are labelled by the device's own midnight, whatever its time zone. */
    @Test
    public void commentTimesCountFromLocalMidnight() {
        // Seconds since the epoch; with utcHour it picks an offset, e.g. at 03:xx UTC the offset
        // is +9 and the local time is 12:xx.
        long now = System.currentTimeMillis() / 1000;
        int utcHour = (int) (now % Utils.ONE_DAY / 3600);
        int offset = utcHour == 12 ? 1 : 12 - utcHour; // it is 12 or 13 o'clock there, never in UTC
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            // Local midnight in epoch seconds: shift now by the offset, take the remainder within
            // a day and subtract it; e.g. at 12:30 local time the remainder is 45000 s.
            long midnight = now - (now + offset * 3600L) % Utils.ONE_DAY;
            // A minute after local midnight must be labelled in minutes, and a minute before must
            // be labelled yesterday, so getDisplayTime has to follow the default zone's midnight.
            assertTrue(Utils.getDisplayTime(midnight + 60).endsWith("分钟前"));
            assertTrue(Utils.getDisplayTime(midnight - 60).startsWith("昨天"));
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests in the
            // changed zone.
            TimeZone.setDefault(zone);
        }
    }
}
