/*
 * Fragment-side presenter for X5 WebViews. It fetches a page's HTML through MainPageModel and
 * loads it as data under a fixed base URL. A failed fetch loads the bundled error page instead.
 * releaseWebView detaches and destroys the view when the fragment is done with it.
 */
package com.android.zhixing.presenter.web_activity_presenter;

import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.zhixing.model.MainPageModel;
import com.android.zhixing.presenter.BaseFragmentPresenter;
import com.android.zhixing.view.MVPBaseFragment;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.WebView;

import rx.Observer;

public abstract class WebViewBaseFragmentPresenter<E extends MVPBaseFragment> extends BaseFragmentPresenter<E> {


    public static final String Type_EVENT = "event";
    public static final String Type_Book = "book";
    public static final String Type_Content = "content";
    public static final String Type_ExInformation = "exhibition_information";

    public static final String errorUrl = "file:///android_asset/pageerror.html";
    InputMethodManager imm;


    public void loadResource(String url, final WebView pWebView) {

        showProgressDialog(null);
        // The subscription is kept in mSubscription from the base presenter. The dialog is
        // dismissed on completion or on error.
        mSubscription = MainPageModel.getWebHtml(getContext(), url).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissProgressDialog();
                pWebView.loadUrl(errorUrl);
            }

            @Override
            public void onNext(String pS) {
                KLog.e(pS);
                // The fixed base URL lets relative links and assets in the fetched HTML resolve
                // against that site.
                pWebView.loadDataWithBaseURL("https://www.site.example", pS, "text/html; charset=UTF-8", "utf-8", null);
            }
        });
    }

    /**
     * A null WebView is ignored. Otherwise the view is removed from its parent before destroy is
     * called, and that parent must be a ViewGroup.
     */
    public void releaseWebView(WebView myWebView) {
        if (myWebView != null) {
            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.destroy();
        }
    }


}
