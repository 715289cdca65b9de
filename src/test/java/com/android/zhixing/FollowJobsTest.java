/*
 * Tests following and unfollowing users from the own profile's fans and following lists and from
 * another user's profile. Each check looks at the follow icon's drawable resource and at the
 * server's isfollow value, read back through UserIModel. ownProfile logs in and opens the profile
 * from the drawer header. list waits for the profile data, then opens a list. icon turns an
 * ImageView into the resource id it was built from, so tests can compare it with R.drawable
 * values. In these tests a mutual follow reads 2 and no follow reads 0.
 */
package com.android.zhixing;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.model.UserIModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Following and unfollowing a user from the followers/following lists and from the profile. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    /** Logs in and opens the own profile from the drawer header. */
    static Activity ownProfile(String mobile) throws Exception {
        Jobs.login(mobile);
        // Reuses MessageCentreJobsTest's way of starting the main screen. The drawer header then
        // opens the logged-in user's profile.
        MainActivity main = MessageCentreJobsTest.main();
        main.relativeHeader.performClick();
        return Jobs.next(main);
    }

    static Activity list(Activity profile, int row) throws Exception {
        // A non-empty fans count shows that the profile data has loaded, so the row passed in can
        // be tapped.
        Jobs.until(() -> !((TextView) profile.findViewById(R.id.tv_fans_count)).getText().toString().isEmpty());
        profile.findViewById(row).performClick();
        return Jobs.next(profile);
    }

    static int icon(ImageView view) {
        // Gives 0 when the view has no drawable. Otherwise gives the resource id Robolectric
        // recorded when the drawable was made.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The server's isfollow of the logged-in user towards uid, read through the app's model. */
    static int isfollow(Activity activity, String uid) throws Exception {
        return Jobs.first(UserIModel.fetchUserInfoData(uid, activity)).getResults().getIsfollow();
    }

    static void tapAndConfirm(Activity profile, int shows) throws Exception {
        ImageView follow = (ImageView) profile.findViewById(R.id.iv_follow);
        follow.performClick();
        // A follow change on a profile asks for confirmation first. The icon is checked right
        // after confirming, then the test pauses 500 ms before the next step.
        MessageCentreJobsTest.confirm();
        assertEquals(shows, icon(follow));
        Thread.sleep(500);
    }

    @Test
    public void followIconInTheFansListFollowsBackAndUndoes() throws Exception {
        Activity fans = list(ownProfile("13800000001"), R.id.relative_fans);
        ImageView follow = (ImageView) MessageCentreJobsTest.inRow(fans, "行者", R.id.iv_isfollow);
        assertEquals(R.drawable.follow, icon(follow));
        follow.performClick();
        // Following a fan back makes the follow mutual: the icon turns to follow_each_other and
        // the server reads 2. A second click undoes it, back to follow and 0.
        Jobs.until(() -> icon(follow) == R.drawable.follow_each_other);
        assertEquals(2, isfollow(fans, "u002"));
        follow.performClick();
        Jobs.until(() -> icon(follow) == R.drawable.follow);
        assertEquals(0, isfollow(fans, "u002"));
    }

    @Test
    public void profileFollowAfterUndoingAMutualFollowIsSentAsAFollow() throws Exception {
        Activity fans = list(ownProfile("13800000001"), R.id.relative_fans);
        ImageView listIcon = (ImageView) MessageCentreJobsTest.inRow(fans, "行者", R.id.iv_isfollow);
        listIcon.performClick();
        Jobs.until(() -> icon(listIcon) == R.drawable.follow_each_other);
        // After the list makes the follow mutual, the row's head image opens that user's profile,
        // whose icon must already show the mutual state.
        MessageCentreJobsTest.inRow(fans, "行者", R.id.iv_head).performClick();
        Activity profile = Jobs.next(fans);
        Jobs.until(() -> icon((ImageView) profile.findViewById(R.id.iv_follow)) == R.drawable.center_follow_each_other);
        // Undo, follow again, then undo again. This checks that a follow sent after undoing a
        // mutual one ends as 2 again, and that the fans count reads 1.
        tapAndConfirm(profile, R.drawable.center_follow);
        assertEquals(0, isfollow(profile, "u002"));
        tapAndConfirm(profile, R.drawable.center_follow_each_other);
        assertEquals(2, isfollow(profile, "u002"));
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_fans_count)).getText().toString());
        tapAndConfirm(profile, R.drawable.center_follow);
        assertEquals(0, isfollow(profile, "u002"));
    }

    @Test
    public void followingListShowsWhoTheUserFollows() throws Exception {
        Activity following = list(ownProfile("13800000002"), R.id.relative_follow);
        // The following list shows its title and the followed user.
        MessageCentreJobsTest.shown(following, "关注的人");
        MessageCentreJobsTest.shown(following, "小知");
    }
}
