/*
 * Drives a two-page screen: the first page is a vertical pager of pavilion cards over blurred
 * cover backgrounds, and the second is a paged exhibition list with pull-to-refresh and load-more.
 * Requests go out through ApiClient with handlerCallbackHolder passed in, and GalleryHandler
 * reacts to numeric message codes: 202 builds the cards from pavilionResponse, 201 fills the list
 * from galleryResponse, 203 ends any loading state, and 2001, 2002 and 8210 start new requests.
 * currentCity picks between the featured and the per-city requests, and CATEGORY_DEFAULT means no
 * city filter. Collecting a pavilion writes its id to collectPrefs and rows to a local database,
 * and each card icon reads collectPrefs back.
 */
package com.android.zhixing.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.adapter.CardPagerBase;
import com.android.zhixing.adapter.ExhibitionListAdapter;
import com.android.zhixing.activity.CardListAdapter;
import com.android.zhixing.activity.DisplayExhibitionActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.PavilionDetailActivity;
import com.android.zhixing.activity.SlidActivity;
import com.android.zhixing.response.GalleryResponse;
import com.android.zhixing.response.PavilionResponse;
import com.android.zhixing.image.ImageUtils;
import com.android.zhixing.entity.Collect_PavilionEntity;
import com.android.zhixing.entity.DBContentPicArrEntity;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.entity.pavilionDetailEntity;
import com.android.zhixing.net.ApiClient;
import com.android.zhixing.receivers.NetReceiver;
import com.android.zhixing.utils.AppConfig;
import com.android.zhixing.utils.DisplayUtils;
import com.android.zhixing.utils.NetworkUtils2;
import com.android.zhixing.utils.ToastUtils;
import com.android.zhixing.widget.AutoListView;
import com.android.zhixing.widget.HorizontalViewPage;
import com.android.zhixing.widget.SwipeRefreshLayout;
import com.android.zhixing.widget.VerticalViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment hosting both pages. onCreate casts the host to SlidActivity, so it must only be
 * attached to that activity. All request results and refresh triggers funnel through the single
 * GalleryHandler instance, so they are handled on the main thread in arrival order.
 */
@SuppressLint("ValidFragment")
public class GalleryFragment extends Fragment implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so it is shared by every instance of this fragment. It holds the last vertical page
     * selected, and onPageSelected compares against it to tell a forward swipe from a backward
     * one.
     */
    public static int currentPage = 0;
    Handler messageHandler;
    private ListView gridList;

    private ImageView cityIcon;
    List<Bitmap> bitmapList;


    /**
     * Horizontal page (0 pavilions, 1 exhibitions) to show. It is applied by updatePageIndicators.
     */
    private int initialPage;
    CardPagerBase pagerAdapter;
    /**
     * Left inset that would centre a tab-indicator image in half the screen width. It is computed
     * in measureTabWidth.
     */
    private int horizontalOffset = 0;
    private int cardWidth;

    private BitmapUtils bitmapUtils;

    private String logTag = "BitmapDisplayFragment";

    /**
     * Sentinel city value. When it is the current city, no "city" parameter is sent and the
     * featured endpoints are used.
     */
    public static final String CATEGORY_DEFAULT = "精选";



    private ProgressDialog progressDialog;
    private String currentCity;
    private int pageWidth;


    View rootView;
    SlidingMenu slidingMenu;

    Activity hostActivity;
    /**
     * Used as a set of collected pavilion ids: each key is an objectId and its value is the same
     * id. Cards only test contains() on it.
     */
    private SharedPreferences collectPrefs;
    private int screenWidth;



    private ImageView coverBackground;

    private ImageView menuButton;
    private ImageView backgroundImage1;
    private ImageView coverImage;
    ImageView scaleImage;
    private PullToRefreshListView pullListView;
    /**
     * While this stays 0, showPavilions queues a blurred-background refresh (message 10086) for
     * every card it builds.
     */
    int pendingLoad;
    private ImageView backgroundImage2;
    private DbUtils dbUtils;
    private GalleryResponse galleryResponse;
    private NetReceiver netReceiver;
    long lastTime;
    private TextView loadingText;
    boolean isLoaded = false;
    private TextView emptyText;
    /**
     * True when the next exhibition result should replace the list rather than append to it. Case
     * 201 sets it from pageSize.
     */
    private boolean resetList = true;
    TextView cityName;
    private RelativeLayout cityChooser;
    AutoListView galleryListView;
    private android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    private Typeface typeface;
    private ExhibitionListAdapter galleryAdapter;
    /**
     * Kept index-aligned with dataMaps. Both are cleared together and appended together in
     * refreshGalleryList.
     */
    ArrayList<ExhibitionItem> exhibitionItems = new ArrayList<>();
    boolean animateEnabled = false;
    private View.OnClickListener cardClickListener = new MenuClickListener(this);
    private TextView titleText1;
    private TextView titleText2;
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    SharedPreferences preferences;
    /**
     * Row data for ExhibitionListAdapter. Each map carries the keys background, name, desc, type
     * and tag.
     */
    List<Map<String, Object>> dataMaps = new ArrayList<>();
    /**
     * Number of exhibitions requested so far. It starts at 5 for the offline first load, is reset
     * to 10 by a refresh or city change, and grows by 10 per load-more; the load methods turn it
     * into limit/skip.
     */
    int pageSize = 5;
    public GalleryAllExhibitionEntity exhibitionResponse = null;
    /**
     * Target for every network callback, refresh and load-more event and for background-refresh
     * requests. Its message codes are handled in GalleryHandler.
     */
    GalleryHandler handlerCallbackHolder = new GalleryHandler();
    PavilionResponse pavilionResponse;
    /**
     * Current pavilion list. Its indices match cardViews and bitmapList as rebuilt by
     * showPavilions, and the card click listeners index into it.
     */
    public List<pavilionDetailEntity.ResultsEntity> pavilions;
    public List<GalleryAllExhibitionEntity.ResultsEntity> galleries;
    LayoutInflater inflater = null;
    HorizontalViewPage horizontalPager;
    private TextView tabText1;
    private TextView tabText2;
    private List<View> pageViews;
    private View pageView1;
    private View pageView2;
    private View cardView;
    private TextView cursor1;
    private TextView cursor2;
    VerticalViewPager verticalPager;
    /**
     * Card views handed to the CardListAdapter in setupVerticalPager. showPavilions clears and
     * refills this list.
     */
    private List<View> cardViews = new ArrayList<>();

    /**
     * Factory that stores index under the "number" argument. Arguments survive fragment
     * re-creation, unlike constructor parameters.
     */
    public static GalleryFragment newInstance(int index) {
        GalleryFragment f = new GalleryFragment();

        Bundle args = new Bundle();
        args.putInt("number", index);
        f.setArguments(args);

        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Create global configuration and initialize ImageLoader with this
        // configuration

        super.onCreate(savedInstanceState);
        // Display options used both for on-screen covers and for the synchronous loads that feed
        // the blur. RGB_565 halves memory per pixel compared with ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder().b(true)
                .a(new com.nostra13.universalimageloader.core.b.b(500))
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(true).a(true).d();

        // Global loader setup. The downloader gets a 15000 ms connect timeout and a 10000 ms read
        // timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).memoryCacheExtraOptions(300, 300).a(3)
                .f(50 * 1024 * 1024)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getActivity(), 15000, 10000)).c();
        // Initialize ImageLoader with configuration.
        imageLoader.init(config);

        // These three reads require the host to be SlidActivity. The slidingMenu read is repeated
        // in onCreateView in case it was still null here.
        typeface = ((SlidActivity) getActivity()).appTypeface;
        slidingMenu = ((SlidActivity) getActivity()).slidingMenu;
        messageHandler = ((SlidActivity) getActivity()).handler;
        currentCity = CATEGORY_DEFAULT;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hostActivity = getActivity();


        // BitmapUtils with a 100x100 default maximum and RGB_565, so decoded bitmaps stay small.
        bitmapUtils = new BitmapUtils(getActivity());

        bitmapUtils.configDefaultBitmapMaxSize(100, 100);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        //打开数据库连接
        dbUtils = DbUtils.create(getActivity(), "db_collect");
        // Collection flags live here, while the collected pavilion and picture rows go into the
        // "db_collect" database opened above. Both are kept in step by CollectClickListener.
        collectPrefs = hostActivity.getSharedPreferences("collect_gallery", Context.MODE_PRIVATE);

        //判断网络状态
        if (!(NetworkUtils2.isConnected(getActivity()))) {

            //加载默认精选数据
            loadFeaturedGalleries(20, CATEGORY_DEFAULT);
            // When offline, the default featured data is requested at once. Message 8210 on the
            // handler requests the default featured data again.
            loadFeaturedPavilions(5, CATEGORY_DEFAULT);

        }

        // Runs the city-choice logic off the main thread. Its results are not read directly here.
        new CityChooseThread(this).start();

        inflater = getActivity().getLayoutInflater();

        // Connectivity changes are reported to handlerCallbackHolder. The registration is undone
        // in onDestroy, and it must be, or the activity's receiver would outlive the fragment.
        netReceiver = new NetReceiver(handlerCallbackHolder);
        getActivity().registerReceiver(netReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        // Width used to size exhibition cover URLs and detail picture URLs.
        screenWidth = MyApplication.screenWidth;



    }

    /**
     * Can only be called after onCreateView, since updatePageIndicators touches horizontalPager
     * and the cursor views.
     */
    public void setPagePosition(int page) {
        this.initialPage = page;
        updatePageIndicators();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics session is
        // closed each time the fragment leaves the foreground.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the city picker's result (request 1000, result 1001) is handled. data is read
        // without a null check, so that result must carry the "city" extra.
        if (resultCode == 1001 && requestCode == 1000) {
            String city_name = data.getStringExtra("city");
            Log.e("city", city_name);
            currentCity = city_name;
            String city_name2 = city_name;
            // The trailing "市" is stripped only for display, while currentCity keeps the full name
            // for requests. For example, "上海市" shows as "上海".
            if(city_name.endsWith("市")){
                city_name2 = city_name.substring(0, city_name.length()-1);
            }
            cityName.setText(city_name2);
            showProgress("加载中……");
            // Resets paging so the following exhibition result replaces the list: with pageSize
            // 10, case 201 sets resetList true.
            pageSize = 10;
            // Featured mode hides the city label and uses the featured endpoints; any other city
            // shows its name and uses the city endpoints.
            if (city_name.equals(CATEGORY_DEFAULT)) {
                tabText1.setText("精选博物馆");
                tabText2.setText("推荐展览");
                cityName.setVisibility(View.GONE);
                loadFeaturedGalleries(20, city_name);
                loadFeaturedPavilions(10, city_name);
            } else {
                tabText1.setText("博物馆");
                tabText2.setText("展览");
                cityName.setVisibility(View.VISIBLE);
                loadCityGalleries(20, city_name);
                loadCityPavilions(10, city_name);
            }
            // Jumps back to the top and re-enables load-more, which a previous "no more" result
            // may have turned off.
            galleryListView.setSelection(0);
            galleryListView.setLoadEnable(true);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver in onActivityCreated and closes the database opened there.
        // Both must pair with those calls.
        getActivity().unregisterReceiver(netReceiver);
        dbUtils.close();


    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are looked up in a fixed order. Cursors must exist before initPagers calls
        // updatePageIndicators, and measureTabWidth must run before initPagers constructs
        // HorizontalPageListener, whose fields read horizontalOffset and cardWidth.
        rootView = inflater.inflate(R.layout.activity_main, null);
        scaleImage = (ImageView) rootView.findViewById(R.id.iv_scale_image);
        scaleImage.setVisibility(View.GONE);
        scaleImage.setOnClickListener(new ScaleImageClickListener(this));
        // Created fresh per view; showPavilions fills it with one blurred bitmap per pavilion.
        bitmapList = new ArrayList<Bitmap>();

        cursor1 = (TextView) rootView.findViewById(R.id.cursor1);
        cursor2 = (TextView) rootView.findViewById(R.id.cursor2);
        cursor2.setVisibility(View.INVISIBLE);

        menuButton = (ImageView) rootView.findViewById(R.id.menu_btn);
        cityIcon = (ImageView) rootView.findViewById(R.id.city_imageView);

        cityName = (TextView) rootView.findViewById(R.id.city_name);
        cityName.setTypeface(typeface);
        cityName.setText(currentCity);
        cityChooser = (RelativeLayout) rootView.findViewById(R.id.relative_city_choose);
        cityChooser.setOnClickListener(new CityChooseClickListener(this));
        menuButton.setOnClickListener(cardClickListener);
        measureTabWidth();
        initTabs(rootView);
        initPagers(rootView);

        // Retries the lookup from onCreate. updatePageIndicators and HorizontalPageListener need a
        // non-null menu.
        if (slidingMenu == null) {
            slidingMenu = ((SlidActivity) getActivity()).slidingMenu;

        }


        return rootView;

    }


    private void initTabs(View rootView) {

        tabText1 = (TextView) rootView.findViewById(R.id.text1);
        tabText2 = (TextView) rootView.findViewById(R.id.text2);

        // Each tab jumps to its horizontal page: index 0 is the pavilion cards and index 1 is the
        // exhibition list.
        tabText1.setOnClickListener(new TabClickListener(0));
        tabText2.setOnClickListener(new TabClickListener(1));

        tabText1.setTypeface(typeface);
        tabText2.setTypeface(typeface);

    }

    /**
     * Centres an indicator image of width cardWidth inside half the screen. For example, a screen
     * 1080 wide with a 200 px image gives horizontalOffset (540 - 200) / 2 = 170.
     */
    private void measureTabWidth() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a);
        cardWidth = bitmap.getWidth();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        horizontalOffset = (screenWidth / 2 - cardWidth) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(horizontalOffset, 0);
    }


    private void initListView(View pageView2) {
        loadingText = (TextView) pageView2.findViewById(R.id.tv_loading);
        loadingText.setTypeface(typeface);
        loadingText.setText(R.string.load_exhibition);
        galleryAdapter = new ExhibitionListAdapter(typeface, getActivity(), dataMaps);

        // The loading text serves as the empty view, so it shows until the first exhibition rows
        // arrive.
        galleryListView = (AutoListView) pageView2.findViewById(R.id.feeds3);
        galleryListView.setEmptyView(loadingText);
        galleryListView.setAdapter(galleryAdapter);
        galleryListView.setDividerHeight(0);
        galleryListView.setOnItemClickListener(new ExhibitionItemClickListener(this));

        refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) pageView2.findViewById(R.id.refresh_layout);
        // Places the refresh spinner between 0 and 150 px from the top.
        refreshLayout.setProgressViewOffset(false, 0, 150);
        // Pull-to-refresh and bottom load-more are forwarded to listener classes. onRefresh and
        // onLoad here turn them into messages 2001 and 2002.
        refreshLayout.setOnRefreshListener(new ListRefreshListener(this));

        galleryListView.setOnLoadListener(new ListLoadListener(this));


    }


    @Override
    public void onRefresh() {
        handlerCallbackHolder.sendEmptyMessage(2001);
    }

    @Override
    public void onLoad() {
        handlerCallbackHolder.sendEmptyMessage(2002);


    }



    /**
     * Turns the current galleries page into list rows. When resetList is false the rows are
     * appended, which is how load-more grows the list, and galleries must be non-null. Cover URLs
     * are sized to screenWidth.
     */
    private void refreshGalleryList(boolean resetList) {


        if (resetList) {
            dataMaps.clear();
            exhibitionItems.clear();

        }
        for (int i = 0; i < galleries.size(); ++i) {

            Map<String, Object> map = new HashMap<String, Object>();
            GalleryAllExhibitionEntity.ResultsEntity gallery = galleries.get(i);
            String imgUrl = ImageUtils.getImageUrl(gallery.coverUrl.url, screenWidth);
            map.put("background", imgUrl);
            map.put("name", gallery.nameBase);
            map.put("desc", gallery.gallery.nameBase);
            map.put("type", gallery.end);
            map.put("tag", gallery.tag);

            ExhibitionItem ex = new ExhibitionItem();
            ex.id = gallery.objectId;
            ex.name = gallery.nameBase;
            ex.displayName = gallery.nameBase;
            exhibitionItems.add(ex);
            dataMaps.add(map);
        }

        // A single notify after the loop redraws the list once for the whole batch.
        galleryAdapter.notifyDataSetChanged();
    }




    /**
     * 加载展馆数据，非精选时按城市筛选
     */
    private void loadFeaturedGalleries(int limit, String city) {
        // Requests pavilions from the featured endpoint, with no city parameter in featured mode.
        // A fresh pavilionResponse replaces the object that handler case 202 reads. The limit
        // argument is not sent.
        pavilionResponse = new PavilionResponse();
        Map<String, String> params = new HashMap<String, String>();
        if (!city.equals(CATEGORY_DEFAULT)) {
            params.put("city", city);

        }
        ApiClient.getFeaturedPavilions(hostActivity, params, pavilionResponse, handlerCallbackHolder);

    }


    /**
     * 加载城市展馆数据
     */
    private void loadCityGalleries(int limit, String city) {
        // Same as the featured pavilion request, but against the city endpoint. Case 202 reads
        // pavilionResponse either way.
        pavilionResponse = new PavilionResponse();
        Map<String, String> params = new HashMap<String, String>();
        if (!city.equals(CATEGORY_DEFAULT)) {
            params.put("city", city);
        }
        ApiClient.getCityPavilions(hostActivity, params, pavilionResponse, handlerCallbackHolder);
    }

    //exhibition lists
    @SuppressWarnings("deprecation")
    private void loadFeaturedPavilions(int limit, String city) {


        // Builds limit/skip from the running total. limit 5 asks for the first 5; any other value
        // asks for 10 items starting at value - 10. For example, 10 gives skip 0, and after one
        // load-more 20 gives skip 10. Handler case 201 reads galleryResponse.
        galleryResponse = new GalleryResponse();
        Map<String, String> params = new HashMap<String, String>();
        if (limit == 5) {
            params.put("limit", "" + limit);
            params.put("skip", "" + 0);
        } else {
            params.put("limit", "" + 10);
            params.put("skip", "" + (limit - 10));
        }
        if (!city.equals(CATEGORY_DEFAULT)) {
            params.put("city", city);
        }
        ApiClient.getFeaturedExhibitions(hostActivity, params, galleryResponse, handlerCallbackHolder);
    }

    private void loadCityPavilions(int limit, String city) {
        // Same paging rule as loadFeaturedPavilions, but against the city exhibition endpoint.
        galleryResponse = new GalleryResponse();
        Map<String, String> params = new HashMap<String, String>();
        if (limit == 5) {
            params.put("limit", "" + limit);
            params.put("skip", "" + 0);
        } else {
            params.put("limit", "" + 10);
            params.put("skip", "" + (limit - 10));
        }
        if (!city.equals(CATEGORY_DEFAULT)) {
            params.put("city", city);
        }
        ApiClient.getCityExhibitions(hostActivity, params, galleryResponse, handlerCallbackHolder);
    }


    /**
     * Returns the blurred bitmap. If blurring throws, it logs and returns the input unchanged, so
     * callers always get a bitmap to display.
     */
    public Bitmap blurBitmap(Context context, Bitmap originbitmap, int blurredRadius) {
        try {
            originbitmap = ImageUtils.blur(context, originbitmap, blurredRadius);
        } catch (Exception e) {

            System.out.println("图片模糊出问题了");
        }
        return originbitmap;
    }




    @SuppressWarnings("deprecation")
    public void showPavilions(pavilionDetailEntity pavilionDetail) {
        // Optional entrance animation that slides the card pager up from twice the screen height
        // over 2 s.
        if (animateEnabled) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(verticalPager, "translationY",
                    getActivity().getWindowManager().getDefaultDisplay().getHeight() * 2, 0);
            animator.setDuration(2000);
            animator.setInterpolator(new DecelerateInterpolator(9));
            animator.start();


        }

        // Both lists are rebuilt together so index i in cardViews, bitmapList and pavilions always
        // refers to the same pavilion.
        cardViews.clear();
        bitmapList.clear();
        pavilions = pavilionDetail.results;

        Log.e("aaa", pavilions.size() + "aa");

        if (pavilions.size() > 0) {
            coverBackground.setBackgroundColor(0x55000030);
        } else {
            coverBackground.setBackgroundColor(0x00000000);// 透明
        }

        // First pass starts 100 px wide cover loads for every pavilion through
        // CoverPreloadListener, before any card is built.
        for (int i = 0; i < pavilions.size(); i++) {
            imageLoader.a(ImageUtils.getImageUrl(pavilions.get(i).coverUrl.url, 100),
                    new CoverPreloadListener(this));

        }
        for (int i = 0; i < pavilions.size(); i++) {
            cardView = inflater.inflate(R.layout.zhanguan1, null);
            final pavilionDetailEntity.ResultsEntity pavilion = pavilions.get(i);

            if (pendingLoad == 0) {
                handlerCallbackHolder.sendEmptyMessage(10086);
            }

            // Always true here, because bitmapList was cleared above and gets one entry per pass.
            // loadImageSync blocks until the cover is available, and the blurred result is stored
            // at index i.
            if (bitmapList.size() <= pavilions.size()) {
                Bitmap res = imageLoader.loadImageSync(ImageUtils.getImageUrl(pavilions.get(i).coverUrl.url, 100)
                        , displayOptions);

                bitmapList.add(blurBitmap(
                        getActivity(), res, 15));
            }
            coverImage = (ImageView) cardView.findViewById(R.id.bg1);

            coverImage.setOnClickListener(new ExhibitionClickListener(i));//get all exhibitions that in a certain pavilion



            // The card shows the full-size cover (AppConfig.COVER_WIDTH), while the backgrounds
            // use the 100 px blurred copy.
            imageLoader.displayImage(ImageUtils.getImageUrl(pavilions.get(i).coverUrl.url, AppConfig.COVER_WIDTH), coverImage, displayOptions, new CoverDisplayListener(this));


            RelativeLayout parentView = (RelativeLayout) cardView.findViewById(R.id.shadowbg);
            parentView.getBackground().setAlpha(200);

            //dynamically set
            DisplayMetrics dm = DisplayUtils.getDisplayMetrics(hostActivity);


            // Card box is 95% of the screen width, and its height keeps the screen's aspect ratio
            // scaled by 0.8. For example, 1080x1920 gives width 1026 and height 1920 / 1080 × 1026
            // × 0.8 ≈ 1459.
            int width = (int) (dm.widthPixels * 0.95d);
            int height = (int) (dm.heightPixels * 1.0f / dm.widthPixels * width * 0.8); // per height to width


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.topMargin = DisplayUtils.dp2px(hostActivity, 50.0F);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parentView.setLayoutParams(params);


            ImageView addInfo = (ImageView) cardView.findViewById(R.id.home_info);
            addInfo.setOnClickListener(new DetailClickListener(i));
            addInfo.setTag(pavilion);
            ImageView addcollect = (ImageView) cardView.findViewById(R.id.home_collect);
            // The icon reflects the saved state from collectPrefs. CollectClickListener later
            // flips the icon and the stored state together.
            if (collectPrefs.contains(pavilion.objectId)) {
                addcollect.setImageResource(R.drawable.home_collect_on);

            } else {
                addcollect.setImageResource(R.drawable.home_collect);
            }

            addcollect.setOnClickListener(new CollectClickListener(i, addcollect));
            titleText1 = (TextView) cardView.findViewById(R.id.text1);
            titleText1.setText(pavilion.nameBase);
            titleText2 = (TextView) cardView.findViewById(R.id.text2);
            titleText2.setText(pavilion.exCount + "个线上展览");



            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);

            cardViews.add(cardView);

        }
        // Empty result: the toast only appears while the pavilion page is in front, and both
        // blurred backgrounds are hidden.
        if (cardViews.size() <= 0) {//没有展馆时
            if (horizontalPager.getCurrentItem() == 0) {
                Toast.makeText(hostActivity, "抱歉，此城市暂时没有展馆", Toast.LENGTH_SHORT).show();
            }
            emptyText.setText("展馆全速上架中，敬请等待！");
            backgroundImage2.setVisibility(View.GONE);
            backgroundImage1.setVisibility(View.GONE);
        } else {
            backgroundImage1.setVisibility(View.VISIBLE);
            backgroundImage2.setVisibility(View.VISIBLE);
        }


        // Re-setting the adapter makes the vertical pager request its pages again from the rebuilt
        // cards.
        verticalPager.setAdapter(pagerAdapter);
    }

    /**
     * Snaps the pager to 90% of the screen height with a zero duration. The follow-up movement
     * lies with PagerEnterAnimatorListener, which receives durationMillis.
     */
    private void animateVerticalPager(final long durationMillis) {
        if (getActivity() != null) {
            verticalPager.animate().setDuration(0).
                    translationY((float) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.9)).setListener(new PagerEnterAnimatorListener(this, durationMillis)).start();
        }

    }

    /**
     * Same instant drop to 90% of screen height; PagerResetAnimatorListener handles what comes
     * after.
     */
    private void slideVerticalPagerDown() {
        if (getActivity() != null) {
            verticalPager.animate().setDuration(0).
                    translationY((float) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.9))
                    .setListener(new PagerResetAnimatorListener(this)).start();
        }
    }


    /**
     * Dismisses any dialog still showing before creating a new one, so repeated calls never stack
     * dialogs.
     */
    public void showProgress(String string) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(hostActivity);
        if (progressDialog != null) {
            progressDialog.setMessage(string);
            progressDialog.show();
        }
    }

    /**
     * Clears the field after cancelling, so the next showProgress does not dismiss a stale dialog.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }


    /**
     * Opens the exhibitions of one pavilion. position indexes pavilions at click time, so it
     * relies on showPavilions rebuilding the cards whenever pavilions is replaced.
     */
    class ExhibitionClickListener implements View.OnClickListener {
        int position;

        public ExhibitionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(hostActivity, DisplayExhibitionActivity.class);
            intent.putExtra("objectId", pavilions.get(position).objectId);
            intent.putExtra("pavilionName", pavilions.get(position).nameBase);
            intent.putExtra("address", pavilions.get(position).address.address);
            intent.putExtra("detailsAddress", pavilions.get(position).address.detailsAddress);
            HashMap<String, String> pavilionExhibition = new HashMap<String, String>();
            pavilionExhibition.put("推荐展馆", pavilions.get(position).nameBase);
            MobclickAgent.onEvent(getActivity(), "pavilion", pavilionExhibition);

            startActivity(intent);


        }
    }

    /**
     * Toggles the collected state of one pavilion. It updates the icon, collectPrefs and the two
     * database tables, and sends an analytics event.
     */
    class CollectClickListener implements View.OnClickListener {
        int position;
        ImageView collectIcon;

        public CollectClickListener(int position, ImageView collectIcon) {
            this.position = position;
            this.collectIcon = collectIcon;

        }

        @Override
        public void onClick(View v) {
            List<pavilionDetailEntity.ResultsEntity.ContentPicArrEntity> contentPicArr = pavilions.get(position).contentPicArr;
            List<DBContentPicArrEntity> picArrEntityList = new ArrayList<DBContentPicArrEntity>();

            Collect_PavilionEntity cp = new Collect_PavilionEntity();
            cp.galleryCount = pavilions.get(position).exCount;
            cp.coverUrl = pavilions.get(position).coverUrl.url;
            cp.pavilionId = pavilions.get(position).objectId;
            cp.pavilionName = pavilions.get(position).nameBase;
            cp.information = pavilions.get(position).information;
            HashMap<String, String> pavilionCollect = new HashMap<String, String>();
            pavilionCollect.put("展馆名", pavilions.get(position).nameBase);
            // collectPrefs decides the direction. Present means remove, absent means save. The
            // icon is switched before the storage work runs.
            if (collectPrefs.contains(pavilions.get(position).objectId)) {
                collectIcon.setImageResource(R.drawable.home_collect);
                removeCollection(pavilionCollect);
            } else {
                collectIcon.setImageResource(R.drawable.home_collect_on);

                saveCollection(contentPicArr, picArrEntityList, cp, pavilionCollect);
            }
        }

        /**
         * The preference flag is written first, so it stays set even if a DbException stops the
         * row saves. Picture rows are saved only when contentPicArr is non-null, and the pavilion
         * row is always attempted.
         */
        private void saveCollection(List<pavilionDetailEntity.ResultsEntity.ContentPicArrEntity> contentPicArr, List<DBContentPicArrEntity> picArrEntityList, Collect_PavilionEntity cp, HashMap<String, String> params) {
            collectPrefs.edit().putString(pavilions.get(position).objectId, pavilions.get(position).objectId).apply();
            try {
                if (contentPicArr != null) {
                    for (int i = 0; i < contentPicArr.size(); i++) {
                        DBContentPicArrEntity pp = new DBContentPicArrEntity();
                        pp.name = contentPicArr.get(i).name;
                        pp.url = contentPicArr.get(i).url;
                        pp.pavilionId = pavilions.get(position).objectId;
                        picArrEntityList.add(pp);
                    }

                    dbUtils.saveAll(picArrEntityList);
                }
                dbUtils.save(cp);
                MobclickAgent.onEvent(getActivity(), "pavilionCollection", params);
                ToastUtils.show("展馆收藏成功", getActivity());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        /**
         * Deletes picture and pavilion rows by pavilionId. Analytics and the toast run even if a
         * delete throws, since only the deletes are inside the try.
         */
        private void removeCollection(HashMap<String, String> params) {
            collectPrefs.edit().remove(pavilions.get(position).objectId).apply();
            try {
                dbUtils.delete(DBContentPicArrEntity.class, WhereBuilder.b("pavilionId", "==", pavilions.get(position).objectId));
                dbUtils.delete(Collect_PavilionEntity.class, WhereBuilder.b("pavilionId", "==", pavilions.get(position).objectId));
            } catch (DbException e) {
                e.printStackTrace();
            }

            MobclickAgent.onEvent(getActivity(), "cancelPavilionCollection", params);
            ToastUtils.show("展馆已取消收藏", getActivity());
        }
    }

    /**
     * Opens the pavilion detail screen with name, information and, when present, detail picture
     * URLs.
     */
    class DetailClickListener implements View.OnClickListener {
        int position;

        public DetailClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(hostActivity, PavilionDetailActivity.class);
            intent.putExtra("nameBase", pavilions.get(position).nameBase);
            intent.putExtra("information", pavilions.get(position).information);
            List<pavilionDetailEntity.ResultsEntity.ContentPicArrEntity> entityList = pavilions.get(position).contentPicArr;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("展馆名", pavilions.get(position).nameBase);
            MobclickAgent.onEvent(getActivity(), "pavilionInfo", params);
            if (entityList != null) {

                String[] strings = new String[entityList.size()];
                for (int i = 0; i < entityList.size(); i++) {
                    // Detail pictures are sized to two-thirds of the screen. Integer division
                    // comes first, so a width of 1000 gives 333 × 2 = 666.
                    String imageUrl = ImageUtils.getImageUrl(entityList.get(i).url, (screenWidth / 3) * 2);
                    strings[i] = imageUrl;
                }
                intent.putExtra("contentPicArr", strings);


            }

            startActivity(intent);
            // Must run right after startActivity so the zoom transition applies to the screen just
            // started.
            getActivity().overridePendingTransition(R.anim.display_image_zoomin, R.anim.display_zoomout);

        }
    }


    /**
     * The card pager starts hidden and with no page gap. showPavilions later re-attaches this same
     * adapter.
     */
    private void setupVerticalPager() {
        pagerAdapter = new CardListAdapter(cardViews);
        verticalPager.setPageMargin(0);
        verticalPager.setVisibility(View.INVISIBLE);
        verticalPager.setAdapter(pagerAdapter);
        verticalPager.setOnPageChangeListener(new VerticalPageListener());
    }


    /**
     * Builds the two horizontal pages. Page 0 (lay1) holds the card pager, its blurred backgrounds
     * and the empty text; page 1 holds the exhibition list.
     */
    private void initPagers(View rootView) {
        horizontalPager = (HorizontalViewPage) rootView.findViewById(R.id.vPager);

        pageViews = new ArrayList<View>();
        pageView1 = View.inflate(getActivity(), R.layout.lay1, null);

        emptyText = (TextView) pageView1.findViewById(R.id.tv_loading);
        emptyText.setText(R.string.load_pavilion);
        emptyText.setVisibility(View.VISIBLE);
        backgroundImage1 = (ImageView) pageView1.findViewById(R.id.iv_bg);
        backgroundImage2 = (ImageView) pageView1.findViewById(R.id.iv_bg2);
        coverBackground = (ImageView) pageView1.findViewById(R.id.cover);

        pageView2 = View.inflate(getActivity(), R.layout.gallery_listview, null);
        initListView(pageView2);

        pageViews.add(pageView1);
        pageViews.add(pageView2);


        horizontalPager.setAdapter(new ViewListAdapter(pageViews));
        //设置选定第一个界面
        updatePageIndicators();
        horizontalPager.setOnPageChangeListener(new HorizontalPageListener());
        verticalPager = (VerticalViewPager) pageView1.findViewById(R.id.verticalViewPager);
        setupVerticalPager();
    }

    /**
     * Applies initialPage to the pager and mirrors it in the sliding menu (a different slidingMenu
     * call for page 1 than for page 0) and in the two cursors, so exactly one cursor is visible.
     */
    private void updatePageIndicators() {

        horizontalPager.setCurrentItem(initialPage);
        if (rootView != null && slidingMenu != null) {
            if (initialPage == 1) {
                slidingMenu.a(rootView);
            } else {
                slidingMenu.b(rootView);
            }
        }


        if (initialPage == 0) {
            cursor1.setVisibility(View.VISIBLE);
            cursor2.setVisibility(View.INVISIBLE);
        } else {
            cursor2.setVisibility(View.VISIBLE);
            cursor1.setVisibility(View.INVISIBLE);
        }



    }


    /**
     * Swaps the blurred backgrounds when a pavilion card is selected
     */
    public class VerticalPageListener implements VerticalViewPager.OnPageChangeListener {
        private Animation animation;

        /**
         * Time of the last selection. Fast successive swipes within 500 ms skip the
         * backgroundImage1 swap.
         */
        long lastPageTime = 0;

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }


        @Override
        public void onPageSelected(int position) {
            int delay = 0;


            if (System.currentTimeMillis() - lastPageTime > 500) {
                backgroundImage1.setImageBitmap(bitmapList.get(position));
            }
            // The fade from 0 to 1 over 1 s runs on every selection, even when the image was not
            // swapped.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(backgroundImage1, "alpha", new float[]{0, 1});
            objectAnimator.setDuration(1000);
            objectAnimator.start();

            // Forward swipe (position above currentPage) puts the previous card's blur in
            // backgroundImage2. On the first card it shows card 1 when there are at least two. A
            // backward swipe that is not on the last card shows the next one.
            if (position != 0 && (position > currentPage)) {
                backgroundImage2.setImageBitmap(bitmapList.get(position - 1));
                delay = 2000;


            } else if (position == 0) {
                if (verticalPager.getAdapter().getCount() > 1) {
                    backgroundImage2.setImageBitmap(bitmapList.get(1));
                    delay = 0;
                }

            } else {

                if (position != verticalPager.getAdapter().getCount() - 1 && position < currentPage) {
                    delay = 3000;
                    backgroundImage2.setImageBitmap(bitmapList.get(position + 1));
                }

            }

            // When no blurred bitmap is available for this card, message 10086 is sent, and the
            // handler then loads and blurs the covers itself.
            if (bitmapList.size() == 0 || bitmapList.get(position) == null) {
                handlerCallbackHolder.obtainMessage().arg1 = delay;
                handlerCallbackHolder.sendEmptyMessage(10086);
            }

            lastPageTime = System.currentTimeMillis();
            // Updated last, because the direction tests above must compare against the previous
            // position.
            currentPage = position;

        }

    }


    public class HorizontalPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Read once when the listener is constructed, so horizontalOffset and cardWidth must
         * already be measured. With 170 and 200 this gives 540, one tab width on a 1080 px screen.
         */
        int initialOffset = horizontalOffset * 2 + cardWidth;

        int doubleOffset = initialOffset * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // Keeps the sliding menu in step with the page the same way updatePageIndicators does,
            // then shows the cursor under the active tab.
            if (position != 0) {
                slidingMenu.a(rootView);


            } else {
                slidingMenu.b(rootView);

            }


            if (position == 0) {
                cursor1.setVisibility(View.VISIBLE);
                cursor2.setVisibility(View.INVISIBLE);
            } else {
                cursor2.setVisibility(View.VISIBLE);
                cursor1.setVisibility(View.INVISIBLE);
            }



        }

    }

    /**
     * Pager adapter over a fixed list of already-inflated views. Each page's key object is the
     * view itself, so isViewFromObject is a plain identity check.
     */
    public class ViewListAdapter extends PagerAdapter {

        private List<View> views;

        public ViewListAdapter(List<View> views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at index 0 and returns the same view, which destroyItem later removes by
            // position.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            return view == object;
        }


    }


    /**
     * Jumps the horizontal pager to a fixed page index.
     */
    private class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;


        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            horizontalPager.setCurrentItem(tabIndex);
        }

    }


    /**
     * Main-thread dispatcher for request triggers and results. The 2xx codes end loading states
     * and read whichever response object was created most recently.
     */
    class GalleryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Default reload into featured mode: pageSize is reset to 10, so the exhibition
                // list is replaced, not appended.
                case 8210:
                    pageSize = 10;
                    loadFeaturedGalleries(20, CATEGORY_DEFAULT);
                    loadFeaturedPavilions(10, CATEGORY_DEFAULT);
                    break;
                // Pull-to-refresh: it restarts paging at 10 and reloads both pavilions and
                // exhibitions for the current mode.
                case 2001://下拉刷新
                    pageSize = 10;

                    if (!currentCity.equals(CATEGORY_DEFAULT)) {
                        loadCityGalleries(20, currentCity);
                        loadCityPavilions(10, currentCity);
                    } else {
                        loadFeaturedGalleries(20, CATEGORY_DEFAULT);
                        loadFeaturedPavilions(10, CATEGORY_DEFAULT);
                    }
                    break;
                case 2002:
                    //加载更多
                    pageSize += 10;
                    if (currentCity.equals(CATEGORY_DEFAULT)) {


                        loadFeaturedPavilions(pageSize, CATEGORY_DEFAULT);
                    } else {
                        loadCityPavilions(pageSize, currentCity);
                    }
                    break;
                // Failure: it closes the dialog, ends load-more and the spinner, and turns
                // load-more off until a city change re-enables it.
                case 203://请求失败
                    hideProgress();
                    galleryListView.onLoadComplete();
                    galleryListView.setLoadEnable(false);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);

                    }

                    break;
                case 201://展览列表加载完成
                    hideProgress();
                    if (galleryResponse != null && galleryResponse.result != null) {

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);

                        }
                        galleryListView.onLoadComplete();
                        galleryListView.onRefreshComplete();

                        exhibitionResponse = galleryResponse.result;
                        galleries = exhibitionResponse.results;
                        // No more pages once the requested total reaches the server count and the
                        // list page is in front. For example, count 25 with pageSize 30 stops
                        // load-more and shows the toast.
                        boolean isLast = ((pageSize >= exhibitionResponse.count) && (horizontalPager.getCurrentItem() == 1));
                        if (isLast) {
                            galleryListView.setLoadEnable(false);
                            Toast.makeText(getActivity(),
                                    "没有更多展览了", Toast.LENGTH_SHORT).show();
                        }

                        // Only a first page (pageSize 10) replaces the rows; larger totals append
                        // the newly fetched 10.
                        resetList = 10 == pageSize;
                        refreshGalleryList(resetList);
                    }
                    break;
                // Pavilions loaded: the empty text is toggled by result size, or left visible when
                // no result arrived. Only a non-null result is passed on to showPavilions.
                case 202://展馆加载完成
                    hideProgress();
                    pavilionDetailEntity pavilionDetail = null;
                    if (pavilionResponse != null && pavilionResponse.result != null) {
                        pavilionDetail = pavilionResponse.result;
                    }
                    if (pavilionDetail != null) {
                        if (pavilionDetail.results.size() == 0) {
                            verticalPager.setVisibility(View.INVISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);

                        }
                        showPavilions(pavilionDetail);
                    } else {
                        verticalPager.setVisibility(View.INVISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    break;
                // Rebuilds both backgrounds for the current card from synchronously loaded 100 px
                // covers blurred at radius 15. backgroundImage2 gets the previous card, or card 1
                // when on the first of several. pavilions must already be set.
                case 10086://刷新模糊背景
                    Bitmap res = imageLoader.loadImageSync(ImageUtils.getImageUrl(pavilions.get(verticalPager.getCurrentItem()).coverUrl.url, 100)
                            , displayOptions);
                    Bitmap bitmap = blurBitmap(
                            getActivity(), res, 15);
                    backgroundImage1.setImageBitmap(bitmap);
                    if (verticalPager.getCurrentItem() != 0) {
                        backgroundImage2.setImageBitmap(blurBitmap(
                                getActivity(), imageLoader.loadImageSync(ImageUtils.getImageUrl(pavilions.get(verticalPager.getCurrentItem()
                                        - 1).coverUrl.url, 100)
                                , displayOptions), 15));

                    } else {
                        if (verticalPager.getAdapter().getCount() > 1) {

                            backgroundImage2.setImageBitmap(blurBitmap(
                                    getActivity(), imageLoader.loadImageSync(ImageUtils.getImageUrl(pavilions.get(1).coverUrl.url, 100)
                                    , displayOptions), 15));
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Callback type that hands a Bitmap to its caller.
     */
    public interface BitmapSupplier {

        /**
         * 提供一个Bitmap给调用者
         */
        Bitmap getBitmap();
    }

    /**
     * Per-row record kept alongside dataMaps. refreshGalleryList fills id, name and displayName
     * from each exhibition.
     */
    public class ExhibitionItem {
        String id;
        String name;
        String subtitle;
        String type;
        String displayName;
    }
}
