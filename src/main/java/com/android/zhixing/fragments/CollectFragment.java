/*
 * Shows the user's collected pavilions and exhibitions, read from the local db_collect database,
 * on two horizontally paged tabs. The first tab is a vertical card pager with a blurred copy of
 * the current card's cover behind it. The second tab is an exhibition list that opens
 * DisplayExhibitionActivity. onActivityCreated and onResume reload both lists from the database
 * and post message 200 to MessageHandler, which rebuilds the list and the cards. Building the
 * cards posts 10086 to refresh the blurred backgrounds. pavilions, bitmaps, verticalViews and
 * picArrays are filled in the same order, so the click listeners and the page listener can share
 * one index.
 */
package com.android.zhixing.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.adapter.CardPagerBase;
import com.android.zhixing.adapter.ExhibitionListAdapter;
import com.android.zhixing.activity.CardListAdapter;
import com.android.zhixing.activity.DisplayExhibitionActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.PavilionDetailActivity;
import com.android.zhixing.activity.SlidActivity;
import com.android.zhixing.data.GalleryResponse;
import com.android.zhixing.image.ImageUtils;
import com.android.zhixing.entity.CollectExhibitionEntity;
import com.android.zhixing.entity.Collect_PavilionEntity;
import com.android.zhixing.entity.DBContentPicArrEntity;
import com.android.zhixing.entity.PavilionRecommendEntity;
import com.android.zhixing.entity.pavilionDetailEntity;
import com.android.zhixing.utils.AppConfig;
import com.android.zhixing.utils.DisplayUtils;
import com.android.zhixing.widget.HorizontalViewPage;
import com.android.zhixing.widget.VerticalViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must be a SlidActivity that also implements PageChangeCallback, because onCreate and
 * bindEmptyViews cast getActivity() to both types, and either cast throws ClassCastException
 * otherwise.
 */
@SuppressLint("ValidFragment")
public class CollectFragment extends Fragment {
	SlidingMenu slidingMenu;
	int lastIndex;
	private ImageView coverImage;
	private RelativeLayout emptyLayout, exhibitionEmptyLayout;

	/**
	 * Implemented by the host activity; tapping an empty page's image calls it with 0 from the
	 * pavilion tab and 1 from the exhibition tab.
	 */
	public interface PageChangeCallback {
		void onPageChanged(int index);
	}

	PageChangeCallback callback;
	private ExhibitionListAdapter exhibitionAdapter;
	ArrayList<ExhibitionItem> exhibitionItems;
	public DisplayImageOptions displayOptions;
	public ImageLoader imageLoader;
	List<Bitmap> bitmaps;
	private SharedPreferences collectPrefs;
	public List<PavilionRecommendEntity.ResultsEntity> recommendResults;
	CardPagerBase pagerAdapter;
	private HorizontalViewPage horizontalPager;
	private TextView tab1, tab2;
	private List<View> horizontalPages;
	private int pageOffset = 0;
	private int offset;
	private int itemWidth;
	private View page1, page2, placeholderView, currentItemView, spacerView;
	private TextView cursorLeft, cursorRight;
	private VerticalViewPager verticalPager;
	private List<View> verticalViews = new ArrayList<View>();
	private String logTag = "CollectDisplayFragment";
	private ProgressDialog progressDialog;
	private ImageView menuButton;
	private GalleryResponse localStore;
	private DbUtils dbUtils;
	/**
	 * Static, so it keeps the last index set by whichever pager fired last, horizontal or
	 * vertical, across every instance of this fragment.
	 */
	static public int currentPage = 0;
	private List<Collect_PavilionEntity> pavilions;
	private List<CollectExhibitionEntity> collectExhibitions;
	private PullToRefreshListView exhibitionList;
	private ImageView bgImage, bgImage2;
	private View rootView;
	private int listOffset;
	/**
	 * Holds one list of content pictures per card, added in pavilion order so MyInfoListener can
	 * read picArrays.get(temp) for card temp.
	 */
	private List<List<DBContentPicArrEntity>> picArrays;
	private BitmapUtils bitmapUtils;
	private ImageView thumbnail, collectIcon;
	Context context;
	private OnClickListener menuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			slidingMenu.c();
		}
	};
	boolean flag = false;
	/**
	 * This same list object is handed to ExhibitionListAdapter, which is why buildExhibitionList
	 * clears and refills it in place.
	 */
	List<Map<String, Object>> exhibitionMaps = new ArrayList<Map<String, Object>>();
	pavilionDetailEntity pavilionDetail = null;
	public PavilionRecommendEntity recommend = null;
	private MessageHandler messageHandler = new MessageHandler();
	LayoutInflater inflater = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The image loader and its options are taken from the host SlidActivity rather than
		// created here.
		displayOptions = ((SlidActivity) getActivity()).displayOptions;
		imageLoader = ((SlidActivity) getActivity()).imageLoader;
		picArrays = new ArrayList<List<DBContentPicArrEntity>>();
		bitmapUtils = new BitmapUtils(getActivity());
		// Bitmaps decoded through BitmapUtils are capped at 100 by 100 and stored as RGB_565, two
		// bytes per pixel with no alpha.
		bitmapUtils.configDefaultBitmapMaxSize(100, 100);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		dbUtils = DbUtils.create(getActivity(), "db_collect");// 得到数据库操作类
		// The keys of this preference file mark which pavilion ids are collected:
		// buildVerticalPages checks them for the collect icon, and MyCollectListener removes them.
		collectPrefs = context.getSharedPreferences("collect_gallery",
				context.MODE_PRIVATE);
		slidingMenu = ((SlidActivity) getActivity()).slidingMenu;

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.collect_main, null);
		bitmaps = new ArrayList<Bitmap>();
		cursorLeft = (TextView) rootView.findViewById(R.id.cursor1);
		cursorRight = (TextView) rootView.findViewById(R.id.cursor2);
		cursorRight.setVisibility(View.INVISIBLE);
		menuButton = (ImageView) rootView.findViewById(R.id.menu_btn);
		menuButton.setOnClickListener(menuClickListener);
		// initPageOffset must run before initPagers, because MyOnPageChangeListener2 reads
		// pageOffset and itemWidth in its field initializers when initPagers constructs it.
		initPageOffset();
		initTabs(rootView);
		initPagers(rootView);
		if (null == slidingMenu)
			slidingMenu = ((SlidActivity) getActivity()).slidingMenu;

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so emptyLayout and both pagers already exist when the database
		// load and message 200 use them.
		loadCollectionsFromDb();
		messageHandler.sendEmptyMessage(200);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so database rows changed while the fragment was paused are
		// picked up; on first display this repeats the load from onActivityCreated.
		loadCollectionsFromDb();
		messageHandler.sendEmptyMessage(200);
		Log.e("aaaaaaa", "onresume");
	}

	public void refresh() {
		// Only reloads the lists; the caller must post message 200 itself to rebuild the views, as
		// MyCollectListener does.
		loadCollectionsFromDb();

		Log.e("aaaaaaa", "getData");
	}

	private void loadCollectionsFromDb() {
		try {
			if (pavilions != null) {
				pavilions.clear();
			}
			if (collectExhibitions != null) {
				collectExhibitions.clear();
			}
			pavilions = dbUtils.findAll(Collect_PavilionEntity.class);// 查询所有信息

			collectExhibitions = dbUtils.findAll(CollectExhibitionEntity.class);
			// The result is treated as empty when it is either null or zero-length; this path only
			// shows the empty layout, and hiding it again is left to message 200.
			if (null == pavilions || pavilions.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dbUtils.close();
	}

	private void initTabs(View rootView) {
		tab1 = (TextView) rootView.findViewById(R.id.text1);
		tab2 = (TextView) rootView.findViewById(R.id.text2);
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
	}

	private void initPageOffset() {
		itemWidth = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the cursor image within one of the two tabs: on a 1080-pixel-wide screen with a
		// 100-pixel image, (1080 / 2 - 100) / 2 = 220 pixels are left on each side.
		pageOffset = (dm.widthPixels / 2 - itemWidth) / 2;
		Matrix matrixA = new Matrix();
		matrixA.postTranslate(pageOffset, 0);// 要偏移的距离
	}

	private void initExhibitionList(View v) {
		exhibitionList = (PullToRefreshListView) v.findViewById(R.id.feeds2);
		exhibitionList.setEmptyView(exhibitionEmptyLayout);
		// Pull-to-refresh is switched off, so the widget serves only as a list with an empty view.
		exhibitionList.setMode(PullToRefreshBase.Mode.DISABLED);
		ListView mListView = (ListView) exhibitionList.getRefreshableView();
		mListView.setDividerHeight(0);

		exhibitionAdapter = new ExhibitionListAdapter(MyApplication.getTypeface(),
				getActivity(), exhibitionMaps);
		mListView.setAdapter(exhibitionAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						DisplayExhibitionActivity.class);
				// The refreshable ListView counts one leading row before the adapter's items, so
				// position - 1 indexes exhibitionItems: tapping the first exhibition gives
				// position 1 and item 0.
				intent.putExtra("objectId",
						exhibitionItems.get(position - 1).exhibitionId);
				intent.putExtra("pavilionName",
						exhibitionItems.get(position - 1).pavilionName);
				intent.putExtra("address", exhibitionItems.get(position - 1).address);
				startActivity(intent);
			}
		});

	}

	private void buildExhibitionList() {

		exhibitionMaps.clear();
		exhibitionItems = new ArrayList<ExhibitionItem>();
		if (null != collectExhibitions) {

			for (int i = 0; i < collectExhibitions.size(); i++) {
				// Null rows are skipped in exhibitionMaps and exhibitionItems together, which
				// keeps the two lists index-aligned for the click handler.
				if (null != collectExhibitions.get(i)) {
					Map<String, Object> map = new HashMap<String, Object>();
					// Each map is one row for ExhibitionListAdapter, with the cover URL resized to
					// AppConfig.imageWidth through ImageUtils.resizeUrl.
					map.put("background", ImageUtils.resizeUrl(
							collectExhibitions.get(i).coverUrl,
							AppConfig.imageWidth));
					map.put("name", collectExhibitions.get(i).exhibitionName);
					map.put("desc", collectExhibitions.get(i).pavilionName);
					map.put("tag", collectExhibitions.get(i).tags);
					map.put("type", collectExhibitions.get(i).end);
					ExhibitionItem item = new ExhibitionItem();
					item.exhibitionId = collectExhibitions.get(i).exhibitionId;
					item.pavilionName = collectExhibitions
							.get(i).pavilionName;
					item.address = collectExhibitions.get(i).pavilionDetailAddress;
					item.title = collectExhibitions.get(i).pavilionName;
					exhibitionItems.add(item);
					exhibitionMaps.add(map);
				}
			}
			exhibitionAdapter.notifyDataSetChanged();
		}

	}

	public class ExhibitionItem {
		String title;
		String exhibitionId;
		String pavilionName;
		String address;
		String tags;
	}

	/**
	 * Blurs through ImageUtils.blur; if that throws, a message is printed and the input is
	 * returned unblurred, which is null when a synchronous image load failed.
	 */
	public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
		try {
			bitmap = ImageUtils.blur(context, bitmap, radius);
		} catch (Exception e) {
			System.out.println("图片模糊出问题了");
		}
		return bitmap;
	}

	/**
	 * Called from message 200 after loadCollectionsFromDb. It clears verticalViews, bitmaps and
	 * picArrays and refills them with one entry per pavilion. For each card it blocks on a
	 * synchronous cover load and blur before the adapter is set again.
	 */
	public void buildVerticalPages() {
		verticalViews.clear();
		bitmaps.clear();
		picArrays.clear();
		inflater = getActivity().getLayoutInflater();
		// With at least one pavilion, the cover view gets a semi-transparent tint over the blurred
		// background; otherwise it is made fully transparent.
		if (pavilions.size()>0) {
			coverImage.setBackgroundColor(0x55000030);
		}else {
			coverImage.setBackgroundColor(0x00);
		}
		
		for (int i = 0; i < pavilions.size(); i++) {
			// Starts an asynchronous load of every cover at the same 100-wide URL that the blur
			// step below loads synchronously; the listener ignores every result.
			imageLoader.loadImage(ImageUtils.resizeUrl(
					pavilions.get(i).coverUrl, 100), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}
		for (int i = 0; i < pavilions.size(); i++) {
			Log.e("url",pavilions.get(i).coverUrl);
			currentItemView = inflater.inflate(
					R.layout.zhanguan1, null);

			ImageView mainBg = (ImageView) currentItemView
					.findViewById(R.id.mainbg);
			// Posted only for the first card. The build itself runs inside message 200 on this
			// same handler, so 10086 is handled only after the loop ends and the adapter is set.
			if (i==0) {
				messageHandler.sendEmptyMessage(10086);
			}

			// bitmaps starts empty and gains one entry per pass, so this check holds each time.
			// That makes bitmaps.get(i) the cover of pavilions.get(i), loaded at width 100 and
			// blurred with radius 15, which MyOnPageChangeListener reads by page index.
			if (bitmaps.size()<=pavilions.size()) {
			bitmaps.add(blurBitmap(
					getActivity(),
					imageLoader.loadImageSync(
							ImageUtils.resizeUrl(
									pavilions.get(i).coverUrl, 100), displayOptions), 15));
			}

			thumbnail = (ImageView) currentItemView.findViewById(R.id.bg1);
			thumbnail.setOnClickListener(new MyListener(i));

			
			  imageLoader.displayImage(ImageUtils.resizeUrl(pavilions.get(i).coverUrl,
			  AppConfig.imageWidth), thumbnail, displayOptions, new ImageLoadingListener() {
			  
			  @Override public void onLoadingStarted(String s, View view) {
			  
			  }
			  
			  @Override public void onLoadingFailed(String s, View view,
			  FailReason failReason) { }
			  
			  @Override public void onLoadingComplete(String s, View view, Bitmap
			  bitmap) { }
			  
			  @Override public void onLoadingCancelled(String s, View view) { }
			  }); 
			 
			

			RelativeLayout rl = (RelativeLayout) currentItemView
					.findViewById(R.id.shadowbg);
			rl.getBackground().setAlpha(200);
			DisplayMetrics dm = DisplayUtils.getDisplayMetrics(getActivity());
			// The card is 95% of the screen width and 80% of that width scaled by the screen's
			// aspect ratio, which is 76% of the screen height. On a 1080 by 1920 screen this gives
			// 1026 by 1459 pixels, placed 50 dp from the top and centred.
			int width = (int) (dm.widthPixels * 0.95);
			int height = (int) ((width * (1.0f * dm.heightPixels / (dm.widthPixels * 1.0f))) * 0.8);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					width, height);
			params1.topMargin = DisplayUtils.dp2px(getActivity(), 50);
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl.setLayoutParams(params1);

			try {
				Log.e(logTag, pavilions.get(i).pavilionId);

				// Selects this pavilion's content pictures from the same database by pavilionId.
				List<DBContentPicArrEntity> list = dbUtils.findAll(Selector
						.from(DBContentPicArrEntity.class).expr("pavilionId",
								"==", pavilions.get(i).pavilionId));

				picArrays.add(list);
			} catch (DbException e) {
				e.printStackTrace();

			}

			ImageView info = (ImageView) currentItemView
					.findViewById(R.id.home_info);
			info.setOnClickListener(new MyInfoListener(i));

			ImageView view1 = (ImageView) currentItemView
					.findViewById(R.id.home_collect);

			// The collect icon shows as on only when the preference file has this pavilion id as a
			// key.
			if (collectPrefs.contains(pavilions.get(i).pavilionId)) {
				view1.setImageResource(R.drawable.home_collect_on);
			} else {
				view1.setImageResource(R.drawable.home_collect);
			}
			// Each listener captures its card index i; after a removal, the rebuild from message
			// 200 creates new listeners with fresh indices.
			view1.setOnClickListener(new MyCollectListener(i, view1));

			TextView cTitle1 = (TextView) currentItemView
					.findViewById(R.id.text1);

			cTitle1.setText(pavilions.get(i).pavilionName);

			TextView cTitle2 = (TextView) currentItemView
					.findViewById(R.id.text2);

			cTitle2.setText(pavilions.get(i).galleryCount + "个线上展览");

			verticalViews.add(currentItemView);
		}
		// pagerAdapter was built over verticalViews, which was refilled above; setting it on the
		// pager again makes the pager reload its pages.
		verticalPager.setAdapter(pagerAdapter);

	}

	/**
	 * Dismisses any earlier dialog first, so this fragment shows at most one progress dialog at a
	 * time.
	 */
	public void showProgress(String msg) {
		// 先关闭掉原有的对话框
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	/**
	 * Called at the start of every handler message, so a dialog opened by showProgress closes when
	 * the next message arrives.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	private void initVerticalPager() {
		// Built once over verticalViews; buildVerticalPages later refills that list and sets this
		// same adapter again.
		pagerAdapter = new CardListAdapter(verticalViews);

		verticalPager.setAdapter(pagerAdapter);
		verticalPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initPagers(View rootView) {
		horizontalPager = (HorizontalViewPage) rootView
				.findViewById(R.id.vPager);
		horizontalPages = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		page1 = inflater.inflate(R.layout.lay1, null);
		bgImage = (ImageView) page1.findViewById(R.id.iv_bg);
		bgImage2 = (ImageView) page1.findViewById(R.id.iv_bg2);
		coverImage = (ImageView) page1.findViewById(R.id.cover);
		page2 = inflater.inflate(R.layout.lay2_copy, null);
		// bindEmptyViews needs page1 and page2 already inflated, and must run before
		// initExhibitionList, which installs exhibitionEmptyLayout as the list's empty view.
		bindEmptyViews();
		initExhibitionList(page2);
		horizontalPages.add(page1);
		horizontalPages.add(page2);
		// Index 0 is the pavilion cards and index 1 is the exhibition list, matching the tab
		// positions passed to MyOnClickListener in initTabs.
		horizontalPager.setAdapter(new MyPagerAdapter(horizontalPages));
		horizontalPager.setCurrentItem(0);
		horizontalPager.setOnPageChangeListener(new MyOnPageChangeListener2());
		verticalPager = (VerticalViewPager) page1
				.findViewById(R.id.verticalViewPager);
		initVerticalPager();
	}

	private void bindEmptyViews() {
		callback = (PageChangeCallback) getActivity();
		// Both pages use the same layout_empty, iv_empty and tv_empty ids, so each view is looked
		// up on its own page.
		emptyLayout = (RelativeLayout) page1.findViewById(R.id.layout_empty);
		ImageView iv_empty = (ImageView) page1.findViewById(R.id.iv_empty);
		iv_empty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onPageChanged(0);
			}
		});
		TextView tv_empty = (TextView) page1.findViewById(R.id.tv_empty);
		TextView tv_empty2 = (TextView) page1.findViewById(R.id.tv_empty2);
		tv_empty.setText(R.string.noCollectPavilion);
		tv_empty2.setText(R.string.clickViewPavilion);

		exhibitionEmptyLayout = (RelativeLayout) page2
				.findViewById(R.id.layout_empty);
		ImageView iv_empty2 = (ImageView) page2.findViewById(R.id.iv_empty);
		iv_empty2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onPageChanged(1);
			}
		});
		TextView tv_empty3 = (TextView) page2.findViewById(R.id.tv_empty);
		TextView tv_empty4 = (TextView) page2.findViewById(R.id.tv_empty2);
		tv_empty3.setText(R.string.noCollectExhibition);
		tv_empty4.setText(R.string.clickViewExhibition);
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int position = 0;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			horizontalPager.setCurrentItem(position);
		}
	}

	/**
	 * 水平页面变化改变事件
	 */
	public class MyOnPageChangeListener2 implements ViewPager.OnPageChangeListener {
		/**
		 * The distance between the two cursor positions is 2 * pageOffset + itemWidth, which works
		 * out to half the screen width: 2 * 220 + 100 = 540 on a 1080-pixel screen.
		 */
		int offset = pageOffset * 2 + itemWidth;
		int doubleOffset = offset * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			currentPage = index;
			// Calls slidingMenu's b with rootView while page 0 is showing, and a for any other
			// page.
			if (index != 0) {
				slidingMenu.a(rootView);
			} else {
				slidingMenu.b(rootView);
			}
			if (currentPage == 0) {
				cursorLeft.setVisibility(View.VISIBLE);
				cursorRight.setVisibility(View.INVISIBLE);
				if (null != slidingMenu) {
					Log.i(logTag, "set menu true");
				}

			} else {
				cursorRight.setVisibility(View.VISIBLE);
				cursorLeft.setVisibility(View.INVISIBLE);
				if (null != slidingMenu) {
					Log.i(logTag, "set menu false");
				}
			}

		}
	}

	/**
	 * 水平页面适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		public MyPagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int i, Object object) {
			// Removes the view from the container but keeps it in pageViews, so instantiateItem
			// can add the same view back later.
			container.removeView(pageViews.get(i));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int i) {
			// Returns the page view itself as the key, which is why isViewFromObject compares by
			// identity.
			container.addView(pageViews.get(i), 0);
			return pageViews.get(i);
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	class MyListener implements OnClickListener {

		int temp;

		public MyListener(int temp) {
			this.temp = temp;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					DisplayExhibitionActivity.class);
			// Puts the pavilion id under the objectId extra, the same key the exhibition list uses
			// for an exhibition id.
			intent.putExtra("objectId", pavilions.get(temp).pavilionId);
			intent.putExtra("pavilionName", pavilions.get(temp).pavilionName);
			startActivity(intent);
		}
	}

	// 收藏展馆
	class MyCollectListener implements OnClickListener {

		int temp;

		ImageView view1 = null;

		public MyCollectListener(int temp, ImageView view1) {
			this.temp = temp;
			this.view1 = view1;
		}

		@Override
		public void onClick(View v) {
			// The preference key and the database row are removed first, so that refresh reloads
			// pavilions without this one and message 200 then rebuilds every card with fresh
			// indices.
			view1.setImageResource(R.drawable.home_collect);
			collectPrefs.edit().remove(pavilions.get(temp).pavilionId).apply();
			try {
				dbUtils.delete(Collect_PavilionEntity.class, WhereBuilder.b(
						"pavilionId", "==", pavilions.get(temp).pavilionId));
				// Removing the view and notifying right away updates the pager before message 200
				// rebuilds it from the reloaded pavilions.
				verticalViews.remove(temp);
				pagerAdapter.notifyDataSetChanged();
				refresh();
				messageHandler.sendEmptyMessage(200);

				view1.setClickable(false);

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	class MyInfoListener implements OnClickListener {

		int temp;

		public MyInfoListener(int temp) {
			this.temp = temp;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(context, PavilionDetailActivity.class);
			intent.putExtra("nameBase", pavilions.get(temp).pavilionName);
			intent.putExtra("information", pavilions.get(temp).information);
			List<DBContentPicArrEntity> arrList = picArrays.get(temp);

			// When the lookup returned null, the contentPicArr extra is left out.
			if (null != arrList) {
				String[] urls = new String[arrList.size()];
				for (int i = 0; i < arrList.size(); i++) {
					// Resizes each picture to two thirds of AppConfig.imageWidth, dividing first
					// with integer division: a width of 100 gives 100 / 3 = 33, then 66.
					urls[i] = ImageUtils.resizeUrl(
							arrList.get(i).url, AppConfig.imageWidth / 3 * 2);

				}
				intent.putExtra("contentPicArr", urls);
			}
			startActivity(intent);
		}
	}

	/**
	 * Shows the selected card's blurred cover in bgImage and sets bgImage2 from a neighbour. The
	 * choice of neighbour depends on the swipe direction, so lastIndex must still hold the
	 * previous index until the end.
	 */
	public class MyOnPageChangeListener implements
			VerticalViewPager.OnPageChangeListener {
		int offset = pageOffset * 2 + CollectFragment.this.offset;
		int doubleOffset = offset * 2;
		private Animation animation;

		@Override
		public void onPageSelected(int index) {

			Log.e("onPageSelected", index + "");
			// A forward move (index above lastIndex) puts the previous card's blur in bgImage2. At
			// index 0 it uses card 1 when there are at least two cards. A backward move onto any
			// card but the last uses the next card. With five cards, going from 2 to 3 shows
			// bitmaps[2], and going from 3 to 2 shows bitmaps[3].
			if (index != 0 && index > lastIndex) {
				bgImage2.setImageBitmap(bitmaps.get(index - 1));

			} else if (index == 0) {
				if (verticalPager.getAdapter().getCount() > 1) {
					bgImage2.setImageBitmap(bitmaps.get(1));
				}
			} else if (index != verticalPager.getAdapter().getCount() - 1
					&& index < lastIndex) {
				bgImage2.setImageBitmap(bitmaps.get(index + 1));
			}
			// When the entry for index is missing, 10086 is queued so the handler loads and blurs
			// the covers straight from pavilions after this method returns.
			if (bitmaps.size() == 0 || bitmaps.get(index) == null) {
				Message message = messageHandler.obtainMessage();
				messageHandler.sendEmptyMessage(10086);
			}
			bgImage.setImageBitmap(bitmaps.get(index));
			animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.alpha_anim);
			// The alpha_anim fade starts 300 ms after being set on bgImage.
			animation.setStartOffset(300);
			bgImage.setAnimation(animation);
			currentPage = index;
			lastIndex = index;

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// dismissProgress runs for every message code, including ones the switch ignores.
			dismissProgress();
			switch (msg.what) {

			case 200:

				Log.e("aaaaaaa", "SUCCESS");
				// Rebuilds the exhibition list and either the cards or the pavilion empty layout,
				// from whatever pavilions and collectExhibitions hold at that moment.
				if (collectExhibitions != null) {
					buildExhibitionList();

				}

				if (pavilions != null) {
					if (pavilions.size() == 0) {

						verticalPager.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);

					} else {
						emptyLayout.setVisibility(View.GONE);
						verticalPager.setVisibility(View.VISIBLE);
						buildVerticalPages();

					}

				}
				break;
			case 10086:
				// 刷新当前页及相邻页的模糊背景
				Bitmap bitmap = blurBitmap(
						getActivity(),
						imageLoader.loadImageSync(
								ImageUtils.resizeUrl(
										pavilions.get(
												verticalPager.getCurrentItem()).coverUrl, 100), displayOptions),
						15);
				bgImage.setImageBitmap(bitmap);
				// Away from the first card, bgImage2 gets the previous card's cover; on the first
				// card it gets card 1, and it is left unchanged when there is only one card. Each
				// cover is loaded at width 100 and blurred with radius 15, the same as in bitmaps.
				if ( verticalPager.getCurrentItem() != 0) {
					bgImage2.setImageBitmap(blurBitmap(
							getActivity(),
							imageLoader.loadImageSync(
									ImageUtils
											.resizeUrl(pavilions.get(verticalPager.getCurrentItem()-1).coverUrl,
													100), displayOptions),
							15));
				}else {
					if (verticalPager.getAdapter().getCount()>1) {
						bgImage2.setImageBitmap(blurBitmap(
								getActivity(),
								imageLoader.loadImageSync(
										ImageUtils
												.resizeUrl(pavilions.get(1).coverUrl,
														100), displayOptions),
								15));
					}
				}
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
