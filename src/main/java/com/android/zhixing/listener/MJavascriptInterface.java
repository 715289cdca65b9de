/*
 * Object meant to be exposed to a WebView's JavaScript: page script calls image with every image
 * URL it finds, and each URL is logged and appended to mUrlList. Only the second constructor sets
 * mUrlList, so image works only on an instance built that way.
 */
package com.android.zhixing.listener;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;

public class MJavascriptInterface {
    private Context context;
    public static StringBuilder stringBuilder = new StringBuilder();
    WebView webview;
    ArrayList<String> mUrlList;
    String url;

    public MJavascriptInterface(Context context, WebView webview, String url) {
        this.context = context;
        this.webview = webview;
        this.url = url;
    }

    public MJavascriptInterface(ArrayList<String> pUrlList, Context pContext) {
        mUrlList = pUrlList;
        context = pContext;
    }

    /**
     * @param arr 包含全部图片url
     */
    @JavascriptInterface
    public void image(String[] arr) {
        // Methods marked @JavascriptInterface are called on a WebView background thread, not the
        // UI thread. The URLs are added in place to the list the caller passed in, so the caller
        // sees them in its own list.
        KLog.e("------------");
        for (String url : arr) {
            KLog.e(url + "-------");
        }
        mUrlList.addAll(Arrays.asList(arr));
    }
}
