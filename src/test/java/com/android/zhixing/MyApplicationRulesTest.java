/*
 * Calls MyApplication's static rules directly, without starting any screen. setNetMode is checked
 * for three mode values against given screen metrics. Login state is checked before any user is
 * stored, after saving a user with a session token, and after saving one without.
 */
package com.android.zhixing;

import android.util.DisplayMetrics;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules MyApplication keeps for screen size, net mode and the stored login.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationRulesTest {

    /**
     * Only the two pixel sizes are set; every other field keeps its default.
     */
    private static DisplayMetrics metrics(int width, int height) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = width;
        metrics.heightPixels = height;
        return metrics;
    }

    @Test
    public void netModeSetsCachedSizeAndStoresMode() {
        // Mode 8212 keeps the given size as the cached size and also writes the width into
        // loginPreference.
        MyApplication.setNetMode(8212, metrics(1080, 1920));
        assertEquals(1080, MyApplication.getScreenWidth());
        assertEquals(1920, MyApplication.getScreenHeight());
        assertEquals(8212, MyApplication.getNetMode());
        assertEquals(1080, MyApplication.loginPreference.getInt(MyApplication.SCREEN_WIDTH, 0));

        // Mode 8213 halves the size: 1080×1920 becomes 540×960.
        MyApplication.setNetMode(8213, metrics(1080, 1920));
        assertEquals(540, MyApplication.getScreenWidth());
        assertEquals(960, MyApplication.getScreenHeight());
        assertEquals(8213, MyApplication.getNetMode());

        // With 8214 and 720×1280 the cached size stays at 540×960, the value left by the previous
        // call, so this mode does not take the new metrics.
        MyApplication.setNetMode(8214, metrics(720, 1280));
        assertEquals(540, MyApplication.getScreenWidth());
        assertEquals(960, MyApplication.getScreenHeight());
        assertEquals(8214, MyApplication.getNetMode());
    }

    @Test
    public void loginStateComesFromTheStoredUser() {
        // Before anything is saved, the token getter gives an empty string while the user id
        // getter gives null.
        assertFalse(MyApplication.isLogin());
        assertEquals("", MyApplication.getSessionToken());
        assertNull(MyApplication.getUserId_2());

        UserInfoBean user = new UserInfoBean();
        user.setObjectId("u1");
        user.setSessionToken("token-1");
        assertTrue(UserIModel.saveUserInfo(user, UserIModel.Platform_Phone));
        assertTrue(MyApplication.isLogin());
        assertEquals("token-1", MyApplication.getSessionToken());
        assertEquals("u1", MyApplication.getUserId_2());

        UserInfoBean noToken = new UserInfoBean();
        // Saving a user without a token replaces the stored one. Login then reads false, and both
        // getters give empty strings, unlike the null id seen before any save.
        UserIModel.saveUserInfo(noToken, UserIModel.Platform_Phone);
        assertFalse(MyApplication.isLogin());
        assertEquals("", MyApplication.getSessionToken());
        assertEquals("", MyApplication.getUserId_2());
    }
}
