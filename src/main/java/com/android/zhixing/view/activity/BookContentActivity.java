/*
 * Shows one book content page. It combines a web view filled by the presenter from the redirect
 * URL, a header of views bound by Butter Knife, a comment box and list, a collect toggle and an
 * optional buy button for an outside link. start packs the extras that onCreate reads, and
 * onCreate must read them before initHeadViews, which depends on isFavor and the link. Every touch
 * also passes through a gesture detector: a fling shows or hides the buy button, and a strong
 * right fling closes the page. The presenter loads the page and comments, sends new comments and
 * releases the web view on destroy.
 */
package com.android.zhixing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.presenter.web_activity_presenter.BookContentPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.ScrollListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

public class BookContentActivity extends MVPBaseActivity<BookContentPresenter>
        implements View.OnClickListener {
    public static final String TAG = "BookContentActivity";

    /**
     * Social service whose config supplies the SSO handler used in onActivityResult.
     */
    public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    @Bind(R.id.iv_head)
    SimpleDraweeView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    /**
     * Looked up by id in onCreate rather than bound, so the view binder's unbind never clears it.
     */
    ImageView shareImage;
    @Bind(R.id.iv_collected)
    ImageView ivCollected;
    @Bind(R.id.iv_opinions)
    ImageView ivOpinions;
    @Bind(R.id.tv_see)
    TextView tvSee;
    @Bind(R.id.tv_collected)
    TextView tvCollected;
    @Bind(R.id.tv_opinions)
    TextView tvOpinions;
    @Bind(R.id.relative_header)
    RelativeLayout relativeHeader;
    @Bind(R.id.iv_isfollow)
    ImageView ivIsfollow;
    private WebView myWebView;
    private EditText et_comment;
    private ImageView mCollect;
    private ScrollListView listview_comment;
    private String objectId;
    /**
     * True when the intent has a link other than "-"; it decides whether the buy button shows at
     * start and on each fling.
     */
    private boolean hasLink;
    private ImageView iv_shopping;
    /**
     * Collection state: 1 means collected and 0 means not. It starts at -1, but onCreate replaces
     * it with the intent value, and after that it changes only inside the collect callbacks.
     */
    private int isFavor = -1;
    private GestureDetector detector;
    InputMethodManager imm;
    String groupId;

    public ImageView getIvCollected() {
        return ivCollected;
    }

    public ImageView getIvOpinions() {
        return ivOpinions;
    }

    public TextView getTvSee() {
        return tvSee;
    }

    public TextView getTvCollected() {
        return tvCollected;
    }

    public TextView getTvOpinions() {
        return tvOpinions;
    }

    public RelativeLayout getRelativeHeader() {
        return relativeHeader;
    }

    public ImageView getIvIsfollow() {
        return ivIsfollow;
    }

    public SimpleDraweeView getIvHead() {
        return ivHead;
    }

    public TextView getTvName() {
        return tvName;
    }

    public ImageView getShareImage() {
        return shareImage;
    }

    /**
     * Every extra is put even when null, so a page opened here always has a "link" key; isFavor
     * should be 0 or 1 for the collect button to act.
     */
    public static void start(Context context, @NonNull String objectId, String redirectUrl, int isFavor, String link, String groupId) {
        Intent starter = new Intent(context, BookContentActivity.class);
        starter.putExtra("favor", isFavor);
        starter.putExtra("redirectUrl", redirectUrl);
        starter.putExtra("objectId", objectId);
        starter.putExtra("link", link);
        starter.putExtra("groupId", groupId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_book_content_detail);
        // Must follow setContentView, because binding looks up views in the layout that was just
        // set.
        ButterKnife.bind(this);
        objectId = getIntent().getStringExtra("objectId");
        groupId = getIntent().getStringExtra("groupId");
        // A missing extra yields 0, so the page starts as not collected.
        isFavor = getIntent().getIntExtra("favor", 0);
        String url = getIntent().getStringExtra("redirectUrl");


        myWebView = (WebView) findViewById(R.id.web);
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            title.setTypeface(MyApplication.getTf());
        }

        shareImage = (ImageView) findViewById(R.id.iv_share);

        // Runs after the extras are read, because it picks the collect icon from isFavor and
        // decides hasLink from the link extra.
        initHeadViews();
        findViewById(R.id.back_btn).setOnClickListener(this);
        MyOnGestureListener myOnGestureListener = new MyOnGestureListener();
        detector = new GestureDetector(this, myOnGestureListener);

        Utils.setWebSetting(myWebView, getApplicationContext());
        // API 19 and above load images automatically; older versions start with automatic image
        // loading off.
        if (Build.VERSION.SDK_INT >= 19) {
            myWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            myWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // With a null or empty URL, no page is loaded and no web client is attached.
        if (!TextUtils.isEmpty(url)) {
            getPresenter().loadResource(url, myWebView);
            getPresenter().setWebClient(myWebView);
        }

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initView assigns et_comment, so it must run before the listener below. That listener
        // replaces the one initView set, so a tap hides the buy button and, when logged out, opens
        // the login screen.
        initView();
        et_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_shopping.setVisibility(View.GONE);
                if (!MyApplication.isLogin()) {
                    startActivity(new Intent(BookContentActivity.this, LoginActivity.class));
                }
            }
        });

        // Both calls key on objectId: one fetches the page data, the other the comment list.
        getPresenter().showData(objectId);
        getPresenter().setCommentData(objectId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is released through the presenter before the base class runs its own
        // teardown.
        getPresenter().releaseWebView(myWebView);
        super.onDestroy();
    }


    public ScrollListView getListview_comment() {
        return listview_comment;
    }

    public void setListview_comment(ScrollListView listview_comment) {
        this.listview_comment = listview_comment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                setCloseAnim();
                break;
            case R.id.iv_collect:// 收藏按钮
                // When logged out, this opens login with the push-up animation and returns before
                // any analytics or state change.
                if (!MyApplication.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.pushup, 0);
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // start does not put an "ExhibitionName" extra, so the value can be null; HashMap
                // accepts a null value.
                map.put("展览名", getIntent().getStringExtra("ExhibitionName"));
                MobclickAgent.onEvent(this, "book_content_Collection", map);
                Log.e("isFavor", isFavor + "cao");
                // Both the state and the icon change only inside the callbacks, so they flip
                // together. A value other than 0 or 1 makes the tap do nothing beyond logging.
                if (isFavor == 0) {
                    Utils.collect(this, objectId, new Utils.Collect() {
                        @Override
                        public void doCollect() {
                            saveCollect();
                            isFavor = 1;
                        }
                    }, 3);
                } else if (isFavor == 1) {
                    Utils.removeCollect(this, objectId, new Utils.Collect() {
                        @Override
                        public void doCollect() {
                            removeCollect();
                            isFavor = 0;
                        }
                    }, 3);
                }
                break;
            case R.id.iv_send_comment:
                // The presenter reads the comment text straight from the edit field.
                getPresenter().sendComment(et_comment, objectId);
                break;

        }
    }

    @Override
    public Class<BookContentPresenter> getPresenterClass() {
        // Names the presenter type for the base class.
        return BookContentPresenter.class;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listview_comment = (ScrollListView) findViewById(R.id.listview_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_shopping.setVisibility(View.GONE);
            }
        });
        // Returning false lets the default editor action still run after the buy button is hidden.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (iv_shopping.getVisibility() == View.VISIBLE) {
                    iv_shopping.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // 发表评论
        ImageView iv_send_comment = (ImageView) findViewById(R.id.iv_send_comment);
        // The null check covers a layout without the send button; in that case comments cannot be
        // sent.
        if (iv_send_comment != null) {
            iv_send_comment.setOnClickListener(this);
        }
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before normal dispatch, so flings are seen even where
        // child views such as the web view consume the events; the detector's result is ignored.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the local error page, back finishes the activity, but execution still continues
            // into the history check below.
            if (TextUtils.equals("file:///android_asset/pageerror.html", myWebView.getUrl() == null ? "" :
                    myWebView.getUrl())) {
                finish();
            }
            // Web history comes first: after following one link inside the page, the first back
            // returns to the previous page and is consumed, and the next back closes with the
            // push-down animation.
            if (myWebView.canGoBack()) {
                myWebView.goBack();
                return true;
            } else {
                finish();
                Utils.animPushDown(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // The buy button is hidden while any part of the comment box or comment list is on
            // screen and shown otherwise; without a link it is never touched here.
            if (hasLink) {
                Rect findEdittext = new Rect();
                Rect commentList = new Rect();

                boolean canEdittextVisible = et_comment.getLocalVisibleRect(findEdittext);
                boolean canCommentListVisible = listview_comment.getLocalVisibleRect
                        (commentList);
                // 评论区可见时隐藏购买按钮
                if (canEdittextVisible || canCommentListVisible) {
                    iv_shopping.setVisibility(View.GONE);
                } else {
                    iv_shopping.setVisibility(View.VISIBLE);
                }
            }
            // 向右滑动关闭页面
            if ((e2.getX() - e1.getX() > 200) && (Math.abs(velocityX) > 400) && (Math.abs(e1.getX
                    () - e2.getX()) > Math.abs(e1.getY() - (e2.getY())))) {
                // A close needs a rightward drag over 200 px, a speed over 400 px/s and more
                // horizontal than vertical travel. From x 100 to 350 with 50 px of vertical drift
                // at 800 px/s it closes; a leftward swipe never does.
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
            // Returning false leaves the fling unconsumed.
            return false;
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
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**SSO授权回调 */
        if (resultCode == RESULT_OK) {
            // Only successful results are handled: the SSO handler registered for this request
            // code, if any, receives the callback.
            UMSsoHandler ssoHandler = mController.getConfig()
                    .getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            // Request code 10 makes the presenter remove the comment at the returned "position"
            // extra, or 0 when that extra is absent.
            if (requestCode == 10) {
                getPresenter().removeCommentItem(data.getIntExtra("position", 0));
            }
        }
    }

    /**
     * 收藏布局
     */

    public void initHeadViews() {
        // Expects the intent to carry extras, as start provides, since hasLink reads them below.
        mCollect = (ImageView) findViewById(R.id.iv_collect);
        mCollect.setOnClickListener(this);
        if (isFavor == 1) {//已收藏
            mCollect.setImageResource(R.drawable.like___on);
        } else { //未收藏
            mCollect.setImageResource(R.drawable.like___);
        }
        iv_shopping = (ImageView) findViewById(R.id.iv_shopping);
        hasLink = getIntent().getExtras().containsKey("link") && !"-".equals(getIntent()
                .getExtras().getString("link"));
        if (hasLink) {
            iv_shopping.setVisibility(View.VISIBLE);
        } else {
            iv_shopping.setVisibility(View.GONE);
        }
        iv_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkUrl = getIntent().getStringExtra("link");
                if (linkUrl != null && !"-".equals(linkUrl)) {
                    KLog.e(linkUrl);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    if (!linkUrl.contains("http") && !linkUrl.contains("https")) {
                        linkUrl = "http://".concat(linkUrl);
                    }
                    Uri content_url = Uri.parse(linkUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                    // The analytics event is recorded only after the browser intent has been
                    // started.
                    setUmengClickEvent("展览", "图书", "menu_buy_book_content");
                }
            }
        });
    }

    /**
     * Only swaps the icon; the callback that calls this sets isFavor.
     */
    private void removeCollect() {
        mCollect.setImageResource(R.drawable.like___);
    }

    /**
     * Only swaps the icon; the callback that calls this sets isFavor.
     */
    private void saveCollect() {
        mCollect.setImageResource(R.drawable.like___on);
    }
}
