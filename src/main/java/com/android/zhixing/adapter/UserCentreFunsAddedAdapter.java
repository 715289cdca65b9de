/*
 * Lists a user's followers, one row each with avatar, nickname, the time of the follow and a
 * follow-state button. Display times are not computed per row: notifyDataSetChanged turns every
 * entity's followAt into a string in the parallel list, and getView reads that list by position,
 * so the adapter must be notified after the entities are filled and before rows are drawn. Tapping
 * the avatar opens that user's detail screen. Tapping the button posts a follow or unfollow
 * request; a successful reply writes the new state into the entity and redraws the button only if
 * the view still shows that entity.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.entity.FansAddedEntity;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCentreFunsAddedAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the caller's later edits show up here after
	 * notifyDataSetChanged.
	 */
	List<FansAddedEntity.ResultEntity.ResultsEntity> resultsEntities;
	Context context;
	/**
	 * One display-time string per entity, in the same order as resultsEntities; rebuilt only in
	 * notifyDataSetChanged.
	 */
	List<String> list = new ArrayList<>();
	/**
	 * Only the "state" key is read, and it is unboxed into an int, so the map must hold that key
	 * whenever a row is bound.
	 */
	HashMap<String, Integer> hashMap;

	public UserCentreFunsAddedAdapter(List<FansAddedEntity.ResultEntity.ResultsEntity> resultsEntities, Context context, HashMap<String, Integer> hashMap) {
		this.resultsEntities = resultsEntities;
		this.context = context;
		this.hashMap = hashMap;
	}

	@Override
	public int getCount() {
		return resultsEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FansAddedEntity.ResultEntity.ResultsEntity resultsEntity = resultsEntities.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.user_center_funs_added_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		KLog.e(ImageTools.getHeadImageUrl(resultsEntity.headimgurl));
		viewHolder.iv_head.setImageURI(ImageTools.getHeadImageUrl(resultsEntity.headimgurl));
		viewHolder.tv_name.setText(resultsEntity.nickname);
		// A new listener is made on every bind, so a recycled row always acts on the entity it now
		// shows.
		viewHolder.iv_head.setOnClickListener(new ClickListener(resultsEntity));
		// Indexes the precomputed time list; if the adapter was not notified since the entities
		// changed, this can throw or show another row's time.
		viewHolder.tv_time_str.setText(list.get(position));
		viewHolder.iv_follow
				.setOnClickListener(new RelationshipOnClickListener(viewHolder.iv_follow, resultsEntity, hashMap.get("state"), position));
		// The tag records which entity the button currently shows; the network callback compares
		// against it before redrawing.
		viewHolder.iv_follow.setTag(resultsEntity);
		// State codes: 1 followed, 2 mutual follow, 0 not followed, -1 clears the image; any other
		// value leaves whatever image the recycled view last had.
		if (resultsEntity.isfollow == 1) {
			viewHolder.iv_follow.setImageResource(R.drawable.followed);
		} else if (resultsEntity.isfollow == 2) {
			viewHolder.iv_follow.setImageResource(R.drawable.follow_each_other);
		} else if (resultsEntity.isfollow == 0) {
			viewHolder.iv_follow.setImageResource(R.drawable.follow);
		} else if (resultsEntity.isfollow == -1) {
			viewHolder.iv_follow.setImageBitmap(null);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Rebuilds the time list from scratch, e.g. three entities give three strings at indexes 0
		// to 2.
		list.clear();
		for (FansAddedEntity.ResultEntity.ResultsEntity o : resultsEntities) {
			list.add(Utils.getDisplayTime(o.followAt));
		}
	}

	/**
	 * Caches the row's views in the view tag so recycled rows skip the lookups.
	 */
	class ViewHolder {

		final ImageView iv_head;
		final TextView tv_name;
		final ImageView iv_follow;
		final TextView tv_time_str;

		public ViewHolder(View view) {
			iv_head = (ImageView) view.findViewById(R.id.iv_head);
			tv_name = Utils.getTextView(R.id.tv_name, view);
			iv_follow = (ImageView) view.findViewById(R.id.iv_isfollow);
			tv_time_str = Utils.getTextView(R.id.tv_time_str, view);
		}
	}

	class ClickListener implements View.OnClickListener {

		FansAddedEntity.ResultEntity.ResultsEntity resultsEntity;

		public ClickListener(FansAddedEntity.ResultEntity.ResultsEntity resultsEntity) {
			this.resultsEntity = resultsEntity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, UserDetailActivity.class);
			intent.putExtra("userId", resultsEntity.objectId);
			context.startActivity(intent);
		}
	}

	/**
	 * Captures the button, entity, screen state and position at bind time; the entity is shared
	 * with the list, so updates made here persist across rebinds.
	 */
	class RelationshipOnClickListener implements View.OnClickListener {

		ImageView iv_follow;
		FansAddedEntity.ResultEntity.ResultsEntity resultsEntity;
		int state = 0;
		int position;

		public RelationshipOnClickListener(ImageView iv_follow, FansAddedEntity.ResultEntity.ResultsEntity resultsEntity, int state, int position) {
			this.iv_follow = iv_follow;
			this.resultsEntity = resultsEntity;
			this.state = state;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Both branches pick the same endpoint: states 1 and 2 send unfollow, 0 sends follow,
			// and any other value such as -1 sends nothing.
			if (state == 1) {
				if (resultsEntity.isfollow == 1) { //1:已关注
					followAndUnFollow("http://backend.example/Api/user/unfollow");
				} else if (resultsEntity.isfollow == 2) {//2:相互关注
					followAndUnFollow("http://backend.example/Api/user/unfollow");
				} else if (resultsEntity.isfollow == 0) {//0:未关注
					followAndUnFollow("http://backend.example/Api/user/follow");
				}
			} else {
				if (resultsEntity.isfollow == 1) { //1:已关注
					followAndUnFollow("http://backend.example/Api/user/unfollow");
				} else if (resultsEntity.isfollow == 2) {//2:相互关注
					followAndUnFollow("http://backend.example/Api/user/unfollow");
				} else if (resultsEntity.isfollow == 0) {//0:未关注
					followAndUnFollow("http://backend.example/Api/user/follow");
				}
			}
		}

		/**
		 * Posts the session token and the entity's objectId as user_id; url is final so the
		 * callback can tell which action it answers.
		 */
		public void followAndUnFollow(final String url) {
			OkHttpUtils.post()
			           .url(url)
			           .addParams("sessionToken", MyApplication.getSessionToken())
			           .addParams("user_id", resultsEntity.objectId)
			           .build()
			           .execute(new StringCallback() {
				           @Override
				           public void onError(Call call, Exception e) {
					           e.printStackTrace();
				           }

				           @Override
				           public void onResponse(String response) {
					           Log.e("usercenteractivity", response);
					           try {
						           JSONObject jsonObject = new JSONObject(response);
						           boolean status = jsonObject.getBoolean("status");
						           // A false status changes nothing.
						           if (status) {
							           JSONObject exhibitionResults = jsonObject.getJSONObject("exhibitionResults");
							           int isfollow = exhibitionResults.getInt("isfollow");
							           // Stored before the tag check, so a row rebound to this
							           // entity later still shows the new state.
							           resultsEntity.isfollow = isfollow;
							           // Reference comparison: if the button was rebound to
							           // another entity while the request ran, redrawing it now
							           // would show the wrong user's state.
							           if (iv_follow.getTag() != resultsEntity) {
								           return;
							           }
							           // After an unfollow the button always shows the follow
							           // icon, whatever isfollow came back; after a follow, state
							           // 0 leaves the image as it was.
							           if (url.equals("http://backend.example/Api/user/unfollow")) { //取消关注
								           iv_follow.setImageResource(R.drawable.follow);
							           } else {
								           switch (isfollow) { //0:未关注 1:已关注 2:相互关注
									           case 0:
										           break;
									           case 1:
										           iv_follow.setImageResource(R.drawable.followed);
										           break;
									           case 2:
										           iv_follow.setImageResource(R.drawable.follow_each_other);
										           break;
								           }
							           }
						           }
					           } catch (JSONException e) {
						           e.printStackTrace();
					           }
				           }
			           });
		}
	}


}
