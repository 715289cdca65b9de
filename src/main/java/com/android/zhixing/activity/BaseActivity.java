/*
 * Common base for the app's screens, built on SwipeBackActivity. onCreate caches the screen size
 * in MyApplication when it is not yet known, chooses a net mode while the stored mode equals 8214,
 * and creates popDialog with MyDialogStyle for subclasses to use. Resume and pause are reported to
 * Umeng analytics, clicks are forwarded to the abstract onClickListener(id), and a spinner
 * progress dialog is available on demand. The page closes on the back key or on a fast rightward
 * swipe, and netReceiver is unregistered on destroy if a subclass set it.
 */
package com.android.zhixing.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.zhixing.R;
import com.android.zhixing.receivers.NetReceiver;
import com.android.zhixing.utils.NetWorkUtils;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.Utils;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements
		View.OnClickListener {

	public NetReceiver netReceiver;
	public ProgressDialog progressDialog;
	public Dialog popDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A zero width or height is taken to mean the size was never stored, so it is measured
		// once and reused by later activities.
		if (MyApplication.getScreenHeight() == 0
				|| MyApplication.getScreenWidth() == 0) {
			MyApplication.setScreenMatrix(ScreenInfo.getScreenInfo(this));
		}
		// 网络模式未知时根据当前网络类型设置
		if (MyApplication.getNetMode() == 8214) {
			int netType = NetWorkUtils.getNetWorkType(BaseActivity.this);
			// Types 1 to 3 set mode 8213 and type 4 sets 8212. Any other type leaves 8214 in
			// place, so the check runs again when the next activity is created.
			switch (netType) {
			case 1:
				MyApplication.setNetMode(8213,
						ScreenInfo.getScreenInfo(this));
				break;
			case 2:
				MyApplication.setNetMode(8213,
						ScreenInfo.getScreenInfo(this));
				break;
			case 3:
				MyApplication.setNetMode(8213,
						ScreenInfo.getScreenInfo(this));
				break;
			case 4:
				MyApplication.setNetMode(8212,
						ScreenInfo.getScreenInfo(this));
				break;

			default:
				break;
			}
		}

		popDialog = new Dialog(this, R.style.MyDialogStyle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计会话周期
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计会话周期
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 * 点击事件统一转交给 onClickListener 处理
	 */
	@Override
	public void onClick(View v) {
		onClickListener(v.getId());
	}

	/**
	 * 
	 * @param id 被点击控件的 id
	 */
	public abstract void onClickListener(int id);

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog() {
		showProgressDialog("正在加载数据，请稍候...  ");
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(String message) {
		// Dismisses the previous dialog before the field is overwritten, so a second call does not
		// leave an unreferenced dialog on screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		KLog.e("showProgressDialog");
		progressDialog = new ProgressDialog(this,
				android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	// 注销广播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a receiver a subclass assigned is unregistered. It must have been registered,
		// because unregisterReceiver throws for an unknown receiver.
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
	}

	/**
	 * Time of the last ACTION_DOWN, read on ACTION_UP to measure how fast the swipe was.
	 */
	long oldTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes with a push-right animation and still passes the event on to
			// super.
			finish();
			Utils.animPushRight(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	float oldX = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		KLog.e(ev.getX() + "----" + ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldX = ev.getX();
			oldTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			// 快速向右滑动时关闭页面
			float x = ev.getX();
			// Down at x=100 and up at x=450 within 150 ms gives 350 > 300 in under 200 ms, so the
			// page closes. The same move taking 250 ms does not. The event is dispatched normally
			// in both cases.
			if ((x - oldX) > 300
					&& (System.currentTimeMillis() - oldTime) < 200) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
