/*
 * Shows either the followers or the followed users of the user in the "userId" extra. Type "fans"
 * picks followers and any other value picks followed users. That choice sets the title, the
 * adapter's "state" flag and the endpoint called. A static handler that holds the activity weakly
 * delivers results; message 204 refills the list the adapter shares.
 */
package com.android.zhixing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.adapter.UserCentreFunsAdapter;
import com.android.zhixing.entity.UserCenterFunsEntity;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.UserCenterFunsParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFansActivity extends BaseActivity {
    private UserCentreFunsAdapter centreFunsAdapter;
    private UserCenterFunsParser funsParser;
    List<UserCenterFunsEntity.ResultsEntity> funsResult;
    String userId;
    String type;
    /**
     * Flags for the adapter; both keys are put before the adapter is constructed.
     */
    HashMap<String, Integer> hashMap;
    UserFansHandler mHandler = new UserFansHandler(this);

    @Override

    public void onClickListener(int id) {

        // Reached through the back button, which onCreate registers with this activity.
        switch (id) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fans);

        userId = getIntent().getStringExtra("userId");

        type = getIntent().getStringExtra("type");
        funsResult = new ArrayList<>();
        hashMap = new HashMap<>();
        ListView lv_user_centre = (ListView) findViewById(R.id.lv_user_centre);

        TextView tv_title = (TextView) findViewById(R.id.title);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        Boolean isself = getIntent().getBooleanExtra("isself", false);
        // Encodes own-list as 1 and someone else's list as 2.
        hashMap.put("isself", isself == true ? 1 : 2);
        // The "type" extra must be present, because equals is called on it here and again in
        // getUserFuns.
        if (type.equals("fans")) {
            tv_title.setText("粉丝");
            // State 1 marks the followers list and state 2 the followed list.
            hashMap.put("state", 1);

        } else {
            tv_title.setText("关注的人");
            hashMap.put("state", 2);

        }
        centreFunsAdapter = new UserCentreFunsAdapter(funsResult, this, hashMap);
        lv_user_centre.setAdapter(centreFunsAdapter);

        getUserFuns();
    }

    public void initUserFuns() {
        funsResult.clear();
        funsResult.addAll(funsParser.entity.results);
        centreFunsAdapter.notifyDataSetChanged();
    }

    private void getUserFuns() {
        funsParser = new UserCenterFunsParser();
        Map<String, String> params = new HashMap<>();
        // The user id is sent only when non-empty, and the session token only when one exists.
        if (!TextUtils.isEmpty(userId)) {
            params.put(":user_id", userId);
        }
        if (!TextUtils.isEmpty(MyApplication.getSessionToken())) {
            params.put("sessionToken", MyApplication.getSessionToken());
        }
        if (type.equals("fans")) {
            MLHttpConnect.getUserFuns(this, params, funsParser, mHandler);
        } else {
            MLHttpConnect.getUserFollows(this, params, funsParser, mHandler);
        }
    }

    /**
     * Holding the activity weakly lets a finished activity be collected while a response is still
     * pending; the message is dropped once the activity is gone.
     */
    static class UserFansHandler extends Handler {
        WeakReference<UserFansActivity> weakReference;

        public UserFansHandler(UserFansActivity userFansActivity) {
            weakReference = new WeakReference<>(userFansActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserFansActivity userFansActivity = weakReference.get();
            if (userFansActivity != null) {
                switch (msg.what) {
                    // Only message 204 refreshes the list.
                    case 204:
                        userFansActivity.initUserFuns();
                        break;
                }
            }
        }
    }
}
