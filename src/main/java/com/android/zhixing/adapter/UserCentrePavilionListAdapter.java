/*
 * Shows collected pavilions two per row, each half with a cover image, name and count of online
 * exhibitions. Each row index maps to a pair of list entries, and when the count is odd the last
 * row fills only its left half. Tapping a cover opens that pavilion's detail screen with its id,
 * name and address.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.PavilionDetailsActivity;
import com.android.zhixing.entity.UserPavilionCollectedEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class UserCentrePavilionListAdapter extends BaseAdapter {

	List<UserPavilionCollectedEntity.ResultsEntity> results;
	Context context;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public UserCentrePavilionListAdapter(List<UserPavilionCollectedEntity.ResultsEntity> results, Context context,ImageLoader imageLoader,DisplayImageOptions options) {
		this.results = results;
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		// Rows are half the entries rounded up, e.g. 5 entries give 3 rows and 4 give 2.
		return results.size() % 2 == 0 ? results.size() / 2 : results.size() / 2 + 1;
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
		UserPavilionCollectedEntity.ResultsEntity resultsEntity_left;
		UserPavilionCollectedEntity.ResultsEntity resultsEntity_right = null;

		// Only the final row of an odd list has a single entry, e.g. with 5 entries row 2 gives 5
		// - 4 = 1 and shows only results[4].
		if (results.size() - position * 2 == 1) {
			resultsEntity_left = results.get(position * 2);
		} else {
			resultsEntity_left = results.get(position * 2);
			resultsEntity_right = results.get(position * 2 + 1);
		}

		ViewHolder holder;
		if (convertView == null) {
			// 如果条目为空，就创建一个条目
			convertView = View.inflate(context, R.layout.user_centre_pavilion_collect_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// 如果有内容，就拿取。
			holder = (ViewHolder) convertView.getTag();
		}
		// The left cover URL gets a width-400 suffix; the right cover below is loaded from its
		// plain URL.
		imageLoader.displayImage(resultsEntity_left.coverUrl.url + "?imageView/2/w/400/", holder.iv_pavilion_1);
		holder.iv_pavilion_1.setOnClickListener(new ClickListener(resultsEntity_left));
		holder.tv_pavilion_name.setText(resultsEntity_left.nameBase);
		holder.tv_pavilion_number.setText(String.format("%d个线上展览", resultsEntity_left.exCount));
		if (resultsEntity_right != null) {
			holder.tv_pavilion_number2.setText(String.format("%d个线上展览", resultsEntity_right.exCount));
			holder.tv_pavilion_name2.setText(resultsEntity_right.nameBase);
			imageLoader.displayImage(resultsEntity_right.coverUrl.url, holder.iv_pavilion_2);
			holder.iv_pavilion_2.setOnClickListener(new ClickListener(resultsEntity_right));
		} else {
			holder.tv_pavilion_number2.setText("");
			holder.tv_pavilion_name2.setText("");
			imageLoader.cancelDisplayTask(holder.iv_pavilion_2);
			holder.iv_pavilion_2.setImageDrawable(null);
			holder.iv_pavilion_2.setOnClickListener(null);
		}
		return convertView;
	}


	class ViewHolder {

		TextView tv_pavilion_name2;
		TextView tv_pavilion_number2;

		final ImageView iv_pavilion_1;
		final ImageView iv_pavilion_2;
		TextView tv_pavilion_name;
		TextView tv_pavilion_number;

		public ViewHolder(View convertView) {
			iv_pavilion_1 = (ImageView) convertView.findViewById(R.id.iv_pavilion_1);
			iv_pavilion_2 = (ImageView) convertView.findViewById(R.id.iv_pavilion_2);
			tv_pavilion_name = (TextView) convertView.findViewById(R.id.tv_pavilion_name);
			tv_pavilion_name2 = (TextView) convertView.findViewById(R.id.tv_pavilion_name2);
			tv_pavilion_number = (TextView) convertView.findViewById(R.id.tv_pavilion_number);
			tv_pavilion_number2 = (TextView) convertView.findViewById(R.id.tv_pavilion_number2);
		}
	}

	class ClickListener implements View.OnClickListener {

		UserPavilionCollectedEntity.ResultsEntity resultsEntity;

		public ClickListener(UserPavilionCollectedEntity.ResultsEntity resultsEntity) {
			this.resultsEntity = resultsEntity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, PavilionDetailsActivity.class);
			intent.putExtra("objectId", resultsEntity.objectId);
			intent.putExtra("pavilionName", resultsEntity.nameBase);
			intent.putExtra("address", resultsEntity.address.address);
			intent.putExtra("detailsAddress", resultsEntity.address.detailsAddress);
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("推荐展馆", resultsEntity.nameBase);
			context.startActivity(intent);
		}
	}

}
