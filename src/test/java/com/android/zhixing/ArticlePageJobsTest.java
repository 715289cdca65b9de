/*
 * Drives the book/article screen and the notification web screen under Robolectric against the
 * test backend. Pages are opened either straight from an intent or by tapping home-banner slides
 * through CommentJobsTest's helpers. Because server replies arrive asynchronously, each step polls
 * with Jobs.until, and stored state is checked by reading the article back through
 * SecondGradeModel rather than trusting the views. Favour and follow toggles are checked by
 * comparing the server's flags before and after each tap.
 */
package com.android.zhixing;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.ArticleDetailBean;
import com.android.zhixing.view.activity.BookContentActivity;
import com.android.zhixing.view.activity.LoginActivity;
import com.android.zhixing.view.activity.NotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book/article (图书/话题) page with its comments, favour and share sheet, and the
 * notification/article web page, both opened from the home banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageJobsTest {

    /**
     * Fetches the article detail again through Jobs.first, so tests compare what the server stored
     * rather than what the page shows.
     */
    private static ArticleDetailBean.ResultsBean onServer(Activity a, String id) throws Exception {
        return Jobs.first(SecondGradeModel.fetchArticleDetailBean(a, id)).results;
    }

    /**
     * Rethrows any fetch failure as an unchecked AssertionError so the follow flag of a002 can be
     * polled from a lambda.
     */
    private static int follows(Activity a) {
        try {
            return onServer(a, "a002").group.isfollow;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the intent the page reads: article id, archive URL, a favour flag of 0, a shop link
     * ("-" where a test wants none) and an empty group id.
     */
    private static BookContentActivity book(String id, String link) throws Exception {
        Intent intent = new Intent().putExtra("objectId", id).putExtra("redirectUrl", "http://app.example/page/archives/" + id)
                .putExtra("favor", 0).putExtra("link", link).putExtra("groupId", "");
        return Jobs.start(BookContentActivity.class, intent);
    }

    /** Opens the share sheet with the given button and taps its 微信好友 entry. */
    private static void shareToWeChat(Activity page, int button) throws Exception {
        page.findViewById(button).performClick();
        // The sheet is added as a fragment only after the click, so its tag is awaited before the
        // cast below.
        Jobs.until(() -> page.getFragmentManager().findFragmentByTag("fragment_bottom_dialog") != null);
        DialogFragment sheet = (DialogFragment) page.getFragmentManager().findFragmentByTag("fragment_bottom_dialog");
        // The dialog's content appears later still; the entry is found by its label text, and the
        // click goes to the image in the label's parent row.
        Jobs.until(() -> Jobs.text(sheet.getDialog().getWindow().getDecorView(), "微信好友") != null);
        ((View) Jobs.text(sheet.getDialog().getWindow().getDecorView(), "微信好友").getParent()).findViewById(R.id.image).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The URL Robolectric recorded as last loaded into that WebView, not anything rendered.
     */
    private static String loaded(Activity page, int web) {
        return shadowOf((WebView) page.findViewById(web)).getLastLoadedUrl();
    }

    @Test
    public void bookPageShowsArticleCommentsFavourAndShare() throws Exception {
        Jobs.login("13800000001");
        // Banner slide 2 leads to the book page for article a001, as the next two checks confirm.
        Activity page = CommentJobsTest.banner(CommentJobsTest.main(), 2);
        assertTrue(page instanceof BookContentActivity);
        Jobs.until(Jobs.shows(page, "看展小站"));
        assertEquals("http://app.example/page/archives/a001", loaded(page, R.id.web));
        // System.nanoTime makes the comment unique, so a comment left by an earlier run cannot
        // satisfy the check.
        String text = "读完了 " + System.nanoTime();
        ((EditText) page.findViewById(R.id.et_comment)).setText(text);
        page.findViewById(R.id.iv_send_comment).performClick();
        CommentJobsTest.shows(page, text);
        // isFavor is read before tapping so the test holds whatever state earlier runs left: one
        // tap must flip it, e.g. 0 to 1, and the second tap restores it.
        int before = onServer(page, "a001").isFavor;
        page.findViewById(R.id.iv_collect).performClick();
        // The toast marks the favour request finishing; only then is the server read.
        Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1 - before, onServer(page, "a001").isFavor);
        page.findViewById(R.id.tv_opinions).performClick();
        CommentJobsTest.shows(Jobs.next(page), text);
        page.findViewById(R.id.tv_collected).performClick();
        Activity collectors = Jobs.next(page);
        Jobs.until(Jobs.shows(collectors, "小知"));
        // Cleared so the wait below sees the second favour toast, not the first one still on
        // record.
        ShadowToast.reset();
        page.findViewById(R.id.iv_collect).performClick();
        Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before, onServer(page, "a001").isFavor);
        shareToWeChat(page, R.id.iv_share);
    }

    @Test
    public void favourWhileLoggedOutOpensLogin() throws Exception {
        // No login precedes this, so the favour tap must open login without sending a request that
        // would toast.
        BookContentActivity page = book("a002", "-");
        page.findViewById(R.id.iv_collect).performClick();
        assertTrue(Jobs.next(page) instanceof LoginActivity);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siteOfTheArticleIsFollowedAndUnfollowed() throws Exception {
        Jobs.login("13800000003");
        BookContentActivity page = book("a002", "-");
        Jobs.until(Jobs.shows(page, "读书会"));
        page.findViewById(R.id.iv_isfollow).performClick();
        // follows reads group.isfollow from the server, so each tap must reach the backend before
        // the next tap toggles it back.
        Jobs.until(() -> follows(page) == 1);
        page.findViewById(R.id.iv_isfollow).performClick();
        Jobs.until(() -> follows(page) == 0);
    }

    @Test
    public void buyButtonShowsOnlyWithALinkAndOpensIt() throws Exception {
        assertEquals(View.GONE, book("a004", "-").findViewById(R.id.iv_shopping).getVisibility());
        BookContentActivity page = book("a004", "shop.example/book");
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_shopping).getVisibility());
        page.findViewById(R.id.iv_shopping).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("http://shop.example/book", buy.getDataString());
    }

    @Test
    public void aFailedPageShowsTheErrorPageAndBackCloses() throws Exception {
        BookContentActivity page = book("a003", "-");
        WebView web = (WebView) page.findViewById(R.id.web);
        // Simulates a load failure by calling the page's WebViewClient directly with error code -2
        // and the failing URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://app.example/page/archives/a003");
        assertEquals("file:///android_asset/pageerror.html", loaded(page, R.id.web));
        assertEquals(View.GONE, web.getVisibility());
        // On the error page, back finishes the activity instead of navigating inside the WebView.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bannerArticleOpensItsWebPageAndShareSheet() throws Exception {
        // Slide 4 leads to NotifyActivity, whose WebView id (webview) differs from the book page's
        // (web).
        Activity page = CommentJobsTest.banner(CommentJobsTest.main(), 4);
        assertTrue(page instanceof NotifyActivity);
        Jobs.until(Jobs.shows(page, "本周看展提醒"));
        assertEquals("http://app.example/page/archives/a003", loaded(page, R.id.webview));
        shareToWeChat(page, R.id.iv_share);
    }
}
