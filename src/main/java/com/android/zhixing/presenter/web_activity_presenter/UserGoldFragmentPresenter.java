/*
 * Hosts the points page of UserGoldFragment in a WebView. setWebViewData applies setWebSetting and
 * installs a WebViewClient that drives the refresh spinner, shows a bundled error page when a load
 * fails, clears history on reaching the home URL, and serves three known script files from the
 * app's js/ assets instead of the network. It also exposes OnPageRefreshClicked to page scripts
 * under the name "xyz", so a page can reload the last failed URL, copy text to the clipboard or
 * clear history. mFailingUrl is the state shared between the client's error handler and that
 * interface.
 */
package com.android.zhixing.presenter.web_activity_presenter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.fragments.fragment_main.UserGoldFragment;
import com.socks.library.KLog;

import java.io.IOException;
import java.io.InputStream;

public class UserGoldFragmentPresenter extends WebViewBaseFragmentPresenter<UserGoldFragment> {
    /**
     * Last URL that failed to load, set by onReceivedError. It stays null until a failure, so the
     * page's retry call does nothing before then.
     */
    private String mFailingUrl;

    /**
     * The session token is appended to this to form the home URL that onPageFinished compares
     * against.
     */
    String baseUrl = "http://stg-app.example/point?sessionToken=";

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_gold;
    }

    public void setWebViewData() {
        setWebSetting(getFragment().getGold_web(), getContext().getApplicationContext());
        getFragment().getGold_web().setWebViewClient(new WebViewClient() {

            // Substrings matched against requested URLs; a match is served from the js/ asset file
            // with the same name.
            String TOKEN_LAZY = "jquery.lazyload.min.js";
            String TOKEN_JQUERY = "jquery-2.1.4.min.js";
            String TOKEN_AMAZEUI_JS = "amazeui.min.js";
            String TOKEN_AMAZEUI_CSS = "amazeui.min.css";

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The spinner turns on for every load, including the bundled error page.
                getFragment().getRefresh_layout().setRefreshing(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getFragment().getRefresh_layout().setRefreshing(false);
                KLog.e(failingUrl);
                // The failing URL is kept before the error page replaces it, so a later retry can
                // load it again.
                mFailingUrl = failingUrl;
                view.loadUrl("file:///android_asset/pageerror.html");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

//              回到首页时清除历史记录
                if (TextUtils.equals(url, baseUrl + MyApplication.getSessionToken()))
                    view.clearHistory();

                // The spinner turns off after every finished load.
                getFragment().getRefresh_layout().setRefreshing(false);

                WebSettings settings = view.getSettings();
                // Turns automatic image loading back on if it is off, so the finished page's
                // images load.
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView; returning true skips the default handling
                // of the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                KLog.e(url);
                try {

                    // Checks run in order and match with contains, so a URL naming more than one
                    // token gets the first match. A null URL matches nothing.
                    if (url != null && url.contains(TOKEN_LAZY)) {
                        String mimeType = "application/javascript";
                        InputStream open = getContext().getAssets().open("js/" + TOKEN_LAZY);
                        // The stream is handed to the WebView as the response body, served as
                        // JavaScript in UTF-8.
                        return new WebResourceResponse(mimeType, "UTF8", open);

                    } else if (url != null && url.contains(TOKEN_JQUERY)) {
                        String mimeType = "application/javascript";
                        InputStream open = getContext().getAssets().open("js/" + TOKEN_JQUERY);
                        return new WebResourceResponse(mimeType, "UTF8", open);
                    } else if (url != null && url.contains(TOKEN_AMAZEUI_JS)) {
                        String mimeType = "application/javascript";
                        InputStream open = getContext().getAssets().open("js/" + TOKEN_AMAZEUI_JS);
                        return new WebResourceResponse(mimeType, "UTF8", open);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Unmatched URLs, and any asset that fails to open, are fetched normally.
                return super.shouldInterceptRequest(view, url);


            }
        });
        // Page scripts call the inner class's methods through the global name "xyz".
        getFragment().getGold_web().addJavascriptInterface(new OnPageRefreshClicked(), "xyz");
    }

    /**
     * Static, so it applies to any WebView. Cache, database and geolocation data go in the app's
     * private directories "appcache", "databases" and "geolocation"; an app-cache limit of
     * Long.MAX_VALUE puts no limit on the app side.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebSetting(WebView myWebView, Context context) {

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setSupportZoom(true);   //设置可以支持缩放
        webSettings.setAllowFileAccess(true);   //设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);    //设置一个便于阅读的网页

        webSettings.setSupportMultipleWindows(false);   //设置不可新窗口
        webSettings.setDatabaseEnabled(true);   //设置可以使用数据库
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);   //启用内置缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);   //自适应屏幕
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(context.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(context.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

    }

    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed before the text goes to the clipboard; a confirmation
        // toast follows.
        cmb.setText(content.trim());

        Toast.makeText(context,"邀请码已复制到剪贴板",Toast.LENGTH_SHORT).show();
    }



    class OnPageRefreshClicked {
        @JavascriptInterface
        public void onClick() {

            if (mFailingUrl != null) {
                KLog.e(mFailingUrl);
                // loadUrl must run on the UI thread, so it is queued through post.
                getFragment().getGold_web().post(new Runnable() {
                    @Override
                    public void run() {
                        getFragment().getGold_web().loadUrl(mFailingUrl);
                    }
                });
            }

        }

        @JavascriptInterface
        public void onCopy(String string) {

            KLog.e(string);
            // Copies the text the page sends and shows the toast.
            copy(string,getContext());

        }

        @JavascriptInterface
        public void delHistory() {
            KLog.e("clean_history");
            // History is cleared on the UI thread through the same post.
            getFragment().getGold_web().post(new Runnable() {
                @Override
                public void run() {
                    getFragment().getGold_web().clearHistory();
                }
            });
        }
    }
}
