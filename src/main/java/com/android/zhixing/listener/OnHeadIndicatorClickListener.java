/*
 * Opens a full-screen image pager at the tapped slide. It builds one display name for each slider
 * URL and passes the URLs, the names and the start index num to ImagePagerActivity, which it
 * starts for a result under REQUEST_IMAGE. It also logs an "exhibitItem" analytics event and plays
 * a zoom transition.
 */
package com.android.zhixing.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.zhixing.R;
import com.android.zhixing.activity.ImagePagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class OnHeadIndicatorClickListener implements View.OnClickListener {
    int num;
    public static final int REQUEST_IMAGE = 1111;
    ArrayList<String> slider;
    String nameBase;
    Activity context;

    public OnHeadIndicatorClickListener(int num, ArrayList<String> slider, String nameBase, Activity context) {
        this.num = num;
        this.slider = slider;
        this.nameBase = nameBase;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> mNameList = new ArrayList<>();
        for (int i = 0; i < slider.size(); i++) {
            // Each name is nameBase followed by a two-digit, 1-based index. For example, nameBase
            // "Hall" with three slides gives Hall01, Hall02 and Hall03, and a tenth slide would be
            // Hall10.
            mNameList.add(nameBase + String.format("%02d", i + 1));
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra("imageurl", slider);
        intent.putStringArrayListExtra("namelist", mNameList);
        intent.putExtra("number", num);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("展品", nameBase);
        MobclickAgent.onEvent(context, "exhibitItem", hashMap);
        // REQUEST_IMAGE lets the launching activity's onActivityResult recognise this result.
        // overridePendingTransition has to come right after the start call to apply to it.
        context.startActivityForResult(intent, REQUEST_IMAGE);
        context.overridePendingTransition(R.anim.display_image_zoomin, R.anim.display_zoomout);
    }
}
