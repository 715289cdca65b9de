/*
 * Loads the "more_url" extra once in onCreate, inside the WebView from the imported SDK. The back
 * key first steps back through the page history, while the back button closes the screen at once.
 * onDestroy detaches the web view and destroys it.
 */
package com.android.zhixing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.zhixing.R;
import com.android.zhixing.utils.Utils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 展览详情页“查看更多展览信息”打开的网页（展览的 more_url）。
 * 通过 {@link NeedEditorActivity#start} 启动
 */
public class NeedEditorActivity extends BaseActivity {

    private WebView myWebView;

    public static void start(Context context, String more_url) {
        Intent starter = new Intent(context, NeedEditorActivity.class);
        starter.putExtra("more_url", more_url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_editor);
        findViewById(R.id.back_btn).setOnClickListener(this);
        myWebView = (WebView) findViewById(R.id.webview);
        Utils.setWebSetting(myWebView, getApplicationContext());
        // 页面里的链接也在这个 WebView 里打开
        myWebView.setWebViewClient(new WebViewClient());
        // The URL is passed on exactly as received in the extra.
        myWebView.loadUrl(getIntent().getStringExtra("more_url"));
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                // Unlike the back key, the back button skips the page history and closes at once.
                finish();
                Utils.animPushRight(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页历史里后退，没有历史时关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
            // Returning true consumes the key, so the activity stays open while history remains.
            myWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) myWebView.getParent()).removeView(myWebView);
        // The view is detached from its parent before destroy(), so the layout no longer holds it
        // while it is torn down.
        myWebView.destroy();
        super.onDestroy();
    }
}
