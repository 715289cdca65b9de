/*
 * Exercises login through the real screens. Most tests start MainActivity after Backend.start, tap
 * the drawer header to reach LoginActivity, fill in phone and password, click login and wait on
 * the main looper for the outcome. Outcomes are read from MyApplication.isLogin, the stored user
 * in UserIModel, the error TextView and Robolectric's latest toast. Requests are checked through
 * RegisterJobsTest.log. The last test skips the screens and feeds a SendAuth response straight
 * into WXEntryActivity.onResp.
 */
package com.android.zhixing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in with phone and password, the QQ/Weibo/WeChat buttons and the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Jobs.next builds and sets up whatever activity the header click started. The assertion fails
     * if that is anything but LoginActivity.
     */
    private static Activity loginFromDrawer(ActivityController<MainActivity> main) throws Exception {
        main.get().relativeHeader.performClick();
        Activity login = Jobs.next(main.get());
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /**
     * Fills both fields and clicks without waiting, so each caller picks its own condition to wait
     * on.
     */
    private static void type(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive pause and resume on it.
     * Backend is started before the activity is built.
     */
    private static ActivityController<MainActivity> main() throws Exception {
        Backend.start();
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    }

    @Test
    public void drawerHeaderLogsInAndShowsTheUser() throws Exception {
        ActivityController<MainActivity> main = main();
        Activity login = loginFromDrawer(main);
        type(login, "13800000002", "123456");
        // The login screen finishing is taken as the success signal.
        Jobs.until(login::isFinishing);
        // The main screen goes through pause and resume, as when the user comes back to it. Only
        // then are its header name and the stored user's objectId (u002) checked.
        main.pause().resume();
        assertEquals("行者", main.get().tvName.getText().toString());
        assertEquals("u002", UserIModel.getUserInfo().getObjectId());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        Activity login = loginFromDrawer(main());
        type(login, "13800000002", "654321");
        TextView error = login.findViewById(R.id.tv_error);
        // Polled, because the refusal arrives asynchronously and the error view turns visible only
        // then.
        Jobs.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("手机号或密码错误", error.getText().toString());
        assertFalse(MyApplication.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = loginFromDrawer(main());
        // 12800000002 must be refused locally with a toast. The final assertion checks that the
        // Backend log never saw this number.
        type(login, "12800000002", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, "13800000002", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(RegisterJobsTest.log().contains("mobile=12800000002"));
    }

    @Test
    public void socialButtonsAnswerNotAvailable() throws Exception {
        Activity login = loginFromDrawer(main());
        login.findViewById(R.id.iv_qq).performClick();
        login.findViewById(R.id.iv_weibo).performClick();
        login.findViewById(R.id.iv_weixin).performClick();
        // All three buttons are clicked before waiting; the wait ends when the latest toast reads
        // 授权错误.
        Jobs.until(() -> "授权错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.isLogin());
    }

    @Test
    public void weChatCallbackWithARefusedCodeLogsNobodyIn() throws Exception {
        // WXEntryActivity is started directly with an empty intent, the way the WeChat SDK would
        // hand over a response.
        WXEntryActivity entry = Jobs.start(WXEntryActivity.class, new Intent());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "refused-code";
        entry.onResp(resp);
        // The code appearing in the log shows that onResp sent a request with it.
        Jobs.until(() -> RegisterJobsTest.log().contains("code=refused-code"));
        // The sleep gives the refusal time to arrive. The always-true until then runs the main
        // looper once, since Jobs.until idles after its loop even when the condition already
        // holds.
        Thread.sleep(300);
        Jobs.until(() -> true);
        assertFalse(MyApplication.isLogin());
    }
}
