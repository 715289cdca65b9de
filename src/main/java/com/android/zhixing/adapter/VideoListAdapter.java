/*
 * Shows exhibition videos in a RecyclerView on top of an auto-loading base adapter. Entries whose
 * objectId is "video" are local recordings not yet uploaded: they show an upload marker and open
 * the processing screen; other entries load a remote thumbnail and open the player. Click handlers
 * read getVideoInfo(), so setVideoInfo must run before any tap. uploadFile finds the local record
 * for a folder, posts its video as a multipart form, and on completion deletes the folder and
 * record, removes the item from the list and tells the listener.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.LocalVideoListBean;
import com.android.zhixing.model.bean.UploadedVideoBean;
import com.android.zhixing.model.bean.VideosListBean;
import com.android.zhixing.utils.FileTools;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.ProcessVideoActivity;
import com.android.zhixing.view.activity.VideoItemActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.litepal.crud.DataSupport;

import rx.Observer;

public class VideoListAdapter extends BaseAutoLoadAdapter<VideosListBean.ResultsBean, VideoListAdapter.ViewHolder> {

	ProgressDialog progressDialog;
	OnUploadedListener onUploadedListener;
	/**
	 * Its eid may be "LOCAL", which uploadFile replaces with the eid stored for the local
	 * recording.
	 */
	private VideoInfo videoInfo;

	public VideoListAdapter(Context context) {
		super(context);
	}

	@Override
	public ViewHolder getCommonHolder() {
		return new ViewHolder(View.inflate(context, R.layout.item_video_list, null));
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
		// Redraws every row so new clicks use the new info.
		notifyDataSetChanged();
	}

	@Override
	public void setCommonImp(ViewHolder header, int position, final List<VideosListBean.ResultsBean> dataList) {
		final VideosListBean.ResultsBean dataBean = dataList.get(position);
		if ("video".equals(dataBean.objectId)) {//存在本地，还未上传
			header.ivUpload.setVisibility(View.VISIBLE);
			try {
				String s = dataBean.thumbUrl;
				KLog.e(s);
				// For local entries thumbUrl is a filesystem path, so it gets a file scheme.
				header.image.setImageURI(Uri.parse("file://" + s));
				// The thumbnail's folder is passed on, e.g. "/a/b/thumb.jpg" gives "/a/b"; a path
				// with no slash makes substring throw, which the catch below absorbs.
				int i = s.lastIndexOf("/");
				final String substring = s.substring(0, i);
				header.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProcessVideoActivity.start(context, substring, getVideoInfo().eid, dataBean.ctype, 2);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			header.ivUpload.setVisibility(View.GONE);
			Utils.setImageViewProgressive(header.image, dataBean.thumbUrl);
			header.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoItemActivity.start(context, dataBean, getVideoInfo().eid);
				}
			});
		}
	}

	public void setOnUploadedListener(OnUploadedListener onUploadedListener) {
		this.onUploadedListener = onUploadedListener;
	}

	/**
	 * path is a folder that must contain lover.mp4 and match a LocalVideoListBean row by
	 * videopath; direction comes from that row.
	 */
	public void uploadFile(String eid, final String path, String type, Activity context, final int position, final List<VideosListBean.ResultsBean> dataList) {
		KLog.e(path);
		showProgressDialog("上传中……");
		LocalVideoListBean first = DataSupport.where("videopath = ?", path).findFirst(LocalVideoListBean.class);
		int direction = first.getDirection();
		// Writes the real eid into the shared VideoInfo, so later taps and this upload use it.
		if ("LOCAL".equals(getVideoInfo().eid)) {
			getVideoInfo().eid = first.getEid();
		}
		File file = new File(path + "/lover.mp4");
		// On a missing file the dialog opened above is dismissed before returning.
		if (!file.exists()) {
			Toast.makeText(getContext(), "文件不存在", Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			return;
		}
		RequestBody imageBody = MultipartBody.create(MultipartBody.FORM, file);
		final MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.addFormDataPart("sessionToken", MyApplication.getSessionToken());
		builder.addFormDataPart("video", file.getName(), imageBody);
		builder.addFormDataPart("direction", direction + "");
		MultipartBody requestBody = builder.build();
		// Any type other than "exhibition" is sent as "exinformation".
		SecondGradeModel.uploadExhibitionVideo(context, getVideoInfo().eid, requestBody.parts(), type.equals("exhibition") ? "exhibition" :
				"exinformation").subscribe(new Observer<UploadedVideoBean>() {
			@Override
			public void onCompleted() {
				Toast.makeText(getContext(), "已上传", Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				FileTools.DeleteFile(new File(path));
				DataSupport.deleteAll(LocalVideoListBean.class, "videopath = ?", path);
				dataList.remove(position);
				if (onUploadedListener != null) {
					onUploadedListener.uploaded();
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
		});
	}

	public void showProgressDialog(@Nullable String message) {
		// One dialog is reused; while it is showing, a second call does nothing and its message is
		// ignored.
		if (progressDialog == null || !progressDialog.isShowing()) {
			KLog.e("showProgressDialog");
			if (message == null) {
				message = "正在加载数据，请稍候...  ";
			}
			// Created lazily, on the first call.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getContext(), R.style.MyTheme_Progress);
			}
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static class VideoInfo {
		String type;
		String eid;

		public VideoInfo(String type, String eid) {
			this.type = type;
			this.eid = eid;
		}
	}


	static class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.image)
		SimpleDraweeView image;
		@Bind(R.id.iv_upload)
		ImageView ivUpload;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Called once per successful upload, after the local copy and list entry are removed.
	 */
	public interface OnUploadedListener {
		void uploaded();
	}

}
