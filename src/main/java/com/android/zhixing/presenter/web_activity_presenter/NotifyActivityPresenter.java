/*
 * Shows a web page named by the launching intent in NotifyActivity. initData applies the shared
 * web settings, loads the "webUrl" extra, shows the "title" extra, installs the base web client,
 * makes the back button finish with a push-right animation, and sets up article sharing from the
 * "shareImageUrl", "webUrl" and "title" extras.
 */
package com.android.zhixing.presenter.web_activity_presenter;

import android.content.Intent;
import android.view.View;

import com.android.zhixing.utils.ShareUtils;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.NotifyActivity;
import com.socks.library.KLog;

public class NotifyActivityPresenter extends WebViewBaseActivityPresenter<NotifyActivity> {

    public void initData() {
        Intent iIntent = getContext().getIntent();
        Utils.setWebSetting(getContext().getWebview(), getContext().getApplicationContext());

        KLog.e(iIntent.getStringExtra("webUrl"));
        loadResource(iIntent.getStringExtra("webUrl"),getContext().getWebview());
        getContext().setTvTitle(iIntent.getStringExtra("title"));

        // The base presenter's client is installed after loading starts.
        setWebClient(getContext().getWebview());

        getContext().getImageBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().finish();
                // The exit animation is applied right after finish.
                Utils.animPushRight(getContext());
            }
        });

        ShareUtils.getInstance().initArticleShare(getContext().mController, getContext(),
                iIntent.getStringExtra("shareImageUrl"), iIntent.getStringExtra("webUrl"),
                iIntent.getStringExtra("title"), getContext().getIvShare());
    }
}
