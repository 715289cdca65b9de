/*
 * Shows a recorded video's thumbnail, works out which exhibition the video belongs to, fills the
 * exhibition and gallery name fields from the server, and uploads the video as a multipart form
 * when the share button is tapped. init must run before uploadFile, because it sets tmpPath and
 * eid, which the upload reads. Videos are sent to an exhibition endpoint unless CAMERA_TYPE is
 * "none", in which case the current longitude and latitude are attached instead. After a completed
 * upload, the video's folder and its LocalVideoListBean row are deleted and the activity finishes
 * with RESULT_OK.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.LocalVideoListBean;
import com.android.zhixing.model.bean.SimpleMessageBean;
import com.android.zhixing.model.bean.UploadedVideoBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.FileTools;
import com.android.zhixing.view.activity.VideoUploadActivity;
import com.socks.library.KLog;

import java.io.File;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.litepal.crud.DataSupport;

import rx.Observer;
import rx.Subscriber;

public class VideoUploadActivityPresenter extends BaseActivityPresenter<VideoUploadActivity> {

    /**
     * Full path of the video file, from the intent extra "path"; its parent folder is the key
     * stored in LocalVideoListBean and is the folder deleted after upload.
     */
    private String tmpPath;
    /**
     * Exhibition id from the intent; init replaces the value "LOCAL" with the id stored for the
     * video's folder.
     */
    private String eid;

    private String getTmpPath() {
        return tmpPath;
    }

    /**
     * Replaces the path that uploadFile sends and later uses for cleanup.
     */
    public void setTmpPath(String tmpPath) {
        this.tmpPath = tmpPath;
    }

    /**
     * Reads the intent extras "imagePath", "path", "eid" and "CAMERA_TYPE"; "eid" and
     * "CAMERA_TYPE" are dereferenced with equals, so both must be present.
     */
    public void init() {
        getContext().ivThumbnail.setImageURI("file://" + getContext().getIntent().getStringExtra("imagePath"));
        tmpPath = getContext().getIntent().getStringExtra("path");
        eid = getContext().getIntent().getStringExtra("eid");
        if (eid.equals("LOCAL")) {
            // Locally recorded videos keep their exhibition id in the database, keyed by the video's folder
            int index = getTmpPath().lastIndexOf("/");
            // Example: "/a/b/clip.mp4" gives "/a/b", the same key the upload cleanup deletes by.
            String tParentPath = getTmpPath().substring(0, index);
            KLog.e(tParentPath);
            LocalVideoListBean tLocalVideoListBean = DataSupport.where("videopath = ?", tParentPath).findFirst(LocalVideoListBean.class);
            eid = tLocalVideoListBean.getEid();
        }
        showProgressDialog(null);
        // CAMERA_TYPE "exinformation" asks for type "exhibition_information"; any other value asks
        // for "exhibition". The progress dialog is closed on either completion or error.
        SecondGradeModel.fetchSimpleMessage(eid, getContext().getIntent().getStringExtra("CAMERA_TYPE").equals("exinformation")?"exhibition_information":"exhibition", getContext()).subscribe(new Subscriber<SimpleMessageBean>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onNext(SimpleMessageBean simpleMessageBean) {
                // The fetched names only prefill the fields; whatever the user leaves there is
                // what uploadFile sends.
                getContext().etExhibitionName.setText(simpleMessageBean.results.nameBase);
                getContext().etPavilionName.setText(simpleMessageBean.results.galleryNameBase);
            }
        });
        getContext().tvShare.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The title is trimmed first, so a title of only
                                                        // spaces is rejected as well.
                                                        if (TextUtils.isEmpty(getContext().etTitle.getText().toString().trim())) {
                                                            Toast.makeText(getContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            uploadFile();
                                                        }
                                                    }
                                                }
        );
    }

    private void uploadFile() {
        Observer<UploadedVideoBean> tObserver = new Observer<UploadedVideoBean>() {
            @Override
            public void onCompleted() {
                Toast.makeText(getContext(), "已上传", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                // Cleanup deletes the whole parent folder, not just the video file, and then the
                // database row keyed by that same folder.
                if (tmpPath != null) {
                    int index = getTmpPath().lastIndexOf("/");
                    String tParentPath = getTmpPath().substring(0, index);
                    FileTools.DeleteFile(new File(tParentPath));
                    DataSupport.deleteAll(LocalVideoListBean.class, "videopath = ?", tParentPath);
                    getContext().setResult(Activity.RESULT_OK);
                    getContext().finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissProgressDialog();
                Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UploadedVideoBean s) {
                KLog.e(s.toString());
            }
        };
        showProgressDialog("上传中……");
        // Defaults to 0 when the extra is missing; it is sent as a decimal string.
        int direction = getContext().getIntent().getIntExtra("direction", 0);
        KLog.e(direction);
        File file = new File(tmpPath);
        // A missing file stops the upload before any request is built.
        if (!file.exists()) {
            Toast.makeText(getContext(), "文件不存在", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } else {
            RequestBody fileBody = MultipartBody.create(MultipartBody.FORM, file);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.addFormDataPart("sessionToken", MyApplication.getSessionToken());
            String tTitle = getContext().etTitle.getText().toString().trim();
            // Blank optional fields are left out of the form instead of being sent empty.
            if (!TextUtils.isEmpty(tTitle))
                builder.addFormDataPart("title", tTitle);
            String tGalleryName = getContext().etPavilionName.getText().toString().trim();
            if (!TextUtils.isEmpty(tGalleryName))
                builder.addFormDataPart("galleryName", tGalleryName);
            String tExhibitionName = getContext().etExhibitionName.getText().toString().trim();
            if (!TextUtils.isEmpty(tExhibitionName))
                builder.addFormDataPart("exhibitionName", tExhibitionName);
            builder.addFormDataPart("direction", direction + "");
            builder.addFormDataPart("video", file.getName(), fileBody);
            if (!Objects.equals("none", getContext().getIntent().getStringExtra("CAMERA_TYPE"))) {
                // Here "exhibition" stays "exhibition" and any other value becomes
                // "exinformation", a different mapping from the one used for the name lookup in
                // init.
                SecondGradeModel.uploadExhibitionVideo(getContext(), eid, builder.build().parts(), getContext().getIntent().getStringExtra("CAMERA_TYPE").equals("exhibition")?"exhibition":"exinformation")
                        .subscribe(tObserver);
            } else {
                // With no known location the upload is abandoned, since the unnamed-video request
                // needs lng and lat.
                if (MyApplication.aMapLocation == null) {
                    Toast.makeText(getContext(), "获取位置信息失败，请打开GPS", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                } else {
                    KLog.e(MyApplication.aMapLocation.getLongitude());
                    KLog.e(MyApplication.aMapLocation.getLatitude());
                    builder.addFormDataPart("lng", String.valueOf(MyApplication.aMapLocation.getLongitude()));
                    builder.addFormDataPart("lat", String.valueOf(MyApplication.aMapLocation.getLatitude()));
                    SecondGradeModel.uploadUnnamedVideo(getContext(), builder.build().parts())
                            .subscribe(tObserver);
                }
            }
        }
    }

}
