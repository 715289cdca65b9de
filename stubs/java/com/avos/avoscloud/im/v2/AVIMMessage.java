/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): a message with its
 * sender, conversation, time and sending status. */
package com.avos.avoscloud.im.v2;

/**
 * Keeps only sender, conversation, ids, time, content and status as plain fields with setters; the
 * SDK's message class carries more state than these.
 */
public class AVIMMessage {
    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusReceipt,
        AVIMMessageStatusFailed
    }

    protected String content;
    protected String from;
    protected String conversationId;
    protected String messageId;
    protected long timestamp;
    protected AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    public void setMessageStatus(AVIMMessageStatus status) {
        this.status = status;
    }
}
