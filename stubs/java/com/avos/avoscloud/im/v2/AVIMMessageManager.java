/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): keeps the handler
 * registered for each message class and hands an arriving message to the handler of its class
 * (or of the nearest superclass). */
package com.avos.avoscloud.im.v2;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVIMMessageManager {
    private static final Map<Class<?>, AVIMTypedMessageHandler<?>> handlers = new LinkedHashMap<>();

    public static void registerMessageHandler(Class<? extends AVIMMessage> type, AVIMTypedMessageHandler<?> handler) {
        handlers.put(type, handler);
    }

    @SuppressWarnings("unchecked")
    public static void dispatch(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        for (Class<?> type = message.getClass(); type != null; type = type.getSuperclass()) {
            AVIMTypedMessageHandler<AVIMTypedMessage> handler = (AVIMTypedMessageHandler<AVIMTypedMessage>) handlers.get(type);
            if (handler != null) {
                handler.onMessage(message, conversation, client);
                return;
            }
        }
    }
}
