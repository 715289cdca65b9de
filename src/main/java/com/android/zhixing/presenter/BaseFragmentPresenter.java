/*
 * Base for presenters that handle a fragment's screen: subclasses supply the layout id and may
 * override the empty hooks named after lifecycle stages. The fragment reference is stored only in
 * onCreateView. getContext, getFragment and both dialog helpers read through that reference, so
 * onCreateView must run before any of them. onDestroy releases the one Rx subscription held in
 * mSubscription. The class also registers as an AMap location listener, with an empty callback
 * that subclasses can override.
 */
package com.android.zhixing.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.zhixing.R;
import com.android.zhixing.view.MVPBaseFragment;
import com.socks.library.KLog;

import rx.Subscription;

public abstract class BaseFragmentPresenter<T extends MVPBaseFragment> implements AMapLocationListener {

    /**
     * Created on first use in showProgressDialog and reused by later calls.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until onCreateView, so getContext throws a NullPointerException if it is called
     * earlier.
     */
    T t;
    /**
     * Subclasses assign this field; onDestroy unsubscribes whatever it holds at that point.
     */
    protected Subscription mSubscription;

    public abstract
    @LayoutRes
    int getLayoutId();

    public void onCreate(T tBaseFragment, Bundle savedInstanceState) {

    }

    public void onViewCreated(View view) {

    }

    public void onCreateView(T tBaseFragment) {
        this.t = tBaseFragment;
    }

    public void onStop() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {
        // The null and isUnsubscribed checks mean onDestroy also works when nothing was subscribed
        // or the subscription has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog(@Nullable String msg) {
        KLog.e("showProgressDialog");
        // A null message falls back to the default loading text.
        if (msg == null) msg = "正在加载数据，请稍候...  ";
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext(),R.style.MyTheme_Progress);
        }
        // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner rather than a bar.
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 取消进度条
     */
    public void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so this can be called before any
        // dialog was created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAlertDialog(String title, String message, String negativeButton, String positiveButton, final PositiveButtonClicked positiveButtonClicked) {
        AlertDialog.Builder iAlertDialog = new AlertDialog.Builder(getContext(), R.style.MyTheme_Progress);
        // Throws only when both title and message are empty; a dialog with just one of them is
        // allowed.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message))
            throw new NullPointerException("title & message can't be null");
        iAlertDialog.setMessage(message);
        iAlertDialog.setTitle(title);
        // Null or empty button labels fall back to the default positive and negative texts.
        iAlertDialog.setPositiveButton(TextUtils.isEmpty(positiveButton) ? "确定" : positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // positiveButtonClicked must be non-null, or this click throws a
                // NullPointerException.
                positiveButtonClicked.buttonClicked(dialog);
            }
        });
        // The negative button only lets the dialog close on its own, with no other action.
        iAlertDialog.setNegativeButton(TextUtils.isEmpty(negativeButton) ? "取消" : negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //nothing
            }
        });
        iAlertDialog.show();
    }

    public interface PositiveButtonClicked {
        void buttonClicked(DialogInterface dialog);
    }

    public Activity getContext() {
        return t.getActivity();
    }

    public T getFragment() {
        return t;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

}
