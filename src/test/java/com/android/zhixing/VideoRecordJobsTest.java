/*
 * Covers an exhibition's video list and the record, preview, delete, and upload flow, reached from
 * an exhibition, a news item, or the horizon tab. Recording grants the camera permission and fires
 * the fake surface callbacks. It then holds the record button with synthetic touches while an
 * ffmpeg test clip is written where the recorder saves. The preview, the upload screen, and
 * LitePal's stored rows are then checked. The list controller kept in a field lets tests pause and
 * resume the list so it reloads. Some static helpers are shared with the other video tests.
 */
package com.android.zhixing;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.location.*;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.TextView;

import com.android.zhixing.activity.*;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.*;
import com.android.zhixing.module.VideoCaptureActivity;
import com.android.zhixing.utils.LocationUtils;
import com.android.zhixing.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * An exhibition's video list, recording a video, previewing or deleting it, and uploading it with a title.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordJobsTest {

    /**
     * Set by openList so a test can later call pause().resume() on the same list to make it
     * reload.
     */
    private ActivityController<VideoListActivity> list;

    /** Logs in (unless null), opens 光的形状's detail page, then its video list (kept to resume it later). */
    private VideoListActivity openList(String mobile) throws Exception {
        // A null mobile leaves the user logged out, as the guest test needs.
        if (mobile != null)
            Jobs.login(mobile);
        GalleryDetailActivity detail = Jobs.start(GalleryDetailActivity.class, new Intent().putExtra("objectId", "e001"));
        Jobs.until(Jobs.shows(detail, "光的形状"));
        detail.findViewById(R.id.linear_image_container).performClick();
        // The detail screen only records the start, so the list is built from that intent; setup
        // runs create, start and resume.
        list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // The list loads from the server; helpers index into it only once it holds an item.
        Jobs.until(() -> list.get().getVideoListAdapter().getItemCount() > 0);
        return list.get();
    }

    private static List<VideosListBean.ResultsBean> shown(VideoListActivity activity) {
        return activity.getVideoListAdapter().dataList;
    }

    private static void press(View view, int action) {
        // Builds a touch at (5, 5) with down time 0 and no meta state, sent straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    /** The folder the recorder writes into. */
    static File recordingDir(Activity activity) {
        File dir = new File(activity.getExternalCacheDir(), "video");
        // Descends while the folder holds exactly one entry and that entry is a directory; e.g.
        // video/abc/ with only abc inside gives video/abc. A missing folder returns video itself.
        while (dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].isDirectory())
            dir = dir.listFiles()[0];
        return dir;
    }

    /** A 2 s, 10 fps test clip made with the host's ffmpeg. */
    static void clip(File file) throws Exception {
        // testsrc at 10 fps for 2 s gives 20 frames, which the preview test counts; -y overwrites
        // a clip from an earlier run. waitFor blocks until ffmpeg exits.
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "2",
                "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start().waitFor();
    }

    /** Taps record, holds the capture button and lets go; the camera records nothing here, so a clip is put where it writes. */
    static VideoCaptureActivity record(Activity from, View button, long holdMillis) throws Exception {
        // Without the camera permission the capture screen would not open.
        shadowOf(from.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        button.performClick();
        VideoCaptureActivity capture = (VideoCaptureActivity) Jobs.next(from);
        SurfaceView surface = capture.findViewById(R.id.surface_view);
        // The fake surface never calls its callbacks, so each surfaceCreated is invoked by hand to
        // let the capture screen start recording.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(surface.getHolder());
        View hold = capture.findViewById(R.id.tv_record);
        press(hold, MotionEvent.ACTION_DOWN);
        // The label switches to 松开结束 only once the press is taken as a recording.
        assertEquals("松开结束", ((TextView) hold).getText().toString());
        // The clip is put in place during the hold, before release, since release is when the
        // recorder's output is handled.
        clip(new File(recordingDir(capture), "lover.mp4"));
        Thread.sleep(holdMillis);
        press(hold, MotionEvent.ACTION_UP);
        return capture;
    }

    /** Records a 3 s video and waits until its preview shows the frames. */
    static ProcessVideoActivity recordAndPreview(Activity from, View button) throws Exception {
        // Holds 3100 ms, just above the 3 s minimum that aPressUnderThreeSecondsKeepsNothing
        // checks.
        ProcessVideoActivity preview = (ProcessVideoActivity) Jobs.next(record(from, button, 3100));
        Jobs.until(() -> preview.getImageList() != null);
        return preview;
    }

    /** Taps upload on the preview, waits for the exhibition's names, gives the title and sends. */
    private static VideoUploadActivity upload(ProcessVideoActivity preview, String title) throws Exception {
        preview.findViewById(R.id.tv_upload).performClick();
        VideoUploadActivity upload = (VideoUploadActivity) Jobs.next(preview);
        // The upload screen shows a dialog while fetching the exhibition's names; the title is set
        // only after it closes.
        Jobs.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        upload.etTitle.setText(title);
        upload.tvShare.performClick();
        return upload;
    }

    private static List<LocalVideoListBean> stored() {
        // Reads every local recording row LitePal has stored.
        return DataSupport.findAll(LocalVideoListBean.class);
    }

    @Test
    public void exhibitionListShowsServerVideosAndAsksAGuestToLogInToRecord() throws Exception {
        VideoListActivity videos = openList(null);
        // Finds v001's position in the adapter's data; if v001 is absent, get throws before the
        // loop ends.
        int v001 = 0;
        while (!"v001".equals(shown(videos).get(v001).objectId))
            v001++;
        ((ViewGroup) videos.findViewById(R.id.recycler)).getChildAt(v001).findViewById(R.id.image).performClick();
        // The tapped video opens VideoItemActivity with the bean as a serializable extra.
        Intent viewer = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoItemActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("v001", ((VideosListBean.ResultsBean) viewer.getSerializableExtra("bean")).objectId);
        // Recording as a guest starts LoginActivity instead of the camera.
        videos.findViewById(R.id.iv_share).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordingKeepsTheVideoLocallyAndThePreviewShowsItsFrames() throws Exception {
        VideoListActivity videos = openList("13800000001");
        ProcessVideoActivity preview = recordAndPreview(videos, videos.findViewById(R.id.iv_share));
        // 20 frames: the clip's 2 s at 10 fps.
        assertEquals(20, preview.getImageList().size());
        LocalVideoListBean row = stored().get(0);
        assertEquals("e001", row.getEid());
        assertEquals("exhibition", row.getCtype());
        // The stored row records the exhibition id, the ctype exhibition, and a direction of 2.
        assertEquals(2, row.getDirection());
        preview.findViewById(R.id.iv_close).performClick();
        // Pausing and resuming makes the list reload, adding the local recording, whose objectId
        // is video, at the top.
        list.pause().resume();
        Jobs.until(() -> "video".equals(shown(videos).get(0).objectId));
        assertEquals(View.VISIBLE, videos.findViewById(R.id.iv_upload).getVisibility());
        videos.findViewById(R.id.image).performClick();
        // Tapping the local entry passes the row's stored folder as the path.
        assertEquals(row.getMessage(), shadowOf(videos).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void uploadWithATitleSendsTheVideoToTheExhibition() throws Exception {
        VideoListActivity videos = openList("13800000001");
        int before = shown(videos).size();
        ProcessVideoActivity preview = recordAndPreview(videos, videos.findViewById(R.id.iv_share));
        // The stored message is the recording's folder; it is kept so its removal can be checked
        // after upload.
        File folder = new File(stored().get(0).getMessage());
        VideoUploadActivity upload = upload(preview, "夜色");
        assertEquals("光的形状", upload.etExhibitionName.getText().toString());
        assertEquals("今日美术馆", upload.etPavilionName.getText().toString());
        // The upload screen finishes once the server accepts the video.
        Jobs.until(upload::isFinishing);
        // The preview started the upload for a result; handing back the upload's result code makes
        // the preview finish.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, shadowOf(upload).getResultCode(), null);
        assertTrue(preview.isFinishing());
        assertTrue(stored().isEmpty());
        assertFalse(folder.exists());
        list.pause().resume();
        // After reloading, the list holds exactly one more server video.
        Jobs.until(() -> shown(videos).size() == before + 1);
        VideoDetailBean.ResultsBean video = Jobs.first(SecondGradeModel.fetchVideoDetail(videos, shown(videos).get(0).objectId)).results;
        assertEquals("夜色", video.title);
        // 小知 is the nickname the assertion expects for user 13800000001.
        assertEquals("小知", video.user.nickname);
    }

    @Test
    public void deletingThePreviewRemovesTheRecording() throws Exception {
        VideoListActivity videos = openList("13800000001");
        ProcessVideoActivity preview = recordAndPreview(videos, videos.findViewById(R.id.iv_share));
        // Taken before deletion, since the row disappears with it.
        File folder = new File(stored().get(0).getMessage());
        preview.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the dialog's positive button posted, before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
        assertFalse(folder.exists());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aPressUnderThreeSecondsKeepsNothing() throws Exception {
        VideoListActivity videos = openList("13800000001");
        // A hold of 0 ms is below the 3 s minimum.
        VideoCaptureActivity capture = record(videos, videos.findViewById(R.id.iv_share), 0);
        assertEquals("录制时间不能少于3秒", ShadowToast.getTextOfLatestToast());
        // The clip placed during the press is removed when the recording is refused.
        assertFalse(new File(recordingDir(capture), "lover.mp4").exists());
        assertTrue(stored().isEmpty());
        // No preview is started for a refused recording.
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertEquals("按住录制", ((TextView) capture.findViewById(R.id.tv_record)).getText().toString());
    }

    @Test
    public void uploadNeedsATitle() throws Exception {
        VideoListActivity videos = openList("13800000001");
        // A title of spaces only counts as empty.
        VideoUploadActivity upload = upload(recordAndPreview(videos, videos.findViewById(R.id.iv_share)), "  ");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        // A refused upload keeps the local recording row.
        assertEquals(1, stored().size());
    }

    @Test
    public void horizonRecordingGoesUpWithThePhonesLocation() throws Exception {
        LocationUtils.getInstance().closeLocation();   // as at a fresh start: no location client of an earlier test
        Jobs.login("13800000002");
        // Permission and a simulated GPS fix are set before launch so the location is available
        // when the upload is sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MainActivity main = HorizonJobsTest.launch();
        HorizonJobsTest.tab(main, 1);
        VideoUploadActivity upload = upload(recordAndPreview(main, main.findViewById(R.id.iv_camera)), "街角");
        Jobs.until(upload::isFinishing);
        // Page 1 of size 1 from the server's video list; the assertions expect the new upload
        // there.
        HorizonBean.ResultsBean video = Jobs.first(SecondGradeModel.fetchVideoList(upload, 1, 1)).results.get(0);
        assertEquals("街角", video.title);
        assertEquals("行者", video.user.nickname);
    }

    @Test
    public void newsVideoGoesUpUnderTheNews() throws Exception {
        Jobs.login("13800000003");
        ZhanxunDetailActivity news = Jobs.start(ZhanxunDetailActivity.class, new Intent().putExtra("objectId", "x002")
                .putExtra("redirectUrl", "http://app.example/page/exinformation/x002").putExtra("link", "-"));
        // The video strip gets its click listener only after the news detail has loaded.
        Jobs.until(() -> news.getLinearImageContainer().hasOnClickListeners());
        news.getLinearImageContainer().performClick();
        VideoListActivity videos = (VideoListActivity) Jobs.next(news);
        Jobs.until(() -> videos.getVideoListAdapter().getItemCount() > 0);
        VideoUploadActivity upload = upload(recordAndPreview(videos, videos.findViewById(R.id.iv_share)), "讲座片段");
        // The upload screen shows the news item's name and venue in place of an exhibition's.
        assertEquals("城市与河流 讲座", upload.etExhibitionName.getText().toString());
        assertEquals("上海当代艺术博物馆", upload.etPavilionName.getText().toString());
        Jobs.until(upload::isFinishing);
        String id = Jobs.first(SecondGradeModel.fetchVideoList(videos, "x002")).results.get(0).objectId;
        VideoDetailBean.ResultsBean video = Jobs.first(SecondGradeModel.fetchVideoDetail(videos, id)).results;
        assertEquals("讲座片段", video.title);
        // The video is filed with from set to exhibition_information, not exhibition.
        assertEquals("exhibition_information", video.from);
    }
}
