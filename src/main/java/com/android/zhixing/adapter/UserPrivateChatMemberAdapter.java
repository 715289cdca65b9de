/*
 * Lists private-chat partners, each row showing avatar, name and an unread-message badge. Rows are
 * bound straight from UnreadMessageBean entries held by reference from the caller. Tapping the
 * avatar opens that user's detail screen and plays a slide-in transition on the hosting Activity.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.UserDetailActivity;
import com.android.zhixing.entity.FansAddedEntity;
import com.android.zhixing.model.bean.UnreadMessageBean;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UserPrivateChatMemberAdapter extends BaseAdapter {

	List<UnreadMessageBean> resultsEntities;
	/**
	 * Needs an Activity, not just a Context, because the avatar click plays an activity transition
	 * on it.
	 */
	Activity context;

	public UserPrivateChatMemberAdapter(List<UnreadMessageBean> resultsEntities, Activity context) {
		this.resultsEntities = resultsEntities;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return resultsEntities == null ? 0 : resultsEntities.size();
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
		final UnreadMessageBean dbUnreadMessage = resultsEntities.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.user_new_message_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.iv_head.setImageURI(ImageTools.getHeadImageUrl(dbUnreadMessage.getUserHeadImage()));
		viewHolder.tv_name.setText(dbUnreadMessage.getUserName());
		// Both branches set visibility because recycled rows may carry the previous row's badge
		// state; a count of 0 hides it.
		if (dbUnreadMessage.getUnReadCount() == 0) {
			viewHolder.tv_count.setVisibility(View.GONE);
		} else {
			// Formats the count as a plain decimal, e.g. 3 shows "3".
			viewHolder.tv_count.setText(String.format("%d", dbUnreadMessage.getUnReadCount()));
			viewHolder.tv_count.setVisibility(View.VISIBLE);

		}
		// The bean is final so the listener opens the user this row showed when it was bound.
		viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserDetailActivity.class);
				intent.putExtra("userId", dbUnreadMessage.getUserId());
				context.startActivity(intent);
				// Runs after startActivity so the transition applies to the screen just launched.
				Utils.animPushLeft(context);
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	class ViewHolder {

		final SimpleDraweeView iv_head;
		final TextView tv_name;
		final TextView tv_count;

		public ViewHolder(View view) {
			iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
			tv_name = Utils.getTextView(R.id.tv_name, view);
			tv_count = (TextView) view.findViewById(R.id.tv_count);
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


}
