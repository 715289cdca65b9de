/*
 * Covers registration and password reset through the real screens against a stub backend. The SMS
 * code is never typed by hand; it is read from the backend's log file after the code button is
 * pressed, then filled in with the passwords. newUser registers a fresh random mobile and returns
 * once MyApplication reports a login, and the profile and settings tests reuse it to get an
 * account of their own. log() is the shared channel for checking what the app sent, so callers
 * take its length before an action and search only the text added after it.
 */
package com.android.zhixing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.RegisterActivity;
import com.android.zhixing.activity.UserFindPasswordActivity;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.model.bean.UserInfoParseBean;
import com.android.zhixing.view.activity.LoginActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register with phone and SMS code and find a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /** 我 tab, its login row, then the login screen's link the user follows. */
    private static Activity fromSettingsLogin(int link) throws Exception {
        // The backend is started before MainActivity is built, as in the other tests' entry
        // helpers.
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The login row of the settings page opens LoginActivity, and the given link is clicked
        // there.
        SettingsJobsTest.settings(main).findViewById(R.id.relative_login).performClick();
        Activity login = Jobs.next(main);
        assertTrue(login instanceof LoginActivity);
        login.findViewById(link).performClick();
        return Jobs.next(login);
    }

    private static String newMobile() {
        // The mobile is 1357 followed by seven digits taken from microseconds modulo 10,000,000.
        // For example, nanoTime 12,345,678,901,234 gives 12,345,678,901 microseconds, then
        // 5,678,901, and so "13575678901". %07d pads with zeros, so the number always has 11
        // digits.
        return String.format("1357%07d", System.nanoTime() / 1000 % 10_000_000);
    }

    /** Asks for the code with the screen's button and reads it back from the backend's log. */
    private static String code(Activity screen, int phoneField, String mobile) throws Exception {
        ((EditText) screen.findViewById(phoneField)).setText(mobile);
        // Only the log text written after the click is searched, so a code sent to the same mobile
        // earlier cannot be picked up.
        int seen = log().length();
        screen.findViewById(R.id.btn_get_ver_number).performClick();
        Pattern p = Pattern.compile("SMS code for " + mobile + ": (\\d+)");
        // A one-element array lets the lambda pass the captured code out to this method.
        String[] code = new String[1];
        Jobs.until(() -> {
            Matcher m = p.matcher(log().substring(seen));
            // The assignment sits inside the condition, so a match both ends the wait and stores
            // the digits; group(1) of a successful match is never null here.
            return m.find() && (code[0] = m.group(1)) != null;
        });
        return code[0];
    }

    /**
     * ids and values are paired by index, so values must have at least as many entries as ids.
     */
    private static void fill(Activity screen, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++)
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
    }

    /**
     * Field order is code, password, then confirmation, matching the order of values given to
     * fill.
     */
    private static final int[] REGISTER = {R.id.et_input_vernumber, R.id.et_input_password, R.id.et_input_verpassword};
    private static final int[] FIND = {R.id.et_ver_code, R.id.et_new_password, R.id.et_ver_password};

    private static String register(Activity reg) throws Exception {
        String mobile = newMobile();
        // Both passwords are secret1, which the password test later uses as the old password.
        fill(reg, REGISTER, code(reg, R.id.et_input_phone_number, mobile), "secret1", "secret1");
        reg.findViewById(R.id.btn_login).performClick();
        // register returns only after MyApplication reports a login, so callers can use the
        // session at once.
        Jobs.until(MyApplication::isLogin);
        return mobile;
    }

    /** A newly registered user, logged in (for the other account jobs). */
    static String newUser() throws Exception {
        return register(Jobs.start(RegisterActivity.class, new Intent()));
    }

    @Test
    public void registersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        Activity reg = fromSettingsLogin(R.id.tv_register);
        assertTrue(reg instanceof RegisterActivity);
        int seen = log().length();
        String mobile = register(reg);
        // The register screen finishes by itself after a successful registration.
        Jobs.until(reg::isFinishing);
        Jobs.until(() -> log().substring(seen).contains("https POST api.example/Api/user/reg "));
        // A new account's default nickname is the prefix followed by the last four digits of the
        // mobile.
        assertEquals("知行用户" + mobile.substring(7), UserIModel.getUserInfo().getNickname());
        // Registering also records "phone" as the mode in the LOGIN_MODE preferences.
        assertEquals("phone", reg.getSharedPreferences("LOGIN_MODE", Context.MODE_PRIVATE).getString("mode", ""));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Activity reg = fromSettingsLogin(R.id.tv_register);
        String code = code(reg, R.id.et_input_phone_number, newMobile());
        // Whatever code was sent, a different six-digit value is typed: 111111 if the real code is
        // 000000, otherwise 000000.
        fill(reg, REGISTER, code.equals("000000") ? "111111" : "000000", "secret1", "secret1");
        reg.findViewById(R.id.btn_login).performClick();
        Jobs.until(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.isLogin());
    }

    @Test
    public void malformedPhoneGetsNoCodeAndDifferentPasswordsAreCleared() throws Exception {
        Activity reg = fromSettingsLogin(R.id.tv_register);
        ((EditText) reg.findViewById(R.id.et_input_phone_number)).setText("1380000000");
        reg.findViewById(R.id.btn_get_ver_number).performClick();
        assertEquals("手机号不符合规范，请重新输入", ShadowToast.getTextOfLatestToast());
        // The absence of the mobile parameter in the log shows that no code request reached the
        // backend.
        assertFalse(log().contains("mobile=1380000000}"));
        fill(reg, REGISTER, "123456", "secret1", "secret2");
        reg.findViewById(R.id.btn_login).performClick();
        // Passwords that differ are refused with this toast, and the password field is cleared.
        assertEquals("两次输入密码位数不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) reg.findViewById(R.id.et_input_password)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String mobile = newUser();
        DataSupport.deleteAll(UserInfoBean.class); // the user forgot the password and is logged out
        Activity find = fromSettingsLogin(R.id.tv_forget_password);
        assertTrue(find instanceof UserFindPasswordActivity);
        fill(find, FIND, code(find, R.id.et_input_phone_number, mobile), "newpass", "newpass");
        find.findViewById(R.id.tv_save).performClick();
        Jobs.until(find::isFinishing);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        // The reset is proven by logging in with the new password and getting a non-empty session
        // token.
        UserInfoParseBean user = Jobs.first(UserIModel.getPhoneLoginObservable(mobile, "newpass", find));
        assertFalse(user.getResults().getSessionToken().isEmpty());
    }

    @Test
    public void forgottenPasswordWithAWrongCodeIsRefused() throws Exception {
        Activity find = fromSettingsLogin(R.id.tv_forget_password);
        // 13800000003 is given a code here, but the wrong value typed next must leave the screen
        // open with the failure toast.
        String code = code(find, R.id.et_input_phone_number, "13800000003");
        fill(find, FIND, code.equals("000000") ? "111111" : "000000", "newpass", "newpass");
        find.findViewById(R.id.tv_save).performClick();
        Jobs.until(() -> "密码找回失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
    }

    static String log() {
        try {
            // The whole log is read again on each call from a path relative to the working
            // directory.
            return new String(Files.readAllBytes(Paths.get("target/stub-server/server.log")), "UTF-8");
        } catch (Exception e) {
            // Any read failure becomes an AssertionError, so a missing log fails the test and
            // callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
