/*
 * Covers the message centre reached from the drawer. Helpers chain together: main starts
 * MainActivity with the launch intent, messageCentre and fansList click through using Jobs.next,
 * countAnswered reads MessageFragment's private parser to know the count request was answered, and
 * logout goes through the 我 tab. Tests log in one seeded user, act, then log out and log in
 * another to check badges and lists. The SharedPreferences file NewCountTime holds the times and
 * counts the screens write after viewing.
 */
package com.android.zhixing;

import android.app.Activity;

import com.android.zhixing.fragments.MessageFragment;
import com.android.zhixing.parser.NewFansAndLikeCountParser;

import java.lang.reflect.Field;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zhixing.activity.AVSingleChatActivity;
import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The message centre (drawer 消息): new fans, likes on my comments, private messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest {

    static MainActivity main() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return Jobs.start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity messageCentre(MainActivity main) throws Exception {
        // Child 2 of the drawer list is the 消息 item; NavigationTest checks that it opens
        // UserMessageActivity.
        main.linearSlider.getChildAt(2).performClick();
        return Jobs.next(main);
    }

    /** The tab bar's 我 tab, 注销, 确定. */
    static void logout(MainActivity main) throws Exception {
        View bar = main.findViewById(R.id.ntb_horizontal);
        // A synthetic ACTION_UP at x = width − 5, y = 5 hits the rightmost tab. For a
        // 1080-pixel-wide bar the touch lands at x = 1075.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() - 5, 5, 0));
        // relative_login is shown only once the 我 page is on screen. Clicking it brings up the
        // confirmation dialog.
        Jobs.until(() -> main.findViewById(R.id.relative_login).isShown());
        main.findViewById(R.id.relative_login).performClick();
        confirm();
        Jobs.until(() -> !MyApplication.isLogin());
    }

    /**
     * Clicks the positive button of the newest dialog, which must be an appcompat AlertDialog,
     * then runs the work it posted to the main looper.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView shown(Activity a, String text) throws Exception {
        Jobs.until(Jobs.shows(a, text));
        // Jobs.text returns the first shown match in tree order, which is not necessarily the only
        // one.
        return Jobs.text(a.getWindow().getDecorView(), text);
    }

    /** The nearest ancestor of the shown text that holds a view of the given id, and that view. */
    static View inRow(Activity a, String text, int id) throws Exception {
        // Walks up from the text to the first ancestor whose subtree holds the id, which is the
        // row around it. If no ancestor holds it, the walk reaches a parent that is not a View and
        // the cast throws.
        for (View v = shown(a, text); ; v = (View) v.getParent())
            if (v.findViewById(id) != null)
                return v.findViewById(id);
    }

    /** The message centre has the count answer whose time the fans and likes rows store. */
    static boolean countAnswered(Activity centre) {
        try {
            // parser is a private field, so it is read by reflection. Renaming it makes every
            // caller fail with an AssertionError.
            Field parser = MessageFragment.class.getDeclaredField("parser");
            parser.setAccessible(true);
            Object count = parser.get(centre.getFragmentManager().findFragmentById(R.id.message_fragment));
            return count != null && ((NewFansAndLikeCountParser) count).entity != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Activity fansList(MainActivity main) throws Exception {
        Activity centre = messageCentre(main);
        // The fans row is clicked only after the count answer is in, so that there is a time to
        // store.
        Jobs.until(() -> countAnswered(centre));
        centre.findViewById(R.id.relative_fans_added).performClick();
        return Jobs.next(centre);
    }

    @Test
    public void newFansBadgeOpensTheListAndCountsOnlyLaterFans() throws Exception {
        Jobs.login("13800000001");
        MainActivity main = main();
        Activity fans = fansList(main);
        shown(fans, "行者");
        // Viewing the fans list must have written fans_time; an empty string would mean nothing
        // was stored.
        assertFalse(fans.getSharedPreferences("NewCountTime", 0).getString("fans_time", "").isEmpty());
        Activity again = messageCentre(main);
        Jobs.until(() -> Jobs.text(again.getWindow().getDecorView(), "粉丝") != null);
        // The sleep and idle give the second count answer time to land. Only then is the new-fans
        // badge checked: it must stay hidden, since no fan is later than the stored time.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.findViewById(R.id.tv_message_count).isShown());
    }

    @Test
    public void likeOnMyCommentShowsInTheLikesList() throws Exception {
        Jobs.login("13800000001");
        MainActivity main = main();
        // Opens the comments of item x001 of type zhanxun directly and likes the comment 导览很有收获。
        // through the like icon in its row.
        Activity comments = Jobs.start(UserCommentActivity.class, new Intent().putExtra("objectId", "x001").putExtra("type", "zhanxun"));
        inRow(comments, "导览很有收获。", R.id.iv_like).performClick();
        // Gives the like request time to reach Backend before the user logs out.
        Thread.sleep(500);
        logout(main);
        Jobs.login("13800000003");
        MainActivity main3 = main();
        Activity centre = messageCentre(main3);
        TextView badge = (TextView) centre.findViewById(R.id.tv_comment_like_count);
        Jobs.until(badge::isShown);
        // The badge reading 1 for user 13800000003 shows that the like from the other user was
        // counted.
        assertEquals("1", badge.getText().toString());
        Jobs.until(() -> countAnswered(centre));
        centre.findViewById(R.id.relative_good_added).performClick();
        Activity likes = Jobs.next(centre);
        shown(likes, "导览很有收获。");
        shown(likes, "小知");
        // Viewing the likes list must have written like_time.
        assertFalse(likes.getSharedPreferences("NewCountTime", 0).getString("like_time", "").isEmpty());
    }

    @Test
    public void privateMessageReachesTheOtherUser() throws Exception {
        Jobs.login("13800000001");
        MainActivity main = main();
        Activity fans = fansList(main);
        inRow(fans, "行者", R.id.iv_head).performClick();
        Activity profile = Jobs.next(fans);
        shown(profile, "行者");
        profile.findViewById(R.id.iv_send_message).performClick();
        // The chat is built from the profile's started intent with a kept controller, so it can be
        // torn down before logout.
        ActivityController<AVSingleChatActivity> chat = Robolectric.buildActivity(AVSingleChatActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        // Gives the chat setup's asynchronous work time to finish; the idle then runs whatever it
        // posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) chat.get().findViewById(R.id.et_content)).setText("你好，行者");
        chat.get().findViewById(R.id.tv_send).performClick();
        shown(chat.get(), "你好，行者");
        chat.get().findViewById(R.id.back_btn).performClick();
        // Unlike the activities built by Jobs.next, this chat is paused, stopped and destroyed
        // explicitly.
        chat.pause().stop().destroy();
        logout(main);

        Jobs.login("13800000002");
        Activity centre = messageCentre(main());
        TextView unread = (TextView) centre.findViewById(R.id.tv_unread_message);
        Jobs.until(unread::isShown);
        // One unread message from 13800000001 is expected for 13800000002.
        assertEquals("1", unread.getText().toString());
        centre.findViewById(R.id.relative_unread_message).performClick();
        Activity members = Jobs.next(centre);
        ListView list = (ListView) members.findViewById(R.id.listview);
        // The parent of the 小知 text is the list row. Its position in the list is passed to
        // performItemClick to open that member's chat.
        View row = (View) shown(members, "小知").getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity chat2 = Jobs.next(members);
        shown(chat2, "你好，行者");
        // Opening the chat must store 0 for person; the default of −1 would show it was never
        // written.
        assertEquals(0, chat2.getSharedPreferences("NewCountTime", 0).getInt("person", -1));
        // The badge view, found in the centre earlier, must now be hidden.
        assertFalse(unread.isShown());
    }
}
