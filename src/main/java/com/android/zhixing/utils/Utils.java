/*
 * Static helpers shared by the app's screens. Adding and removing favorites, deleting a comment
 * and reporting a share each send a form POST that carries the stored session token, then report
 * back through the small callback interfaces declared here. These network helpers return at once
 * and act later in the response callback, where most of them read a JSON status flag. Other
 * methods format relative times, show the soft keyboard, configure WebViews, build resized image
 * URLs for Fresco, create cache directories and flip a row's like state. No instance state is
 * kept: shared values come from MyApplication, SharedPreferences and the chat client singleton.
 */
package com.android.zhixing.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.AVImClientManager;
import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.model.UserIModel;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Type codes passed to collect and removeCollect to pick the endpoint and the toast text.
     */
    public static final int TYPE_PAVILION = 0;//展馆(畅游)
    public static final int TYPE_EHIBITION = 1;//展览
    public static final int TYPE_ZHANXUN = 2;//展讯
    public static final int TYPE_BOOK_CONTENT = 3;//图录（文本内容）
    public static final int TYPE_VIDEO = 4;//视频

    /**
     * Share URL prefixes; setShareType stores one of them and getShareType hands it back.
     */
    public static final String NONE_SHARE = "http://app.example/share/archives/";//图录分享（介绍、图片、文本）
    public static final String EXHIBITION_SHARE = "http://app.example/share/exhibition/";//展览分享
    public static final String ZHANXUN_SHARE = "http://app.example/share/exInformation/";//展讯分享
    public static final String BOOK_SHARE = "http://app.example/share/archives/";//图录分享
    public static final String GALLERY_SHARE = "http://app.example/share/gallery/";//展馆分享

    /**
     * Lengths in seconds, matching the second-based timestamps that getDisplayTime works with.
     */
    public static final int ONE_DAY = 60 * 60 * 24;
    public static final int TWO_DAY = ONE_DAY * 2;

    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * format is a SimpleDateFormat pattern applied to the current time in the default locale; an
     * invalid pattern throws IllegalArgumentException.
     */
    public static String getCurrentTime(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
    }

    /**
     * Reads the token from the stored user model on each call rather than caching it.
     */
    public static String refreshUserData() {
        return UserIModel.getUserInfo().getSessionToken();
    }

    /**
     * Adds the key only for a logged-in user, so callers can build the same params map either way;
     * context is not used.
     */
    public static void addSessionToken(Map<String, String> params, Activity context) {
        if (MyApplication.isLogin()) {
            params.put("sessionToken", refreshUserData());
        }
    }

    /**
     * Picks the endpoint and id parameter name from type: 0 gallery, 2 exInformation, 3 archives,
     * and the exhibition endpoint for every other value, including 1 and 4. collect.doCollect runs
     * only after a response that is not a false status.
     */
    public static void collect(final Activity context, String objectId, final Collect collect, final int type) {
        String url;
        PostFormBuilder iPost = OkHttpUtils.post();
        iPost.addParams("sessionToken", MyApplication.getSessionToken());
        if (type == 0) {
            url = "http://app.example/Api/user/favor/gallery";
            iPost.addParams("gallery_id", objectId);
        } else if (type == 2) {
            url = "http://app.example/Api/user/favor/exInformation";
            iPost.addParams("exInformationId", objectId);
        } else if (type == 3) {
            url = "http://app.example/Api/user/favor/archives/add";
            iPost.addParams("objectId", objectId);
        } else {
            url = "http://app.example/Api/user/favor/exhibition";
            iPost.addParams("exhibition_id", objectId);
        }
        KLog.e(url);
        iPost.url(url)
                .build().execute(new StringCallback() {
            // A network error shows nothing and does not call doCollect.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("responseInfo", response);
                try {
                    // If the body is not JSON or lacks status, the exception is caught and the
                    // code falls through to the success toast and doCollect, as it does for a true
                    // status.
                    JSONObject js = new JSONObject(response);
                    if (!js.getBoolean("status")) {
                        if (type == TYPE_PAVILION) {
                            Toast.makeText(context, "展馆收藏失败", Toast.LENGTH_SHORT).show();
                        } else if (type == TYPE_EHIBITION) {
                            Toast.makeText(context, "展览收藏失败", Toast.LENGTH_SHORT).show();
                        } else if (type == TYPE_ZHANXUN) {
                            Toast.makeText(context, "展讯收藏失败", Toast.LENGTH_SHORT).show();
                        } else if (type == TYPE_BOOK_CONTENT) {
                            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                        // Returning here keeps doCollect from running after the server refuses.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Type 4 or any other unlisted value shows no toast but still reaches doCollect.
                if (type == TYPE_PAVILION) {
                    Toast.makeText(context, "展馆收藏成功", Toast.LENGTH_SHORT).show();
                } else if (type == TYPE_EHIBITION) {
                    Toast.makeText(context, "展览收藏成功", Toast.LENGTH_SHORT).show();
                } else if (type == TYPE_ZHANXUN) {
                    Toast.makeText(context, "展讯收藏成功", Toast.LENGTH_SHORT).show();
                } else if (type == TYPE_BOOK_CONTENT) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                }
                collect.doCollect();
            }
        });
        // Logged as soon as the request is issued; the response arrives later in onResponse.
        Log.e("ddddddd", url + "objectId= " + objectId + "type=" + type);
    }

    /**
     * Callback run after a favorite change the server did not reject, so callers can refresh their
     * UI.
     */
    public interface Collect {
        void doCollect();
    }


    /**
     * Uses the same type mapping and response handling as collect, but the toasts only separate
     * type 0 from all other types.
     */
    public static void removeCollect(final Activity context, String objectId, final Collect collect, final int type) {
        String url;
        PostFormBuilder iPost = OkHttpUtils.post();
        iPost.addParams("sessionToken", MyApplication.getSessionToken());
        if (type == 0) {
            url = "http://app.example/Api/user/favor/gallery/remove";
            iPost.addParams("gallery_id", objectId);
        } else if (type == 2) {
            url = "http://app.example/Api/user/favor/exInformation";
            iPost.addParams("exInformationId", objectId);
        } else if (type == 3) {
            url = "http://app.example/Api/user/favor/archives/remove";
            iPost.addParams("objectId", objectId);
        } else {
            url = "http://app.example/Api/user/favor/exhibition/remove";
            iPost.addParams("exhibition_id", objectId);
        }
        iPost.url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("responseInfo", response);
                try {
                    JSONObject js = new JSONObject(response);
                    // A false status shows the failure toast and skips doCollect; a body that
                    // cannot be parsed falls through to success, as in collect.
                    if (!js.getBoolean("status")) {
                        if (type == TYPE_PAVILION) {
                            Toast.makeText(context, "展馆取消收藏失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "展览取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (type == TYPE_PAVILION) {
                    Toast.makeText(context, "展馆取消收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "展览取消收藏成功", Toast.LENGTH_SHORT).show();
                }
                collect.doCollect();

            }
        });
    }

    /**
     * time is in seconds since the epoch; t is seconds elapsed and t1 is seconds since local
     * midnight. Example at 10:00 local (t1 = 36000): 08:30 today gives t = 5400, "1小时30分钟前"; 23:00
     * yesterday gives t = 39600, which is above t1, so "昨天23:00". Older times keep the yyyy.MM.dd
     * date.
     */
    public static String getDisplayTime(long time) {
        long t = System.currentTimeMillis() / 1000 - time;
        // Adding the zone offset before taking the remainder of a day gives the local time of day,
        // not UTC.
        long t1 = (System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) % (ONE_DAY * 1000L) / 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
        String fomTime = simpleDateFormat1.format(new Date(time * 1000));
        String formatDate = simpleDateFormat.format(time * 1000);

        // A timestamp in the future makes t negative and also lands here.
        if (t < 60) {
            formatDate = "刚刚";
        } else if (t < 60 * 60) {
            formatDate = t / 60 + "分钟" + "前";
        } else if (t < ONE_DAY && t <= t1) {
            formatDate = ((t / 3600) + "小时" + (t % 3600) / 60 + "分钟" + "前");
        } else if (t < ONE_DAY + t1 && t > t1) {
            formatDate = "昨天" + fomTime;
        } else if (t < TWO_DAY + t1 && t > t1 + ONE_DAY) {
            formatDate = "前天" + fomTime;
        }
        return formatDate;
    }

    /**
     * The view is made focusable and given focus first, because showSoftInput acts on the view
     * that holds focus.
     */
    public static void openIme(EditText editText) {
        //设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 软键盘延迟自动弹出
     */
    public static void openImeDalyed(final EditText editText) {
        // The Timer fires on its own background thread after 900 ms; post moves the keyboard call
        // back onto the view's UI thread, where view methods must run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.openIme(editText);
                    }
                });
            }
        }, 900);
    }

    /**
     * Shows a confirm dialog; only the positive button calls trashComment, and the listener hears
     * nothing if the user cancels.
     */
    public static Dialog dialogTrashComment(Context context, final String objectId, final OnTrashCommentListener onTrashCommentListener) {
        AlertDialog.Builder iAlertDialog = new AlertDialog.Builder(context, R.style.MyTheme_Progress);

        iAlertDialog.setMessage("您确定要删除这条评论吗？");
        iAlertDialog.setTitle("提示");
        iAlertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.trashComment(objectId, onTrashCommentListener);
                dialog.dismiss();
            }
        });
        iAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        iAlertDialog.create().show();
        return null;
    }

    public static void trashComment(String objectId, final OnTrashCommentListener onTrashCommentListener) {
        // objectId replaces the :comment placeholder in the path.
        String comment_api = "http://app.example/Api/user/comment/:comment/remove".replace(":comment", objectId);
        OkHttpUtils.post().url(comment_api).addParams("sessionToken", MyApplication.getSessionToken()).build().execute(new StringCallback() {
            // Network errors reach neither listener method.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("trash", response);
                try {
                    // A body that is not JSON or lacks status also reaches neither method.
                    JSONObject js = new JSONObject(response);
                    boolean b = js.getBoolean("status");
                    if (b) {
                        onTrashCommentListener.trashCommentSuccess();
                    } else {
                        onTrashCommentListener.trashCommentFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnTrashCommentListener {
        void trashCommentSuccess();

        void trashCommentFailure();
    }

    /**
     * Parses the SDK level string; true for API level 19 and above.
     */
    public static boolean isCanLoadSensor() {
        //获取手机的sdk版本
        int sysVersion = Integer.parseInt(Build.VERSION.SDK);
        Log.e("sdk", "" + sysVersion);
        return sysVersion >= 19;
    }

    /**
     * Returns false and shows a toast when text has more than 18 characters; exactly 18 passes. A
     * null text throws NullPointerException.
     */
    public static boolean judgeStringLength(String text, Context context) {
        boolean b = true;
        if (text.length() > 18) {
            b = false;
            Toast.makeText(context, "抱歉，用户名长度不能大于18个字符", Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    /**
     * Finds the view and applies the app-wide typeface from MyApplication; id must name a TextView
     * or the cast fails.
     */
    public static TextView getTextView(int id, View rootView) {
        TextView tv = (TextView) rootView.findViewById(id);
        tv.setTypeface(MyApplication.getTf());
        return tv;
    }

    /**
     * Call right after startActivity or finish, so this transition replaces the default one.
     */
    public static void animPushLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void animPushRight(Activity activity) {
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public static void animPushUp(Activity activity) {
        // 0 means no animation for the outgoing screen.
        activity.overridePendingTransition(R.anim.pushup, 0);
    }

    public static void animPushDown(Activity activity) {
        activity.overridePendingTransition(0, R.anim.pushdown);
    }

    /**
     * Each key is written with its own synchronous commit, and then the chat client is opened
     * under the same user id.
     */
    public static void setIds(SharedPreferences sharedPreferences, String UserId, String sessionToken, String userImage, String username) {
        Log.e("image", userImage);
        sharedPreferences.edit().putString("nickName", username).commit();
        sharedPreferences.edit().putString("headImage", userImage).commit();
        sharedPreferences.edit().putString("sessionToken", sessionToken).commit();
        sharedPreferences.edit().putString("userId", UserId).commit();
        initChat(UserId);
    }

    /**
     * The open result is ignored, so a failure to connect goes unreported.
     */
    public static void initChat(String selfId) {
        AVImClientManager.getInstance().open(selfId, new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
            }
        });
    }

    /**
     * Both the manager and its client are checked for null, so calling this before initChat does
     * nothing.
     */
    public static void closeChat() {
        AVImClientManager imClientManager = AVImClientManager.getInstance();
        if (imClientManager != null) {
            if (imClientManager.getClient() != null) {
                imClientManager.getClient().close(new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        if (e == null) {
                            Log.e("closeChat", "true");
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing when there is no session token. platform is sent as shareTo only when it is
     * non-null; the raw response body goes to shareSuccess, while errors are only printed.
     */
    public static void sharedSuccess(String shareUrl, String platform, final ShareSuccess shareSuccess) {
        if (MyApplication.getSessionToken() != null) {
            KLog.e(shareUrl);
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://app.example/Api/v1/user/share").addParams("sessionToken", MyApplication.getSessionToken())
                    .addParams("shareURL", shareUrl);
            if (platform != null) {
                postFormBuilder.addParams("shareTo", platform);
            }
            postFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response) {
                    shareSuccess.onSuccess(response);
                }
            });
        }
    }

    /**
     * Both values live in the "share_type" preferences file written by setShareType.
     */
    public static String getShareType(Context context) {
        String share_type = context.getSharedPreferences("share_type", Context.MODE_PRIVATE).getString("share_type", EXHIBITION_SHARE);
        return share_type;
    }

    public static String getShareObjectId(Context context) {
        String share_type = context.getSharedPreferences("share_type", Context.MODE_PRIVATE).getString("objectId", EXHIBITION_SHARE);
        return share_type;
    }

    /**
     * apply makes the values visible in memory at once and writes them to disk later.
     */
    public static void setShareType(Context context, String shareType, String objectId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_type", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("share_type", shareType).apply();
        sharedPreferences.edit().putString("objectId", objectId).apply();
    }

    /**
     * Receives the raw response body from sharedSuccess and getLoginDialog.
     */
    public interface ShareSuccess {
        void onSuccess(String response);
    }

    /**
     * Posts the session token to the loginbounds endpoint and passes the raw body to the callback;
     * on error the callback is not called.
     */
    public static void getLoginDialog(final ShareSuccess shareSuccess) {
        String url = "http://app.example/Api/user/loginbounds";
        KLog.e("loginUrl", url);
        OkHttpUtils.post().url(url).addParams("sessionToken", MyApplication.getSessionToken()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                shareSuccess.onSuccess(response);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebSetting(WebView myWebView, Context context) {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓冲的模式
        webSettings.setAppCacheEnabled(true); //开启缓冲

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(context.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(context.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // These calls run after the settings above, so multiple windows end up enabled even though
        // they were set false earlier.
        newWin(webSettings);
        saveData(webSettings);

    }

    /**
     * 开启多窗口，并允许 JS 自动打开新窗口
     */
    private static void newWin(WebSettings mWebSettings) {
        mWebSettings.setSupportMultipleWindows(true);//多窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置默认是否开启新窗口打开，true为开启

    }

    /**
     * 开启 DOM 存储、数据库与应用缓存
     */
    private static void saveData(WebSettings mWebSettings) {

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);//可以打开本地存储
        mWebSettings.setAppCacheEnabled(true);

    }

    /**
     * Thumbnail width is screen width divided by width: on a 1080-pixel screen, 1 gives 1080.0 and
     * 20 gives 54.0. Float division leaves a decimal point in the URL.
     */
    public static String getImageUrlArguments(float width) {
        String strUri = "?imageMogr2/format/webp/thumbnail/" + (MyApplication.getScreenWidth() / width) + "/interlace/1";
        return strUri;
    }

    public static String getExhibitionImageUrlArguments(float width) {
        // Adds a centered crop whose height is two fifths of the screen height divided by width; a
        // 1920-pixel-high screen with width 1 crops to 768.0.
        String strUri = "?imageMogr2/format/webp/thumbnail/" + (MyApplication.getScreenWidth() / width) + "/gravity/Center/crop/!x" + (MyApplication.getScreenHeight() / 5.0 * 2.0 / width);
        return strUri;
    }

    // 图片压缩
    public static Uri getHighImageUrl(String strUri) {
        // Full-width version, used as the final image.
        return Uri.parse(strUri + getImageUrlArguments(1));
    }

    public static Uri getLowImageUri(String strUri) {
        // One-twentieth-width version, used as a quick placeholder.
        return Uri.parse(strUri + getImageUrlArguments(20));
    }

    /**
     * 图片点帧加载，设置压缩
     *
     * @param pSimpleDraweeView
     * @param strUri
     */
    public static void setImageViewProgressive(SimpleDraweeView pSimpleDraweeView, String strUri) {

        // Fresco shows the small image first and replaces it with the full-size one; passing the
        // old controller lets it reuse the view's existing controller.
        ImageRequest loImageRequest = ImageRequest.fromUri(getLowImageUri(strUri));
        PipelineDraweeControllerBuilder ldb = Fresco.newDraweeControllerBuilder().setLowResImageRequest(loImageRequest);
        ImageRequest loHightImageRequest = ImageRequest.fromUri(getHighImageUrl(strUri));
        ldb.setImageRequest(loHightImageRequest).setOldController(pSimpleDraweeView.getController());
        DraweeController ldbController = ldb.build();
        pSimpleDraweeView.setController(ldbController);

    }

    public static void followAndUnfollow(ImageView ivFollow, int isFollow) {
    }

    public interface OnGrantedPermission {
        void onGranted();

        void onDenied();
    }

    /**
     * 获取目录/Android/data/包名/cache/tmp
     * 目录无法创建时返回空串
     *
     * @return
     */
    public static String getVideoTmpPath(Context context) {
        // Returns an empty string when there is no external cache directory or the folder can't be
        // created, so callers must check for that before using the path.
        if (context.getExternalCacheDir() == null) {
            return "";
        }
        String lsDir = context.getExternalCacheDir().getAbsolutePath() + "/tmp";
        File file = new File(lsDir);
        if (file.exists() == false) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        return lsDir;
    }

    /**
     * 获取目录/Android/data/包名/cache/video/eid/当前时间戳
     *
     * @param eid
     * @return
     */
    public static String getNewVideoPath(Context context, String eid) {
        if (context.getExternalCacheDir() == null) {
            return "";
        }
        // The millisecond timestamp gives each call its own folder under the eid folder.
        String lsDir = context.getExternalCacheDir().getAbsolutePath() + "/video/" + eid + File.separator + System.currentTimeMillis();
        File file = new File(lsDir);
        if (file.exists() == false) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        return lsDir;
    }

    /**
     * 从网络上下载下来的视频路径
     * /Android/data/包名/cache/video_newwork/vid
     *
     * @param vid
     * @return
     */
    public static String getNewNetworkVideoPath(Context context, String vid) {
        if (context.getExternalCacheDir() == null) {
            return "";
        }
        // One folder per vid, so repeated calls with the same vid return the same path.
        String lsDir = context.getExternalCacheDir().getAbsolutePath() + "/video_newwork/" + vid;
        File file = new File(lsDir);
        if (file.exists() == false) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        return lsDir;
    }

    /**
     * 视频缓存目录 /Android/data/包名/cache/video/eid
     * @param context
     * @param eid
     * @return
     */
    public static String getVideoPath(Context context, String eid) {
        if (context.getExternalCacheDir() == null) {
            return "";
        }
        // Parent folder of the timestamped folders made by getNewVideoPath.
        String lsDir = context.getExternalCacheDir().getAbsolutePath() + "/video/" + eid;
        File file = new File(lsDir);
        if (file.exists() == false) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        return lsDir;
    }

    /**
     * Turns a comment row's like on or off on screen: the state kept in likes under the icon's
     * tag, the icon, and the count shown beside it. A failed request calls it again to undo the
     * tap.
     */
    @SuppressLint("DefaultLocale")
    public static void toggleLike(HashMap<String, Integer> likes, ImageView iv_like, TextView tv_like) {
        // The icon's tag is the key and must be a String with an entry in likes; a missing entry
        // unboxes null and throws NullPointerException. The count text must parse as an integer.
        // Example: state 1 with "5" shown becomes state 0 with "4"; any other state goes to 1 with
        // one more.
        if (likes.get(iv_like.getTag()) == 1) {
            tv_like.setText(String.format("%d", Integer.parseInt(tv_like.getText().toString()) - 1));
            iv_like.setImageResource(R.drawable.opinion_ilike);
            likes.put((String) iv_like.getTag(), 0);
        } else {
            tv_like.setText(String.format("%d", Integer.parseInt(tv_like.getText().toString()) + 1));
            iv_like.setImageResource(R.drawable.opinion_ilike_on);
            likes.put((String) iv_like.getTag(), 1);
        }
    }

}
