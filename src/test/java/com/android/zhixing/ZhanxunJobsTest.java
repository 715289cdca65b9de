/*
 * Opens 展讯 news details from the home feed and checks several behaviours. These are the header and
 * tags, sending comments, turning a favour on and off, listing who favoured the item, and opening
 * its video list. openNews taps the named row's picture and waits until the detail title matches.
 * Favour counts are parsed from the on-screen counter. Comment counts come straight from the
 * server through SecondGradeModel. Favour and comment results are confirmed on the server, not
 * only on screen.
 */
package com.android.zhixing;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zhixing.activity.MainActivity;
import com.android.zhixing.activity.UserExhibitionCollectActivity;
import com.android.zhixing.entity.DiscoverDetailEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.view.activity.VideoListActivity;
import com.android.zhixing.view.activity.ZhanxunDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 展讯 (exhibition news) detail, opened from the home feed: header, comments, favour, collectors, videos. */
@RunWith(RobolectricTestRunner.class)
public class ZhanxunJobsTest {

    /** Home feed (发现) → the named row's picture → the 展讯 detail, loaded. */
    private static ZhanxunDetailActivity openNews(String name) throws Exception {
        // A fresh main screen from a launcher-style intent.
        MainActivity main = Jobs.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        ExhibitionJobsTest.homeRow(main, 0, name).findViewById(R.id.image).performClick();
        ZhanxunDetailActivity news = (ZhanxunDetailActivity) Jobs.next(main);
        // The detail is ready once its first title shows the row's name.
        Jobs.until(() -> news.getiTitle1().getText().toString().equals(name));
        return news;
    }

    private static int favours(ZhanxunDetailActivity news) {
        // Parses the counter text; an empty or non-numeric counter throws NumberFormatException.
        return Integer.parseInt(news.getTv_collected().getText().toString());
    }

    @Test
    public void newsShowsItsHeaderAndComments() throws Exception {
        ZhanxunDetailActivity news = openNews("光的形状 开幕导览");
        assertEquals("策展人带你看展", news.getTitle2().getText().toString());
        Jobs.until(Jobs.shows(news, "导览很有收获。"));
        // This news item shows two tag views.
        assertEquals(2, news.getLinear_tag().getChildCount());
    }

    @Test
    public void commentIsSentAndListed() throws Exception {
        Jobs.login("13800000001");
        ZhanxunDetailActivity news = openNews("光的形状 开幕导览");
        EditText box = (EditText) news.findViewById(R.id.et_comment);
        box.setText("讲得真好");
        news.findViewById(R.id.iv_send_comment).performClick();
        Jobs.until(() -> Jobs.text(news.getListview_comment(), "讲得真好") != null);
        // A sent comment clears the input box.
        assertEquals("", box.getText().toString());
        // The new comment is added alongside the existing ones, which are not replaced.
        assertTrue(Jobs.text(news.getListview_comment(), "导览很有收获。") != null);
    }

    @Test
    public void favouringTogglesOnTheSameAddress() throws Exception {
        Jobs.login("13800000001");
        ZhanxunDetailActivity news = openNews("城市与河流 讲座");
        int before = favours(news);
        news.getCollect().performClick();
        // The first tap adds one favour.
        Jobs.until(() -> favours(news) == before + 1);
        DiscoverDetailEntity stored = Jobs.first(SecondGradeModel.fetchDiscoverDetail("x002", com.android.zhixing.activity.MyApplication.getSessionToken(), news));
        // The server now reports isFavor as 1 for this session.
        assertEquals(1, stored.results.isFavor);
        // A second tap on the same control removes the favour.
        news.getCollect().performClick();
        Jobs.until(() -> favours(news) == before);
        assertEquals(0, Jobs.first(SecondGradeModel.fetchDiscoverDetail("x002", com.android.zhixing.activity.MyApplication.getSessionToken(), news)).results.isFavor);
    }

    @Test
    public void collectorsOfNewsAreListed() throws Exception {
        Jobs.login("13800000002");
        ZhanxunDetailActivity news = openNews("城市与河流 讲座");
        news.getCollect().performClick();
        // Expects exactly one favour, this user's, on x002.
        Jobs.until(() -> favours(news) == 1);
        // The favoured icon opens the list of users who favoured the item.
        news.getiIv_collected().performClick();
        Activity collectors = Jobs.next(news);
        assertTrue(collectors instanceof UserExhibitionCollectActivity);
        Jobs.until(Jobs.shows(collectors, "1人收藏"));
        // 行者 is the name the assertion expects for 13800000002 in that list.
        assertTrue(Jobs.text(collectors.getWindow().getDecorView(), "行者") != null);
    }

    @Test
    public void videoStripOpensTheVideoList() throws Exception {
        ZhanxunDetailActivity news = openNews("城市与河流 讲座");
        // The regex 0? matches "" and "0", so this waits for a count of at least one to be shown.
        Jobs.until(() -> !((TextView) news.findViewById(R.id.tv_live_photo)).getText().toString().matches("0?"));
        news.getLinearImageContainer().performClick();
        VideoListActivity videos = (VideoListActivity) Jobs.next(news);
        Jobs.until(() -> videos.getVideoListAdapter().getItemCount() >= 1);
    }

    @Test
    public void emptyOrRepeatedCommentIsNotSent() throws Exception {
        Jobs.login("13800000003");
        ZhanxunDetailActivity news = openNews("水墨百年 线上回顾");
        EditText box = (EditText) news.findViewById(R.id.et_comment);
        // Counted on the server before anything is sent.
        int before = comments(news);
        // Sending with the box empty.
        news.findViewById(R.id.iv_send_comment).performClick();
        box.setText("同一句话");
        news.findViewById(R.id.iv_send_comment).performClick();
        Jobs.until(() -> Jobs.text(news.getListview_comment(), "同一句话") != null);
        box.setText("同一句话");
        // The same text a second time.
        news.findViewById(R.id.iv_send_comment).performClick();
        // Gives the repeated send time to reach the server, if it were sent, before counting.
        Thread.sleep(300);
        Jobs.until(() -> true);
        // Only the first 同一句话 was stored: the empty send and the repeat added nothing.
        assertEquals(before + 1, comments(news));
    }

    private static int comments(ZhanxunDetailActivity news) throws Exception {
        // Fetches the comments of news item x003 of type exinformation from the server and counts
        // them.
        return Jobs.first(SecondGradeModel.fetchZhanxunComment("exinformation", "x003", "", news)).results.size();
    }
}
