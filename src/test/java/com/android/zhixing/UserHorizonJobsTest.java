/*
 * Opens 我的眼界 from the main screen and checks each of its three pages: videos the user shared,
 * videos they favoured, and recordings kept on the device. The page helper taps a tab and asks the
 * pager's adapter for that page's fragment. For the first two pages it returns the list, and for
 * the local page the fragment's root view. One test uploads a video and deletes it from the share
 * sheet. It then confirms that the server no longer returns it.
 */
package com.android.zhixing;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;

import com.android.zhixing.activity.*;
import com.android.zhixing.fragments.user_horizon.*;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.UploadedVideoBean;
import com.android.zhixing.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import okhttp3.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的眼界 (from the 我 tab): the user's shared, favoured and local videos.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHorizonJobsTest {

    /** 我 tab, then its 我的眼界 row. */
    private static UserHorizonActivity openMyHorizon(MainActivity main) throws Exception {
        // Index 3 is the 我 tab of the main screen.
        HorizonJobsTest.tab(main, 3);
        main.findViewById(R.id.relative_horizon).performClick();
        return (UserHorizonActivity) Jobs.next(main);
    }

    /** The list of the given page (0 shared, 1 favoured, 2 local) after its tab is tapped. */
    private static View page(UserHorizonActivity horizon, int index) {
        ((ViewGroup) horizon.getTabLayout().getChildAt(0)).getChildAt(index).performClick();
        // Asks the pager's adapter for the item at that position.
        Object page = horizon.getPager().getAdapter().instantiateItem(horizon.getPager(), index);
        // Pages 0 and 1 share the favoured-list fragment class; page 2 is the local fragment,
        // whose whole view is searched.
        return index < 2 ? ((VideoFavoredListFragment) page).getRecyclerView() : ((LocalStoredVideoFragment) page).getView();
    }

    private static void settle() throws InterruptedException {
        // 25 rounds of idling the main looper and sleeping 20 ms, about half a second. This lets
        // late results land before an absence is asserted.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void myHorizonListsSharedAndFavouredVideosApart() throws Exception {
        Jobs.login("13800000003");
        MainActivity main = HorizonJobsTest.launch();
        // Favours v001 first so the favoured page has an entry that is not shared.
        assertTrue(Jobs.first(SecondGradeModel.favorVideo(main, "v001")).status);
        UserHorizonActivity horizon = openMyHorizon(main);
        View shared = page(horizon, 0), favoured = page(horizon, 1);
        Jobs.until(() -> Jobs.text(shared, "讲座现场") != null && Jobs.text(favoured, "光影之间") != null);
        // Without this pause, the null checks below could pass only because a list had not
        // finished filling.
        settle();
        assertNull(Jobs.text(shared, "光影之间"));
        assertNull(Jobs.text(favoured, "讲座现场"));
    }

    @Test
    public void localPageListsTheRecordingAndOpensItsPreview() throws Exception {
        Jobs.login("13800000001");
        MainActivity main = HorizonJobsTest.launch();
        HorizonJobsTest.tab(main, 1);
        // Records from the horizon tab's camera button and returns the preview once its frames
        // exist.
        ProcessVideoActivity preview = VideoRecordJobsTest.recordAndPreview(main, main.findViewById(R.id.iv_camera));
        preview.findViewById(R.id.iv_close).performClick();
        UserHorizonActivity horizon = openMyHorizon(main);
        View local = page(horizon, 2);
        Jobs.until(() -> local.findViewById(R.id.image) != null);
        // A local recording shows the upload icon.
        assertEquals(View.VISIBLE, local.findViewById(R.id.iv_upload).getVisibility());
        local.findViewById(R.id.image).performClick();
        // Tapping the recording opens a screen whose path extra is the recorder's output folder.
        assertEquals(VideoRecordJobsTest.recordingDir(preview).getPath(), shadowOf(horizon).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void ownerDeletesASharedVideoFromTheShareSheet() throws Exception {
        Jobs.login("13800000002");
        MainActivity main = HorizonJobsTest.launch();
        // A clip in the cache folder gives the upload a real mp4 file.
        File clip = new File(main.getCacheDir(), "clip.mp4");
        VideoRecordJobsTest.clip(clip);
        MultipartBody body = new MultipartBody.Builder().addFormDataPart("sessionToken", MyApplication.getSessionToken())
                .addFormDataPart("title", "待删").addFormDataPart("video", "lover.mp4", RequestBody.create(MediaType.parse("video/mp4"), clip)).build();
        // Uploads under exhibition e002 as this user, so it appears on their shared page.
        UploadedVideoBean uploaded = Jobs.first(SecondGradeModel.uploadExhibitionVideo(main, "e002", body.parts(), "exhibition"));
        UserHorizonActivity horizon = openMyHorizon(main);
        View shared = page(horizon, 0);
        Jobs.until(() -> Jobs.text(shared, "待删") != null);
        ((View) Jobs.text(shared, "待删").getParent().getParent()).findViewById(R.id.iv_image).performClick();
        VideoItemActivity item = (VideoItemActivity) Jobs.next(horizon);
        // Waits for the video's frames and uploader name before the share sheet is opened.
        Jobs.until(() -> item.getImageList() != null && item.tvName.getText().length() > 0);
        // This view opens the share sheet, whose 删除 cell asks for confirmation.
        item.ivCollect.performClick();
        HorizonJobsTest.cell("删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.until(item::isFinishing);
        // After deletion the server's detail lookup for the uploaded id reports failure.
        assertFalse(Jobs.first(SecondGradeModel.fetchVideoDetail(main, uploaded.objectId)).status);
    }
}
