/*
 * Exercises the profile editors. Each editor is opened from a row of the profile screen, filled in
 * and saved, and its result is handed back to the profile screen by hand. The test then waits for
 * the toast the profile screen shows for that field. Values are checked on screen, in the locally
 * stored user read through UserIModel.getUserInfo, and on the backend by fetching the user again,
 * so each change must pass from the editor to the profile screen, the server and the local store.
 * Most tests first register a new user through RegisterJobsTest, so name and password changes made
 * in one test do not meet those of another.
 */
package com.android.zhixing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.SetUserDataActivity;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.activity.UserInfoActivity;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserDetailBean;
import com.android.zhixing.model.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit my profile: avatar, nickname, sex, birthday, city, change password, and the personal centre
 * with its favourites and comments tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** 我 tab, then its 个人资料 row. */
    private static UserInfoActivity profile() throws Exception {
        // The backend is started before MainActivity is built, so the requests the screen makes on
        // creation have a server to reach.
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The settings helper switches to the 我 page; its userinfo row opens the profile screen,
        // which the cast below expects.
        SettingsJobsTest.settings(main).findViewById(R.id.relative_userinfo).performClick();
        return (UserInfoActivity) Jobs.next(main);
    }

    /** Opens an editor row of the profile screen. */
    private static Activity open(Activity profile, int row) throws Exception {
        // Clicking a row starts that row's editor for result from the profile screen.
        profile.findViewById(row).performClick();
        return Jobs.next(profile);
    }

    /** Saves an editor and hands its result back to the profile screen, then waits for the toast. */
    private static void save(Activity profile, Activity editor, String toast) throws Exception {
        editor.findViewById(R.id.tv_save).performClick();
        // Saving must finish the editor; an editor that refuses its input stays open instead,
        // which the name test relies on.
        assertTrue(editor.isFinishing());
        // The editor's own intent is passed as the request intent, so the profile screen's
        // onActivityResult receives the editor's result code and data.
        shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The toast is awaited rather than read at once, since the profile screen shows it only
        // after handling the result.
        Jobs.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void setUserDataScreenSavesTheSexChosen() throws Exception {
        // The new mobile has 11 characters, so substring(7) keeps its last four digits and gives
        // each run its own nickname.
        String name = "资料" + RegisterJobsTest.newUser().substring(7);
        // The screen is started directly with the current session token as the sessionToken extra.
        Activity screen = Jobs.start(SetUserDataActivity.class, new Intent().putExtra("sessionToken", MyApplication.getSessionToken()));
        type(screen, R.id.et_input_user_name, name);
        ((RadioButton) Jobs.text(screen.findViewById(R.id.radio_group), "女")).setChecked(true);
        // The log length before the click is kept so only backend lines written after it are
        // searched.
        int seen = RegisterJobsTest.log().length();
        screen.findViewById(R.id.btn_login).performClick();
        Jobs.until(() -> name.equals(UserIModel.getUserInfo().getNickname()));
        // Choosing 女 is stored as sex 1; the server check at the end of the next test expects the
        // same number.
        assertEquals(1, UserIModel.getUserInfo().getSex());
        // The modify request must appear in the backend log after the click.
        Jobs.until(() -> RegisterJobsTest.log().substring(seen).contains("https POST app-server.example/Api/user/modify "));
    }

    @Test
    public void nameSexBirthdayAndCityAreSaved() throws Exception {
        String name = "新名" + RegisterJobsTest.newUser().substring(7);
        UserInfoActivity profile = profile();
        Activity editor = open(profile, R.id.relative_username);
        // The name is typed with a space on each side, yet the stored and server nickname below
        // equals it without them, so the editor trims its input.
        type(editor, R.id.et_name_modify, " " + name + " ");
        save(profile, editor, "名字修改成功");
        editor = open(profile, R.id.relative_usersex);
        ((RadioButton) editor.findViewById(R.id.radio_woman)).setChecked(true);
        save(profile, editor, "性别修改成功");
        editor = open(profile, R.id.relative_userbir);
        ((DatePicker) editor.findViewById(R.id.date_picker)).updateDate(1991, 2, 9);
        save(profile, editor, "生日修改成功");
        editor = open(profile, R.id.relative_usercity);
        // The city editor uses the same et_name_modify field id as the name editor.
        type(editor, R.id.et_name_modify, "成都");
        save(profile, editor, "城市修改成功");
        assertEquals("女", shown(profile, R.id.tv_usersex));
        assertEquals("1991-03-09", shown(profile, R.id.tv_userbir));
        UserInfoBean stored = UserIModel.getUserInfo();
        assertEquals(name, stored.getNickname());
        assertEquals("成都", stored.getLocation());
        // Jobs.first takes the first result of fetchUserInfoData for the current user id, so these
        // values come from the server rather than the local store.
        UserDetailBean server = Jobs.first(UserIModel.fetchUserInfoData(MyApplication.getUserId_2(), profile)).getResults();
        assertEquals(name, server.getNickname());
        assertEquals(1, server.getSex());
        assertEquals("1991-03-09", server.getBirthday());
        assertEquals("成都", server.getLocation());
    }

    @Test
    public void nameRulesAndATakenNameAreRefused() throws Exception {
        RegisterJobsTest.newUser();
        UserInfoActivity profile = profile();
        Activity editor = open(profile, R.id.relative_username);
        // Two spaces count as an empty name; the toast is read at once because the refusal happens
        // before any request.
        type(editor, R.id.et_name_modify, "  ");
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        // Nineteen characters, one more than the 18 allowed, are refused the same way, and the
        // editor stays open.
        type(editor, R.id.et_name_modify, "一二三四五六七八九十一二三四五六七八九");
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("抱歉，用户名长度不能大于18个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // 小知 is the nickname the settings tests show for the user 13800000001, so the server
        // reports it as already in use.
        type(editor, R.id.et_name_modify, "小知");
        save(profile, editor, "该昵称已被使用");
        // After the refusal, the local nickname still has the default prefix given at
        // registration.
        assertTrue(UserIModel.getUserInfo().getNickname().startsWith("知行用户"));
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploaded() throws Exception {
        RegisterJobsTest.newUser();
        UserInfoActivity profile = profile();
        Activity head = open(profile, R.id.relative_userhead);
        head.findViewById(R.id.tv_pick_photo).performClick();
        Intent pick = shadowOf(head).getNextStartedActivity();
        // The pick photo button starts the system album through an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture's bytes are fetched from the stub server so that the avatar uploaded is a
        // real PNG.
        byte[] png = read(new URL("http://files.example/img/teal.png").openStream());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Reading the content URI through the shadow content resolver returns those bytes, as if
        // the album had supplied the photo.
        shadowOf(head.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The head editor finishes as soon as it gets the picked photo, and its result then goes
        // to the profile screen.
        assertTrue(head.isFinishing());
        shadowOf(profile).receiveResult(head.getIntent(), Activity.RESULT_OK, shadowOf(head).getResultIntent());
        Jobs.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload answer's address becomes the stored avatar, under the files host's upload
        // path with an avatar- prefix.
        assertTrue(UserIModel.getUserInfo().getHeadimgurl().startsWith("http://files.example/upload/avatar-"));
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() throws Exception {
        String mobile = RegisterJobsTest.newUser();
        UserInfoActivity profile = profile();
        Activity editor = open(profile, R.id.relative_userpasswd);
        type(editor, R.id.et_old_password, "secret1");
        type(editor, R.id.et_new_password, "better1");
        type(editor, R.id.et_ver_password, "better2");
        editor.findViewById(R.id.tv_save).performClick();
        // New and confirmed passwords that differ are refused on the screen with a toast, before
        // anything is sent.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_old_password, "wrong12");
        type(editor, R.id.et_ver_password, "better1");
        // A wrong old password with matching new ones passes the screen's checks, and the refusal
        // toast comes back after the server's answer.
        save(profile, editor, "密码修改失败");
        editor = open(profile, R.id.relative_userpasswd);
        // secret1 is the password that register in RegisterJobsTest sets for every new user.
        type(editor, R.id.et_old_password, "secret1");
        type(editor, R.id.et_new_password, "better-1");
        type(editor, R.id.et_ver_password, "better-1");
        save(profile, editor, "密码修改成功");
        // The change is proven by logging in with the new password and getting a non-empty session
        // token.
        assertFalse(Jobs.first(UserIModel.getPhoneLoginObservable(mobile, "better-1", profile)).getResults().getSessionToken().isEmpty());
    }

    @Test
    public void drawerHeaderOpensMyCentreWithFavouritesAndComments() throws Exception {
        Jobs.login("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // relativeHeader is MainActivity's drawer header, and clicking it opens the user's centre.
        main.relativeHeader.performClick();
        UserDetailActivity centre = (UserDetailActivity) Jobs.next(main);
        Jobs.until(() -> "行者".equals(shown(centre, R.id.tv_name)));
        assertEquals("1", shown(centre, R.id.tv_followed_count));
        // On the user's own centre, the follow and send-message row is hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.relative_follow_send_message).getVisibility());
        // Tab 2 lists favourites and tab 6 lists comments; each is checked by a title or a comment
        // text of the fixture user.
        centre.getTab_layout().getTabAt(2).select();
        Jobs.until(Jobs.shows(centre, "光的形状"));
        centre.getTab_layout().getTabAt(6).select();
        Jobs.until(Jobs.shows(centre, "灯光太美了"));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        return out.toByteArray();
    }
}
