/*
 * Screen that only shows the activity_pavilion_collect layout, with no data loading or click
 * handling.
 */
package com.android.zhixing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.zhixing.R;

public class PavilionCollectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pavilion_collect);
    }
}
