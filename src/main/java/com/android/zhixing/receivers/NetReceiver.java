/*
 * Checks connectivity whenever the broadcast arrives. If neither the mobile nor the Wi-Fi network
 * reports connected, it shows a toast; otherwise it sends NET_WORK_IS_OK to the handler given at
 * construction, so the registering component learns of a working network through its own message
 * loop.
 */
package com.android.zhixing.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

/**
 * 网络监听广播类
 */
@SuppressWarnings("deprecation")
public class NetReceiver extends BroadcastReceiver {
	private Handler handler;
	/**
	 * Message codes for the handler's what field; onReceive sends only this one.
	 */
	public static final int NET_WORK_IS_OK = 8210; // 网络可用
	public static final int NET_WORK_IS_NOT_OK = 8211;// 网络不可用
	public static final int NET_WORK_MODE_WIFI = 8212;// 网络类型wifi
	public static final int NET_WORK_MODE_MOBILE = 8213;// 网络类型移动网络
	public static final int NET_WORK_MODE_NONE = 8214;// 网络类型无

	public NetReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 读取第一次启动程序时保存的 SharedPreferences
		SharedPreferences preferences = context.getSharedPreferences("FIRST_TIME_START", Context.MODE_PRIVATE);

		boolean isFirstTime = preferences.getBoolean("isFirst", true);
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A null NetworkInfo counts as disconnected, so a device without a mobile radio still
		// reaches the Wi-Fi check.
		if ((mobNetInfo == null || !mobNetInfo.isConnected())
				&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {// 网络不可用
			Toast.makeText(context, "目前网络不可用，请检查网络连接", 0).show();
		} else {
			handler.sendEmptyMessage(NET_WORK_IS_OK);
		}
	}

}
