/*
 * Confirmation screen for marking a comment as trash. The trash option calls Utils.trashComment
 * with the launch intent's objectId and returns RESULT_OK on success. Cancel, failure or a touch
 * that no view handles just closes the screen.
 */
package com.android.zhixing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.utils.Utils;

/**
 * 评论垃圾页面
 */

public class UserCommentTrashActivity extends Activity implements View.OnClickListener {
    Intent lastIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment_report);
        TextView tv_trash = (TextView) findViewById(R.id.tv_trash);
        tv_trash.setOnClickListener(this);
        TextView tv_cancer = (TextView) findViewById(R.id.tv_cancer);
        tv_cancer.setOnClickListener(this);
        // The launch intent is kept so it can be reused as the result data.
        lastIntent = getIntent();
    }

    /**
     * Any touch that no child view consumes reaches here and closes the screen without a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancer:
                finish();
                break;
            case R.id.tv_trash:
                Utils.trashComment(getIntent().getStringExtra("objectId"), new Utils.OnTrashCommentListener() {
                    @Override
                    public void trashCommentSuccess() {
                        // The result puts the caller's "position" extra, default 0, under the key
                        // "objectId".
                        lastIntent.putExtra("objectId",getIntent().getIntExtra("position",0));
                        setResult(RESULT_OK, lastIntent);
                        finish();
                    }

                    @Override
                    public void trashCommentFailure() {
                        // Failure finishes without setting a result, so the caller sees it as
                        // canceled.
                        finish();
                    }
                });
                break;
        }
    }
}
