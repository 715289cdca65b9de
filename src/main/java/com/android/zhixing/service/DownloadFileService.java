/*
 * Downloads one file per queued intent on the IntentService worker thread, reading url, path and
 * name from the intent extras. onHandleIntent posts a notification showing the name, then
 * downloadFile streams the HTTP body into the file in 8 KB chunks. Once it returns, the refresh
 * runnable is removed and notification 0 is cancelled. The runnable is posted only after a 200
 * response and re-sends the same notification every second on the handler's thread while the
 * download runs.
 */
package com.android.zhixing.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.zhixing.R;
import com.android.zhixing.activity.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileService extends IntentService {
	private static final String TAG = DownloadFileService.class.getSimpleName();
	private NotificationManager notificationManager;
	private Notification notification;
	private int downloadLength;
	private RemoteViews rViews;
	
	/**
	 * Bound to the looper of the thread that constructs the service, not the worker thread running
	 * onHandleIntent, so run executes apart from the blocking download loop.
	 */
	private Handler handler = new Handler();
	/**
	 * Reposts itself every second to push the notification again, until the download ends or
	 * onDestroy removes it.
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			notification.contentView = rViews;
			notificationManager.notify(0, notification);
			handler.postDelayed(run, 1000);
		}
	};

	public DownloadFileService() {
		super("com.test.download");
		
	}

	/**
	 * 从bundle中取出url路径，然后进行下载
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		String downloadUrl = bundle.getString("url");
		String path = bundle.getString("path");
		String name = bundle.getString("name");
		File file = null;
		if (path != null) {
			file = new File(path);
		}

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher,
				"图片开始下载", System.currentTimeMillis());
		Intent intentNotifi = new Intent(this, MainActivity.class);
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				intentNotifi, 0);
		rViews = new RemoteViews(getPackageName(),R.layout.notification_view);
		rViews.setTextViewText(R.id.notification_title, "知亦行");
		rViews.setTextViewText(R.id.notification_text, name);
		// Notification id 0 is shared with run and with the cancel call below, so all three act on
		// the same entry.
		notification.contentView = rViews;
		notificationManager.notify(0, notification);
		
		this.downloadFile(downloadUrl, file);
		// 下载完成后取消通知
		handler.removeCallbacks(run);
		notificationManager.cancel(0);
		Log.e("down_load", "success");
	}

	/**
	 * 下载文件
	 * 
	 * @param downloadUrl
	 *            下载地址
	 * @param file
	 *            保存文件
	 */
	private void downloadFile(String downloadUrl, File file) {
		
		// 初始化输出流
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			Log.e(TAG, "找不到保存下载文件的目录");
			e1.printStackTrace();
		}

		InputStream ips = null;
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection huc = (HttpURLConnection) url.openConnection();
			huc.setRequestMethod("GET");
			huc.setReadTimeout(10 * 1000);
			huc.setConnectTimeout(3 * 1000);
			int totalLength = huc.getContentLength();
			ips = huc.getInputStream();
			int hand = huc.getResponseCode();
			int len = 0;

			// Only a 200 response starts the refresh loop and the copy; any other code is logged
			// and no bytes are written.
			if (hand == 200) {
				handler.post(run);
				byte[] buffer = new byte[8 * 1024];
				while ((len = ips.read(buffer)) != -1) {
					// If the output stream could not be opened, the body is still read to the end
					// but discarded.
					if (fos != null)
						fos.write(buffer, 0, len);
					downloadLength = downloadLength + len;
				}
			} else {
				Log.e(TAG, "服务器返回码" + hand);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here whether the copy finished, failed with an IOException
			// or was skipped.
			try {
				if (fos != null)
					fos.close();
				if (ips != null)
					ips.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(run);
		super.onDestroy();
	}

}
