/*
 * Backs the page that previews a freshly recorded or saved local video. init loads FFmpeg and
 * checks that lover.mp4 exists. If the directory does not already hold more than ten files, it
 * extracts numbered JPEG frames with FFmpeg. processVideo then sorts the frames numerically,
 * reverses them for direction 2, shows the middle frame and starts the gyroscope. The presenter's
 * path field, taken from the intent, is shared by every method. It keys the LocalVideoListBean
 * lookups used when saving to the local list, opening the upload page and deleting.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.widget.Toast;

import com.android.zhixing.model.bean.LocalVideoListBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.FFmpegUtils;
import com.android.zhixing.utils.FileTools;
import com.android.zhixing.utils.GyroscopeUtils;
import com.android.zhixing.view.activity.ProcessVideoActivity;
import com.android.zhixing.view.activity.VideoUploadActivity;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * 本地录制、还未上传的视频：目录（intent 的 "path"）里有 lover.mp4 和抽出的帧图片 1.jpg、2.jpg……
 * 预览时用 FFmpeg 抽帧、陀螺仪浏览；可以删除（文件夹和 LocalVideoListBean 一起删）或进入上传页。
 */
public class ProcessVideoActivityPresenter extends BaseActivityPresenter<ProcessVideoActivity> {
    /**
     * 上传页的请求码，上传成功（RESULT_OK）后预览页也关闭
     */
    public static final int REQUEST_UPLOAD = 11111;

    /**
     * Set only by init from the intent's "path" extra; the other methods treat null as no video.
     */
    private String path;

    /**
     * 视频所在的目录，也是 LocalVideoListBean 的 videoPath
     */
    public String getPath() {
        return path;
    }

    /**
     * FFmpeg is installed on the activity before the file check, so it is set up even when the
     * method returns early.
     */
    public void init() {
        path = getContext().getIntent().getStringExtra("path");
        getContext().setfFmpeg(FFmpeg.getInstance(getContext()));
        FFmpegUtils.loadFFmpegBinary(getContext().getfFmpeg());
        KLog.e(path);
        // With no directory or no lover.mp4 the method stops after a toast, leaving the page
        // without frames.
        if (path == null || !new File(path, "lover.mp4").exists()) {
            Toast.makeText(getContext(), "视频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        File[] files = new File(path).listFiles();
        // 目录里除了 lover.mp4 已有 10 个以上文件，说明帧已经抽过了
        if (files != null && files.length > 10) {
            processVideo();
        } else {
            // Frames are written as 1.jpg, 2.jpg, and so on into the same directory as the video.
            FFmpegUtils.exeCommond(getContext().getfFmpeg(), FFmpegUtils.getCommand(path + "/lover.mp4", path + "/%d.jpg"),
                    new FFmpegUtils.FFmpegCommandListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onProgress(String message) {

                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(getContext(), "视频处理失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            showProgressDialog("正在处理,请稍后");
                        }

                        @Override
                        public void onFinish() {
                            dismissProgressDialog();
                            // processVideo is reached only from onFinish on this path and is
                            // skipped if the page is already closing.
                            if (!getContext().isFinishing()) {
                                processVideo();
                            }
                        }
                    });
        }
    }

    /**
     * 按帧号排好帧图片交给页面，先显示中间一帧（角度 0），再开始监听陀螺仪
     */
    private void processVideo() {
        // The regex keeps only files named as a number plus .jpg, so lover.mp4 and other files are
        // ignored.
        File[] files = new File(path).listFiles();
        ArrayList<String> frames = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().matches("\\d+\\.jpg")) {
                    frames.add(file.getAbsolutePath());
                }
            }
        }
        if (frames.isEmpty()) {
            Toast.makeText(getContext(), "没有可以显示的画面", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sorts by numeric frame number, not by name, so 10.jpg comes after 9.jpg rather than
        // before 2.jpg.
        Collections.sort(frames, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return frameNumber(a) - frameNumber(b);
            }
        });
        // 与 VideoItemActivityPresenter 相同：direction 为 2 时倒序
        if (getContext().getDirection() == 2) {
            Collections.reverse(frames);
        }
        // 每度两帧，帧能覆盖的角度是 ±帧数/4 度
        getContext().setRadians((float) Math.toRadians(frames.size() / 4.0));
        try {
            // frames.size() / 2 picks the middle frame, for example index 60 of 120. A failure to
            // decode it is only logged, and the gyroscope still starts.
            getContext().getImage().setImageBitmap(FFmpegUtils.toBitmap(frames.get(frames.size() / 2), 800, 800));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getContext().setImageList(frames);
        getContext().setSensorManager((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE));
        GyroscopeUtils.initSensor(getContext().getSensorManager(), getContext());
    }

    /**
     * Takes the digits before the first dot, so "12.jpg" gives 12; the regex in processVideo
     * ensures this parses.
     */
    private static int frameNumber(String path) {
        String name = new File(path).getName();
        return Integer.parseInt(name.substring(0, name.indexOf('.')));
    }

    /**
     * 把这段视频记入本地视频列表（已记过的不重复记）
     */
    public void copyFile(String eid, int direction) {
        // The bean check uses the same path as findBean, so a directory that already has a row is
        // not inserted twice. The "已保存" toast is shown either way.
        if (path == null) return;
        if (findBean() == null) {
            LocalVideoListBean bean = new LocalVideoListBean();
            bean.setMessage(path);
            bean.setEid(eid);
            bean.setDirection(direction);
            bean.setCtype(getContext().getIntent().getStringExtra("CAMERA_TYPE"));
            bean.setDate(new Date());
            bean.save();
        }
        Toast.makeText(getContext(), "已保存", Toast.LENGTH_SHORT).show();
    }

    /**
     * 进入上传页；eid 为 "LOCAL" 时上传页按 path 的父目录从数据库查出 eid
     */
    public void uploadFile(String eid, String filePath) {
        if (filePath == null || !new File(filePath).exists()) {
            Toast.makeText(getContext(), "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        LocalVideoListBean bean = findBean();
        String type = getContext().getIntent().getStringExtra("CAMERA_TYPE");
        // The type falls back from the intent extra to the saved bean and finally to "none".
        if (type == null && bean != null) {
            type = bean.getCtype();
        }
        Intent intent = new Intent(getContext(), VideoUploadActivity.class);
        // The cover image is always the first extracted frame.
        intent.putExtra("imagePath", path + "/1.jpg");
        intent.putExtra("path", filePath);
        intent.putExtra("eid", eid);
        intent.putExtra("CAMERA_TYPE", type == null ? "none" : type);
        // When no bean is found for this path, direction 0 is sent.
        intent.putExtra("direction", bean == null ? 0 : bean.getDirection());
        getContext().startActivityForResult(intent, REQUEST_UPLOAD);
    }

    /**
     * 删除视频目录和它的 LocalVideoListBean，然后关闭页面
     */
    public void deleteFile(String path) {
        // Deletes the given path, not the path field. The page closes even when the argument is
        // null.
        if (path != null) {
            FileTools.DeleteFile(new File(path));
            DataSupport.deleteAll(LocalVideoListBean.class, "videopath = ?", path);
        }
        Toast.makeText(getContext(), "已删除", Toast.LENGTH_SHORT).show();
        getContext().finish();
    }

    /**
     * Returns the first LocalVideoListBean whose videopath column equals path, or null when path
     * is null or no row matches.
     */
    private LocalVideoListBean findBean() {
        return path == null ? null : DataSupport.where("videopath = ?", path).findFirst(LocalVideoListBean.class);
    }
}
