/*
 * Shows newly added followers of the logged-in user. It requests at most 100 entries with the
 * session token. When the handler receives message 207 it copies the nested result list into the
 * adapter's list and stores the response time under "fans_time" in the "NewCountTime" preferences
 * file. The back button and the back key both finish with a right-slide transition.
 */
package com.android.zhixing.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.zhixing.R;
import com.android.zhixing.adapter.UserCentreFunsAddedAdapter;
import com.android.zhixing.entity.FansAddedEntity;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.FansAddedParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFansAddedListActivity extends BaseActivity {
    private UserCentreFunsAddedAdapter addedAdapter;

    private FansAddedParser parser;
    List<FansAddedEntity.ResultEntity.ResultsEntity> resultsEntities;
    /**
     * Inner handler that reads this activity's parser and preferences when a response arrives.
     */
    MyHandler myHandler = new MyHandler();
    ListView listView;
    SharedPreferences preferences;

    @Override

    public void onClickListener(int id) {

        switch (id) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fans_added_list);

        resultsEntities = new ArrayList<>();
        HashMap<String, Integer> hashMap = new HashMap<>();
        // Same state value that UserFansActivity uses for its followers list.
        hashMap.put("state", 1);
        addedAdapter = new UserCentreFunsAddedAdapter(resultsEntities, this, hashMap);
        listView = (ListView) findViewById(R.id.listview);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        listView.setAdapter(addedAdapter);
        preferences = getSharedPreferences("NewCountTime", MODE_PRIVATE);
        getNewFansAddList();
    }

    public void getNewFansAddList() {
        parser = new FansAddedParser();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        // The limit is sent as a string, like every value in this map.
        params.put("limit", "100");

        MLHttpConnect.getFansAddList(this, params, parser, myHandler);
    }

    public void initList() {
        resultsEntities.clear();
        resultsEntities.addAll(parser.entity.result.result);
        addedAdapter.notifyDataSetChanged();

    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 207:
                    // The entity is taken from the parser that was filled before initList runs.
                    // Concatenation stores the time as text, and a null time becomes "null".
                    FansAddedEntity entity = parser.entity;
                    initList();
                    preferences.edit().putString("fans_time", entity.result.time + "").apply();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, finishing and the slide animation happen before the event still
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
