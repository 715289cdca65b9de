/*
 * Shared helpers for activity presenters. They are bound to their activity through attachView,
 * which every helper relies on through getContext(). The presenter keeps one reusable progress
 * dialog and an optional Rx subscription, and onDestroy tears both down. It also offers an OK-only
 * alert, a points popup, WebView teardown, and empty onCreate and setShareResult hooks for
 * subclasses.
 */
package com.android.zhixing.presenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.view.MVPBaseActivity;
import com.tencent.smtt.sdk.WebView;

import rx.Subscription;

/**
 * Activity 的 presenter 基类。MVPBaseActivity 在调用 onCreate 之前就把自己交给 presenter，
 * 所以子类覆盖 onCreate 时不调用 super 也能用 getContext()。
 */
public class BaseActivityPresenter<T extends MVPBaseActivity> {

    private ProgressDialog progressDialog;
    private T t;
    /**
     * Subclasses assign their running request here so onDestroy can unsubscribe it if it is still
     * active.
     */
    protected Subscription mSubscription;

    /**
     * Until this is called getContext() returns null, and the dialog helpers have no context to
     * build with.
     */
    public void attachView(T tActivity) {
        this.t = tActivity;
    }

    public void onCreate(T tActivity, Bundle savedInstanceState) {

    }

    /**
     * Dismisses the progress dialog and unsubscribes any active request.
     */
    public void onDestroy() {
        dismissProgressDialog();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public T getContext() {
        return t;
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog(@Nullable String msg) {
        // A null message falls back to the default loading text.
        if (msg == null) msg = "正在加载数据，请稍候...  ";
        // The dialog is created once and reused, so repeated calls only update the message and
        // show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext(), R.style.MyTheme_Progress);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 取消进度条
     */
    public void dismissProgressDialog() {
        // Only dismisses a dialog that exists and is showing, so it is safe to call when nothing
        // was shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 只有确定按钮的提示框
     */
    public void showDialog(String message) {
        new AlertDialog.Builder(getContext(), R.style.MyTheme_Progress)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 发送成功后的积分提示
     */
    public void initPopDialog(String s) {
        // Each call inflates and shows a new dialog; its close icon cancels that dialog only.
        View inflate = View.inflate(getContext(), R.layout.user_points_comment_popwindow, null);
        final Dialog dialog = new Dialog(getContext(), R.style.MyDialogStyle);
        dialog.setContentView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_success)).setText(s);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 分享面板里收藏状态改变后调用，子类据此更新自己的收藏状态
     */
    public void setShareResult(boolean collected) {

    }

    /**
     * Removes the WebView from its parent view before destroying it.
     */
    public void releaseWebView(WebView myWebView) {
        if (myWebView != null) {
            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.destroy();
        }
    }
}
