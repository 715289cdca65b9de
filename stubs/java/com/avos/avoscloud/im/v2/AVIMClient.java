/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): one client per
 * user id. While open, a daemon thread polls the backend stand-in's inbox of the client every two
 * seconds and hands each new message from another user to AVIMMessageManager.dispatch on the main
 * thread; the inbox cursor is kept in the shared preferences "avim_inbox", so a message that came
 * while the client was closed is delivered at the next open, and only once. close() stops it, and
 * so does a later start of the application in the same JVM (AVOSCloud.initialize). */
package com.avos.avoscloud.im.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVIMClient {
    private static final long POLL_MS = 2000;
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private volatile boolean open;
    private volatile Thread poller;
    private volatile Context pollerStart;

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
        startPolling();
        if (callback != null)
            callback.done(this, null);
    }

    public void close(AVIMClientCallback callback) {
        open = false;
        Thread t = poller;
        poller = null;
        if (t != null)
            t.interrupt();
        if (callback != null)
            callback.done(this, null);
    }

    /** The conversation of this id known to the client (made, or met in the inbox), else null. */
    public synchronized AVIMConversation getConversation(String conversationId) {
        return conversations.get(conversationId);
    }

    /**
     * Gets the one conversation of the given members and this client's user, creating it on the
     * server the first time (so two users always share a single conversation). The name and
     * attributes are not kept.
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   final AVIMConversationCreatedCallback callback) {
        Set<String> all = new LinkedHashSet<>(members);
        all.add(clientId);
        ImBackend.post("/conversations", new ImBackend.Result() {
            @Override
            public void done(Object results, AVIMException e) {
                AVIMConversation conversation = e == null ? conversation(((JSONObject) results).optString("objectId"),
                        ((JSONObject) results).optJSONArray("members")) : null;
                if (callback != null)
                    callback.done(conversation, e);
            }
        }, "members", TextUtils.join(",", all));
    }

    private synchronized AVIMConversation conversation(String id, JSONArray a) {
        AVIMConversation conversation = conversations.get(id);
        if (conversation == null) {
            List<String> members = new ArrayList<>();
            for (int i = 0; a != null && i < a.length(); i++)
                members.add(a.optString(i));
            conversation = new AVIMConversation(this, id, members);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    private SharedPreferences cursors() {
        Context context = AVOSCloud.applicationContext;
        return context == null ? null : context.getSharedPreferences("avim_inbox", Context.MODE_PRIVATE);
    }

    /** The application start a poller belongs to: a later start (a fresh app) ends it. */
    private static boolean current(Context started) {
        return started == AVOSCloud.applicationContext;
    }

    private synchronized void startPolling() {
        final Context started = AVOSCloud.applicationContext;
        if (poller != null && current(pollerStart))
            return;
        pollerStart = started;
        SharedPreferences prefs = cursors();
        final long start = prefs == null ? 0 : prefs.getLong(clientId, 0);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                long since = start;
                while (poller == Thread.currentThread() && current(started)) {
                    try {
                        JSONArray rows = (JSONArray) ImBackend.getNow("/clients/" + Uri.encode(clientId) + "/inbox?since=" + since);
                        if (rows.length() > 0) {
                            since = Math.max(since, rows.getJSONObject(rows.length() - 1).optLong("timestamp"));
                            deliver(rows, since, Thread.currentThread());
                        }
                    } catch (Exception ignored) {
                        // the server is away or the thread was stopped: try again at the next round
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "avim-inbox-" + clientId);
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    /** On the main thread: dispatches the rows (unless the poller was stopped meanwhile) and keeps the cursor. */
    private void deliver(final JSONArray rows, final long since, final Thread from) {
        ImBackend.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (poller != from || !current(pollerStart))
                    return;
                SharedPreferences prefs = cursors();
                if (prefs != null)
                    prefs.edit().putLong(clientId, since).apply();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    AVIMMessage message = ImBackend.decode(row);
                    if (message instanceof AVIMTypedMessage && !clientId.equals(message.getFrom()))
                        AVIMMessageManager.dispatch((AVIMTypedMessage) message,
                                conversation(message.getConversationId(), row.optJSONArray("members")), AVIMClient.this);
                }
            }
        });
    }
}
