/*
 * Presenter for activities that host a Tencent X5 WebView: it loads pages behind a progress
 * dialog, posts comments through SecondGradeModel and installs the click, client and JavaScript
 * hooks on the WebView. The shared state is mPicList. The WebViewClient clears it when a page
 * starts and fills it with image request URLs. A tap on an image reads it to open
 * ImagePagerActivity, and the JavaScript interface also receives it. The progress dialog is shown
 * by loadResource and onPageStarted, and is dismissed in onLoadResource once the installed client
 * sees a resource load.
 */
package com.android.zhixing.presenter.web_activity_presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.ImagePagerActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.listener.MJavascriptInterface;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.model.bean.CommentResultBean;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.view.activity.LoginActivity;
import com.socks.library.KLog;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;

public class WebViewBaseActivityPresenter<E extends MVPBaseActivity> extends BaseActivityPresenter<E> {


    public static final String Type_EVENT = "event";
    public static final String Type_Book = "book";
    public static final String Type_Content = "content";
    public static final String Type_ExInformation = "exhibition_information";

    public static final String errorUrl = "file:///android_asset/pageerror.html";
    InputMethodManager imm;

    @Override
    public void onCreate(E pE, Bundle savedInstanceState) {

    }

    public void loadResource(String url, final WebView pWebView) {
        pWebView.loadUrl(url);
        showProgressDialog(null);
    }

    /**
     * Maps the caller's type to the server's comment category. Only Type_ExInformation
     * ("exhibition_information") becomes "exinformation". Every other value, such as "event" or
     * "book", falls back to "archives".
     */
    public Observable<CommentResultBean> sendTypeComment(final String type
            , String objectId, String pType_Content) {

        String types = "archives";

        if (type.equals(Type_ExInformation)) {
            types = "exinformation";
        }
        return SecondGradeModel.postCommentData(types, objectId, MyApplication.getSessionToken(), pType_Content, getContext());
    }

    /**
     * Trimmed text of the last comment sent; a submission equal to it is rejected as a repeat.
     * onError resets it to empty so the same text can be sent again.
     */
    String lastComment = ".asdqwsaffdsgewasdwq";

    /**
     * Checks run in order: not logged in opens LoginActivity, blank input shows a "please enter
     * content" toast, and text equal to lastComment shows a "do not send again" toast. Only input
     * that passes all three is posted.
     */
    public void sendCommentDetail(final String type, final EditText et_comment, String objectId, final CommentSuccessListener pCommentSuccessListener) {

        if (!MyApplication.isLogin()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
            Toast.makeText(getContext(), "请先输入内容", Toast.LENGTH_SHORT).show();
        } else if (lastComment.equals(et_comment.getText().toString().trim())) {
            Toast.makeText(getContext(), "请不要重复发送", Toast.LENGTH_SHORT).show();
        } else {
            // Recorded before the request is subscribed, so a second tap with the same text while
            // the first is still in flight is already treated as a duplicate.
            lastComment = et_comment.getText().toString().trim();
            sendTypeComment(type, objectId, lastComment).subscribe(new Observer<CommentResultBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    lastComment = "";
                    Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(CommentResultBean pCommentResultBean) {
                    Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT).show();
                    int bounds = pCommentResultBean.bounds;
                    // A non-zero bounds value means the response carries results text to show
                    // through initPopDialog; zero skips the dialog.
                    if (bounds != 0) {
                        String results = pCommentResultBean.results;
                        initPopDialog(results);
                    }
                    et_comment.setText("");
                    // The InputMethodManager is fetched once on first success and cached in imm
                    // for later calls.
                    if (imm == null)
                        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);

                    if (pCommentSuccessListener != null)
                        pCommentSuccessListener.onCommentSuccess();

                }
            });
        }
    }

    public interface CommentSuccessListener {
        void onCommentSuccess();
    }


    /**
     * Image URLs seen while the current page loads. Every access below synchronizes on the list,
     * because the request interceptor adds to it while the click handler and the JavaScript
     * interface read it.
     */
    ArrayList<String> mPicList = new ArrayList<>();

    @SuppressLint("JavascriptInterface")
    public void setWebClient(final WebView pWebClient) {

        pWebClient.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // getExtra holds the hit URL, which for an image hit is the image source. Only
                // IMAGE_TYPE hits act; every other hit type is ignored.
                WebView.HitTestResult hitTestResult = pWebClient.getHitTestResult();
                String path = hitTestResult.getExtra();

                switch (hitTestResult.getType()) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                        Toast.makeText(getContext(), "当前选定的图片的URL是" + path, Toast.LENGTH_LONG).show();
                        synchronized (mPicList) {
                            // indexOf gives the starting page in the pager, and it is -1 if the
                            // tapped URL was never collected. The same list is passed as both the
                            // image URLs and the name list.
                            getContext().startActivity(new Intent(getContext()
                                    , ImagePagerActivity.class)
                                    .putStringArrayListExtra("imageurl", mPicList)
                                    .putStringArrayListExtra("namelist", mPicList)
                                    .putExtra("number", mPicList.indexOf(path)));
                        }

                        getContext()
                                .overridePendingTransition(R.anim.display_image_zoomin, R.anim.display_zoomout);
                        break;
                }

            }
        });

        pWebClient.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at each page start so the list only holds images from the page now
                // loading.
                synchronized (mPicList) {
                    mPicList.clear();
                }
                showProgressDialog(null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl(errorUrl);
                view.setVisibility(View.GONE);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns automatic image loading back on if it was switched off for this WebView.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                view.loadUrl("javascript:get('" + url + "_nameBase" + "')");
            }


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                dismissProgressDialog();

            }

            // Keep link navigation inside this WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                KLog.e("----" + url);

                // Collects an image only if its URL contains the files host and one of the
                // substrings jpg, jpeg, png or JPG anywhere in it. Repeated URLs are added again,
                // because nothing checks for them.
                if (url.contains("http://files.example")) {
                    if (url.contains("jpg") || url.contains("jpeg") || url.contains("png") || url.contains("JPG")) {
                        synchronized (mPicList) {
                            mPicList.add(url);
                        }
                    }
                }
                // Always returns the default response, so requests are only observed and never
                // replaced.
                return super.shouldInterceptRequest(view, url);

            }


        });


        // Page scripts reach this object under the name "xyz", built with mPicList and the
        // context.
        pWebClient.addJavascriptInterface(new MJavascriptInterface(mPicList, getContext()), "xyz");


    }

}
