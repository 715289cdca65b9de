/*
 * Tests the gold-points web tab for a logged-in user. They cover the login gate, the page URL
 * carrying the session token, script requests answered from app assets by the WebViewClient, the
 * error page and its retry, the invite-code copy, and reloading when the tab is chosen again.
 * goldTab logs in, selects bottom tab 2 and waits until the web view has loaded a URL. js calls
 * methods of the page's JavaScript interface by reflection, the way the page's scripts would.
 */
package com.android.zhixing;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 基金 gold-points web tab of a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldTabJobsTest {

    /**
     * Reads the whole stream into memory in 8 KB chunks, stops when read reports end of stream,
     * and closes the stream through try-with-resources.
     */
    private static byte[] read(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        try (InputStream s = in) {
            for (int n; (n = s.read(b)) > 0; )
                out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** Logs in on the main screen and opens the gold tab; returns its web view once loaded. */
    private static WebView goldTab(Activity main) throws Exception {
        Jobs.login("13800000001");
        PictureJobsTest.tab(main, 2);
        WebView web = (WebView) main.findViewById(R.id.gold_web);
        // The load happens after the tab switch, so the test waits for the web view to report a
        // URL.
        Jobs.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    private static void js(WebView web, String method, Object... args) throws Exception {
        // Looks up the interface the app registered under "xyz". Every public method with the
        // given name is invoked with the same arguments, so overloads with that name would all
        // receive them.
        Object bridge = shadowOf(web).getJavascriptInterface("xyz");
        for (Method m : bridge.getClass().getMethods())
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
    }

    @Test
    public void goldTabAsksForLoginThenShowsThePointsPage() throws Exception {
        Activity main = CommentJobsTest.main();
        PictureJobsTest.tab(main, 2);
        // Without a session, choosing the tab first starts the login screen. goldTab then logs in
        // and chooses the tab again.
        assertTrue(Jobs.next(main) instanceof LoginActivity);
        WebView web = goldTab(main);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://stg-app.example/point?sessionToken=" + MyApplication.getSessionToken(), url);
        // Fetches the page from its URL and checks that its HTML holds the user's nickname and the
        // gold label.
        String html = new String(read(new URL(url).openStream()), "UTF-8");
        assertTrue(html.contains("小知") && html.contains("金币"));
        // the page's scripts are served from the app's assets, not fetched
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Group 1 is the full script src and group 2 the file name after "/js/". Each src goes
        // through shouldInterceptRequest and must come back as JavaScript whose bytes match the
        // asset js/<name>. Exactly three such scripts are expected.
        Matcher script = Pattern.compile("<script src=\"([^\"]+/js/([^\"]+))\"").matcher(html);
        int scripts = 0;
        for (; script.find(); scripts++) {
            WebResourceResponse served = client.shouldInterceptRequest(web, script.group(1));
            assertEquals("application/javascript", served.getMimeType());
            assertArrayEquals(read(main.getAssets().open("js/" + script.group(2))), read(served.getData()));
        }
        assertEquals(3, scripts);
    }

    @Test
    public void aFailedPageShowsTheErrorPageAndItsButtonRetries() throws Exception {
        WebView web = goldTab(CommentJobsTest.main());
        String failing = "http://stg-app.example/point/detail";
        // Reporting error -2 for a page makes the client load the bundled error page. The bridge's
        // onClick then reloads the page that failed.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", failing);
        assertEquals("file:///android_asset/pageerror.html", shadowOf(web).getLastLoadedUrl());
        js(web, "onClick");
        Jobs.until(() -> failing.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void inviteCodeIsCopiedTrimmed() throws Exception {
        Activity main = CommentJobsTest.main();
        WebView web = goldTab(main);
        // The copy bridge trims surrounding spaces, so "  ZX2024 " becomes "ZX2024" on the
        // clipboard, and a toast says the code was copied.
        js(web, "onCopy", "  ZX2024 ");
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZX2024", clip.getText().toString());
        assertEquals("邀请码已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectingTheTabAgainReloadsThePage() throws Exception {
        Activity main = CommentJobsTest.main();
        WebView web = goldTab(main);
        // Switching to tab 0 and back to tab 2 must cause exactly one more reload than before.
        int reloads = shadowOf(web).getReloadInvocations();
        PictureJobsTest.tab(main, 0);
        PictureJobsTest.tab(main, 2);
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }
}
