/*
 * Hosts a web page with a title bar and share button. start packs webUrl, shareUrl, title and
 * shareImageUrl into the Intent. Views are exposed through getters and setTvTitle so
 * NotifyActivityPresenter.initData can load the page and wire sharing. The activity itself handles
 * only back navigation, SSO results and releasing the WebView through the presenter before
 * destruction.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.presenter.web_activity_presenter.NotifyActivityPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 文章（横幅类型 article）：标题栏加网页，可分享。
 */
public class NotifyActivity extends MVPBaseActivity<NotifyActivityPresenter> {

    private WebView webview;
    private TextView tvTitle;
    private ImageView imageBtn;
    private ImageView ivShare;

    public static void start(Context context, String webUrl, String shareUrl, String title, String shareImageUrl) {
        Intent starter = new Intent(context, NotifyActivity.class);
        starter.putExtra("webUrl", webUrl);
        starter.putExtra("shareUrl", shareUrl);
        starter.putExtra("title", title);
        starter.putExtra("shareImageUrl", shareImageUrl);
        // All four values are plain String extras, stored as given even when null.
        context.startActivity(starter);
    }

    public WebView getWebview() {
        return webview;
    }

    public ImageView getImageBtn() {
        return imageBtn;
    }

    public ImageView getIvShare() {
        return ivShare;
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        webview = (WebView) findViewById(R.id.webview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imageBtn = (ImageView) findViewById(R.id.image_btn);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        // initData runs after all four views are bound, so the getters return non-null views from
        // here on.
        getPresenter().initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享时的新浪等单点登录结果交给友盟处理
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页历史里后退，没有历史时关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After following two links, back twice returns to the first page and a third press
            // closes the activity.
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }
            // The back key never reaches super, so finish plus the right-push animation replaces
            // the default back handling.
            finish();
            Utils.animPushRight(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, which calls the presenter's onDestroy, so the presenter
        // is still alive while it releases the WebView.
        getPresenter().releaseWebView(webview);
        super.onDestroy();
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public Class<NotifyActivityPresenter> getPresenterClass() {
        return NotifyActivityPresenter.class;
    }
}
