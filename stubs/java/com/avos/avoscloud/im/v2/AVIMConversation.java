/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): a conversation
 * between the client's user and its members. */
package com.avos.avoscloud.im.v2;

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
}
