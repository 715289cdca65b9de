/*
 * Asks whether to save a picture for the screen that started it. "Save" returns the starting
 * intent with a save flag, while cancel, or any touch no view handles, just closes.
 */
package com.android.zhixing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.zhixing.R;

public class SavePictureActivity extends BaseActivity {
    Intent lastIntent;
    @Override
    public void onClickListener(int id) {
        switch (id){
            case R.id.tv_save:
                // Reuses the intent that launched this screen as the result, so its existing
                // extras travel back alongside save = "y".
                lastIntent.putExtra("save", "y");
                setResult(RESULT_OK, lastIntent);
                finish();
                break;
            // Finishing without setResult leaves RESULT_CANCELED as the caller's result.
            case R.id.tv_cancer:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_picture);
        TextView tv_trash = (TextView) findViewById(R.id.tv_save);
        tv_trash.setOnClickListener(this);
        TextView tv_cancer = (TextView) findViewById(R.id.tv_cancer);
        tv_cancer.setOnClickListener(this);
        lastIntent = getIntent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach this method, so tapping outside the two
        // options dismisses the screen.
        finish();
        return super.onTouchEvent(event);
    }
}
