/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): a conversation
 * between the client's user and its members. Messages are sent to and read from the backend
 * stand-in's /im routes (see ImBackend); the callbacks run on the main thread. */
package com.avos.avoscloud.im.v2;

import android.net.Uri;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;
    private final List<String> members;

    public AVIMConversation(AVIMClient client, String conversationId, List<String> members) {
        this.client = client;
        this.conversationId = conversationId;
        this.members = members;
    }

    public AVIMClient getClient() {
        return client;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return members;
    }

    /**
     * Sends the message as the client's user: from, conversation, a local time and the status
     * "sending" are set at once; on success the server's id and time and the status "sent",
     * otherwise the status "failed".
     */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        message.setFrom(client.getClientId());
        message.setConversationId(conversationId);
        message.setTimestamp(System.currentTimeMillis());
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
        String content = ImBackend.encode(message);
        message.setContent(content);
        ImBackend.post("/conversations/" + Uri.encode(conversationId) + "/messages", new ImBackend.Result() {
            @Override
            public void done(Object results, AVIMException e) {
                if (e == null) {
                    AVIMMessage sent = ImBackend.decode((JSONObject) results);
                    message.setMessageId(sent.getMessageId());
                    message.setTimestamp(sent.getTimestamp());
                    message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
                } else {
                    message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
                }
                if (callback != null)
                    callback.done(e);
            }
        }, "from", client.getClientId(), "content", content);
    }

    /** The latest `limit` messages of the conversation, oldest first. */
    public void queryMessages(int limit, final AVIMMessagesQueryCallback callback) {
        ImBackend.get("/conversations/" + Uri.encode(conversationId) + "/messages?limit=" + limit, new ImBackend.Result() {
            @Override
            public void done(Object results, AVIMException e) {
                List<AVIMMessage> messages = new ArrayList<>();
                if (e == null) {
                    JSONArray rows = (JSONArray) results;
                    for (int i = 0; i < rows.length(); i++)
                        messages.add(ImBackend.decode(rows.optJSONObject(i)));
                }
                if (callback != null)
                    callback.done(e == null ? messages : null, e);
            }
        });
    }
}
