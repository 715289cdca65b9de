/*
 * Fetches a list through MLHttpConnect.getLikeAddList and shows it with
 * CommentLikeUserListAdapter. onCreate opens the "NewCountTime" preferences, sends the request,
 * then creates the backing list and adapter. The reply reaches a static handler that holds the
 * activity only weakly; on code 206 it refills the list and saves the time. The back button and
 * the back key both finish with a push-right animation.
 */
package com.android.zhixing.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.zhixing.R;
import com.android.zhixing.adapter.CommentLikeUserListAdapter;
import com.android.zhixing.entity.CommentUserLikeListEntity;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.CommentLikeListParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows up to 100 entries from getLikeAddList, then stores the server time from the response under
 * "like_time".
 */
public class CommentLikeAddListActivity extends BaseActivity {

	SharedPreferences preferences ;


	List<CommentUserLikeListEntity.ResultEntity.ResultEntitys> result;
	CommentLikeUserListAdapter adapter;

	private CommentLikeListParser parser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_like_add_list);
		preferences = getSharedPreferences("NewCountTime",
				MODE_PRIVATE);
		// The request is sent before result and adapter exist. The reply is handled through
		// myHandler on the main thread, which cannot run until onCreate returns, so both are ready
		// when initList runs.
		getCommentLikAddList();
		result = new ArrayList<>();
		adapter = new CommentLikeUserListAdapter(result, this, MyApplication
				.getInstance().imageLoader, MyApplication.getInstance().options);
		ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);

	}





	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so a reply that arrives after destroy is not handled.
		myHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClickListener(int id) {
		switch (id){
			case R.id.back_btn:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
		}
	}

	public void getCommentLikAddList() {
		parser = new CommentLikeListParser();
		// 参数列表
		HashMap<String, String> params = new HashMap<String, String>();
		// sessionToken is only sent when it is non-empty.
		if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
			params.put("sessionToken", MyApplication.getSessionToken());
		}
		params.put("limit", "100");
		// 调用接口
		MLHttpConnect.getLikeAddList(this, params, parser, myHandler);
	}

	public void initList() {
		// Clears and refills the same list object that was passed to the adapter, rather than
		// assigning a new list, then notifies the adapter.
		result.clear();
		result.addAll(parser.entity.result.result);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Initialized when the activity is constructed, before onCreate, so it already exists when
	 * getCommentLikAddList passes it along.
	 */
	MyHandler myHandler = new MyHandler(new WeakReference<CommentLikeAddListActivity>(
			this));

	/**
	 * Static, so it holds no implicit reference to the activity. The weak reference lets a
	 * destroyed activity be collected while a request is still pending.
	 */
	static class MyHandler extends Handler {
		WeakReference<CommentLikeAddListActivity> commentLikeAddListActivityWeakReference;

		public MyHandler(
				WeakReference<CommentLikeAddListActivity> commentLikeAddListActivityWeakReference) {
			this.commentLikeAddListActivityWeakReference = commentLikeAddListActivityWeakReference;
		}

		@Override
		public void handleMessage(Message msg) {
			CommentLikeAddListActivity commentLikeAddListActivity = commentLikeAddListActivityWeakReference
					.get();
			// A null referent means the activity is gone, and the message is ignored.
			if (commentLikeAddListActivity != null) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Only code 206 is handled. Any other code leaves the list empty and stores no
				// time.
				case 206:
					commentLikeAddListActivity.initList();
					commentLikeAddListActivity.preferences.edit()
							.putString("like_time",
									""+commentLikeAddListActivity.parser.entity.result.time).apply();
					break;
				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
