/*
 * Detail page that combines a web view, a comment list and toolbar actions, all keyed by the
 * objectId passed in the launching intent. onCreate finds the views, sets up the web view through
 * Utils and the presenter, and then asks the presenter for the video list, detail data, saved
 * collection state and comments. The presenter reaches the views through the public getters. Taps
 * on the send button go through onClick. Every touch also passes through a gesture detector, so a
 * quick swipe to the right closes the page. The back key walks back through the web history before
 * it leaves.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.presenter.web_activity_presenter.ZhanxunDetailPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.PullScrollView;
import com.android.zhixing.widget.ScrollListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Implements View.OnClickListener so that initView can register the activity itself on the send
 * button.
 */
public class ZhanxunDetailActivity extends MVPBaseActivity<ZhanxunDetailPresenter> implements View.OnClickListener {

    public static final String TAG = "GalleryDetailWeb";
    /**
     * These fields are package-private so the binder in the same package can assign them.
     */
    @Bind(R.id.tv_live_photo)
    TextView tvLivePhoto;
    @Bind(R.id.spliter)
    RelativeLayout spliter;
    @Bind(R.id.linear_image_container)
    LinearLayout linearImageContainer;
    String s = ":::::::::";
    /**
     * Set by the comment list's scroll listener: true while the last row is on screen.
     */
    boolean isLastShow;
    private WebView myWebView;
    private String objectId;        //展讯详情页面的唯一标识
    private ScrollListView listview_comment;
    private Toolbar iToolbar;
    private ImageView iIv_opinions;
    private TextView iTv_opinions;
    private ImageView iIv_collected;
    private ImageView iv_shopping;
    private TextView iTv_see;
    private TextView iTitle1;
    private ImageView shareImage;
    private RelativeLayout relative_wrap;
    private EditText et_comment;
    private LinearLayout linear_tag;
    private TextView tv_collected;
    private TextView mTitle2;
    InputMethodManager imm;
    private PullScrollView iPull_down_view;
    private ImageView mCollect;
    private SimpleDraweeView mTopBackground;
    /**
     * Set through setiLink. When true, each fling re-decides whether iv_shopping is shown.
     */
    private boolean iLink;

    public TextView getTvLivePhoto() {
        return tvLivePhoto;
    }

    public RelativeLayout getSpliter() {
        return spliter;
    }

    public LinearLayout getLinearImageContainer() {
        return linearImageContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pixel format is set before setContentView, so the window is translucent from the
        // start.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_zhanxun_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // objectId is null when the extra is missing, and it is passed unchecked to the presenter
        // calls below.
        objectId = intent.getStringExtra("objectId");
        mTopBackground = (SimpleDraweeView) findViewById(R.id.top_background);
        iToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's children are wired only when the layout has a toolbar. Otherwise
        // shareImage and mCollect stay null, and so do their getters.
        if (iToolbar != null) {
            /*toolbar 部分的图标*/
            shareImage = (ImageView) iToolbar.findViewById(R.id.iv_share);
            mCollect = (ImageView) iToolbar.findViewById(R.id.iv_collect);
            ImageView imageBtn = (ImageView) iToolbar.findViewById(R.id.image_btn);
            imageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // The close animation is requested right after finish, so it applies to this
                    // exit.
                    setCloseAnim();
                }
            });
        }
        relative_wrap = (RelativeLayout) findViewById(R.id.relative_wrap);
        /*点击购买的图标*/
        iv_shopping = (ImageView) findViewById(R.id.iv_shopping);

        /*标题 title*/
        iTitle1 = (TextView) findViewById(R.id.title1);
        linear_tag = (LinearLayout) findViewById(R.id.liner_tag);
        iTv_see = (TextView) findViewById(R.id.tv_see);
        tv_collected = (TextView) findViewById(R.id.tv_collected);
        iTv_opinions = (TextView) findViewById(R.id.tv_opinions);
        iIv_collected = (ImageView) findViewById(R.id.iv_collected);
        iIv_opinions = (ImageView) findViewById(R.id.iv_opinions);
        mTitle2 = (TextView) findViewById(R.id.title2);
        iPull_down_view = (PullScrollView) findViewById(R.id.pull_down_view);


        /*WebView*/
        Intent intentt = getIntent();
        String url = intentt.getStringExtra("redirectUrl");
        myWebView = (WebView) findViewById(R.id.web);
        MyOnGestureListener myGestureListener = new MyOnGestureListener();
        // The detector must exist before the first touch, because dispatchTouchEvent calls it
        // without a null check.
        detector = new GestureDetector(this, myGestureListener);
        Utils.setWebSetting(myWebView, getApplicationContext());
        // Images load automatically only on API 19 (KitKat) and above. Below that, automatic
        // loading is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            myWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        // Loads the redirectUrl extra into the web view before the presenter installs its web
        // client.
        getPresenter().loadResource(url, myWebView);
        getPresenter().setWebClient(myWebView);
        getPresenter().processVideoListData(objectId);      //视频列表的数据获取
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initView has to run here, because it assigns listview_comment and et_comment, which the
        // next statements use.
        initView();
        listview_comment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with rows 5 to 7 visible out of 8, 5 + 3 == 8, so isLastShow becomes
                // true. An empty list gives 0 + 0 == 0, which is also true.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isLastShow = true;
                } else {
                    isLastShow = false;
                }
            }
        });


        // A view keeps one click listener, so this replaces the one set in initView. Tapping the
        // box hides iv_shopping and sends logged-out users to login.
        et_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_shopping.setVisibility(View.GONE);
                if (!MyApplication.isLogin()) {//未登录则跳转到登录界面
                    Intent intent = new Intent(ZhanxunDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The presenter calls come after all views are found and wired, so it can reach them
        // through the getters.
        getPresenter().showData();      //显示收藏
        getPresenter().fetchDiscoverDetailData(objectId, MyApplication.getSessionToken());        //关注，点赞，收藏

        getPresenter().setCommentData(objectId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session start and end are reported to Umeng analytics, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The web view is released through the presenter before the base class's onDestroy runs.
        getPresenter().releaseWebView(myWebView);
        super.onDestroy();
    }


    public Toolbar getiToolbar() {
        return iToolbar;
    }

    public WebView getMyWebView() {
        return myWebView;
    }

    public ScrollListView getListview_comment() {
        return listview_comment;
    }

    public PullScrollView getiPull_down_view() {
        return iPull_down_view;
    }

    public ImageView getiIv_opinions() {
        return iIv_opinions;
    }

    public TextView getiTv_opinions() {
        return iTv_opinions;
    }

    public ImageView getiIv_collected() {
        return iIv_collected;
    }

    public TextView getiTv_see() {
        return iTv_see;
    }

    public TextView getiTitle1() {
        return iTitle1;
    }

    public RelativeLayout getRelative_wrap() {
        return relative_wrap;
    }

    public ImageView getShareImage() {
        return shareImage;
    }

    public ImageView getIv_shopping() {
        return iv_shopping;
    }

    public ImageView getCollect() {
        return mCollect;
    }

    public TextView getTv_collected() {
        return tv_collected;
    }

    public TextView getTitle2() {
        return mTitle2;
    }

    public LinearLayout getLinear_tag() {
        return linear_tag;
    }

    public SimpleDraweeView getTopBackground() {
        return mTopBackground;
    }

    public boolean isiLink() {
        return iLink;
    }

    public void setiLink(boolean pILink) {
        iLink = pILink;
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id. Send passes the comment box and objectId to the presenter, back
        // finishes, collect goes to the presenter, and any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_send_comment:
                getPresenter().sendComment(et_comment, objectId);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_collect:
                getPresenter().onCollect();
                break;
            default:
                break;
        }
    }


    @Override
    public Class<ZhanxunDetailPresenter> getPresenterClass() {
        return ZhanxunDetailPresenter.class;
    }

    private void initView() {

        // Looks up the comment list and the comment box. The click listener set on the box here is
        // replaced in onCreate.
        listview_comment = (ScrollListView) (findViewById(R.id.listview_comment));
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_shopping.setVisibility(View.GONE);
            }
        });

        ImageView iv_send_comment = ((ImageView) findViewById(R.id.iv_send_comment));
        // The null check lets a layout without a send button still open the page.
        if (iv_send_comment != null) {
            iv_send_comment.setOnClickListener(this);
        }

    }

    /**
     * Logs the link, puts the three extras into the intent and launches the page.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and setFlags replaces any other
     * flags on the intent.
     */
    public static void start(Context context, @NonNull String objectId, String redirectUrl, String link) {
        KLog.e("linkUrl", link);
        Intent intent = new Intent(context, ZhanxunDetailActivity.class);
        intent.putExtra("objectId", objectId);
        intent.putExtra("redirectUrl", redirectUrl);
        intent.putExtra("link", link);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private GestureDetector detector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch first. Its result is ignored, so normal dispatch to the
        // views always continues.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A null URL is compared as an empty string. On the bundled error page the activity
            // finishes, and the history check below still runs.
            if (TextUtils.equals("file:///android_asset/pageerror.html", myWebView.getUrl() == null ? "" : myWebView.getUrl())) {
                finish();
            }
            // With web history, back steps to the previous page and the key is consumed. Without
            // it, the activity finishes with a push-down animation and the key goes on to the base
            // class.
            if (myWebView.canGoBack()) {
                myWebView.goBack();
                return true;
            } else {
                finish();
                Utils.animPushDown(ZhanxunDetailActivity.this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the social SSO handler registered for this requestCode, if there is
        // one, before doing its own handling.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x0a:
                    // A successful result for request code 0x0a removes the comment at the
                    // returned position, which defaults to 0 when the extra is absent.
                    getPresenter().removeCommentItem(data.getIntExtra("position", 0));
                    break;
            }
        }
    }

    /**
     * Each callback returns false, so no gesture is consumed. Only onFling takes any action.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // When iLink is set, iv_shopping is shown only if neither the comment box nor the
            // comment list has any part visible on screen. getLocalVisibleRect returns false when
            // a view is fully clipped. Otherwise the icon is hidden.
            if (iLink) {
                Rect edittext = new Rect();
                Rect listview = new Rect();
                boolean edit = et_comment.getLocalVisibleRect(edittext);
                boolean list = listview_comment.getLocalVisibleRect(listview);
                if (!edit && !list) {
                    iv_shopping.setVisibility(View.VISIBLE);
                } else {
                    iv_shopping.setVisibility(View.GONE);
                }
            }
            // The shopping-icon update above runs even when a motion event is missing. Only the
            // swipe check needs both events.
            if (e1 == null || e2 == null)
                return false;
            // 向右横向快速滑动时关闭页面
            if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
            return false;
        }

    }


}
