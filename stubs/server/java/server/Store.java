// Stand-in of the app's backend (written from the app's callers, com.android.zhixing): the one
// generic in-memory store behind every route, plus small JSON helpers. Records are Gson
// JsonObjects grouped by kind ("users", "galleries", "comments", ...), keyed by objectId.
package server;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Predicate;

final class Store {
    private final Map<String, LinkedHashMap<String, JsonObject>> kinds = new TreeMap<>();
    private final File dir;
    private final SecureRandom rnd = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    Store(File dir) { this.dir = dir; }

    /** Loads the seed: an object of kind -> array of records. Missing createdAt values are spread over past days. */
    synchronized void load(File seed) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            int n = 0;
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject o = r.getAsJsonObject();
                if (!o.has("createdAt")) o.addProperty("createdAt", now - (++n) * 86_400_000L);
                add(e.getKey(), o);
            }
        }
    }

    /** Writes a snapshot of everything to DIR/store.json (for inspection; the seed is what starts a run). */
    synchronized void save() {
        try {
            JsonObject root = new JsonObject();
            for (Map.Entry<String, LinkedHashMap<String, JsonObject>> k : kinds.entrySet()) {
                JsonArray a = new JsonArray();
                for (JsonObject o : k.getValue().values()) a.add(o);
                root.add(k.getKey(), a);
            }
            dir.mkdirs();
            File tmp = new File(dir, "store.json.tmp");
            Files.write(tmp.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            tmp.renameTo(new File(dir, "store.json"));
        } catch (IOException e) { System.out.println("save failed: " + e); }
    }

    File dir() { return dir; }

    String newId() {
        byte[] b = new byte[12]; rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    synchronized JsonObject add(String kind, JsonObject o) {
        if (!o.has("objectId")) o.addProperty("objectId", newId());
        if (!o.has("createdAt")) o.addProperty("createdAt", System.currentTimeMillis());
        o.addProperty("updatedAt", System.currentTimeMillis());
        kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(str(o, "objectId"), o);
        return o;
    }

    synchronized JsonObject get(String kind, String id) {
        LinkedHashMap<String, JsonObject> m = kind == null ? null : kinds.get(kind);
        return m == null || id == null ? null : m.get(id);
    }

    synchronized boolean remove(String kind, String id) {
        LinkedHashMap<String, JsonObject> m = kind == null ? null : kinds.get(kind);
        return m != null && m.remove(id) != null;
    }

    synchronized List<JsonObject> find(String kind, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        LinkedHashMap<String, JsonObject> m = kind == null ? null : kinds.get(kind);
        if (m != null) for (JsonObject o : m.values()) if (p == null || p.test(o)) out.add(o);
        return out;
    }

    synchronized JsonObject first(String kind, Predicate<JsonObject> p) {
        List<JsonObject> l = find(kind, p);
        return l.isEmpty() ? null : l.get(0);
    }

    synchronized int count(String kind, Predicate<JsonObject> p) { return find(kind, p).size(); }

    /** Records of a kind matching all the given field=value pairs. */
    synchronized List<JsonObject> where(String kind, String... kv) {
        return find(kind, o -> { for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(str(o, kv[i]))) return false; return true; });
    }

    // ---- JSON helpers -------------------------------------------------------------------------
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) { JsonArray a = new JsonArray(); for (Object x : (Iterable<?>) v) a.add(el(x)); return a; }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String k) { return str(o, k, ""); }
    static String str(JsonObject o, String k, String def) {
        if (o == null) return def;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static int num(JsonObject o, String k) { return (int) lng(o, k); }
    static long lng(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsLong(); } catch (Exception x) { return (long) dbl(o, k); }
    }
    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (Exception x) { return 0; }
    }
    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()) || "true".equals(e.getAsString()));
    }
    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
    static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) l.add(e.getAsString());
        return l;
    }
    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
