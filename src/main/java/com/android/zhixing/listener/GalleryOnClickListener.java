/*
 * Click handler for one recommended-pavilion entry. It opens PavilionDetailsActivity for the item
 * at index number in the results list, passing that item's objectId, and sends a "pavilion"
 * analytics event that carries the item's nameBase.
 */
package com.android.zhixing.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.zhixing.activity.PavilionDetailsActivity;
import com.android.zhixing.entity.PavilionDetailEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 展馆推荐，prival onclick点击事件
 */
public class GalleryOnClickListener implements View.OnClickListener {
    int number;
    Context mContext;
    List<PavilionDetailEntity.ResultsEntity> results;

    public GalleryOnClickListener(int pNumber, Context pContext, List<PavilionDetailEntity.ResultsEntity> pResults) {
        number = pNumber;
        mContext = pContext;
        results = pResults;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, PavilionDetailsActivity.class);
        // The list reference is kept rather than copied, and it is indexed only when the click
        // happens. Changes made to the list after construction therefore show up here, and the
        // list must still hold index number at that moment.
        intent.putExtra("objectId", results.get(number).objectId);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("推荐展馆", results.get(number).nameBase);
        // The analytics event goes out before the activity starts, so it is logged even if the
        // launch fails.
        MobclickAgent.onEvent(mContext, "pavilion", hashMap);

        mContext.startActivity(intent);

    }
}
