/*
 * Full-screen image viewer. start puts the image URL in the "web_image" extra and opens the page
 * with a zoom animation. onCreate then adds an ImageDetailFragment for that URL to the container.
 */
package com.android.zhixing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.zhixing.R;
import com.android.zhixing.fragments.ImageDetailFragment;
import com.android.zhixing.listener.MJavascriptInterface;

/**
 * 图片查看
 * 通过 {@link DisplayPictureActivity#start} 启动
 */
public class DisplayPictureActivity extends FragmentActivity {

    public static void start(Activity context, String web_image) {
        Intent starter = new Intent(context, DisplayPictureActivity.class);
        starter.putExtra("web_image", web_image);
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.display_image_zoomin, R.anim.display_zoomout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_picture);
        String url = getIntent().getStringExtra("web_image");
        // Added only on first creation, because after recreation the fragment manager restores the
        // fragment and adding it again would stack a duplicate. The second argument is the
        // contents of the shared MJavascriptInterface.stringBuilder, or the literal "aaaa" when it
        // is empty. The index passed is 0.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, ImageDetailFragment.newInstance(url, MJavascriptInterface.stringBuilder.toString().length() > 0 ?MJavascriptInterface.stringBuilder.toString():"aaaa", 0)).commit();
    }

}
