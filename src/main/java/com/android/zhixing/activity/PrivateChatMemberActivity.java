/*
 * One members list is shared by the adapter and the broadcast receiver. onResume reloads that list
 * from the database ordered by time. The receiver is registered from onCreate to onDestroy, so it
 * can refresh the list even while another screen is on top. Tapping a row opens the chat with that
 * member's id, name and head image.
 */
package com.android.zhixing.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.zhixing.Constants;
import com.android.zhixing.R;
import com.android.zhixing.adapter.UserPrivateChatMemberAdapter;
import com.android.zhixing.model.bean.UnreadMessageBean;
import com.android.zhixing.receivers.NewMessageReceiver;
import com.android.zhixing.utils.Utils;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信列表：聊过的人(UnreadMessageBean)，带各自的未读数；点一行进入与其的私信。
 * 有新私信时由 NewMessageReceiver 刷新。
 */
public class PrivateChatMemberActivity extends BaseActivity {

    /**
     * The list is final and shared by reference with the adapter and the receiver, so it is only
     * cleared and refilled, never replaced.
     */
    private final List<UnreadMessageBean> members = new ArrayList<>();
    private UserPrivateChatMemberAdapter adapter;
    private NewMessageReceiver newMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat_member);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listview);
        // The empty view shows whenever the table has no rows.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new UserPrivateChatMemberAdapter(members, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnreadMessageBean member = members.get(position);
                // The member id travels under the shared key from Constants; the name and head
                // image use their own string keys.
                startActivity(new Intent(PrivateChatMemberActivity.this, AVSingleChatActivity.class)
                        .putExtra(Constants.MEMBER_ID, member.getUserId())
                        .putExtra("the_name", member.getUserName())
                        .putExtra("member_head", member.getUserHeadImage()));
                Utils.animPushLeft(PrivateChatMemberActivity.this);
            }
        });
        newMessageReceiver = new NewMessageReceiver(adapter, members);
        // The receiver is registered in onCreate rather than onResume, so new messages still
        // update the list while the chat screen opened from here is in front.
        registerReceiver(newMessageReceiver, new IntentFilter(NewMessageReceiver.FILTER));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 与 NewMessageReceiver 同样的顺序，免得收到私信时列表换了次序
        members.clear();
        // order("time") sorts ascending, so the oldest conversation comes first.
        members.addAll(DataSupport.order("time").find(UnreadMessageBean.class));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver registered in onCreate, matching it one for one.
        unregisterReceiver(newMessageReceiver);
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                Utils.animPushRight(this);
                break;
            default:
                break;
        }
    }
}
