/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): one client per
 * user id; open and close only change its state and report to the callback. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    private final String clientId;
    private boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(AVIMClientCallback callback) {
        open = true;
        if (callback != null)
            callback.done(this, null);
    }

    public void close(AVIMClientCallback callback) {
        open = false;
        if (callback != null)
            callback.done(this, null);
    }
}
