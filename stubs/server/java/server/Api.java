// Stand-in of the app's backend (written from the app's callers, com.android.zhixing: model/ApiService,
// net/MLHttpConnect, utils/Utils, the listeners and activities that build OkHttp requests by hand).
// One table of routes over the generic Store; each handler is a few lines, and the render helpers
// below give each response exactly the field names and JSON types of the bean/entity it is parsed into.
package server;

import com.google.gson.*;
import server.StubServer.Req;
import server.StubServer.Resp;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import static server.Store.*;

final class Api {
    interface H { Object run(Req r, JsonObject me) throws Exception; }
    private static final class Route {
        final String method; final String[] segs; final H h;
        Route(String m, String p, H h) { method = m; segs = p.substring(1).split("/"); this.h = h; }
    }

    static final String FILES = "http://files.example", PAGES = "http://app.example/page/", SHARE = "http://share-host.example/share/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Store db;
    private final List<Route> routes = new ArrayList<>();
    private final Random rnd = new Random();

    private final File clip;

    Api(Store db) { this.db = db; table(); clip = makeClip(new File(db.dir(), "clip.mp4")); }

    private void on(String method, String pattern, H h) { routes.add(new Route(method, pattern, h)); }

    Resp dispatch(Req r) throws Exception {
        String p = r.path, low = p.toLowerCase(Locale.ROOT);
        if (low.startsWith("/upload/")) return upload(p.substring(8));
        if (low.startsWith("/video/")) return video(p.substring(7).replaceAll("\\.mp4$", ""));
        if (low.matches(".*\\.(png|jpe?g|gif|webp|bmp)$") || low.startsWith("/img/")) return StubServer.png(p);
        String[] segs = p.equals("/") ? new String[]{""} : p.substring(1).split("/");
        String m = "HEAD".equals(r.method) ? "GET" : r.method;
        boolean pathSeen = false;
        Route best = null; Map<String, String> bestVars = null; int bestScore = -1;
        for (Route rt : routes) {   // the most literal segments wins, so the table's order does not matter
            if (rt.segs.length != segs.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true; int score = 0;
            for (int i = 0; i < segs.length && ok; i++) {
                String s = rt.segs[i];
                if (s.startsWith("{")) vars.put(s.substring(1, s.length() - 1), segs[i]);
                else { ok = s.equalsIgnoreCase(segs[i]); score++; }
            }
            if (!ok) continue;
            pathSeen = true;
            if (!rt.method.equals("*") && !rt.method.equals(m)) continue;
            if (!rt.method.equals("*")) score++;
            if (score > bestScore) { best = rt; bestVars = vars; bestScore = score; }
        }
        if (best != null) {
            r.vars.putAll(bestVars);
            Object out = best.h.run(r, me(r));
            if (out instanceof Resp) return (Resp) out;
            if (out instanceof String) return Resp.html((String) out);
            return Resp.json(200, GSON.toJson((JsonElement) out));
        }
        return Resp.json(pathSeen ? 405 : 404, GSON.toJson(o("status", false, "results", pathSeen ? "method not allowed" : "no such route: " + p)));
    }

    // =========================================================================================
    // Route table
    // =========================================================================================
    private void table() {
        // ---- home lists, search, trends (MainPageModel, SecondGradeModel callers) ----
        on("*", "/Api/v2/slider", (r, me) -> o("status", 1, "results", map(db.find("slider", null), s -> slider(s, me))));
        on("*", "/Api/v1/trends/gallery", (r, me) -> trends("gallery"));
        on("*", "/Api/v1/trends", (r, me) -> trends("all"));
        on("*", "/Api/v1/search/gallery", (r, me) -> o("status", true, "results", map(galleries(r), g -> pavilionRow(g, me))));
        on("*", "/Api/v1/search/exhibition", (r, me) -> list(exhibitions(r, true), r, 100, e -> exRow(e, me, 0)));
        on("*", "/Api/v1/search/discover", (r, me) -> list(discover(r), r, 100, x -> discoverRow(x, me)));
        on("*", "/Api/v1/search/{type}", (r, me) -> list(archives(r, r.v("type")), r, 100, a -> bookRow(a, me)));
        on("*", "/Api/v1/exhibition/recommend", (r, me) -> list(exhibitions(r, false), r, 5, e -> exRow(e, me, 0)));
        on("*", "/Api/v1/discover", (r, me) -> list(discover(r), r, 5, x -> discoverRow(x, me)));
        on("*", "/Api/v1/archives", (r, me) -> list(archives(r, r.p("type")), r, 5, a -> bookRow(a, me)));
        on("*", "/Api/v1/gallery/recommend", (r, me) -> pavilionList(r, me, true));
        on("*", "/Api/v1/gallery/list", (r, me) -> pavilionList(r, me, false));
        on("*", "/Api/gallery/recommend", (r, me) -> pavilionList(r, me, true));
        on("*", "/Api/availableCity", (r, me) -> o("status", true, "results", o("citys", cities())));
        on("*", "/Api/v1/defaultLancher", (r, me) -> { JsonObject l = db.first("launcher", null);
            return o("status", true, "results", o("lancherUrl", l == null ? FILES + "/img/navy.png" : str(l, "lancherUrl"))); });
        on("*", "/Api/v1/calendar", (r, me) -> calendar(r));
        on("*", "/Api/v1/topic/{id}", (r, me) -> topic(r.v("id"), me));

        // ---- pavilions (galleries) ----
        on("*", "/Api/v1/gallery/{gid}/info", (r, me) -> pavilionInfo(r.v("gid"), me));
        on("*", "/Api/gallery/{gid}/info", (r, me) -> pavilionInfo(r.v("gid"), me));
        on("*", "/Api/v1/gallery/{gid}/exhibition", (r, me) -> list(sorted(db.where("exhibitions", "gallery", r.v("gid"))), r, 10, e -> exRow(e, me, 0)));
        on("*", "/Api/v1/gallery/{gid}/exInfo", (r, me) -> list(sorted(db.where("exinformation", "gallery", r.v("gid"))), r, 10, x -> zxRow(x, me)));
        on("*", "/Api/gallery/{gid}/exInfo", (r, me) -> list(sorted(db.where("exinformation", "gallery", r.v("gid"))), r, 10, x -> zxRow(x, me)));
        on("*", "/Api/gallery/{gid}/follows", (r, me) -> usersWhoFavored(r.v("gid"), me));

        // ---- exhibitions, items, exhibition news, archives ----
        on("*", "/Api/v1/exhibition/{eid}/item", (r, me) -> o("status", true, "results", map(items(r.v("eid")), this::itemRow)));
        on("*", "/Api/v1/exhibition/{eid}/favorite", (r, me) -> usersWhoFavored(r.v("eid"), me));
        on("*", "/Api/v1/exhibition/{eid}", (r, me) -> exDetail(r.v("eid"), me));
        on("*", "/Api/item/{id}", (r, me) -> itemDetail(r.v("id"), me));
        on("*", "/Api/v1/exinformation/{id}/favorite", (r, me) -> usersWhoFavored(r.v("id"), me));
        on("*", "/Api/v1/exinformation/{id}", (r, me) -> discoverDetail(r.v("id"), me));
        on("*", "/Api/v1/discover/{id}", (r, me) -> discoverDetail(r.v("id"), me));
        on("*", "/Api/v1/sample", (r, me) -> sample(r));
        on("*", "/Api/v1/editor/exhibition", (r, me) -> list(sorted(db.find("exhibitions", e -> r.p("editor_id").isEmpty() || strs(e, "editors").contains(r.p("editor_id")))), r, 100, e -> exRow(e, me, 0)));

        // ---- sites (groups) and their articles ----
        on("*", "/Api/v1/group/articles/{aid}", (r, me) -> articleDetail(r.v("aid"), me));
        on("POST", "/Api/v1/group/{id}/follow", (r, me) -> o("status", me != null && db.get("groups", r.v("id")) != null && favor(me, "group", r.v("id"), true)));
        on("POST", "/Api/v1/group/{id}/unfollow", (r, me) -> o("status", me != null && favor(me, "group", r.v("id"), false)));
        on("*", "/Api/v1/group/{id}/articles", (r, me) -> list(sorted(db.where("archives", "group", r.v("id"))), r, 10, a -> discoverRow(a, me)));
        on("*", "/Api/v1/group/{id}", (r, me) -> siteDetail(r.v("id"), me));

        // ---- comments ----
        on("POST", "/Api/v1/{type}/{id}/comment", this::postComment);
        on("POST", "/Api/{type}/{id}/comment", this::postComment);
        on("*", "/Api/v1/{type}/{id}/comment", this::listComments);
        on("*", "/Api/{type}/{id}/comment", this::listComments);
        on("POST", "/Api/comment/{cid}/good", this::likeComment);
        on("POST", "/Api/user/comment/{cid}/remove", (r, me) -> {
            JsonObject c = db.get("comments", r.v("cid"));
            if (me == null || c == null || !id(me).equals(str(c, "user"))) return o("status", false, "results", me == null ? "请先登录" : "不能删除");
            db.remove("comments", id(c));
            for (JsonObject g : db.where("goods", "comment", id(c))) db.remove("goods", id(g));
            db.save();
            return o("status", true, "results", "删除成功");
        });
        on("*", "/Api/v2/user/{uid}/comment", (r, me) -> list(userComments(r.v("uid")), r, 10, c -> userCommentRow(c, me)));
        on("*", "/Api/user/{uid}/comment", (r, me) -> list(userComments(r.v("uid")), r, 10, c -> userCommentRow(c, me)));

        // ---- favourites (Utils.collect / removeCollect and the lists) ----
        on("*", "/Api/user/favor/gallery", (r, me) -> r.params.containsKey("gallery_id") ? favorOp(me, "gallery", r.p("gallery_id"), 1)
                : o("status", true, "results", me == null ? new JsonArray() : pavilionCollected(id(me), me)));
        on("POST", "/Api/user/favor/gallery/remove", (r, me) -> favorOp(me, "gallery", r.p("gallery_id"), 0));
        on("POST", "/Api/user/favor/exhibition", (r, me) -> favorOp(me, "exhibition", r.p("exhibition_id"), 1));
        on("POST", "/Api/user/favor/exhibition/remove", (r, me) -> favorOp(me, "exhibition", r.p("exhibition_id"), 0));
        on("POST", "/Api/user/favor/exInformation", (r, me) -> favorOp(me, "exinformation", r.p("exInformationId"), -1));
        on("POST", "/Api/user/favor/archives/add", (r, me) -> favorOp(me, "archives", r.p("objectId"), 1));
        on("POST", "/Api/user/favor/archives/remove", (r, me) -> favorOp(me, "archives", r.p("objectId"), 0));
        on("*", "/Api/v1/user/favor/archives", (r, me) -> list(me == null ? new ArrayList<>() : favored(id(me), "archives", a -> r.p("type").isEmpty() || r.p("type").equals(str(a, "type"))), r, 100, a -> bookRow(a, me)));
        on("*", "/Api/v1/user/{uid}/favorExInformation", (r, me) -> list(favored(r.v("uid"), "exinformation", null), r, 100, x -> discoverRow(x, me)));
        on("*", "/Api/v1/user/{uid}/favorExhibition", (r, me) -> list(favored(r.v("uid"), "exhibition", null), r, 100, e -> exRow(e, me, favorAt(r.v("uid"), "exhibition", id(e)))));
        on("*", "/Api/user/{uid}/favorGallery", (r, me) -> o("status", true, "results", pavilionCollected(r.v("uid"), me)));
        on("*", "/Api/v1/user/{uid}/favorGroup", (r, me) -> list(favored(r.v("uid"), "group", null), r, 10, g -> siteRow(g)));

        // ---- users: sign-up, login, profile, follows, fans, notifications, points ----
        on("POST", "/Api/user/smsVerify", this::smsVerify);
        on("POST", "/Api/user/reg", this::register);
        on("POST", "/Api/user/login", this::login);
        on("POST", "/Api/user/auth", this::auth);
        on("POST", "/Api/user/forgetPassword", this::forgetPassword);
        on("POST", "/Api/user/resetPassword", (r, me) -> {
            if (me == null) return o("status", false, "results", "请先登录");
            if (!str(me, "password").equals(r.p("oldpwd"))) return o("status", false, "results", "原密码错误");
            if (r.p("newpwd").length() < 6) return o("status", false, "results", "密码至少6位");
            me.addProperty("password", r.p("newpwd")); db.save();
            return o("status", true, "results", "修改成功");
        });
        on("POST", "/Api/user/modify", this::modify);
        on("*", "/Api/v1/user/{uid}/videos", (r, me) -> horizon(sorted(db.where("videos", "user", r.v("uid"))), r, me));
        on("*", "/Api/v1/user/{uid}", (r, me) -> userCentre(r.v("uid"), me));
        on("POST", "/Api/user/follow", (r, me) -> followOp(me, r.p("user_id"), true));
        on("POST", "/Api/user/unfollow", (r, me) -> followOp(me, r.p("user_id"), false));
        on("*", "/Api/user/{uid}/follow", (r, me) -> o("status", true, "results", map(follows("user", r.v("uid"), "target"), u -> userFull(u, me))));
        on("*", "/Api/user/{uid}/fans", (r, me) -> o("status", true, "results", map(follows("target", r.v("uid"), "user"), u -> userFull(u, me))));
        on("*", "/Api/user/notification/count", this::notificationCount);
        on("*", "/Api/user/notification/good", this::notificationGood);
        on("*", "/Api/user/notification/fans", this::notificationFans);
        on("POST", "/Api/user/loginbounds", this::loginBounds);
        on("POST", "/Api/v1/user/share", (r, me) -> {
            if (me == null) return o("status", false, "bounds", 0);
            db.add("shares", o("user", id(me), "shareURL", r.p("shareURL"), "shareTo", r.p("shareTo")));
            me.addProperty("bounds", num(me, "bounds") + 2); db.save();
            return o("status", true, "results", "分享成功", "bounds", 2);
        });

        // ---- videos (眼界) ----
        on("POST", "/Api/v1/videos", (r, me) -> uploadVideo(r, me, "", ""));
        on("POST", "/Api/v1/{kind}/{eid}/videos", (r, me) -> uploadVideo(r, me, r.v("kind"), r.v("eid")));
        on("*", "/Api/v1/videos", (r, me) -> horizon(sorted(db.find("videos", v -> "1".equals(r.p("all")) || num(v, "recommend") > 0)), r, me));
        on("*", "/Api/v1/videos/from/{eid}", (r, me) -> { List<JsonObject> l = sorted(db.where("videos", "parent", r.v("eid")));
            return o("status", true, "count", l.size(), "pages", 1, "results", map(l, v -> o("ctype", from(v), "videoUrl", videoUrl(v), "thumbUrl", thumb(v), "objectId", id(v), "direction", num(v, "direction")))); });
        on("POST", "/Api/v1/videos/{id}/good", (r, me) -> {
            JsonObject v = db.get("videos", r.v("id"));
            if (me == null || v == null) return o("status", false, "results", me == null ? "请先登录" : "视频不存在");
            boolean like = !"1".equals(r.p("cancel"));
            List<JsonObject> have = db.where("videoGoods", "video", id(v), "user", id(me));
            if (like && have.isEmpty()) db.add("videoGoods", o("video", id(v), "user", id(me), "owner", str(v, "user")));
            if (!like) for (JsonObject g : have) db.remove("videoGoods", id(g));
            db.save();
            return o("status", true, "results", like ? "点赞成功" : "已取消");
        });
        on("*", "/Api/v1/videos/{id}/good", (r, me) -> userList(map(db.where("videoGoods", "video", r.v("id")), g -> db.get("users", str(g, "user"))), r));
        on("*", "/Api/v1/videos/{id}/favor", (r, me) -> userList(map(db.where("favors", "type", "video", "target", r.v("id")), f -> db.get("users", str(f, "user"))), r));
        on("POST", "/Api/v1/videos/{id}/remove", (r, me) -> {
            JsonObject v = db.get("videos", r.v("id"));
            if (me == null || v == null || !id(me).equals(str(v, "user"))) return o("status", false);
            JsonObject out = o("status", true, "results", o("user", o("className", "_User", "objectId", id(me), "__type", "Pointer"),
                    "favors", favorCount("video", id(v)), "sourceId", str(v, "parent"), "direction", num(v, "direction"), "from", from(v),
                    "updatedAt", iso(lng(v, "updatedAt")), "createdAt", iso(lng(v, "createdAt")), "objectId", id(v), "comments", commentCount("videos", id(v)),
                    "video", o("name", id(v) + ".mp4", "__type", "File", "id", id(v), "url", videoUrl(v))));
            db.remove("videos", id(v));
            for (JsonObject f : db.where("favors", "type", "video", "target", id(v))) db.remove("favors", id(f));
            for (JsonObject g : db.where("videoGoods", "video", id(v))) db.remove("videoGoods", id(g));
            if (!str(v, "file").isEmpty()) new File(db.dir(), str(v, "file")).delete();
            db.save();
            return out;
        });
        on("*", "/Api/v1/videos/{id}", (r, me) -> videoDetail(r.v("id"), me));
        on("*", "/Api/v1/user/favor/video", (r, me) -> horizon(me == null ? new ArrayList<>() : favored(id(me), "video", null), r, me));
        on("POST", "/Api/v1/user/favor/video/add", (r, me) -> videoFavor(me, r.p("objectId"), true));
        on("POST", "/Api/v1/user/favor/video/remove", (r, me) -> videoFavor(me, r.p("objectId"), false));

        // ---- WeChat sign-in stand-in, Youdao, beacon, device report ----
        on("*", "/sns/oauth2/access_token", (r, me) -> wxError(40029, "invalid code"));
        // Refreshing always fails here with errcode 40030. WeChat answers a valid refresh_token
        // with a new access_token.
        on("*", "/sns/oauth2/refresh_token", (r, me) -> wxError(40030, "invalid refresh_token"));
        // The profile lookup always fails here with errcode 40014. WeChat returns the user's
        // openid, nickname, headimgurl and other fields for a valid access_token and openid.
        on("*", "/sns/userinfo", (r, me) -> wxError(40014, "invalid access_token"));
        // The token check always fails here with errcode 40014, where WeChat answers errcode 0
        // with "ok" for a valid access_token. As a result, a client relying on these four routes
        // cannot complete a WeChat sign-in against this server.
        on("*", "/sns/auth", (r, me) -> wxError(40014, "invalid access_token"));
        // This route does not translate anything: it returns the query q unchanged as the only
        // translation and always reports errorCode 0. It ignores every other parameter, such as
        // key, from and to. Youdao's openapi.do instead returns the translated text and reports a
        // nonzero errorCode for a bad key or query.
        on("*", "/openapi.do", (r, me) -> o("query", r.p("q"), "errorCode", 0, "translation", Collections.singletonList(r.p("q"))));
        on("*", "/Api/ibeacon", (r, me) -> {
            String sn = r.p("device_sn");
            if (!sn.isEmpty()) db.add("beaconHits", o("device_sn", sn, "device_tokens", r.p("device_tokens"), "platform", r.p("platform")));
            return o("status", true, "results", map(db.where("items", "device_sn", sn), i -> { JsonObject e = db.get("exhibitions", str(i, "exhibition"));
                return o("device_sn", sn, "exhibition_objectId", str(i, "exhibition"), "item_nameBase", str(i, "nameBase"), "objectId", id(i), "exhibition_nameBase", str(e, "nameBase"), "jumpOther", "0"); }));
        });
        on("*", "/phone_message", (r, me) -> { db.add("devices", o("info", GSON.toJsonTree(r.params))); return o("status", true); });

        // ---- private chat (私信): the LeanCloud messaging stand-in, com.avos.avoscloud.im.v2 ----
        on("POST", "/im/conversations", (r, me) -> imConversation(r.p("members")));
        on("POST", "/im/conversations/{id}/messages", (r, me) -> imSend(r.v("id"), r.p("from"), r.p("content")));
        on("GET", "/im/conversations/{id}/messages", (r, me) -> { List<JsonObject> l = imSorted(db.where("imMessages", "conversation", r.v("id")));
            return o("status", true, "results", map(l.subList(Math.max(0, l.size() - Math.max(1, toInt(r.p("limit"), 20))), l.size()), m -> imRow(m, null))); });
        on("GET", "/im/clients/{cid}/inbox", (r, me) -> {
            String cid = r.v("cid"); long since = toLong(r.p("since"), 0);
            List<JsonObject> l = imSorted(db.find("imMessages", m -> lng(m, "timestamp") > since && !cid.equals(str(m, "from"))
                    && strs(db.get("imConversations", str(m, "conversation")), "members").contains(cid)));
            return o("status", true, "results", map(l.subList(0, Math.min(l.size(), 100)), m -> imRow(m, db.get("imConversations", str(m, "conversation")))));
        });

        // ---- HTML pages: gold points, share pages, content pages ----
        on("*", "/point", (r, me) -> pointPage(r));
        on("*", "/share/{kind}/{id}", (r, me) -> page(r.v("kind"), r.v("id"), true));
        on("*", "/page/{kind}/{id}", (r, me) -> page(r.v("kind"), r.v("id"), false));
        on("*", "/", (r, me) -> html("知行 stand-in", "<p>Stand-in backend of the app. " + db.count("galleries", null) + " 展馆, "
                + db.count("exhibitions", null) + " 展览, " + db.count("users", null) + " users.</p>"));
    }

    // =========================================================================================
    // Users and sessions
    // =========================================================================================
    private JsonObject me(Req r) {
        String t = r.p("sessionToken");
        if (t.isEmpty()) return null;
        JsonObject s = db.get("sessions", t);
        return s == null ? null : db.get("users", str(s, "user"));
    }

    private String newSession(JsonObject u) {
        String token = "st-" + db.newId();
        db.add("sessions", o("objectId", token, "user", id(u)));
        return token;
    }

    private Object smsVerify(Req r, JsonObject me) {
        String mobile = r.p("mobile").trim();
        if (!mobile.matches("^1\\d{10}$")) return o("status", false, "results", o("mobile", mobile));
        JsonObject s = db.get("sms", mobile);
        long now = System.currentTimeMillis();
        if (s == null || now - lng(s, "issuedAt") > 10 * 60_000L || bool(s, "used")) {
            s = o("objectId", mobile, "code", String.format("%06d", rnd.nextInt(1_000_000)), "issuedAt", now, "used", false);
            db.add("sms", s);
        }
        System.out.println("SMS code for " + mobile + ": " + str(s, "code"));
        return o("status", true, "results", o("mobile", mobile));
    }

    private boolean checkCode(String mobile, String code) {
        JsonObject s = db.get("sms", mobile);
        if (s == null || bool(s, "used") || !str(s, "code").equals(code.trim())
                || System.currentTimeMillis() - lng(s, "issuedAt") > 10 * 60_000L) return false;
        s.addProperty("used", true);
        return true;
    }

    private Object register(Req r, JsonObject me) {
        String mobile = r.p("mobile").trim(), pwd = r.p("password");
        if (!db.where("users", "mobile", mobile).isEmpty()) return o("status", false, "results", "该手机号已注册");
        if (pwd.length() < 6) return o("status", false, "results", "密码至少6位");
        if (!checkCode(mobile, r.p("verifycode"))) return o("status", false, "results", "验证码错误");
        JsonObject u = db.add("users", o("mobile", mobile, "password", pwd, "nickname", "知行用户" + mobile.substring(mobile.length() - 4),
                "sex", 0, "headimgurl", FILES + "/img/" + new String[]{"teal", "orange", "purple", "indigo"}[rnd.nextInt(4)] + ".png",
                "birthday", "", "location", "", "city", "", "province", "", "platform", "phone", "invite", r.p("invite"), "bounds", 0));
        db.save();
        return o("status", true, "results", userInfo(u, newSession(u)));
    }

    private Object login(Req r, JsonObject me) {
        List<JsonObject> l = db.where("users", "mobile", r.p("mobile").trim());
        if (l.isEmpty() || !str(l.get(0), "password").equals(r.p("password"))) return o("status", false, "results", new JsonObject());
        JsonObject u = l.get(0);
        String token = newSession(u); db.save();
        return o("status", true, "results", userInfo(u, token));
    }

    /** QQ / Weibo / WeChat sign-in: finds or makes the user of (platform, openid). */
    private Object auth(Req r, JsonObject me) {
        String platform = r.p("platform"), openid = r.p("openid");
        if (openid.isEmpty() || platform.isEmpty()) return o("status", false, "results", new JsonObject());
        List<JsonObject> l = db.where("users", "platform", platform, "openid", openid);
        JsonObject u = l.isEmpty() ? db.add("users", o("platform", platform, "openid", openid, "mobile", "", "password", "", "bounds", 0, "birthday", "", "location", "")) : l.get(0);
        String[] pc = r.p("city").split(" ", 2);
        u.addProperty("nickname", r.p("nickname").isEmpty() ? "知行用户" : r.p("nickname"));
        u.addProperty("headimgurl", r.p("headimgurl").isEmpty() ? FILES + "/img/grey.png" : r.p("headimgurl"));
        u.addProperty("sex", toInt(r.p("sex"), 0));
        u.addProperty("province", pc[0]);
        u.addProperty("city", pc.length > 1 ? pc[1] : "");
        if (!r.p("location").isEmpty()) u.addProperty("location", r.p("location"));
        String token = newSession(u); db.save();
        return o("status", true, "results", userInfo(u, token));
    }

    private Object forgetPassword(Req r, JsonObject me) {
        String mobile = r.p("mobile").trim();
        List<JsonObject> l = db.where("users", "mobile", mobile);
        if (l.isEmpty()) return o("status", false, "results", "该手机号未注册");
        if (r.p("newpwd").length() < 6) return o("status", false, "results", "密码至少6位");
        if (!checkCode(mobile, r.p("verifycode"))) return o("status", false, "results", "验证码错误");
        l.get(0).addProperty("password", r.p("newpwd"));
        db.save();
        return o("status", true, "results", "密码已重置");
    }

    /** Profile change: multipart or form with sessionToken and one of headimgurl(file)/nickname/sex/location/birthday. */
    private Object modify(Req r, JsonObject me) throws Exception {
        if (me == null) return o("status", false, "results", "请先登录");
        if (r.params.containsKey("nickname")) {
            String n = r.p("nickname").trim();
            if (n.isEmpty() || n.length() > 18) return o("status", false, "results", "昵称长度应为1-18个字");
            for (JsonObject other : db.where("users", "nickname", n)) if (!id(other).equals(id(me))) return o("status", false, "results", "该昵称已被使用");
            me.addProperty("nickname", n);
        }
        if (r.params.containsKey("sex")) me.addProperty("sex", toInt(r.p("sex"), 0));
        if (r.params.containsKey("location")) me.addProperty("location", r.p("location"));
        if (r.params.containsKey("birthday")) me.addProperty("birthday", r.p("birthday"));
        byte[] img = r.files.get("headimgurl");
        if (img != null) {
            String name = "avatar-" + db.newId() + ".jpg";
            File f = new File(db.dir(), "uploads/" + name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), img);
            me.addProperty("headimgurl", FILES + "/upload/" + name);
        }
        me.addProperty("updatedAt", System.currentTimeMillis());
        db.save();
        return o("status", true, "results", userInfo(me, r.p("sessionToken")));
    }

    private Object followOp(JsonObject me, String target, boolean follow) {
        if (me == null || db.get("users", target) == null || target.equals(id(me))) return o("status", false);
        List<JsonObject> have = db.where("follows", "user", id(me), "target", target);
        if (follow && have.isEmpty()) db.add("follows", o("user", id(me), "target", target));
        if (!follow) for (JsonObject f : have) db.remove("follows", id(f));
        db.save();
        return o("status", true, "results", follow ? "关注成功" : "取消关注成功", "exhibitionResults", o("isfollow", relation(me, target)));
    }

    /** isfollow as the app reads it: 0 not followed, 1 followed, 2 followed both ways. */
    private int relation(JsonObject me, String uid) {
        if (me == null || db.where("follows", "user", id(me), "target", uid).isEmpty()) return 0;
        return db.where("follows", "user", uid, "target", id(me)).isEmpty() ? 1 : 2;
    }

    /** Users related through follows: key=uid, the other side given by field `other`. */
    private List<JsonObject> follows(String key, String uid, String other) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : sorted(db.where("follows", key, uid))) { JsonObject u = db.get("users", str(f, other)); if (u != null) out.add(u); }
        return out;
    }

    private Object loginBounds(Req r, JsonObject me) {
        if (me == null) return o("status", false, "bounds", 0, "days", 0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        if (today.equals(str(me, "lastBoundsDay"))) return o("status", false, "bounds", 0, "days", num(me, "boundsDays"));
        int days = yesterday.equals(str(me, "lastBoundsDay")) ? num(me, "boundsDays") + 1 : 1;
        int bounds = Math.min(days, 7) * 5;
        me.addProperty("lastBoundsDay", today); me.addProperty("boundsDays", days); me.addProperty("bounds", num(me, "bounds") + bounds);
        db.save();
        return o("status", true, "bounds", bounds, "days", days);
    }

    private Object notificationCount(Req r, JsonObject me) {
        long since = toLong(r.p("time"), 0) * 1000, now = System.currentTimeMillis() / 1000;
        int good = me == null ? 0 : db.count("goods", g -> str(g, "owner").equals(id(me)) && lng(g, "createdAt") > since);
        int fans = me == null ? 0 : db.count("follows", f -> str(f, "target").equals(id(me)) && lng(f, "createdAt") > since);
        return o("status", me != null, "result", o("result", o("goodCount", good, "fansCount", fans), "time", now));
    }

    private Object notificationGood(Req r, JsonObject me) {
        long since = toLong(r.p("time"), 0) * 1000;
        List<JsonObject> l = me == null ? new ArrayList<>() : sorted(db.find("goods", g -> str(g, "owner").equals(id(me)) && lng(g, "createdAt") > since));
        l = l.subList(0, Math.min(l.size(), toInt(r.p("limit"), 100)));
        JsonArray out = new JsonArray();
        for (JsonObject g : l) {
            JsonObject c = db.get("comments", str(g, "comment"));
            if (c == null) continue;
            out.add(o("objectId", id(g), "createdAt", iso(lng(g, "createdAt")), "goodUser", userMini(db.get("users", str(g, "user"))),
                    "comment", o("parentId", str(c, "parent"), "content", str(c, "content"), "objectId", id(c), "parentInfo", parentInfo(c, me))));
        }
        return o("status", me != null, "result", o("time", (int) (System.currentTimeMillis() / 1000), "result", out));
    }

    private Object notificationFans(Req r, JsonObject me) {
        long since = toLong(r.p("time"), 0) * 1000;
        List<JsonObject> l = me == null ? new ArrayList<>() : sorted(db.find("follows", f -> str(f, "target").equals(id(me)) && lng(f, "createdAt") > since));
        l = l.subList(0, Math.min(l.size(), toInt(r.p("limit"), 100)));
        JsonArray out = new JsonArray();
        for (JsonObject f : l) {
            JsonObject u = db.get("users", str(f, "user"));
            if (u == null) continue;
            JsonObject row = userFull(u, me);
            row.addProperty("followAt", lng(f, "createdAt") / 1000);
            out.add(row);
        }
        return o("status", me != null, "result", o("time", (int) (System.currentTimeMillis() / 1000), "result", out));
    }

    private Object userCentre(String uid, JsonObject me) {
        JsonObject u = db.get("users", uid);
        if (u == null) return o("status", false, "results", new JsonObject());
        return o("status", true, "results", o("headimgurl", str(u, "headimgurl"), "nickname", str(u, "nickname"), "objectId", id(u),
                "sex", num(u, "sex"), "birthday", str(u, "birthday"), "phone", maskPhone(u), "location", str(u, "location"),
                "isfollow", relation(me, uid),
                "commentCount", db.where("comments", "user", uid).size(),
                "favorExhibition", favored(uid, "exhibition", null).size(), "favorGallery", favored(uid, "gallery", null).size(),
                "followerCount", db.where("follows", "user", uid).size(), "fansCount", db.where("follows", "target", uid).size(),
                "favorBook", favored(uid, "archives", a -> "book".equals(str(a, "type"))).size(),
                "favorContent", favored(uid, "archives", a -> "content".equals(str(a, "type"))).size(),
                "favorExInformation", favored(uid, "exinformation", null).size(), "favorGroup", favored(uid, "group", null).size()));
    }

    // =========================================================================================
    // Private chat: conversations of a member set, messages with strictly rising times (an inbox
    // cursor "since" never skips one); content is the client's opaque message JSON.
    // =========================================================================================
    private final Object imLock = new Object();
    private long imLast;

    private Object imConversation(String members) {
        TreeSet<String> set = new TreeSet<>();
        for (String m : members.split(",")) if (!m.trim().isEmpty()) set.add(m.trim());
        if (set.size() < 2) return o("status", false, "results", "会话至少要两个成员");
        String key = String.join(",", set);
        synchronized (imLock) {
            JsonObject c = db.first("imConversations", x -> key.equals(str(x, "key")));
            if (c == null) { c = db.add("imConversations", o("key", key, "members", set)); db.save(); }
            return o("status", true, "results", o("objectId", id(c), "members", arr(c, "members"), "createdAt", lng(c, "createdAt")));
        }
    }

    private Object imSend(String cid, String from, String content) {
        JsonObject c = db.get("imConversations", cid);
        if (c == null || !strs(c, "members").contains(from)) return o("status", false, "results", c == null ? "会话不存在" : "不是会话成员");
        synchronized (imLock) {
            imLast = Math.max(System.currentTimeMillis(), imLast + 1);
            JsonObject m = db.add("imMessages", o("conversation", cid, "from", from, "content", content, "timestamp", imLast));
            db.save();
            return o("status", true, "results", imRow(m, null));
        }
    }

    private static List<JsonObject> imSorted(List<JsonObject> l) { l.sort(Comparator.comparingLong(m -> lng(m, "timestamp"))); return l; }

    /** A message as the client decodes it; with the conversation's members when c is given (inbox). */
    private static JsonObject imRow(JsonObject m, JsonObject c) {
        JsonObject row = o("objectId", id(m), "conversationId", str(m, "conversation"), "from", str(m, "from"), "content", str(m, "content"), "timestamp", lng(m, "timestamp"));
        if (c != null) row.add("members", arr(c, "members"));
        return row;
    }

    // =========================================================================================
    // Favourites
    // =========================================================================================
    private static final Map<String, String> KIND = new HashMap<>();
    static {
        String[] k = {"gallery", "galleries", "exhibition", "exhibitions", "exinformation", "exinformation", "exInformation", "exinformation",
                "exhibition_information", "exinformation", "discover", "exinformation", "archives", "archives", "book", "archives", "content", "archives",
                "item", "items", "items", "items", "video", "videos", "videos", "videos", "group", "groups", "topic", "topics"};
        for (int i = 0; i < k.length; i += 2) KIND.put(k[i], k[i + 1]);
    }

    /** Adds (add=true) or removes a favourite; true if the state changed or already holds. */
    private boolean favor(JsonObject me, String type, String target, boolean add) {
        List<JsonObject> have = db.where("favors", "user", id(me), "type", type, "target", target);
        if (add && have.isEmpty()) db.add("favors", o("user", id(me), "type", type, "target", target));
        if (!add) for (JsonObject f : have) db.remove("favors", id(f));
        db.save();
        return true;
    }

    /** op 1 = add, 0 = remove, -1 = toggle (the app uses one URL for both on exInformation and archives). */
    private Object favorOp(JsonObject me, String type, String target, int op) {
        if (me == null) return o("status", false, "results", "请先登录");
        if (db.get(KIND.get(type), target) == null) return o("status", false, "results", "内容不存在");
        boolean has = !db.where("favors", "user", id(me), "type", type, "target", target).isEmpty();
        boolean add = op == 1 || (op == -1 && !has);
        favor(me, type, target, add);
        return o("status", true, "results", add ? "收藏成功" : "取消收藏成功", "isFavor", add ? 1 : 0, "favors", favorCount(type, target));
    }

    private Object videoFavor(JsonObject me, String vid, boolean add) {
        JsonObject v = db.get("videos", vid);
        if (me == null || v == null) return o("status", false);
        favor(me, "video", vid, add);
        return o("status", true, "results", o("updatedAt", iso(System.currentTimeMillis()), "favors", favorCount("video", vid), "objectId", vid));
    }

    private List<JsonObject> favored(String uid, String type, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : sorted(db.where("favors", "user", uid, "type", type))) {
            JsonObject t = db.get(KIND.get(type), str(f, "target"));
            if (t != null && (p == null || p.test(t))) out.add(t);
        }
        return out;
    }

    private int isFavor(JsonObject me, String type, String id) { return me != null && !db.where("favors", "user", id(me), "type", type, "target", id).isEmpty() ? 1 : 0; }
    private int favorCount(String type, String id) { return db.where("favors", "type", type, "target", id).size(); }
    private long favorAt(String uid, String type, String id) { List<JsonObject> l = db.where("favors", "user", uid, "type", type, "target", id); return l.isEmpty() ? 0 : lng(l.get(0), "createdAt"); }

    private Object usersWhoFavored(String target, JsonObject me) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject f : sorted(db.where("favors", "target", target))) { JsonObject u = db.get("users", str(f, "user")); if (u != null) users.add(u); }
        return o("count", users.size(), "status", true, "results", map(users, u -> userFull(u, me)));
    }

    private JsonArray pavilionCollected(String uid, JsonObject me) {
        return map(favored(uid, "gallery", null), g -> { JsonObject row = pavilionRow(g, me);
            row.addProperty("favorAt", favorAt(uid, "gallery", id(g))); row.addProperty("createdAt", lng(g, "createdAt")); return row; });
    }

    // =========================================================================================
    // Comments
    // =========================================================================================
    private static String ctype(String t) { return "video".equals(t) ? "videos" : "exInformation".equals(t) || "discover".equals(t) ? "exinformation" : t; }

    private Object postComment(Req r, JsonObject me) {
        String type = ctype(r.v("type")), pid = r.v("id"), content = r.p("content").trim();
        if (me == null) return o("status", false, "results", "请先登录", "bounds", 0);
        if (KIND.get(type) == null || db.get(KIND.get(type), pid) == null) return o("status", false, "results", "内容不存在", "bounds", 0);
        if (content.isEmpty()) return o("status", false, "results", "评论不能为空", "bounds", 0);
        boolean first = db.where("comments", "user", id(me)).isEmpty();
        JsonObject c = db.add("comments", o("user", id(me), "type", type, "parent", pid, "content", content));
        int bounds = first ? 5 : 1;
        me.addProperty("bounds", num(me, "bounds") + bounds);
        db.save();
        return o("status", true, "results", "评论成功，金币+" + bounds, "bounds", bounds);
    }

    private Object listComments(Req r, JsonObject me) {
        List<JsonObject> l = sorted(db.where("comments", "parent", r.v("id")));
        return list(l, r, 1000, c -> commentRow(c, me));
    }

    private Object likeComment(Req r, JsonObject me) {
        JsonObject c = db.get("comments", r.v("cid"));
        if (me == null || c == null) return o("status", false, "results", me == null ? "请先登录" : "评论不存在");
        boolean like = !"0".equals(r.p("op"));
        List<JsonObject> have = db.where("goods", "comment", id(c), "user", id(me));
        if (like && have.isEmpty()) db.add("goods", o("comment", id(c), "user", id(me), "owner", str(c, "user")));
        if (!like) for (JsonObject g : have) db.remove("goods", id(g));
        db.save();
        return o("status", true, "results", like ? "点赞成功" : "已取消", "good", db.where("goods", "comment", id(c)).size());
    }

    private List<JsonObject> userComments(String uid) { return sorted(db.where("comments", "user", uid)); }
    private int commentCount(String type, String id) { return db.where("comments", "type", type, "parent", id).size(); }

    /** CommentContentEntity.ResultsEntity, also GalleryDetailEntity.CommentEntity (createdAt in seconds). */
    private JsonObject commentRow(JsonObject c, JsonObject me) {
        JsonObject u = db.get("users", str(c, "user"));
        return o("content", str(c, "content"), "objectId", id(c), "createdAt", lng(c, "createdAt") / 1000,
                "good", db.where("goods", "comment", id(c)).size(),
                "isgood", me != null && !db.where("goods", "comment", id(c), "user", id(me)).isEmpty() ? 1 : 0,
                "user", u == null ? o("objectId", "", "nickname", "已注销", "headimgurl", FILES + "/img/grey.png", "sex", 0) : userFull(u, null));
    }

    /** UserCenterCommentBean.ResultsBean (createdAt int seconds), also fits UserCommentedEntity. */
    private JsonObject userCommentRow(JsonObject c, JsonObject me) {
        return o("parentInfo", parentInfo(c, me), "content", str(c, "content"), "objectId", id(c), "parentId", str(c, "parent"),
                "createdAt", (int) (lng(c, "createdAt") / 1000), "good", db.where("goods", "comment", id(c)).size(), "good_user", new JsonArray());
    }

    /** Summary of what a comment is on; the union of the parentInfo shapes of the three beans that read one. */
    private JsonObject parentInfo(JsonObject c, JsonObject me) {
        String type = str(c, "type"), pid = str(c, "parent");
        JsonObject p = db.get(KIND.get(type), pid);
        if (p == null) p = o("objectId", pid, "nameBase", "已删除");
        JsonObject ex = "items".equals(KIND.get(type)) ? db.get("exhibitions", str(p, "exhibition")) : "exhibition".equals(type) ? p : null;
        JsonObject g = db.get("galleries", ex != null ? str(ex, "gallery") : str(p, "gallery"));
        String shownType = "exinformation".equals(type) ? "exhibition_information" : "archives".equals(type) ? str(p, "type") : type;
        String favType = "archives".equals(type) ? "archives" : type;
        return o("objectId", id(p), "nameBase", str(p, "nameBase"), "subNameBase", str(p, "subNameBase", str(p, "subName")), "subName", str(p, "subName"),
                "cover", cover(p), "coverUrl", cover(p), "contentPicArr", str(p, "cover"), "type", shownType,
                "views", num(p, "views"), "comments", commentCount(type, pid), "favors", favorCount(favType, pid), "isFavor", isFavor(me, favType, pid),
                "contentUrl", PAGES + pageKind(type) + "/" + pid, "shareUrl", SHARE + pageKind(type) + "/" + pid, "link", str(p, "link", "-"),
                "tag", arr(p, "tag"), "createdAt", iso(lng(p, "createdAt")), "galleryNameBase", str(g, "nameBase"), "city", str(g, "city"),
                "openDesc", str(p, "openDesc", str(p, "openIntro")), "feeDesc", str(p, "feeDesc", str(p, "feeIntro")),
                "gallery", o("nameBase", str(g, "nameBase"), "objectId", id(g), "address", o("cityname", str(g, "city")),
                        "location", loc(g)),
                "exhibition", ex == null ? new JsonObject() : o("createdAt", iso(lng(ex, "createdAt")), "gallery", o("objectId", str(ex, "gallery")),
                        "nameBase", str(ex, "nameBase"), "objectId", id(ex)));
    }

    // =========================================================================================
    // Content lists and renderers
    // =========================================================================================
    private static boolean cityMatch(String want, JsonObject g) {
        if (want == null || want.isEmpty() || "全国".equals(want) || "－".equals(want)) return true;
        String city = str(g, "city"), country = str(g, "country", "中国");
        if ("国内".equals(want)) return "中国".equals(country);
        if ("国外".equals(want)) return !"中国".equals(country);
        String w = want.replaceAll("[市省]$", "");
        return !city.isEmpty() && (city.contains(w) || w.contains(city) || country.equals(want));
    }

    private static boolean keyMatch(String key, JsonObject... recs) {
        if (key == null || key.trim().isEmpty()) return true;
        String k = key.trim().toLowerCase(Locale.ROOT);
        for (JsonObject r : recs) if (r != null) for (String f : new String[]{"nameBase", "subName", "subNameBase", "information", "intro", "city", "address", "tag", "typeName", "creator"})
            if (str(r, f).toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    private List<JsonObject> galleries(Req r) {
        return sorted(db.find("galleries", g -> cityMatch(r.p("city"), g) && keyMatch(r.p("key"), g)));
    }

    private Object pavilionList(Req r, JsonObject me, boolean recommend) {
        List<JsonObject> l = sorted(db.find("galleries", g -> (!recommend || bool(g, "recommend")) && cityMatch(recommend ? "" : r.p("city"), g)));
        return o("status", true, "results", map(l, g -> pavilionRow(g, me)));
    }

    private List<JsonObject> exhibitions(Req r, boolean search) {
        return sorted(db.find("exhibitions", e -> { JsonObject g = db.get("galleries", str(e, "gallery"));
            return cityMatch(r.p("city"), g == null ? new JsonObject() : g) && keyMatch(r.p("key"), e, search ? g : null); }));
    }

    /** The 展讯 feed: exhibition news plus archives, newest first. */
    private List<JsonObject> discover(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : db.find("exinformation", null)) { JsonObject g = db.get("galleries", str(x, "gallery"));
            if (cityMatch(r.p("city"), g == null ? new JsonObject() : g) && keyMatch(r.p("key"), x, g)) l.add(x); }
        if (r.p("city").isEmpty()) for (JsonObject a : db.find("archives", null)) if (keyMatch(r.p("key"), a)) l.add(a);
        return sorted(l);
    }

    private List<JsonObject> archives(Req r, String type) {
        return sorted(db.find("archives", a -> (type == null || type.isEmpty() || type.equals(str(a, "type"))) && keyMatch(r.p("key"), a)));
    }

    private List<JsonObject> items(String eid) {
        List<JsonObject> l = db.where("items", "exhibition", eid);
        l.sort(Comparator.comparingInt(i -> num(i, "sort")));
        return l;
    }

    private List<String> cities() {
        LinkedHashSet<String> s = new LinkedHashSet<>();
        for (JsonObject g : db.find("galleries", null)) if (!str(g, "city").isEmpty()) s.add(str(g, "city"));
        return new ArrayList<>(s);
    }

    private JsonObject trends(String scope) {
        return o("status", true, "results", map(db.find("trends", t -> scope.equals(str(t, "scope"))),
                t -> o("type", str(t, "type"), "title", str(t, "title"), "objectId", id(t), "value", arr(t, "value"))));
    }

    private JsonObject calendar(Req r) {
        String date = r.p("date").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : r.p("date");
        List<JsonObject> l = db.find("calendar", c -> str(c, "date").compareTo(date) <= 0 && (r.p("type").isEmpty() || r.p("type").equals(str(c, "type", r.p("type")))));
        l.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return o("status", 1, "results", map(l, c -> o("date", str(c, "date"), "display_image", str(c, "display_image"),
                "source_image", str(c, "source_image", str(c, "display_image")), "objectId", id(c))));
    }

    private JsonObject slider(JsonObject s, JsonObject me) {
        String type = str(s, "type"), target = str(s, "target");
        JsonObject t = KIND.containsKey(type) ? db.get(KIND.get(type), target) : null;
        JsonObject grp = t == null ? null : db.get("groups", str(t, "group"));
        String url = str(s, "url", PAGES + pageKind(type) + "/" + target);
        return o("linkUrl", str(s, "linkUrl", "-"), "objectId", target.isEmpty() ? id(s) : target, "cover", o("url", str(s, "cover")),
                "nameBase", str(s, "nameBase", str(t, "nameBase")), "group", grp == null ? null : groupMini(grp, me), "type", type,
                "url", url, "shareUrl", SHARE + pageKind(type) + "/" + target);
    }

    private JsonObject topic(String id, JsonObject me) {
        JsonObject t = db.get("topics", id);
        if (t == null) return o("status", 0, "results", o("objectId", id, "nameBase", "", "content", "", "cover", o("url", ""), "subItems", new JsonArray()));
        JsonArray subs = new JsonArray();
        for (JsonElement e : arr(t, "items")) {
            JsonObject ref = e.getAsJsonObject();
            String kind = str(ref, "kind"), rid = str(ref, "id");
            JsonObject x = db.get(KIND.get(kind), rid);
            if (x == null) continue;
            JsonObject g = db.get("galleries", str(x, "gallery"));
            String type = "exinformation".equals(KIND.get(kind)) ? "exhibition_information" : "archives".equals(kind) ? str(x, "type") : kind;
            String fav = "exinformation".equals(KIND.get(kind)) ? "exinformation" : "archives".equals(KIND.get(kind)) ? "archives" : kind;
            subs.add(o("cover", o("url", str(x, "cover")), "subNameBase", str(x, "subNameBase", str(x, "subName")),
                    "gallery", o("city", str(g, "city"), "address", str(g, "address"), "name", str(g, "nameBase"), "location", loc(g)),
                    "link", str(x, "link", "-"), "shareUrl", SHARE + pageKind(kind) + "/" + rid, "nameBase", str(x, "nameBase"),
                    "contentUrl", PAGES + pageKind(kind) + "/" + rid, "objectId", rid, "type", type, "feeDesc", str(x, "feeDesc", str(x, "feeIntro")),
                    "isFavor", isFavor(me, fav, rid), "openDesc", str(x, "openDesc", str(x, "openIntro")), "createdAt", iso(lng(x, "createdAt")), "tag", arr(x, "tag")));
        }
        return o("status", 1, "results", o("content", str(t, "content"), "cover", o("__type", "File", "url", str(t, "cover"), "name", "cover.png", "id", id(t)),
                "sort", num(t, "sort"), "createdAt", iso(lng(t, "createdAt")), "updatedAt", iso(lng(t, "updatedAt")), "show", 1,
                "nameBase", str(t, "nameBase"), "type", str(t, "type", "topic"), "banner", str(t, "banner", str(t, "cover")), "objectId", id(t), "subItems", subs));
    }

    // ---- pavilions ----
    private JsonObject gAddr(JsonObject g) {
        return o("adcode", str(g, "adcode"), "adname", str(g, "district"), "detailsAddress", str(g, "address"), "cityname", str(g, "city"),
                "name", str(g, "nameBase"), "citycode", str(g, "citycode"), "pcode", "", "address", str(g, "address"), "pname", str(g, "province", str(g, "city")));
    }

    private JsonArray pics(JsonObject rec) {
        JsonArray a = new JsonArray();
        for (String u : strs(rec, "pics")) a.add(o("url", u, "name", u.substring(u.lastIndexOf('/') + 1)));
        if (a.size() == 0) a.add(o("url", str(rec, "cover"), "name", "cover.png"));
        return a;
    }

    /** PavilionDetailEntity.ResultsEntity (composite int). */
    private JsonObject pavilionRow(JsonObject g, JsonObject me) {
        return o("coverUrl", cover(g), "address", gAddr(g), "beginTime", num(g, "beginTime"), "objectId", id(g), "nameBase", str(g, "nameBase"),
                "endTime", num(g, "endTime"), "recommended", lng(g, "recommended"), "composite", (int) Math.round(dbl(g, "composite")),
                "priceAddInfo", str(g, "priceAddInfo"), "information", str(g, "information"), "entrancePrice", num(g, "entrancePrice"),
                "timeAddInfo", str(g, "timeAddInfo"), "isFavor", isFavor(me, "gallery", id(g)), "exCount", db.where("exhibitions", "gallery", id(g)).size(),
                "contentPicArr", pics(g));
    }

    /** PavilionInfoEntity (composite double, shareUrl and coverUrl non-null). */
    private JsonObject pavilionInfo(String gid, JsonObject me) {
        JsonObject g = db.get("galleries", gid);
        if (g == null) return o("status", false, "results", o("objectId", gid, "nameBase", "", "shareUrl", "-", "coverUrl", o("url", FILES + "/img/grey.png", "name", "grey.png"), "composite", 0.0));
        JsonObject ap = obj(g, "appraisal");
        JsonObject appraisal = ap.size() == 0 ? null : o("flow", num(ap, "flow"), "flow_desc", str(ap, "flow_desc"), "display_desc", str(ap, "display_desc"),
                "content", num(ap, "content"), "traffic_desc", str(ap, "traffic_desc"), "traffic", num(ap, "traffic"), "service_desc", str(ap, "service_desc"),
                "content_desc", str(ap, "content_desc"), "service", num(ap, "service"), "display", num(ap, "display"));
        return o("status", true, "results", o("coverUrl", cover(g), "shareUrl", SHARE + "gallery/" + gid, "address", gAddr(g), "objectId", gid,
                "endTime", num(g, "endTime"), "beginTime", num(g, "beginTime"), "nameBase", str(g, "nameBase"), "createdAt", iso(lng(g, "createdAt")),
                "appraisal", appraisal, "entrancePrice", num(g, "entrancePrice"), "recommended", lng(g, "recommended"), "composite", dbl(g, "composite"),
                "information", str(g, "information"), "priceAddInfo", str(g, "priceAddInfo"), "beginTimeStr", hhmm(num(g, "beginTime")),
                "endTimeStr", hhmm(num(g, "endTime")), "timeAddInfo", str(g, "timeAddInfo"), "follow", favorCount("gallery", gid),
                "isfollow", isFavor(me, "gallery", gid), "contentPicArr", pics(g)));
    }

    // ---- exhibitions and items ----
    private boolean ended(JsonObject e) { String end = str(e, "end"); return !end.isEmpty() && end.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0; }

    /** GalleryAllExhibitionEntity row; with createdAt/favorAt (seconds) it also fits the collected and star-editor entities. */
    private JsonObject exRow(JsonObject e, JsonObject me, long favorAtMs) {
        JsonObject g = db.get("galleries", str(e, "gallery"));
        JsonObject v = first(sorted(db.where("videos", "parent", id(e))));
        return o("objectId", id(e), "nameBase", str(e, "nameBase"), "subName", str(e, "subName"), "coverUrl", cover(e),
                "gallery", o("objectId", id(g), "name", str(g, "nameBase"), "city", str(g, "city"), "address", str(g, "address"), "location", loc(g)),
                "end", ended(e) ? 1 : 0, "recommended", lng(e, "recommended"), "views", num(e, "views"),
                "videoUrl", v == null ? "" : videoUrl(v), "videoThumbnails", v == null ? "" : thumb(v), "redirectUrl", PAGES + "exhibition/" + id(e),
                "tag", arr(e, "tag"), "isFavor", isFavor(me, "exhibition", id(e)), "from", "exhibition", "timeType", num(e, "timeType"),
                "feeDesc", str(e, "feeDesc"), "openDesc", str(e, "openDesc"), "createdAt", (int) (lng(e, "createdAt") / 1000), "favorAt", (int) (favorAtMs / 1000));
    }

    /** GalleryDetailEntity: videoUrl "-" when none; slider, tag, videos, comment, each comment's user never null. */
    private JsonObject exDetail(String eid, JsonObject me) {
        JsonObject e = db.get("exhibitions", eid);
        if (e == null) return o("status", false);
        e.addProperty("views", num(e, "views") + 1);
        JsonObject g = db.get("galleries", str(e, "gallery"));
        List<JsonObject> vids = sorted(db.where("videos", "parent", eid));
        List<String> slider = strs(e, "slider");
        if (slider.isEmpty()) slider.add(str(e, "cover"));
        List<JsonObject> comments = sorted(db.where("comments", "type", "exhibition", "parent", eid));
        JsonArray editors = new JsonArray();
        for (String uid : strs(e, "editors")) { JsonObject u = db.get("users", uid);
            if (u != null) editors.add(o("objectId", uid, "nickName", str(u, "nickname"), "avatarUrl", str(u, "headimgurl"), "city", str(u, "location"))); }
        return o("status", true, "results", o("objectId", eid, "nameBase", str(e, "nameBase"), "subName", str(e, "subName"),
                "gallery", o("objectId", id(g), "nameBase", str(g, "nameBase"), "address", o("detailsAddress", str(g, "address"), "entr_location", loc(g))),
                "address", str(g, "address"), "videoUrl", vids.isEmpty() ? "-" : videoUrl(vids.get(0)), "videoThumbnails", vids.isEmpty() ? "" : thumb(vids.get(0)),
                "timeType", num(e, "timeType"), "information", str(e, "information"), "panoramic", str(e, "panoramic", "-"),
                "createdAt", lng(e, "createdAt") / 1000, "commentCount", comments.size(), "favoriteCount", favorCount("exhibition", eid),
                "views", num(e, "views"), "isFavor", isFavor(me, "exhibition", eid), "entrancePrice", num(e, "entrancePrice"),
                "priceAddInfo", str(e, "priceAddInfo"), "timeAddInfo", str(e, "timeAddInfo"), "slider", slider,
                "videos", map(vids, v -> o("videoUrl", videoUrl(v), "thumbUrl", thumb(v))),
                "beginTime", o("iso", str(e, "begin", "2024-01-01") + "T00:00:00.000Z", "__type", "Date"),
                "endTime", o("iso", str(e, "end", "2099-12-31") + "T00:00:00.000Z", "__type", "Date"),
                "editor", editors, "comment", map(comments.subList(0, Math.min(3, comments.size())), c -> commentRow(c, me)),
                "tag", arr(e, "tag"), "more_url", PAGES + "exhibition/" + eid));
    }

    private JsonObject itemRow(JsonObject i) {
        JsonArray pics = new JsonArray();
        for (String u : strs(i, "pics")) pics.add(o("url", u));
        if (pics.size() == 0) pics.add(o("url", str(i, "cover")));
        return o("objectId", id(i), "nameBase", str(i, "nameBase"), "creator", str(i, "creator"), "coverUrl", cover(i),
                "information", str(i, "information"), "creationTime", str(i, "creationTime"), "contentPicArr", pics, "sort", num(i, "sort"));
    }

    private JsonObject itemDetail(String id, JsonObject me) {
        JsonObject i = db.get("items", id);
        if (i == null) return o("status", false);
        List<JsonObject> comments = sorted(db.where("comments", "type", "item", "parent", id));
        return o("status", true, "results", o("objectId", id, "nameBase", str(i, "nameBase"), "sort", num(i, "sort"), "coverUrl", cover(i),
                "creationTime", str(i, "creationTime"), "information", str(i, "information"), "videoUrl", "", "videoThumbnails", "",
                "largePicUrl", str(i, "cover"), "creator", str(i, "creator"), "recommended", num(i, "recommended"),
                "favoriteCount", favorCount("item", id), "commentCount", comments.size(), "device_sn", str(i, "device_sn"),
                "createdAt", lng(i, "createdAt") / 1000, "comment", map(comments.subList(0, Math.min(2, comments.size())), c -> commentRow(c, me))));
    }

    private JsonObject sample(Req r) {
        String type = r.p("type"), id = r.p("objectId");
        JsonObject x = db.get("exhibition".equals(type) ? "exhibitions" : "exinformation", id);
        if (x == null) return o("status", false, "results", o("galleryNameBase", "", "nameBase", ""));
        return o("status", true, "results", o("galleryNameBase", str(db.get("galleries", str(x, "gallery")), "nameBase"), "nameBase", str(x, "nameBase")));
    }

    // ---- exhibition news (展讯) and archives ----
    private JsonObject zxRow(JsonObject x, JsonObject me) {
        JsonObject g = db.get("galleries", str(x, "gallery"));
        return o("comments", commentCount("exinformation", id(x)), "cover", cover(x), "contentUrl", PAGES + "exinformation/" + id(x),
                "galleryAddress", str(g, "address"), "favors", favorCount("exinformation", id(x)), "createdAt", iso(lng(x, "createdAt")),
                "cityname", str(g, "city"), "subNameBase", str(x, "subNameBase"), "views", num(x, "views"), "galleryNameBase", str(g, "nameBase"),
                "feeIntro", str(x, "feeIntro"), "openIntro", str(x, "openIntro"), "openType", str(x, "openType"),
                "isFavor", isFavor(me, "exinformation", id(x)), "nameBase", str(x, "nameBase"), "objectId", id(x), "tag", arr(x, "tag"));
    }

    /** DiscoverEntity row for an exhibition-news record or an archive (book/content, with its group). */
    private JsonObject discoverRow(JsonObject x, JsonObject me) {
        boolean archive = x.has("type") && !str(x, "type").equals("exhibition_information");
        JsonObject g = db.get("galleries", str(x, "gallery")), grp = db.get("groups", str(x, "group"));
        String kind = archive ? "archives" : "exinformation";
        return o("objectId", id(x), "city", str(g, "city"), "cover", cover(x), "nameBase", str(x, "nameBase"),
                "shareUrl", SHARE + pageKind(kind) + "/" + id(x), "gallery", o("city", str(g, "city"), "location", loc(g), "name", str(g, "nameBase")),
                "type", archive ? str(x, "type") : "exhibition_information", "feeDesc", str(x, "feeIntro"), "openDesc", str(x, "openIntro"),
                "tag", arr(x, "tag"), "link", str(x, "link", "-"), "isFavor", isFavor(me, kind, id(x)), "contentUrl", PAGES + kind + "/" + id(x),
                "group", grp == null ? (archive ? emptyGroup() : null) : groupMini(grp, me));
    }

    /** DiscoverDetailEntity: cover and tag non-null, tags only from the app's four. */
    private JsonObject discoverDetail(String id, JsonObject me) {
        JsonObject x = db.get("exinformation", id);
        if (x == null) return o("status", false, "results", o("objectId", id, "cover", o("name", "", "url", FILES + "/img/grey.png"), "tag", new JsonArray()));
        x.addProperty("views", num(x, "views") + 1);
        JsonObject g = db.get("galleries", str(x, "gallery"));
        JsonArray tags = new JsonArray();
        for (String t : strs(x, "tag")) if (Arrays.asList("室内定位", "实地展览", "线上展览", "展览资讯").contains(t)) tags.add(t);
        JsonArray fees = new JsonArray();
        for (JsonElement f : arr(x, "feeItems")) fees.add(o("total", str(f.getAsJsonObject(), "total"), "title", str(f.getAsJsonObject(), "title")));
        return o("status", true, "results", o("objectId", id, "city", str(g, "city"), "cover", cover(x), "createdAt", iso(lng(x, "createdAt")),
                "type", "exhibition_information", "nameBase", str(x, "nameBase"),
                "info", o("openType", str(x, "openType"), "feeType", str(x, "feeType"), "galleryNameBase", str(g, "nameBase"), "galleryAddress", str(g, "address"),
                        "openIntro", str(x, "openIntro"), "recommend", lng(x, "recommended"), "feeIntro", str(x, "feeIntro"),
                        "openingHours", o("startTime", str(x, "startTime"), "endTime", str(x, "endTime"), "startDate", str(x, "startDate"), "endDate", str(x, "endDate")),
                        "feeItems", fees),
                "subNameBase", str(x, "subNameBase"), "views", num(x, "views"), "comments", commentCount("exinformation", id),
                "favors", favorCount("exinformation", id), "isFavor", isFavor(me, "exinformation", id), "link", str(x, "link", "-"), "tag", tags));
    }

    private JsonObject bookRow(JsonObject a, JsonObject me) {
        JsonObject grp = db.get("groups", str(a, "group"));
        return o("objectId", id(a), "nameBase", str(a, "nameBase"), "cover", cover(a), "contentUrl", PAGES + "archives/" + id(a),
                "comments", commentCount("archives", id(a)), "favors", favorCount("archives", id(a)), "shareUrl", SHARE + "archives/" + id(a),
                "views", num(a, "views"), "link", str(a, "link", "-"), "type", str(a, "type"), "isFavor", isFavor(me, "archives", id(a)),
                "typeName", str(a, "typeName", "book".equals(str(a, "type")) ? "图书" : "话题"), "group", grp == null ? emptyGroup() : groupMini(grp, me));
    }

    private JsonObject articleDetail(String aid, JsonObject me) {
        JsonObject a = db.get("archives", aid);
        if (a == null) return o("status", false);
        a.addProperty("views", num(a, "views") + 1);
        JsonObject grp = db.get("groups", str(a, "group"));
        return o("status", true, "results", o("shareUrl", SHARE + "archives/" + aid, "views", num(a, "views"), "objectId", aid,
                "favors", favorCount("archives", aid), "cover", cover(a), "type", str(a, "type"), "nameBase", str(a, "nameBase"),
                "content", str(a, "content"), "isFavor", isFavor(me, "archives", aid), "comments", commentCount("archives", aid),
                "group", grp == null ? emptyGroup() : groupMini(grp, me), "link", str(a, "link", "-"), "contentUrl", PAGES + "archives/" + aid));
    }

    // ---- sites (groups) ----
    private JsonObject groupMini(JsonObject g, JsonObject me) {
        int f = isFavor(me, "group", id(g));
        return o("intro", str(g, "intro"), "cover", o("url", str(g, "cover")), "objectId", id(g), "source", str(g, "source"),
                "nameBase", str(g, "nameBase"), "isfollow", f, "isfavor", f, "isFavor", f);
    }

    /** Book/content rows are opened with group.objectId, so archives without a site still get a group object. */
    private static JsonObject emptyGroup() { return o("intro", "", "cover", o("url", ""), "objectId", "", "source", "", "nameBase", "", "isfollow", 0, "isfavor", 0, "isFavor", 0); }

    private JsonObject manager(JsonObject g) {
        JsonObject u = db.get("users", str(g, "manager"));
        return o("headimgurl", str(u, "headimgurl"), "objectId", id(u), "nickname", str(u, "nickname"));
    }

    private JsonObject siteRow(JsonObject g) {
        return o("cover", o("url", str(g, "cover")), "manager", manager(g), "source", str(g, "source"), "objectId", id(g), "nameBase", str(g, "nameBase"), "intro", str(g, "intro"));
    }

    private JsonObject siteDetail(String id, JsonObject me) {
        JsonObject g = db.get("groups", id);
        if (g == null) return o("status", false);
        List<JsonObject> arts = db.where("archives", "group", id);
        int comments = 0, favors = 0;
        for (JsonObject a : arts) { comments += commentCount("archives", id(a)); favors += favorCount("archives", id(a)); }
        return o("status", true, "results", o("cover", o("url", str(g, "cover")), "manager", manager(g), "isfollow", isFavor(me, "group", id),
                "source", str(g, "source"), "articles", arts.size(), "favors", favors, "followers", favorCount("group", id), "comments", comments,
                "objectId", id, "intro", str(g, "intro"), "nameBase", str(g, "nameBase")));
    }

    // ---- videos ----
    private static String from(JsonObject v) { String k = str(v, "parentKind"); return "exinformation".equals(k) ? "exhibition_information" : k; }
    private static String videoUrl(JsonObject v) { return FILES + "/video/" + id(v) + ".mp4"; }
    private static String thumb(JsonObject v) { return str(v, "thumbUrl", FILES + "/img/thumb-" + id(v) + ".png"); }

    private Object uploadVideo(Req r, JsonObject me, String kind, String parent) throws Exception {
        if (me == null) return Resp.json(401, GSON.toJson(o("code", 401, "error", "请先登录")));
        byte[] data = r.files.get("video");
        if (data == null || data.length == 0) return Resp.json(400, GSON.toJson(o("code", 400, "error", "缺少视频文件")));
        String k = "exinformation".equals(kind) || "exhibition_information".equals(kind) ? "exinformation" : kind.isEmpty() ? "" : "exhibition";
        if (!k.isEmpty() && db.get(KIND.get(k), parent) == null) return Resp.json(404, GSON.toJson(o("code", 404, "error", "展览不存在")));
        JsonObject v = db.add("videos", o("user", id(me), "parentKind", k, "parent", parent, "title", r.p("title"), "direction", toInt(r.p("direction"), 0),
                "galleryName", r.p("galleryName"), "exhibitionName", r.p("exhibitionName"), "lng", r.p("lng"), "lat", r.p("lat"), "recommend", 0,
                "file", "uploads/video-" + db.newId() + ".mp4"));
        File f = new File(db.dir(), str(v, "file"));
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        db.save();
        return o("exhibition", o("__type", "Pointer", "className", "exinformation".equals(k) ? "ExInformation" : "Exhibition", "objectId", parent),
                "video", o("__type", "Pointer", "className", "_File", "objectId", id(v)), "user", o("__type", "Pointer", "className", "_User", "objectId", id(me)),
                "objectId", id(v), "createdAt", iso(lng(v, "createdAt")), "updatedAt", iso(lng(v, "updatedAt")));
    }

    private JsonObject horizonRow(JsonObject v, JsonObject me) {
        return o("sourceId", str(v, "parent"), "from", from(v), "direction", num(v, "direction"), "user", userMini(db.get("users", str(v, "user"))),
                "objectId", id(v), "favors", favorCount("video", id(v)), "updatedAt", iso(lng(v, "updatedAt")), "comments", commentCount("videos", id(v)),
                "title", str(v, "title"), "createdAt", iso(lng(v, "createdAt")), "video", o("url", videoUrl(v), "thumbUrl", thumb(v)), "recommend", num(v, "recommend"));
    }

    private JsonObject horizon(List<JsonObject> l, Req r, JsonObject me) {
        JsonObject out = list(l, r, 10, v -> horizonRow(v, me));
        out.addProperty("pages", pages(l.size(), r, 10));
        return out;
    }

    private JsonObject videoDetail(String vid, JsonObject me) {
        JsonObject v = db.get("videos", vid);
        if (v == null) return o("status", false, "results", o("objectId", vid, "user", userMini(null), "goodsUser", new JsonArray()));
        JsonObject parent = str(v, "parentKind").isEmpty() ? null : db.get(KIND.get(str(v, "parentKind")), str(v, "parent"));
        List<JsonObject> goods = sorted(db.where("videoGoods", "video", vid));
        return o("status", true, "results", o("shareUrl", SHARE + "video/" + vid, "updatedAt", iso(lng(v, "updatedAt")), "createdAt", iso(lng(v, "createdAt")),
                "parent", o("nameBase", parent == null ? str(v, "exhibitionName") : str(parent, "nameBase"), "objectId", str(v, "parent")),
                "title", str(v, "title"), "url", videoUrl(v), "user", userMini(db.get("users", str(v, "user"))), "favors", favorCount("video", vid),
                "direction", num(v, "direction"), "comments", commentCount("videos", vid), "from", from(v), "objectId", vid,
                "video", o("name", vid + ".mp4", "id", vid, "url", videoUrl(v)), "isFavor", isFavor(me, "video", vid), "recommend", num(v, "recommend"),
                "isGood", me != null && !db.where("videoGoods", "video", vid, "user", id(me)).isEmpty() ? 1 : 0, "link", "-",
                "goodsUser", map(goods, g -> userMini(db.get("users", str(g, "user")))), "goods", goods.size()));
    }

    private JsonObject userList(JsonArray users, Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : users) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        JsonObject out = list(l, r, 20, u -> o("headimgurl", str(u, "headimgurl"), "nickname", str(u, "nickname"), "objectId", id(u)));
        out.addProperty("pages", pages(l.size(), r, 20));
        return out;
    }

    private Resp video(String id) throws Exception {
        JsonObject v = db.get("videos", id);
        File f = v == null || str(v, "file").isEmpty() ? null : new File(db.dir(), str(v, "file"));
        if (f != null && f.isFile()) return new Resp(200, "video/mp4", Files.readAllBytes(f.toPath()));
        if (v == null) return Resp.json(404, "{\"status\":false}");
        if (clip != null) return new Resp(200, "video/mp4", Files.readAllBytes(clip.toPath()));
        // Without the host's ffmpeg there is no footage: a minimal ISO-BMFF 'ftyp' box stands in for the file.
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        return new Resp(200, "video/mp4", ftyp);
    }

    /** The seeded videos' footage: a 2 s, 10 fps test pattern made once at start with the host's ffmpeg; null when it has none. */
    private static File makeClip(File f) {
        if (f.isFile() && f.length() > 0) return f;
        try {
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-t", "2",
                    "-pix_fmt", "yuv420p", f.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            p.getOutputStream().close();
            if (p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS) && p.exitValue() == 0 && f.length() > 0) return f;
            p.destroy();
        } catch (Exception e) {
            System.out.println("stub-server: no ffmpeg, seeded videos are placeholders (" + e.getMessage() + ")");
        }
        return null;
    }

    private Resp upload(String name) throws Exception {
        File f = new File(db.dir(), "uploads/" + name.replace("/", "").replace("..", ""));
        if (!f.isFile()) return StubServer.png(name);
        return new Resp(200, name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", Files.readAllBytes(f.toPath()));
    }

    // ---- users ----
    private JsonObject userMini(JsonObject u) {
        return o("headimgurl", str(u, "headimgurl", FILES + "/img/grey.png"), "nickname", str(u, "nickname", "已注销"), "objectId", str(u, "objectId"));
    }

    /** A user as the list entities see it (ExhibitionCollectUser, UserCenterFuns, FansAdded, comment user). */
    private JsonObject userFull(JsonObject u, JsonObject me) {
        return o("headimgurl", str(u, "headimgurl"), "nickname", str(u, "nickname"), "objectId", id(u), "sex", num(u, "sex"),
                "birthday", str(u, "birthday"), "createdAt", iso(lng(u, "createdAt")), "updatedAt", iso(lng(u, "updatedAt")), "easemob", "", "easemobPwd", "",
                "phone", maskPhone(u), "location", str(u, "location"), "username", str(u, "mobile", id(u)),
                "mobilePhoneVerified", !str(u, "mobile").isEmpty(), "emailVerified", false, "importFromParse", false,
                "isfollow", relation(me, id(u)));
    }

    /** UserInfoBean with its session token (what login, reg, auth and modify return). */
    private static JsonObject userInfo(JsonObject u, String token) {
        int sex = num(u, "sex");
        return o("objectId", id(u), "nickname", str(u, "nickname"), "gender", sex == 1 ? "女" : "男", "sex", sex, "city", str(u, "city"),
                "province", str(u, "province"), "headimgurl", str(u, "headimgurl"), "birthday", str(u, "birthday"), "platform", str(u, "platform"),
                "openid", str(u, "openid"), "figureurl_qq_2", "", "location", str(u, "location"), "sessionToken", token, "phone", str(u, "mobile"));
    }

    private static String maskPhone(JsonObject u) { String m = str(u, "mobile"); return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m; }

    // ---- HTML pages ----
    private static final Map<String, String> PAGE_KIND = new HashMap<>();
    static {
        String[] k = {"exinformation", "exInformation", "archives", "archives", "exhibition", "exhibition", "gallery", "gallery",
                "item", "item", "videos", "video", "video", "video", "topic", "topic", "book", "archives", "content", "archives", "exhibition_information", "exInformation"};
        for (int i = 0; i < k.length; i += 2) PAGE_KIND.put(k[i], k[i + 1]);
    }
    private static String pageKind(String type) { String k = PAGE_KIND.get(type); return k == null ? type : k; }

    private String page(String kind, String id, boolean share) {
        JsonObject x = db.get(KIND.get(kind), id);
        if (x == null) return html("内容不存在", "<p>没有找到 " + esc(kind) + "/" + esc(id) + "</p>");
        JsonObject g = db.get("galleries", str(x, "gallery"));
        StringBuilder b = new StringBuilder();
        if (!str(x, "cover").isEmpty()) b.append("<img src=\"").append(esc(str(x, "cover"))).append("\" style=\"width:100%\">");
        if (!str(x, "subName", str(x, "subNameBase")).isEmpty()) b.append("<h3>").append(esc(str(x, "subName", str(x, "subNameBase")))).append("</h3>");
        if (g != null) b.append("<p>").append(esc(str(g, "nameBase"))).append(" · ").append(esc(str(g, "address"))).append("</p>");
        for (String f : new String[]{"information", "intro", "openIntro", "feeIntro", "content"}) if (!str(x, f).isEmpty()) b.append("<p>").append(esc(str(x, f))).append("</p>");
        if (share) b.append("<p><a href=\"").append(PAGES).append(pageKind(kind)).append('/').append(esc(id)).append("\">在知行中打开</a></p>");
        return html(str(x, "nameBase", str(x, "title")), b.toString());
    }

    private static final String POINT_SCRIPTS = "<script src=\"http://static.example/js/jquery-2.1.4.min.js\"></script>"
            + "<script src=\"http://static.example/js/amazeui.min.js\"></script><script src=\"http://static.example/js/jquery.lazyload.min.js\"></script>";

    private String pointPage(Req r) {
        JsonObject me = me(r);
        if (me == null) return html("我的金币", "<p>请先登录后查看金币。</p>");
        int c = db.where("comments", "user", id(me)).size(), s = db.where("shares", "user", id(me)).size();
        return html("我的金币", "<p><img src=\"" + esc(str(me, "headimgurl")) + "\" width=\"48\"> " + esc(str(me, "nickname")) + "</p>"
                + "<h2 id=\"bounds\">" + num(me, "bounds") + " 金币</h2><ul><li>评论 " + c + " 次</li><li>分享 " + s + " 次</li><li>连续签到 "
                + num(me, "boundsDays") + " 天</li></ul>" + POINT_SCRIPTS);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }
    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private static JsonObject wxError(int code, String msg) { return o("errcode", code, "errmsg", msg + ", rid: stand-in"); }

    // =========================================================================================
    // small helpers
    // =========================================================================================
    interface F { JsonElement f(JsonObject o); }

    private static JsonArray map(Collection<JsonObject> l, F f) { JsonArray a = new JsonArray(); for (JsonObject x : l) a.add(x == null ? JsonNull.INSTANCE : f.f(x)); return a; }
    private static JsonArray map(JsonArray l, F f) { JsonArray a = new JsonArray(); for (JsonElement x : l) a.add(f.f(x.getAsJsonObject())); return a; }

    /** {count, status, results} with page (1-based; 0 counts as 1) and limit applied. */
    private static JsonObject list(List<JsonObject> all, Req r, int defLimit, F f) {
        int limit = Math.max(1, toInt(r.p("limit"), defLimit)), page = Math.max(1, toInt(r.p("page"), 1));
        int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
        return o("count", all.size(), "status", true, "results", map(all.subList(from, to), f));
    }
    private static int pages(int n, Req r, int defLimit) { int limit = Math.max(1, toInt(r.p("limit"), defLimit)); return (n + limit - 1) / limit; }

    /** Newest first (recommended ones ahead). */
    private static List<JsonObject> sorted(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>(l);
        c.sort((a, b) -> { int x = Long.compare(lng(b, "recommended"), lng(a, "recommended")); return x != 0 ? x : Long.compare(lng(b, "createdAt"), lng(a, "createdAt")); });
        return c;
    }
    private static JsonObject first(List<JsonObject> l) { return l.isEmpty() ? null : l.get(0); }

    private static String id(JsonObject o) { return str(o, "objectId"); }
    private static JsonObject cover(JsonObject o) { String u = str(o, "cover", FILES + "/img/grey.png"); return o("name", u.substring(u.lastIndexOf('/') + 1), "url", u); }
    private static JsonObject loc(JsonObject g) { return o("lat", dbl(g, "lat"), "lng", dbl(g, "lng")); }
    private static String hhmm(int t) { return String.format("%02d:%02d", t / 100, t % 100); }
    static String iso(long ms) { SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); f.setTimeZone(TimeZone.getTimeZone("UTC")); return f.format(new Date(ms)); }
    private static int toInt(String s, int def) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; } }
    private static long toLong(String s, long def) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return def; } }
}
