/*
 * Lets the user pick a city from a server-provided list and hands the choice back to the caller.
 * onCreate sets up the ListView and CityAdapter, then getCityList sends the request with a fresh
 * CityListParser and mHandler. When mHandler gets code 200 it rebuilds adapterList from the parser
 * with a leading "精选" row; any other code shows a toast. Tapping a row logs a Umeng "city_choose"
 * event, sets RESULT_OK with the city in the "city" extra, and finishes. The city passed in
 * through the "city" extra is the one highlighted.
 */
package com.android.zhixing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.CityListParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 城市选择
public class ChooseCityActivity extends BaseActivity {

	private Context mContext;
	private RelativeLayout mTitleBg;
	private TextView mTitle;
	private Drawable drawable;
	List<Map<String, Object>> adapterList = new ArrayList<>();
	private CityAdapter cityAdapter;
	private String sharedPreferencesCity;
	private CityListParser parser;

	private String TAG = "ChooseCityActivity";

	/**
	 * 处理服务器返回信息
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (200 == msg.what) {
				String results = (String) msg.obj;
				Log.i(TAG, "results:" + results);

				InitListView(); // 初始化城市list
			} else {
				Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		}

	};

	private void getCityList() {
		// Kept in a field because InitListView reads the parsed results from it after the response
		// arrives. No request parameters are sent.
		parser = new CityListParser();
		Map<String, String> params = new HashMap<String, String>();
		MLHttpConnect.getCityListData(this, params, parser, mHandler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city);
		mContext = this;

		getAssets();

		// May be null when the caller omits the extra. getView checks for null, so no row is
		// highlighted in that case.
		sharedPreferencesCity = getIntent().getStringExtra("city");
		ListView mList = (ListView) findViewById(R.id.city_list);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ImageView close = (ImageView) findViewById(R.id.close);
		TextView locationCity = (TextView) getLayoutInflater().inflate(
				R.layout.city_headview, null).findViewById(R.id.location_city);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative_bg);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ChooseCityActivity.this,
						MainActivity.class);
				// Positions index adapterList directly. Row 0 is the "精选" entry, so choosing it
				// returns that string as the city.
				intent.putExtra("city",
						(String) adapterList.get(position).get("city"));

				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("城市", (String) adapterList.get(position).get("city"));
				MobclickAgent.onEvent(ChooseCityActivity.this, "city_choose",
						hashMap);

				ChooseCityActivity.this.setResult(Activity.RESULT_OK, intent);
				ChooseCityActivity.this.finish();
			}
		});

		cityAdapter = new CityAdapter();
		mList.setAdapter(cityAdapter);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseCityActivity.this.finish();
			}
		});

		getCityList();
	}

	// 初始化城市list
	private void InitListView() {
		// Clearing first keeps a repeated response from appending duplicate rows.
		adapterList.clear();
		int position = 0;

		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("city", "精选");
		adapterList.add(map0);

		for (int i = 0; i < parser.entity.results.citys.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("city", parser.entity.results.citys.get(i));
			adapterList.add(map);
			// For citys [A, B, C] with B passed in, i=1 gives position 2, because "精选" occupies
			// index 0. The value is only logged.
			if (parser.entity.results.citys.get(i).equals(
					sharedPreferencesCity)) {
				position = i + 1;
			}
		}
		cityAdapter.notifyDataSetChanged();
		Log.e("aaaa", position + "position");

	}

	@Override
	public void onClickListener(int id) {
		switch (id) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			public final TextView city;
			public final ImageView selected;
			public final View root;

			public ViewHolder(View root) {
				city = (TextView) root.findViewById(R.id.city);
				city.setTypeface(MyApplication.getTf());
				selected = (ImageView) root.findViewById(R.id.selected);
				this.root = root;
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled through the ViewHolder tag, so both branches below must set the
			// background and the check mark, or a recycled row keeps a stale highlight.
			if (convertView == null) {
				convertView = View.inflate(ChooseCityActivity.this,
						R.layout.city_item, null);
				viewHolder = new ViewHolder(convertView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 当前选中的城市高亮显示
			if (sharedPreferencesCity != null && sharedPreferencesCity.equals(adapterList.get(position).get(
					"city"))) {
				convertView.setBackgroundColor(0xCC383838);
				viewHolder.selected.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selected.setVisibility(View.GONE);
				convertView.setBackgroundColor(0xDD000000);
			}
			final String cityName = (String) adapterList.get(position).get(
					"city");
			viewHolder.city.setText(cityName);
			return convertView;
		}
	}
}
