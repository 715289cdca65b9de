/*
 * Hosts the app's main screen: a left sliding menu that switches among three fragments stacked in
 * one container, with launch overlays (a start image, an ad image and a two-page first-run guide)
 * drawn over the content. onCreate builds everything in a fixed order: fragments first, then the
 * menu, then its list. The list step also looks up the head image and name views that initUserInfo
 * and the user-data receiver fill in later. MainHandler receives messages on the UI thread;
 * NetReceiver and the ad request are handed this handler, and its message codes fade the overlays,
 * load the ad image and open a connection dialog. Three receivers registered in onCreate (network,
 * user data and Bluetooth state) are unregistered in onDestroy. The Bluetooth receiver restarts
 * beacon scanning and the float-window service when the adapter turns on.
 */
package com.android.zhixing.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.callbacks.LoadingADCallback;
import com.android.zhixing.entity.DBUserInfoEntity;
import com.android.zhixing.entity.LoadingADEntity;
import com.android.zhixing.fragments.CollectFragment;
import com.android.zhixing.fragments.GalleryFragment;
import com.android.zhixing.fragments.SettingsFragment;
import com.android.zhixing.ibeacon.MyReceiver;
import com.android.zhixing.net.ApiClient;
import com.android.zhixing.receivers.NetReceiver;
import com.android.zhixing.receivers.RefreshUserDataReceiver;
import com.android.zhixing.utils.AppConfig;
import com.android.zhixing.widget.FloatWindow.FloatWindowService;
import com.easemob.chat.EMChat;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Serves as CollectFragment's page-change callback through onPageChanged and as GalleryFragment's
 * bitmap supplier through getBitmap.
 */
public class SlidActivity extends Activity implements
		CollectFragment.PageChangeCallback, GalleryFragment.BitmapSupplier {
	/**
	 * Has the same value as the literal 10000 that showBluetoothDialog passes to
	 * startActivityForResult, so onActivityResult recognises that request's result here.
	 */
	private static final int REQUEST_CODE_BLUETOOTH = 10000;

	/**
	 * Static, so the latest window capture can be read as SlidActivity.screenshot without a
	 * reference to this instance; getBitmap overwrites it on every call.
	 */
	public static Bitmap screenshot;
	private MyApplication app;
	// handlers
	public MainHandler handler = new MainHandler();
	// xUtils
	private HttpUtils httpUtils;
	/**
	 * Default database, opened in onCreate and closed in onDestroy; user info is read from a
	 * separate "USER_INFO" database in initUserInfo.
	 */
	private DbUtils dbUtils;

	/**
	 * Process-wide singleton; initImageLoader configures it in onCreate before the ad image or the
	 * head image is displayed through it.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Built in initImageLoader; initUserInfo builds its own local options for the head image and
	 * does not use these.
	 */
	public DisplayImageOptions displayOptions;
	public SlidingMenu slidingMenu;

	private FrameLayout f_layout;

	// fragments
	FragmentManager fragmentManager;
	GalleryFragment galleryFragment;
	CollectFragment collectFragment;
	SettingsFragment settingsFragment;

	/**
	 * The order matters: index 0 is gallery, 1 is collect and 2 is settings. Menu rows 0–2 and
	 * onPageChanged address the fragments by these indexes.
	 */
	Fragment[] fragments;
	// views
	ImageView startImage;
	private ImageView adImage;
	// network receiver
	private NetReceiver netReceiver;
	// preferences for the first app start
	SharedPreferences firstTimePrefs;
	// viewpager for first open app
	ViewPager viewPager;
	/**
	 * Filled by initIndicator in indicatorDrawables order; IndicatorPagerAdapter serves pages
	 * straight from this list, so the pager shows as many pages as the list holds.
	 */
	List<ImageView> pageViews;
	/**
	 * Page dots swapped in onPageSelected: an even page index lights indicator1 and an odd one
	 * lights indicator2.
	 */
	ImageView indicator1, indicator2;
	RelativeLayout indicatorLayout;
	/**
	 * Stays hidden until the guide reaches page 1; its click hides the guide and writes the flag
	 * that stops the guide from showing again.
	 */
	ImageView closeIndicator;
	// menu adapter
	MenuAdapter menuAdapter;
	/**
	 * Set in onCreate before initMenuList, because each MenuItemHolder applies it to its label
	 * when the holder is created.
	 */
	public Typeface appTypeface;
	/**
	 * Both views are found in initMenuList, so initUserInfo and RefreshUserDataReceiver can only
	 * be given them after that call.
	 */
	private ImageView headImage;
	private TextView nameText;
	private List<DBUserInfoEntity> userInfos;

	private String activityName = "mainActivity";

	/**
	 * While false, the back key takes the sliding-menu branch in onKeyDown; only true makes it
	 * show the prebuilt exit dialog.
	 */
	private boolean showExitDialog = false;
	private android.app.AlertDialog.Builder exitDialogBuilder;
	private RefreshUserDataReceiver userDataReceiver;

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothStateReceiver bluetoothReceiver;
	/**
	 * Page images for the first-run guide; the array length sets the page count, and the page at
	 * index 1 closes the guide when tapped.
	 */
	private int[] indicatorDrawables = new int[] { R.drawable.indicate2,
			R.drawable.indicate1 };
	/**
	 * Kept as a field because MainHandler case 200 later reads adCallback.adEntity.
	 */
	private LoadingADCallback adCallback;
	MyReceiver ibeaconReceiver;
	int lastIndex = 0;
	/**
	 * Highlighted menu row, which MenuAdapter.getView compares with each position; a menu click
	 * sets it and onPageChanged resets it to 0.
	 */
	int selectedMenuIndex = 0;
	// map with double keys
	TreeMap<Double, Object> doubleKeyedMap = new TreeMap<Double, Object>();

	/**
	 * Records AppConfig.startTime when the activity object is constructed, which happens before
	 * onCreate.
	 */
	public SlidActivity() {
		AppConfig.startTime = System.currentTimeMillis();
	}

	/**
	 * Stores the capture in the static screenshot field; the method itself returns null.
	 */
	@Override
	public Bitmap getBitmap() {
		screenshot = captureWindow();
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slid);

		httpUtils = new HttpUtils();
		dbUtils = DbUtils.create(this);

		appTypeface = MyApplication.getTypeface();
		// The display width is stored in both AppConfig and MyApplication statics for other
		// classes to read.
		AppConfig.screenWidth=getWindowManager().getDefaultDisplay()
				.getWidth();
		
		MyApplication app = (MyApplication) getApplication();
		MyApplication.screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Mode 0 is Context.MODE_PRIVATE; this file holds the "first_viewPager" and "isFirst"
		// flags.
		firstTimePrefs = getSharedPreferences("FIRST_TIME_START", 0);
		// init custom sliding menu
		initFragments();
		// Must come before initMenuList, which finds the list, head and name views inside the
		// slide_menu layout that setMenu inflates here.
		initSlidingMenu();
		initMenuList();

		// sets the image loader
		initImageLoader();

		startImage = (ImageView) findViewById(R.id.loadimg);
		adImage = (ImageView) findViewById(R.id.loadimg_ad);
		// The handler is passed along so the ad answer can be handled later on the UI thread,
		// after the start page is already shown.
		requestAd();
		// set touch able
		slidingMenu.a(startImage);
		slidingMenu.a(adImage);
		// Replaces the layout's start image with a cached startPage.jpg when one exists in
		// internal storage.
		loadStartPage();
		// Built once here and shown again on each back press while showExitDialog is true.
		exitDialogBuilder = createExitDialog();
		initUmeng();
		// Defaults to true, so the guide appears until its close button writes false.
		if (firstTimePrefs.getBoolean("first_viewPager", true))
			initIndicator();
		// Must follow initMenuList, which assigns headImage and nameText.
		initUserInfo();
		netReceiver = new NetReceiver(handler);
		registerReceiver(netReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		// Receives the same head and name views, so it can refresh them when the custom action is
		// broadcast.
		userDataReceiver = new RefreshUserDataReceiver(headImage, nameText,
				this, imageLoader);
		registerReceiver(userDataReceiver, new IntentFilter(
				"com.android.zhixing.receivers.RefreshUserDataReceiver"));
		// startFloatWindow runs right after, so the service is started at the end of onCreate
		// whether or not initBluetooth stopped it.
		initBluetooth();
		startFloatWindow();
	}

	/**
	 * Copies assets/fonts/lanting.TTF to path_of_font in 1024-byte chunks, stopping when read
	 * returns -1 at end of stream; FileOutputStream creates or truncates the target file.
	 */
	private void copyFontFile(String path_of_font) throws IOException {
		OutputStream out = new FileOutputStream(path_of_font);
		InputStream in = getAssets().open("fonts/lanting.TTF");
		byte[] buffer = new byte[1024];
		int read = in.read(buffer);
		while (read > 0) {
			out.write(buffer, 0, read);
			read = in.read(buffer);
		}
		out.flush();
		in.close();
		out.close();
	}

	/**
	 * Adds all three fragments to the same container in one transaction, with collect and settings
	 * hidden. Later switches only toggle visibility, so each fragment keeps its views and state.
	 */
	private void initFragments() {
		fragmentManager = getFragmentManager();
		galleryFragment = GalleryFragment.newInstance(0);
		collectFragment = new CollectFragment();
		settingsFragment = new SettingsFragment();
		fragments = new Fragment[] { galleryFragment, collectFragment,
				settingsFragment };
		fragmentManager
				.beginTransaction()
				.add(R.id.container, galleryFragment)
				.add(R.id.container, collectFragment)
				.hide(collectFragment)
				.add(R.id.container, settingsFragment)
				.hide(settingsFragment).show(galleryFragment).commit();

	}

	/**
	 * The memory cache keeps decoded images at no more than 300x300. RGB_565 uses 2 bytes per
	 * pixel instead of the 4 of ARGB_8888. The downloader gets a 15 000 ms connect timeout and a
	 * 10 000 ms read timeout.
	 */
	private void initImageLoader() {
		displayOptions = new DisplayImageOptions.Builder()
				.b(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).d(true).a(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(
				300, 300)
				.a(3).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 15 * 1000, 10 * 1000))
				.build();
		imageLoader.init(config);
	}

	/**
	 * A missing file leaves the layout's own image in place. A file that cannot be decoded gives a
	 * null bitmap and is ignored. An IOException is only logged.
	 */
	private void loadStartPage() {
		File file = new File(getApplicationContext().getFilesDir()
				.getAbsolutePath(), "startPage.jpg");
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				Bitmap startBitmap = BitmapFactory
						.decodeStream(in);
				in.close();
				if (startBitmap != null)
					startImage.setImageBitmap(startBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The update check, push enabling and feedback sync run on every onCreate.
	 */
	private void initUmeng() {
		UmengUpdateAgent.update(this);
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
	}

	/**
	 * Calling startService on a service that is already running only delivers another start
	 * command to it.
	 */
	private void startFloatWindow() {
		Intent intent = new Intent(this, FloatWindowService.class);
		startService(intent);
	}

	/**
	 * Registers for adapter state changes first, then acts on the current state. When Bluetooth is
	 * on, beacon scanning starts; when it is off, scanning stops and the float-window service is
	 * stopped. It also stores app for the receiver and onActivityResult.
	 */
	private void initBluetooth() {
		app = (MyApplication) getApplication();
		bluetoothReceiver = new BluetoothStateReceiver();
		registerReceiver(bluetoothReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));
		if (((MyApplication) getApplication()).isBluetoothEnabled()) {
			((MyApplication) getApplication()).startBeaconScan();
		} else {
			((MyApplication) getApplication()).stopBeaconScan();
			stopService(new Intent(this, FloatWindowService.class));
		}
	}

	/**
	 * The negative button launches the system request to enable Bluetooth with code 10000, whose
	 * result onActivityResult handles; the positive button only dismisses the dialog.
	 */
	private void showBluetoothDialog() {
		bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		android.app.AlertDialog.Builder buider = new android.app.AlertDialog.Builder(this);
		buider.setNegativeButton("开启", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(intent, 10000);
				dialog.dismiss();
			}
		})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setMessage("开启蓝牙，进入实体展览，可以收到我们更详细的内容推送。是否启用？");
		buider.show();
	}

	/**
	 * Sends an empty parameter map; MainHandler case 200 later reads adCallback.adEntity to get
	 * the image URL.
	 */
	private void requestAd() {
		adCallback = new LoadingADCallback();
		ApiClient.getLoadingAd(this,
				new HashMap<String, String>(), adCallback, handler);
	}

	/**
	 * Reads the first row of the "USER_INFO" database. A stored user gets their head image URL and
	 * nickname; with no row, the default avatar and a login prompt are shown. A DbException is
	 * logged and leaves both views only styled.
	 */
	private void initUserInfo() {
		nameText.setTextColor(0xFF555555);
		headImage.setScaleType(ImageView.ScaleType.FIT_XY);
		DbUtils db = DbUtils.create(this, "USER_INFO");
		try {
			DBUserInfoEntity userInfos = db
					.findFirst(DBUserInfoEntity.class);
			DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.b(R.color.gray)
					.a(new com.nostra13.universalimageloader.core.b.c(90))
					.b(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).d(true).a(true)
					.build();
			if(null !=userInfos) {
				imageLoader.displayImage(userInfos.headimgurl, headImage, displayOptions);
				nameText.setText(userInfos.nickname);
			} else {
				headImage.setImageResource(R.drawable.man);
				nameText.setText("请登录");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		EMChat.getInstance().setDebugMode(false);
	}

	/**
	 * SLIDING_CONTENT slides the content view rather than the whole window. Scroll scale 0.5 moves
	 * the menu at half the content's speed. The behind offset comes from a dimension resource.
	 */
	private void initSlidingMenu() {

		slidingMenu = new SlidingMenu(SlidActivity.this);
		slidingMenu.setMode(SlidingMenu.LEFT); // 设置左菜单

		slidingMenu.setShadowWidth(10);
		slidingMenu.setBehindOffsetRes(R.dimen.slid_dimen);
		slidingMenu.setBehindScrollScale(0.5f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setFadeDegree(0.35f); // 设置菜单滚动渐入时的渐变值
		slidingMenu.attachToActivity(SlidActivity.this,
				SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setBackgroundResource(R.color.slidGray);
		slidingMenu.setMenu(R.layout.slide_menu);
	}

	/**
	 * Builds four rows from parallel titles and images arrays; the loop is bounded by
	 * titles.length, so both arrays must stay the same length.
	 */
	private void initMenuList() {
		String[] titles = { "精选", "收藏", "设置" , "小叨会"};
		int[] images = { R.drawable.menu_home_new, R.drawable.menu_collect_new,
				R.drawable.menu_setting_new, R.drawable.talks,  };
		List<HashMap<String, Object>> dataLists = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", titles[i]);
			map.put("image", images[i]);
			dataLists.add(map);
		}

		headImage = (ImageView) slidingMenu.findViewById(R.id.slid_head);
		// Tapping the head image opens LoginActivity.
		headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SlidActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		});

		nameText = (TextView) slidingMenu.findViewById(R.id.slid_name);

		ListView menuList = (ListView) slidingMenu
				.findViewById(R.id.slid_listview);
		menuAdapter = new MenuAdapter(dataLists);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Set before notifyDataSetChanged so getView redraws the highlight for the new
				// row, including row 3.
				selectedMenuIndex = position;
				menuAdapter.notifyDataSetChanged();
				// Cases 0–2 each hide the other two fragments and show one in a single
				// transaction. Case 3 starts SaysHomeActivity and leaves the fragments as they
				// are.
				switch (position) {
				case 0:
					fragmentManager
							.beginTransaction()
							.hide(fragments[1])
							.hide(fragments[2])
							.show(fragments[0]).commit();
					slidingMenu.b();
					break;
				case 1:

					fragmentManager
							.beginTransaction()
							.hide(fragments[0])
							.hide(fragments[2])
							.show(fragments[1]).commit();
					slidingMenu.b();
					break;
				case 2:
					fragmentManager
							.beginTransaction()
							.hide(fragments[0])
							.hide(fragments[1])
							.show(fragments[2]).commit();
					slidingMenu.b();
					break;
				case 3:
					Intent i1 = new Intent(SlidActivity.this,
							SaysHomeActivity.class);
					startActivity(i1);
					break;
				}
			}
		});
	}

	/**
	 * Two-page first-run guide. The close button stays hidden until page 1 is reached, and tapping
	 * the last page closes the guide too. Closing it writes "first_viewPager", so onCreate shows
	 * the guide only until it has been closed once.
	 */
	private void initIndicator() {
		indicatorLayout = (RelativeLayout) findViewById(R.id.layout_indicator);
		indicatorLayout.setVisibility(View.VISIBLE);

		indicator1 = (ImageView) findViewById(R.id.img1);
		indicator2 = (ImageView) findViewById(R.id.img2);
		closeIndicator = (ImageView) findViewById(R.id.iv_close_indicator);
		// Stays GONE until onPageSelected sees index 1, so the guide cannot be closed from page 0.
		closeIndicator.setVisibility(View.GONE);
		closeIndicator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				indicatorLayout.setVisibility(View.GONE);
				// apply writes in the background; the next onCreate reads false and skips
				// initIndicator.
				firstTimePrefs.edit().putBoolean("first_viewPager", false).apply();
			}
		});

		pageViews = new ArrayList<ImageView>();
		viewPager = (ViewPager) findViewById(R.id.verPager);
		for (int i = 0; i < indicatorDrawables.length; i++) {
			ImageView bgImage = new ImageView(this);

			bgImage.setImageResource(indicatorDrawables[i]);
			bgImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(bgImage);

			// Only the last page closes on tap, reusing the close button's listener through
			// performClick.
			if (i == 1) {
				bgImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						closeIndicator.performClick();
					}
				});
			}
		}
		slidingMenu.a(viewPager);
		viewPager.setAdapter(new IndicatorPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Example: swiping to index 1 shows the close button, and 1 % 2 = 1 lights
				// indicator2.
				if(index == 1) {
					closeIndicator.setVisibility(View.VISIBLE);
				}
				if (index % 2 == 0) {
					indicator1.setImageResource(R.drawable.indicator_01_on);
					indicator2.setImageResource(R.drawable.indicator_02_off);
				} else {
					indicator1.setImageResource(R.drawable.indicator_01_off);
					indicator2.setImageResource(R.drawable.indicator_02_on);
				}
				lastIndex = index;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Fills in the caller's builder before showing it: confirm opens the system wireless settings
	 * and cancel dismisses. Case 8211 makes the dialog non-cancelable, so one of these buttons
	 * must be used.
	 */
	public void showConfirmDialog(android.app.AlertDialog.Builder builder) {
		builder.setNegativeButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					}
				});
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Lays out the decor view at full display size, copies its drawing cache and crops off the top
	 * rect.top rows. Example: a 1080x1920 display with top 72 gives a 1080x1848 bitmap taken from
	 * y=72. The cache is copied before destroyDrawingCache releases it.
	 */
	private Bitmap captureWindow() {
		/** 一个Activity对应一个Window，也就对应一个DecorView(最顶层的view) */
		View rootView = this.getWindow().getDecorView();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int screenTop = rect.top;
		/**
		 * View对应的Bitmap从DrawingCache中获得，用完需要释放。
		 */
		// 获取状态栏高度

		// 获取屏幕长和高
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		rootView.layout(0, 0, getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());

		rootView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
		rootView.destroyDrawingCache();
		return Bitmap.createBitmap(bitmap, 0, screenTop, screenWidth,
				screenHeight - screenTop);
	}

	// adapter for menuList

	class MenuAdapter extends BaseAdapter {

		/**
		 * Rows in menu order, each a map with "text" (String) and "image" (Integer drawable id)
		 * keys.
		 */
		List<HashMap<String, Object>> items;

		public MenuAdapter(List<HashMap<String, Object>> _items) {
			items = _items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener switches on position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView and its tagged MenuItemHolder so recycled rows skip inflation and
			// view lookups.
			HashMap<String, Object> item = items.get(position);
			MenuItemHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(SlidActivity.this,
						R.layout.sliding_menu_list_item, null);
				holder = new MenuItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MenuItemHolder) convertView.getTag();

			}
			// The map's icon is set first, then replaced by the position switch. Recycled views
			// keep old colours and icons, so both branches must set the colour and the icon.
			holder.icon.setImageResource((Integer) item.get("image"));
			if (selectedMenuIndex == position) {
				holder.label.setTextColor(0xFFFFFFFF);
				switch (position) {
				case 0:
					holder.icon.setImageResource(R.drawable.menu_home_on_new);
					break;
				case 1:
					holder.icon.setImageResource(R.drawable.menu_collect_on_new);
					break;
				case 2:
					holder.icon.setImageResource(R.drawable.menu_setting_on_new);
					break;
				case 3:
					holder.icon.setImageResource(R.drawable.talk_on);
					break;
				}
			} else {
				holder.label.setTextColor(0xFF555555);
				switch (position) {
				case 0:
					holder.icon.setImageResource(R.drawable.menu_home_new);
					break;
				case 1:
					holder.icon.setImageResource(R.drawable.menu_collect_new);
					break;
				case 2:
					holder.icon.setImageResource(R.drawable.menu_setting_new);
					break;
				case 3:
					holder.icon.setImageResource(R.drawable.talks);
					break;
				}
			}
			holder.label.setText((String) item.get("text"));
			return convertView;
		}

		/**
		 * Caches a row's icon and label; the typeface is applied once, when the row is inflated.
		 */
		class MenuItemHolder {
			public final ImageView icon;
			public final TextView label;

			public MenuItemHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.sliding_list_image);
				label = (TextView) view.findViewById(R.id.sliding_list_text);
				label.setTypeface(appTypeface);
			}
		}
	}

	// adapter for indicator viewpager

	class IndicatorPagerAdapter extends android.support.v4.view.PagerAdapter {

		/**
		 * Adds the prebuilt view for position and returns that same view as the page key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in pageViews, so instantiateItem reuses it when the
			// page comes back.
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Created during field initialization, so it binds to the looper of the thread constructing
	 * the activity and handleMessage runs there.
	 */
	public class MainHandler extends Handler {

		MainHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// handler for 'startPage'
			case 10010:
				// Writes the "isFirst" key that NetReceiver reads.
				firstTimePrefs.edit().putBoolean("isFirst", false).apply();
				// Fades the start image to transparent over 500 ms; slidingMenu.b(startImage) is
				// called right away and again when the fade ends.
				startImage.animate().setDuration(500).alpha(0f)
						.setListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {
							}

							@Override
							public void onAnimationRepeat(Animator animation) {
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								slidingMenu.b(startImage);
							}

							@Override
							public void onAnimationCancel(Animator animation) {
							}
						}).start();
				slidingMenu.b(startImage);
				break;
			case 200:
				// Loads the launcher URL from the stored ad entity into adImage with the default
				// options set in initImageLoader.
				LoadingADEntity urlEntity = adCallback.adEntity;
				imageLoader.displayImage(urlEntity.getResults()
						.getLancherUrl(), adImage);
				break;
			case 8211:
				// A non-cancelable dialog whose buttons come from showConfirmDialog.
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						SlidActivity.this);
				builder.setTitle(R.string.to_connect);
				builder.setCancelable(false);
				showConfirmDialog(builder);
				break;
			// ad finished loading
			case 9821:
				// Fades the ad image over 300 ms; the case then reaches default, which only
				// breaks.
				adImage.animate().setDuration(300).alpha(0f).start();
				slidingMenu.b(adImage);
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics can time this activity's visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbUtils.close();
		unregisterReceiver(netReceiver);
		unregisterReceiver(userDataReceiver);
		getSharedPreferences("city", 0).edit().clear().apply();
		unregisterReceiver(bluetoothReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (showExitDialog) {
				exitDialogBuilder.show();
			} else if (slidingMenu.f())
				finish();
			else
				slidingMenu.b();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * Returns the builder rather than a dialog, so each show() creates a new dialog. Cancel
	 * dismisses it and quit finishes the activity.
	 */
	public android.app.AlertDialog.Builder createExitDialog() {

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setMessage(R.string.click_to_quit);
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.quit,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		return builder;
	}

	/**
	 * Builds JSON with "mac" and "device_id". The device id falls back from the telephony id to
	 * the Wi-Fi MAC, and then to ANDROID_ID, whenever the earlier value is empty. Any exception,
	 * such as a SecurityException without permission, is logged and gives null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Resets the highlight to row 0, hides the collect fragment, adds the gallery fragment if it
	 * is not yet added, shows it and moves it to newPage.
	 */
	@Override
	public void onPageChanged(int newPage) {
		selectedMenuIndex =0;
		menuAdapter.notifyDataSetChanged();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(fragments[1]);
		if(!fragments[0].isAdded()) {
			transaction.add(R.id.container,fragments[0]);
		}
		transaction.show(fragments[0]).commit();
		GalleryFragment fragment = (GalleryFragment) fragments[0];
		fragment.setCurrentPage(newPage);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// No setIntent call is made here, so getIntent() keeps returning the intent that created
		// the activity.
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Two independent checks: the 1000/1001 request and result pair calls slidingMenu.b(), and
		// a granted Bluetooth request starts scanning through app, which initBluetooth set.
		if(requestCode==1000&&resultCode==1001) {
			slidingMenu.b();
		}
		if(requestCode==REQUEST_CODE_BLUETOOTH&&resultCode==RESULT_OK) {
			app.startBeaconScan();
		}
	}

	/**
	 * Checks the app's current adapter state rather than the intent's extra. On enable it starts
	 * scanning and the float-window service; turning Bluetooth off does nothing here. It uses app,
	 * which initBluetooth assigns before registering the receiver.
	 */
	class BluetoothStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				if(app.isBluetoothEnabled()) {
					app.startBeaconScan();
					startFloatWindow();
				}
			}
		}
	}
}
