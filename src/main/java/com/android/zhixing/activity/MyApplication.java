/*
 * Holds process-wide state for the app and starts its libraries when the process starts. onCreate
 * initialises, in order, the logger, the LitePal database, feedback, Universal Image Loader, the
 * "LOGIN_MODE" preferences, LeanCloud IM, Fresco and Umeng push, and wires push callbacks that can
 * download a new cover image or build a custom notification. Static helpers share the cached
 * screen size and the preferences, so most of them only return stored values once onCreate has
 * run. Login helpers read the user record from UserIModel on each call and turn missing values
 * into safe defaults.
 */
package com.android.zhixing.activity;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.amap.api.location.AMapLocation;
import com.android.zhixing.MessageHandler;
import com.android.zhixing.R;
import com.android.zhixing.model.OurOkHttpClient;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.antfortune.freeline.FreelineCore;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.midarel.beacon.kit.MidarelBeaconManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import org.litepal.LitePalApplication;

public class MyApplication extends MultiDexApplication
{

    /**
     * Cached screen size in pixels; 0 means not known yet, which makes the getters fall back to
     * the preferences.
     */
    private static int screenHeight;
    private static int screenWidth;
    public static Context applicationContext;
    public static String name;
    /**
     * Backing store for screen size and net mode, opened in onCreate; until then it is null, and
     * the static helpers below catch or check for that.
     */
    public static SharedPreferences loginPreference;
    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";
    public static final String NET_MODE = "NetMode";
    public static final String ad_page_name = "ad_page.jpg";
    /**
     * Directory of the downloaded cover image, set in onCreate to the app's files dir plus "/", so
     * the full file is ad_page_path + ad_page_name.
     */
    public static String ad_page_path;
    /**
     * 获得应用程序的屏幕宽度
     */
    public static int getScreenWidth()
    {
        // A non-zero cached value wins; otherwise the stored width is read once and cached, and 0
        // comes back if nothing was stored or onCreate has not run.
        if (screenWidth != 0)
            return screenWidth;
        if (loginPreference != null)
            screenWidth = loginPreference.getInt(SCREEN_WIDTH, 0);
        return screenWidth;
    }


    /**
     * 获得全局的Context
     */
    public static Context getContext()
    {
        return applicationContext;
    }

    /**
     * 获得应用程序的屏幕高度
     */
    public static int getScreenHeight()
    {
        if (screenHeight != 0)
            return screenHeight;
        // Same lookup as getScreenWidth, except a null preference is caught here instead of being
        // checked, and 0 is returned.
        try
        {
            screenHeight = loginPreference.getInt(SCREEN_HEIGHT, 0);
        }
        catch (NullPointerException e)
        {
            KLog.e("loginPreference can't null");
        }

        return screenHeight;
    }

    /**
     * 设置应用程序的屏幕高宽
     */
    public static void setScreenMatrix(DisplayMetrics pScreenMatrix)
    {
        // pScreenMatrix must be non-null; the in-memory sizes update even when the preference
        // write fails because onCreate has not run yet.
        screenWidth = pScreenMatrix.widthPixels;
        screenHeight = pScreenMatrix.heightPixels;
        try
        {
            loginPreference.edit().putInt(SCREEN_WIDTH, screenWidth).putInt(SCREEN_HEIGHT, screenHeight).apply();
        }
        catch (NullPointerException e)
        {
            KLog.e("loginPreference can't null");
        }
    }

    /**
     * Mode 8212 stores the full size, 8213 stores half, e.g. 1080x1920 becomes 540x960 by integer
     * division; any other mode leaves the cached sizes unchanged but still stores the mode.
     */
    public static void setNetMode(int pNET_MODE, DisplayMetrics pScreenMatrix)
    {
        switch (pNET_MODE)
        {
            case 8212:
            {
                screenWidth = pScreenMatrix.widthPixels;
                screenHeight = pScreenMatrix.heightPixels;
            }
            break;
            case 8213:
            {
                // 屏幕尺寸按一半保存
                screenWidth = pScreenMatrix.widthPixels / 2;
                screenHeight = pScreenMatrix.heightPixels / 2;
            }
        }
        // Persists the current sizes and the mode together, so a later
        // getScreenWidth/getScreenHeight after restart matches the chosen mode.
        try
        {
            loginPreference.edit().putInt(SCREEN_WIDTH, screenWidth).
                    putInt(SCREEN_HEIGHT, screenHeight).putInt(NET_MODE, pNET_MODE).apply();
        }
        catch (NullPointerException e)
        {
            KLog.e( "loginPreference can't null");
        }

    }


    public static int getNetMode()
    {
        // 8214 is returned both when no mode was stored and when the preferences are not open yet.
        int netmode = 8214;
        try
        {
            netmode = loginPreference.getInt(NET_MODE, 8214);
        }
        catch (NullPointerException pE)
        {
            pE.printStackTrace();
            KLog.e("loginPreference can't null");
        }
        return netmode;
    }

    /*******************************************ImageLoader  默认设置Config************************************************************************/

    public ImageLoader imageLoader = ImageLoader.getInstance();



    private String TAG = "MyApplication";

    /**
     * Default display options built by initOptions; null until then.
     */
    public DisplayImageOptions options;

    /**
     * 初始化操作
     */
    public void initOptions()
    {

        // Images are cached in memory and on disk, scaled exactly to the target view and decoded
        // as RGB_565. The loader keeps at most 50 files or 50 MB on disk, runs 5 lower-priority
        // threads, serves newest requests first (LIFO), and times out after 10 s to connect or 30
        // s to read.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)// 设置下载的图片是否缓存在内存中
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .build();

        // 设置ImageLoader参数
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .memoryCacheExtraOptions(300, 600)
                .threadPoolSize(5)// 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2) // 降低线程的优先级保证主UI线程不受太大影响
                .denyCacheImageMultipleSizesInMemory()
                .discCacheSize(50 * 1024 * 1024)// 缓存到文件的最大空间
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(50) // 缓存到文件的最多数量
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(
                        new BaseImageDownloader(this, 10 * 1000, 30 * 1000)) // connectTimeout (10 s), readTimeout (30 s)超时时间
                .build();
        // 初始化ImageLoader
        imageLoader.init(config);
    }

    /**
     * Shared font loaded from assets in onCreate; getTf returns null before that.
     */
    private static Typeface tf;

    public static Typeface getTf()
    {
        return tf;
    }

    /**
     * Binds the push alias of type "zhixinguser"; before onCreate sets mPushAgent the call throws,
     * and that is only printed, as with any other failure here.
     */
    public void addAlias(String str)
    {
        try
        {
            mPushAgent.setAlias(str, "zhixinguser");
        }
        catch (Exception pE)
        {
            pE.printStackTrace();
        }
    }
    /**
     * Mirror of addAlias for the same alias type, with the same failure handling.
     */
    public void removeAlias(String str){
        try
        {
            mPushAgent.removeAlias(str, "zhixinguser");
        }
        catch (Exception pE)
        {
            pE.printStackTrace();
        }
    }

    /**
     * Created on the first startBeaconScan and kept for later calls.
     */
    private MidarelBeaconManager beaconManager;
    private boolean beaconNearby;

    /**
     * False both when the device has no Bluetooth adapter and when it is switched off.
     */
    public boolean isBluetoothEnabled()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Binds the beacon kit, which then scans for as long as the application runs; the batches
     * come back as the broadcast "com.midarel.bootcompleted" (ibeacon.MyReceiver).
     */
    public void startBeaconScan()
    {
        // Only the first call creates the manager; every call binds it again.
        if (beaconManager == null)
            beaconManager = new MidarelBeaconManager(this);
        beaconManager.bind();
    }

    /**
     * Set by ibeacon.MyReceiver: true when it reports a beacon within 2 m, false on a batch with
     * no beacon.
     */
    public boolean isBeaconNearby()
    {
        return beaconNearby;
    }

    public void setBeaconNearby(boolean beaconNearby)
    {
        this.beaconNearby = beaconNearby;
    }

    @Override
    public void onCreate()
    {
        // instance and applicationContext are set before the other initialisers, which receive
        // this object or call getContext.
        super.onCreate();
        FreelineCore.init(this);
        instance = this;
        applicationContext = this;
        KLog.init(true);
        LitePalApplication.initialize(instance);
        initALiFeedBack(this);
        MobclickAgent.setDebugMode(false);
        initOptions();
        // Opened after initOptions, so screen-size and net-mode helpers called earlier in onCreate
        // would see null.
        loginPreference = applicationContext.getSharedPreferences("LOGIN_MODE", Context.MODE_PRIVATE);
        initLeanCloud();


        //下面是fresco的初始化
        ProgressiveJpegConfig pjpegConfig = new ProgressiveJpegConfig(){
            // Progressive JPEG decoding skips every other scan, e.g. after scan 3 the next one
            // decoded is 5.
            public int getNextScanNumberToDecode(int scanNumber)
            {
                return scanNumber + 2;
            }

            // A scan counts as good enough from 5 on; earlier scans are shown as intermediate
            // previews.
            public QualityInfo getQualityInfo(int scanNumber)
            {
                boolean isGoodEnough = (scanNumber >= 5);
                return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
            }
        };
        // Fresco fetches through the app's shared OkHttp client and decodes bitmaps as RGB_565,
        // like the image loader options above.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(getApplicationContext(), OurOkHttpClient.getClient(getApplicationContext()))
                .setProgressiveJpegConfig(pjpegConfig)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
        Fresco.initialize(getApplicationContext(), config);
        //配置友盟推送
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);

        // The font file must exist in assets, otherwise createFromAsset throws and onCreate fails.
        tf = Typeface.createFromAsset(getAssets(), "fonts/xianhei.TTF");
        // Assigned before the push handler is registered, since the download in
        // dealWithCustomMessage writes into this directory.
        ad_page_path = getApplicationContext().getFilesDir().getAbsolutePath()+"/";
        UmengMessageHandler messageHandler = new UmengMessageHandler()
        {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg)
            {
                // new Handler() binds to the looper of the thread calling dealWithCustomMessage,
                // and the download is started from a later message on that thread.
                new Handler().post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // 自定义消息中带有 ad_page 时下载新的封面图片
                        Map<String,String> extra = msg.extra;
                        // Only messages whose extra map carries an "ad_page" URL trigger a
                        // download; others are ignored.
                        if (extra!=null&&extra.containsKey("ad_page")){
                            // Saves the file as ad_page_name under ad_page_path, replacing the
                            // previous cover; download errors and progress are ignored.
                            OkHttpUtils.get().url(extra.get("ad_page")).build().execute(new FileCallBack(ad_page_path, ad_page_name) {
                                @Override
                                public void onError(Call call, Exception e) {

                                }

                                @Override
                                public void onResponse(File response) {
                                    // The new cover is only picked up on the next start of the
                                    // app, as the toast says.
                                    Toast.makeText(context,"知亦行封面已更新，重启APP可以查看",Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void inProgress(float progress, long total) {

                                }
                            });
                        }
                    }
                });
            }


            //自定义通知栏样式的回调方法
            @Override
            public Notification getNotification(Context context, UMessage msg)
            {
                Notification mNotification;
                // builder_id 1 selects the custom layout with title, text and both icons; every
                // other id uses the library's default notification.
                switch (msg.builder_id)
                {
                    case 1:
                        android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);
                        mNotification = builder.build();
                        // The custom view is also assigned to contentView after build, so the
                        // notification shows this layout.
                        mNotification.contentView = myNotificationView;
                        break;
                    default:
                        //其他builder_id使用默认样式
                        mNotification = super.getNotification(context, msg);
                        break;
                }
                return mNotification;
            }

        };
        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg)
            {
                // Clicking a notification with a custom action only shows its custom payload as a
                // toast.
                Toast.makeText(context,msg.custom, Toast.LENGTH_LONG).show();
            }

        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        Log.e("mPushAgent.isEnabled()",mPushAgent.isEnabled()+"");
    }


    private void initALiFeedBack(Application pApplication)
    {
        //初始化意见反馈
        FeedbackAPI.initAnnoy(pApplication, "YOUR_ALI_FEEDBACK_APP_KEY");
    }

    private void initLeanCloud()
    {

        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        AVOSCloud.setDebugLogEnabled(false);
        // All typed IM messages from LeanCloud are routed to MessageHandler, which is given this
        // application object.
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new MessageHandler(this));

    }

    public static MyApplication instance;
    public static AMapLocation aMapLocation;
    public PushAgent mPushAgent;

    public static MyApplication getSelf()
    {
        return instance;
    }


    /**
     * Returns the object stored by onCreate; if it is still null, a new MyApplication is
     * constructed and stored instead.
     */
    public static MyApplication getInstance()
    {
        if (instance == null)
        {
            instance = new MyApplication();
        }
        return instance;
    }

    /**
     * True only when a user record exists and its session token is non-empty.
     */
    public static boolean isLogin()
    {
        boolean isLogin = false;
        UserInfoBean userInfo = UserIModel.getUserInfo();
        if (userInfo != null)
        {
            String iSessionToken = userInfo.getSessionToken();

            if (!TextUtils.isEmpty(iSessionToken) && !TextUtils.isEmpty(iSessionToken))
                isLogin = true;
        }
        return isLogin;
    }

    /**
     * Never returns null: "" when there is no user record or no token.
     */
    public static String getSessionToken()
    {
        String iSessionToken = "";
        UserInfoBean userInfo = UserIModel.getUserInfo();
        if (userInfo != null)
        {
            iSessionToken = userInfo.getSessionToken();
            if (iSessionToken == null)
                iSessionToken = "";
        }
        return iSessionToken;
    }

    /**
     * Returns null when there is no user record, "" when the record has an empty id, otherwise the
     * object id.
     */
    public static String getUserId_2()
    {
        String iUserId = null;
        UserInfoBean userInfo = UserIModel.getUserInfo();
        if (userInfo != null)
        {
            iUserId = userInfo.getObjectId();
            if (TextUtils.isEmpty(iUserId))
                iUserId = "";
        }
        return iUserId;
    }

    /**
     * Same rules as getUserId_2: null without a user record, "" for an empty head image URL.
     */
    public static String getMyHeadImage()
    {
        String iHeadimgurl = null;
        UserInfoBean userInfo = UserIModel.getUserInfo();
        if (userInfo != null)
        {
            iHeadimgurl = userInfo.getHeadimgurl();
            if (TextUtils.isEmpty(iHeadimgurl))
                iHeadimgurl = "";
        }
        return iHeadimgurl;
    }
}
