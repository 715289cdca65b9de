/*
 * Shows the users who collected the pavilion named by the "objectId" extra, together with their
 * count. onCreate sends the request through MLHttpConnect with a parser and CollectHandler. When
 * the handler receives what 200, initData copies the parsed results into the list shared with the
 * adapter and writes the count line. Any other message code leaves the list empty.
 */
package com.android.zhixing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class UserPavilionCollectActivity extends BaseActivity {

    private TextView tvCollectedNumber;
    private ExhibitionCollectUserParser parser;
    String objectId;
    private ExhibitionCollectUserAdapter exhibitionCollectUserAdapter;
    List<ExhibitionCollectUserEntity.ResultsEntity> results = new ArrayList<>();

    /**
     * Built with the activity on its creating thread, so messages sent to it are handled on that
     * thread's looper.
     */
    CollectHandler mHandler = new CollectHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_exhibition_collect);
        tvCollectedNumber = (TextView) findViewById(R.id.tv_collected_number);
        tvCollectedNumber.setTypeface(MyApplication.getTf());
        ListView listviewCollected = (ListView) findViewById(R.id.listview_collected);
        ImageView back_btn = (ImageView) findViewById(R.id.iv_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        objectId = getIntent().getStringExtra("objectId");
        getPavilionCollectData();
        // The adapter is created after the request is sent. Messages posted to mHandler run only
        // after onCreate returns, and by then the adapter exists.
        exhibitionCollectUserAdapter = new ExhibitionCollectUserAdapter(results, this);
        listviewCollected.setAdapter(exhibitionCollectUserAdapter);
    }

    /**
     * 通过网络请求收藏的展馆信息
     */
    public void getPavilionCollectData() {
        parser = new ExhibitionCollectUserParser();
        Map<String, String> map = new HashMap<>();
        // The pavilion id is sent under the key ":gid".
        map.put(":gid", objectId);
        MLHttpConnect.getPavilionUserCollectList(this, map, parser, mHandler);
    }

    /**
     * 数据解析到本地
     */
    public void initData() {
        // The list is cleared and refilled in place because this same list object was given to the
        // adapter.
        results.clear();
        results.addAll(parser.entity.results);
        exhibitionCollectUserAdapter.notifyDataSetChanged();
        // With a count of 12, for example, this shows "12人收藏".
        tvCollectedNumber.setText(String.format("%d人收藏", parser.entity.count));
    }

    @Override
    public void onClickListener(int id) {

    }

    class CollectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 200 triggers initData; every other code is ignored.
            switch (msg.what) {
                case 200:
                    initData();
                    break;
            }
        }
    }
}
