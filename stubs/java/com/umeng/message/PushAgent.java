/* Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves here: one agent
 * per process that keeps its handlers, its enabled flag and its aliases in memory. No push
 * service is contacted. */
package com.umeng.message;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    private final Set<String> aliases = Collections.synchronizedSet(new LinkedHashSet<String>());
    private volatile boolean enabled;
    private volatile boolean debugMode;
    private volatile UmengMessageHandler messageHandler;
    private volatile UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Adds alias of the given type; returns false if it was already set. */
    public boolean setAlias(String alias, String type) throws Exception {
        return aliases.add(key(alias, type));
    }

    /** Removes alias of the given type; returns false if it was not set. */
    public boolean removeAlias(String alias, String type) throws Exception {
        return aliases.remove(key(alias, type));
    }

    /** Whether alias of the given type is set. */
    public boolean hasAlias(String alias, String type) {
        return aliases.contains(key(alias, type));
    }

    private static String key(String alias, String type) {
        return type + ":" + alias;
    }
}
