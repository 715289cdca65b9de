/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): the HTTP link to the
 * messaging routes of the backend stand-in (host knowhere.leanapp.cn, under /im), and the message
 * encoding. A message travels as {objectId, conversationId, from, content, timestamp}; its content
 * is LeanCloud's typed-message JSON: {"_lctype":-1,"_lctext":..,"_lcattrs":{..}} for text,
 * {"_lctype":-2,"_lcfile":{"url":..},"_lcattrs":{..}} for an image. */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class ImBackend {
    static final String BASE = "https://knowhere.leanapp.cn/im";
    static final int TEXT = -1, IMAGE = -2;

    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** Gets the body's "results" (a JSONObject or JSONArray), or the error, on the main thread. */
    interface Result {
        void done(Object results, AVIMException e);
    }

    private ImBackend() {
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** POST of a form (pairs of name, value) to BASE + path, on OkHttp's threads. */
    static void post(String path, Result result, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2)
            body.add(form[i], form[i + 1] == null ? "" : form[i + 1]);
        enqueue(new Request.Builder().url(BASE + path).post(body.build()).build(), result);
    }

    static void get(String path, Result result) {
        enqueue(new Request.Builder().url(BASE + path).build(), result);
    }

    /** A blocking GET, for the inbox poller's own thread. */
    static Object getNow(String path) throws IOException, AVIMException {
        try (Response response = HTTP.newCall(new Request.Builder().url(BASE + path).build()).execute()) {
            return results(response);
        }
    }

    private static void enqueue(Request request, final Result result) {
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(result, null, new AVIMException("网络错误: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(result, results(response), null);
                } catch (Exception e) {
                    deliver(result, null, e instanceof AVIMException ? (AVIMException) e : new AVIMException(String.valueOf(e)));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Result result, final Object results, final AVIMException e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                result.done(results, e);
            }
        });
    }

    /** The "results" of a {status, results} answer; a failed status or HTTP error becomes an AVIMException. */
    private static Object results(Response response) throws IOException, AVIMException {
        String text = response.body() == null ? "" : response.body().string();
        try {
            JSONObject body = new JSONObject(text);
            if (!response.isSuccessful() || !body.optBoolean("status"))
                throw new AVIMException(body.optString("results", "HTTP " + response.code()));
            return body.get("results");
        } catch (JSONException e) {
            throw new AVIMException("HTTP " + response.code() + ": " + e.getMessage());
        }
    }

    /** The content JSON of a message; a message that is not typed keeps its own content. */
    static String encode(AVIMMessage message) {
        if (!(message instanceof AVIMTypedMessage))
            return message.getContent() == null ? "" : message.getContent();
        try {
            JSONObject c = new JSONObject();
            if (message instanceof AVIMTextMessage) {
                c.put("_lctype", TEXT);
                String text = ((AVIMTextMessage) message).getText();
                c.put("_lctext", text == null ? "" : text);
            } else if (message instanceof AVIMImageMessage) {
                c.put("_lctype", IMAGE);
                String url = ((AVIMImageMessage) message).getFileUrl();
                c.put("_lcfile", new JSONObject().put("url", url == null ? "" : url));
            } else {
                c.put("_lctype", 0);
            }
            Map<String, Object> attrs = ((AVIMTypedMessage) message).getAttrs();
            if (attrs != null && !attrs.isEmpty())
                c.put("_lcattrs", new JSONObject(attrs));
            return c.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A message row of the server: text, image or other typed message, else a plain AVIMMessage. */
    static AVIMMessage decode(JSONObject row) {
        String content = row.optString("content");
        JSONObject c = null;
        try {
            c = new JSONObject(content);
        } catch (JSONException ignored) {
        }
        AVIMMessage m;
        if (c == null || !c.has("_lctype")) {
            m = new AVIMMessage();
        } else if (c.optInt("_lctype") == TEXT) {
            AVIMTextMessage t = new AVIMTextMessage();
            t.setText(c.optString("_lctext"));
            m = t;
        } else if (c.optInt("_lctype") == IMAGE) {
            AVIMImageMessage i = new AVIMImageMessage();
            JSONObject file = c.optJSONObject("_lcfile");
            i.setFileUrl(file == null ? "" : file.optString("url"));
            m = i;
        } else {
            m = new AVIMTypedMessage();
        }
        if (m instanceof AVIMTypedMessage)
            ((AVIMTypedMessage) m).setAttrs(toMap(c.optJSONObject("_lcattrs")));
        m.setContent(content);
        m.setMessageId(row.optString("objectId"));
        m.setConversationId(row.optString("conversationId"));
        m.setFrom(row.optString("from"));
        m.setTimestamp(row.optLong("timestamp"));
        m.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
        return m;
    }

    private static Map<String, Object> toMap(JSONObject o) {
        Map<String, Object> map = new HashMap<>();
        if (o == null)
            return map;
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            Object v = o.opt(k);
            map.put(k, v == JSONObject.NULL ? null : v);
        }
        return map;
    }
}
