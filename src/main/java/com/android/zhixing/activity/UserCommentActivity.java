/*
 * Shows the comment list for one object and lets the user send a comment. objectId and type come
 * from the launch intent, the presenter fills the list and the count, and sending goes through the
 * presenter with the field's text. Every touch is first fed to a gesture detector that hides the
 * keyboard on a downward drag. The getters let the presenter reach the list, count view, input
 * field, keyboard manager and type.
 */
package com.android.zhixing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.UserCommentActivityPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.view.activity.LoginActivity;

public class UserCommentActivity extends MVPBaseActivity<UserCommentActivityPresenter> implements View.OnClickListener {
    /**
     * Request code used by start4Result, and also the only code this activity accepts in
     * onActivityResult.
     */
    public static final int TO_COMMENT = 10;
    private ListView listview;
    private EditText et_comment;
    private TextView tv_opinion_number;
    private String objectId;
    public ListView getListview() {
        return listview;
    }
    public TextView getTv_opinion_number() {
        return tv_opinion_number;
    }
    public EditText getEt_comment() {
        return et_comment;
    }
    public InputMethodManager getImm() {
        return imm;
    }
    public String getType() {
        return type;
    }

    private String type;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send_comment:
                getPresenter().sendComment(et_comment, objectId);
                break;
            case R.id.iv_back:
                // Only a "gallery_item" caller gets RESULT_OK with the original intent; other
                // callers receive the default canceled result.
                if("gallery_item".equals(type)){
                    setResult(RESULT_OK, getIntent());
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
    //static
    public static void start(Context context ,String objectId,String type) {
        Intent starter = new Intent(context, UserCommentActivity.class);
        starter.putExtra("objectId", objectId);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }
    /**
     * Takes an Activity rather than a plain Context, because the result is delivered back to it
     * under TO_COMMENT.
     */
    public static  void  start4Result(Activity context,String objectId,String type){
        Intent starter = new Intent(context, UserCommentActivity.class);
        starter.putExtra("objectId", objectId);
        starter.putExtra("type", type);
        context.startActivityForResult(starter,TO_COMMENT);
    }

    @Override
    public Class<UserCommentActivityPresenter> getPresenterClass() {
        return UserCommentActivityPresenter.class;
    }

    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        gestureDetector = new GestureDetector(this, new MyGestureDetector());

        // imm is set before any touch can reach the gesture detector, which uses it in onScroll.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        objectId = getIntent().getStringExtra("objectId");
        type = getIntent().getStringExtra("type");
        // The "ime" extra defaults to false; only when it is true is the keyboard opened after a
        // delay.
        boolean ime = getIntent().getBooleanExtra("ime", false);
        initView();
        if(ime){
            Utils.openImeDalyed(et_comment);
        }
        et_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while logged out opens the login screen.
                if(!MyApplication.isLogin()){
                    startActivity(new Intent(UserCommentActivity.this, LoginActivity.class));
                }
            }
        });
        getPresenter().setData();
        getPresenter().setCommentData(objectId);
    }

    @Override
    public void onClickListener(int id) {

    }

    private void initView() {
        tv_opinion_number = (TextView) findViewById(R.id.tv_opinion_number);
        tv_opinion_number.setTypeface(MyApplication.getTf());
        listview = (ListView) findViewById(R.id.listview_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_send_comment = (ImageView) findViewById(R.id.iv_send_comment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (iv_send_comment != null) {
            iv_send_comment.setOnClickListener(this);
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before normal dispatch, and the detector's result is
        // ignored, so list scrolling and clicks still work.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    class MyGestureDetector implements GestureDetector.OnGestureListener {
        //(参考：onDown与onSingleTapUp)手指轻触屏幕的一瞬间，由一个MotionEvent ACTION_DOWN触发
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        //(参考：onLongPress)手指轻触屏幕，尚未松开或拖动，由一个1个MotionEvent ACTION_DOWN触发
        //注意和onDown()的区别，强调的是没有松开或者拖动的状态
        @Override
        public void onShowPress(MotionEvent e) {

        }

        //(参考：onShowPress)用户（轻触触屏后）松开，由一个1个MotionEvent ACTION_UP触发
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        //用户按下触摸屏、快速移动后松开由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE, 1个ACTION_UP触发
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // This detects a downward drag: e2 lies below the starting point, and distanceY (the
            // last step's old y minus its new y) is negative. For a drag from y=300 through 400 to
            // 420, 420-300=120 > 0 and distanceY=400-420=-20 < 0. The keyboard is then hidden if
            // the window's soft input mode is unspecified. Returning false leaves the scroll
            // unconsumed.
            if(e2.getY() - e1.getY() > 0 && distanceY < 0){
                if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
                    imm.hideSoftInputFromWindow(et_comment.getWindowToken() , 0);
                }
            }
            return false;
        }

        //用户长按触摸屏，由多个MotionEvent ACTION_DOWN触发
        @Override
        public void onLongPress(MotionEvent e) {

        }

        //用户按下触摸屏，并拖动，由一个1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }
    }

    /**
     * Keyboard manager shared by the gesture detector and exposed through getImm.
     */
    InputMethodManager imm ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "position" extra, default 0, selects the comment item the presenter
        // removes.
        if(resultCode==RESULT_OK && requestCode == TO_COMMENT){
            getPresenter().removeCommentItem(data.getIntExtra("position",0));
        }
    }
}
