/*
 * Refreshes the unread-message list when a matching broadcast arrives. It reloads every
 * UnreadMessageBean row from the LitePal database sorted by time, refills the list passed in at
 * construction, logs each row and tells the adapter its data changed.
 */
package com.android.zhixing.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.zhixing.adapter.UserPrivateChatMemberAdapter;
import com.android.zhixing.model.bean.UnreadMessageBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NewMessageReceiver extends BroadcastReceiver {
    public static final String FILTER = "com.android.zhixing.receivers.NewMessageReceiver";

    UserPrivateChatMemberAdapter adapter;
    List<UnreadMessageBean> dbUtilsAll;
    public NewMessageReceiver(UserPrivateChatMemberAdapter adapter, List<UnreadMessageBean> dbUtilsAll) {
        this.adapter = adapter;
        this.dbUtilsAll = dbUtilsAll;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(FILTER)){
             List<UnreadMessageBean> list = DataSupport.order("time").find(UnreadMessageBean.class);
                // The list is cleared and refilled in place rather than reassigned, so any other
                // holder of the same list object, such as an adapter built on it, sees the new
                // rows.
                dbUtilsAll.clear();
                dbUtilsAll.addAll(list);
                if (dbUtilsAll!=null && dbUtilsAll.size()>0){
                    for (int i = 0; i < dbUtilsAll.size(); i++) {
                        Log.e("dbutils", dbUtilsAll.get(i).toString());
                    }
                }
                adapter.notifyDataSetChanged();
            }
    }
}
