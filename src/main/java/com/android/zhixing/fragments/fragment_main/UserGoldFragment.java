/*
 * Shows a web page inside a pull-to-refresh layout. After the activity is created the presenter
 * sets up the WebView. loadUrl loads the presenter's base URL plus the session token, or reloads
 * when the current URL already holds that token. A pull reloads the page, and the scroll callback
 * reports whether the page is scrolled down. onDestroy detaches and destroys the WebView and nulls
 * the field, so loadUrl does nothing afterwards.
 */
package com.android.zhixing.fragments.fragment_main;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.presenter.web_activity_presenter.UserGoldFragmentPresenter;
import com.android.zhixing.view.MVPBaseFragment;
import com.android.zhixing.widget.CustomSwipeRefreshLayout;
import com.socks.library.KLog;

public class UserGoldFragment extends MVPBaseFragment<UserGoldFragmentPresenter> implements SwipeRefreshLayout.OnRefreshListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    private WebView gold_web;
    private CustomSwipeRefreshLayout refresh_layout;

    public WebView getGold_web() {
        return gold_web;
    }

    public CustomSwipeRefreshLayout getRefresh_layout() {
        return refresh_layout;
    }

    public static UserGoldFragment newInstance() {
        return new UserGoldFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getPresenter().setWebViewData();

    }

    @Override
    public void initWidget(View pView) {
        gold_web = (WebView) pView.findViewById(R.id.gold_web);
        refresh_layout = (CustomSwipeRefreshLayout) pView.findViewById(R.id.refresh_layout);
        refresh_layout.setCanChildScrollUpCallback(this);
        refresh_layout.setOnRefreshListener(this);
    }


    @Override
    public Class<UserGoldFragmentPresenter> getPresenterClass() {
        return UserGoldFragmentPresenter.class;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs only for a bound WebView and a logged-in user. The spinner is posted so that it starts
     * after the layout is ready. E.g. URL base+"abc" with token "abc" reloads; with token "xyz" it
     * loads base+"xyz".
     */
    public void loadUrl() {
        if (gold_web!=null) {
            if (MyApplication.isLogin()) {
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });

            String sessionToken = MyApplication.getSessionToken();
            // With no page yet, the first load appends the token straight away, without the null
            // check below.
            if (TextUtils.isEmpty(gold_web.getUrl())) {
                gold_web.loadUrl(getPresenter().getBaseUrl() + MyApplication.getSessionToken());
            } else {
                if (sessionToken==null){
                    return;
                }
                // The current URL is reloaded if it holds the token; otherwise the URL is rebuilt with the new token.
                boolean contains = gold_web.getUrl().contains(sessionToken);
                KLog.e(contains);
                if (contains) {
                    onRefresh();
                } else {
                    gold_web.loadUrl(getPresenter().getBaseUrl() + sessionToken);
                }
            }
                KLog.e(gold_web.getUrl());
            }
        }
    }

    /**
     * Use these only while the WebView exists; they read gold_web, which onDestroy sets to null.
     */
    public boolean canLoadBack() {
        return gold_web.canGoBack();
    }

    public void goBack() {
        gold_web.goBack();
    }

    @Override
    public void onRefresh() {
        gold_web.reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Trims the text before copying and then shows a fixed toast message.
     */
    public void copy(String content, Context context){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        Toast.makeText(context, "邀请码已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        if (gold_web!=null){
            ((ViewGroup)gold_web.getParent()).removeView(gold_web);
            gold_web.destroy();
            gold_web=null;
        }

        super.onDestroy();
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // A positive scrollY means the page is scrolled down, which is reported as the child being
        // able to scroll up.
        return gold_web.getScrollY() > 0;
    }
}
