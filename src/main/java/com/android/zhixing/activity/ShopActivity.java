/*
 * Shows a shop page in a WebView, taking its address from the "shop" intent extra. Every link goes
 * through shouldOverrideUrlLoading, which keeps navigation inside this WebView and unwraps
 * store-app scheme links into the web address they carry. A progress dialog appears when each page
 * starts and is dismissed when it finishes. isValidContext keeps dialogs from being shown or
 * dismissed on a finishing or destroyed activity. Back steps through WebView history before
 * closing the screen.
 */
package com.android.zhixing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zhixing.R;
import com.android.zhixing.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShopActivity extends Activity {
    private WebView myWebView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        myWebView = (WebView) findViewById(R.id.webview);
        final String url = getIntent().getStringExtra("shop");
        Log.e("url", String.valueOf(url));
        initWebSetting();
        myWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("MotionEvent", motionEvent.getX() + "_" + motionEvent.getY());
                // Returning false means the touch position is only logged and the WebView still
                // handles the gesture.
                return false;
            }
        });
        // Before KitKat, images stay off until the first onPageFinished switches them on, so page
        // text can render before pictures load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            myWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存策略
        // A missing or empty "shop" extra leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            myWebView.loadUrl(url);
        }
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming the long press stops the WebView's own long-press handling, such as
                // text selection.
                return true;
            }
        });
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start creates a fresh dialog. showProgressDialog dismisses any earlier
                // one first, so only one is open at a time.
                if (isValidContext(ShopActivity.this)) {
                    showProgressDialog();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null && isValidContext(ShopActivity.this) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("ShopActivity", url);
                if (url.contains("taobao://") || url.contains("tmall://") || (url.contains("ps://") && !url.startsWith("http://"))) {
                    if (url.startsWith("https")) {
                        view.loadUrl(url);
                    } else {
                        // app scheme: the real web address is URL-encoded after the first '='
                        String substring = url.substring(url.indexOf("=") + 1);
                        try {
                            String decode = URLDecoder.decode(substring, "utf-8");
                            Log.e("decode", decode);
                            // Decoded targets that are not web addresses are dropped, yet the link
                            // is still reported as handled, so the WebView does not try the app
                            // scheme itself.
                            if (decode.startsWith("http")) {
                                view.loadUrl(decode);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                // Loading by hand and returning true keeps every ordinary link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSetting() {
        WebSettings settings = myWebView.getSettings();
        settings.setBuiltInZoomControls(true);//设置是否使用内置的缩放机制
        settings.setDisplayZoomControls(false);//设置是否显示缩放控件
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);//支持js
        settings.setUseWideViewPort(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
                return true;
            } else if (isValidContext(this) && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            } else {
                finish();
                Utils.animPushDown(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showProgressDialog() {
        showProgressDialog("正在加载数据，请稍候...");
    }

    public void showProgressDialog(String msg) {
        // The old dialog is dismissed before the field is replaced, so no dialog is left on screen
        // without a reference to close it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private boolean isValidContext(Context c) {
        // The argument must be an Activity, because it is cast without a check.
        Activity a = (Activity) c;
        if (a.isDestroyed() || a.isFinishing()) {
            Log.i("YXH", "Activity is invalid. isDestoryed-->" + a.isDestroyed() + " isFinishing-->"
                    + a.isFinishing());
            return false;
        } else {
            return true;
        }
    }

}
