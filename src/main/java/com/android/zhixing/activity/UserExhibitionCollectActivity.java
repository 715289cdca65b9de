/*
 * Lists the users who collected one item and shows how many there are. The "objectId" extra names
 * the item, and a non-empty "type" extra switches the request from the exhibition endpoint to the
 * zhanxun one. Both requests fill a fresh parser and report to CollectHandler. On message 200 the
 * handler copies the parser's results into the list the adapter shares and rewrites the count
 * text.
 */
package com.android.zhixing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.adapter.ExhibitionCollectUserAdapter;
import com.android.zhixing.entity.ExhibitionCollectUserEntity;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.ExhibitionCollectUserParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserExhibitionCollectActivity extends BaseActivity {

    private TextView tvCollectedNumber;
    /**
     * The adapter holds this same list instance, so initData clears and refills it rather than
     * replacing it.
     */
    List<ExhibitionCollectUserEntity.ResultsEntity> results = new ArrayList<>();
    private ExhibitionCollectUserAdapter exhibitionCollectUserAdapter;
    private ExhibitionCollectUserParser parser;
    String objectId;
    /**
     * Created with the activity on the main thread, so its messages run on the main looper and may
     * touch views.
     */
    CollectHandler mHandler = new CollectHandler();

    @Override
    public void onClickListener(int id) {

    }

    class CollectHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only message 200 is handled; other codes are ignored.
                case 200:
                    initData();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_exhibition_collect);
        tvCollectedNumber = (TextView) findViewById(R.id.tv_collected_number);
        tvCollectedNumber.setTypeface(MyApplication.getTf());
        ListView listviewCollected = (ListView) findViewById(R.id.listview_collected);
        //返回
        ImageView back_btn = (ImageView) findViewById(R.id.iv_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        objectId = getIntent().getStringExtra("objectId");
        String type = getIntent().getStringExtra("type");
        // A missing or empty type selects exhibition collections.
        if (TextUtils.isEmpty(type)) {
            getExhibitionCollectData();
        } else {
            getZhanxunCollectData();
        }
        // The request is started before the adapter exists, so the list starts empty until
        // initData runs.
        exhibitionCollectUserAdapter = new ExhibitionCollectUserAdapter(results, this);
        listviewCollected.setAdapter(exhibitionCollectUserAdapter);
    }

    public void getExhibitionCollectData() {
        parser = new ExhibitionCollectUserParser();
        Map<String, String> map = new HashMap<>();
        map.put(":eid", objectId);
        MLHttpConnect.getExhibitionCollectUrl(this, map, parser, mHandler);
    }

    public void getZhanxunCollectData() {
        parser = new ExhibitionCollectUserParser();
        Map<String, String> map = new HashMap<>();
        map.put(":exInformationId", objectId);
        MLHttpConnect.getZhanxunCollectUrl(this, map, parser, mHandler);
    }

    /**
     * Reads the parser assigned by the most recent request. For example, a count of 12 renders as
     * "12人收藏".
     */
    public void initData() {
        results.clear();
        results.addAll(parser.entity.results);
        exhibitionCollectUserAdapter.notifyDataSetChanged();
        tvCollectedNumber.setText(String.format("%d人收藏", parser.entity.count));
    }
}
