/*
 * Keeps one process-wide holder for the chat client. getInstance creates the holder on first use,
 * open fetches and opens the client for a user id, and getClient hands that same client to the
 * rest of the code.
 */
package com.android.zhixing;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/**
 * 持有当前登录用户的聊天客户端：登录时 open，退出时 close。
 */
public class AVImClientManager {

    private static AVImClientManager imClientManager;

    private AVIMClient avimClient;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot create two
     * holders.
     */
    public static synchronized AVImClientManager getInstance() {
        if (imClientManager == null) {
            imClientManager = new AVImClientManager();
        }
        return imClientManager;
    }

    /**
     * Each call replaces the stored client with the one for this id.
     */
    public void open(String clientId, AVIMClientCallback callback) {
        avimClient = AVIMClient.getInstance(clientId);
        avimClient.open(callback);
    }

    /**
     * Returns null until open has been called once.
     */
    public AVIMClient getClient() {
        return avimClient;
    }
}
