/*
 * Handles each typed chat message that comes from another user. It first posts the message on the
 * default EventBus so an open chat screen can show it. It then inserts or updates the sender's
 * unread row, keyed by conversation id. Next it recounts the conversations that still have unread
 * messages and stores that number in shared preferences. Last it sends two broadcasts so the list
 * screens refresh. The row is saved before the count is taken, so the stored count already
 * includes this message.
 */
package com.android.zhixing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.zhixing.event.ImTypeMessageEvent;
import com.android.zhixing.model.bean.UnreadMessageBean;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;

import org.litepal.crud.DataSupport;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 接收私信：发给正在聊天的界面(ImTypeMessageEvent)，记入未读会话(UnreadMessageBean)，
 * 更新未读人数("NewCountTime"里的"person")并通知私信列表和消息中心。
 */
public class MessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {

    public static final String NEW_MESSAGE_ACTION = "com.android.zhixing.receivers.NewMessageReceiver";
    public static final String NEW_PERSON_ACTION = "com.android.zhixing.receivers.NewPersonReceiver";

    private Context context;

    public MessageHandler(Context context) {
        // Only the application context is kept, so the handler never holds on to the Activity it
        // was built with.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        // 自己发出的消息不算未读
        if (client == null || TextUtils.equals(message.getFrom(), client.getClientId()))
            return;
        // The event carries both the message and its conversation, so a chat screen can check
        // whether the message belongs to the conversation it shows.
        ImTypeMessageEvent event = new ImTypeMessageEvent();
        event.conversation = conversation;
        event.message = message;
        EventBus.getDefault().post(event);

        // Each conversation is expected to have one row. If several match, only the first is
        // updated, and an empty result starts a new row.
        List<UnreadMessageBean> list = DataSupport.where("conversationId = ?", conversation.getConversationId())
                .find(UnreadMessageBean.class);
        UnreadMessageBean unread = list.isEmpty() ? new UnreadMessageBean() : list.get(0);
        unread.setConversationId(conversation.getConversationId());
        unread.setUserId(message.getFrom());
        Object name = message.getAttrs().get("username");
        Object head = message.getAttrs().get("headimage");
        // The name and head image come from the message's attributes. When an attribute is
        // missing, the row keeps the value it already had.
        if (name != null)
            unread.setUserName(name.toString());
        if (head != null)
            unread.setUserHeadImage(head.toString());
        // The count grows by one per message, for example from 2 to 3. save() then updates the row
        // that was found or inserts the new one.
        unread.setUnReadCount(unread.getUnReadCount() + 1);
        unread.setTime(message.getTimestamp());
        unread.save();

        // This counts people, not messages. For example, unread counts of 2, 0 and 5 in three rows
        // give 2.
        int person = DataSupport.where("unReadCount > ?", "0").count(UnreadMessageBean.class);
        context.getSharedPreferences("NewCountTime", Context.MODE_PRIVATE).edit().putInt("person", person).apply();
        context.sendBroadcast(new Intent(NEW_MESSAGE_ACTION));
        context.sendBroadcast(new Intent(NEW_PERSON_ACTION));
    }
}
