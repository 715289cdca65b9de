// Stand-in of the app's backend (written from the app's callers, com.android.zhixing): the HTTP
// and HTTPS front on 127.0.0.1:80/443 for every host name the app uses. It parses requests
// (query, form-urlencoded, multipart), normalises paths, hands them to Api's route table, serves
// placeholder PNGs and small HTML pages, and logs one line per request.
// Usage: java -cp <classes>:<gson.jar> server.StubServer DATA_DIR [SEED_JSON]
// DATA_DIR must hold server.p12 (made by certs.sh) for https. The server exits when stdin closes.
package server;

import com.sun.net.httpserver.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

public final class StubServer {
    /** One parsed request. */
    static final class Req {
        String method, host, path, rawQuery;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();
        final Map<String, String> vars = new HashMap<>();
        String p(String k) { String v = params.get(k); return v == null ? "" : v; }
        String v(String k) { return vars.get(k); }
    }

    /** One response. */
    static final class Resp {
        final int status; final String type; final byte[] body;
        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Resp json(int status, String json) { return new Resp(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8)); }
        static Resp html(String html) { return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) { System.err.println("usage: server.StubServer DATA_DIR [SEED_JSON]"); System.exit(2); }
        System.setProperty("java.awt.headless", "true");
        File dir = new File(args[0]);
        dir.mkdirs();
        File seed = args.length > 1 ? new File(args[1]) : findSeed();
        Store store = new Store(dir);
        store.load(seed);
        Api api = new Api(store);
        System.out.println("stub-server: seed " + seed + ", data " + dir.getAbsolutePath());

        Thread stdin = new Thread(() -> {
            try { InputStream in = System.in; byte[] b = new byte[256]; while (in.read(b) >= 0) { } } catch (IOException ignored) { }
            System.out.println("stub-server: stdin closed, exiting");
            System.exit(0);
        }, "stdin-watch");
        stdin.setDaemon(true);
        stdin.start();

        String bind = System.getProperty("stub.bind", "127.0.0.1");
        int httpPort = Integer.getInteger("stub.http", 80), httpsPort = Integer.getInteger("stub.https", 443);
        ExecutorService pool = Executors.newCachedThreadPool();
        HttpServer http = HttpServer.create(new InetSocketAddress(bind, httpPort), 64);
        http.createContext("/", ex -> handle(api, ex, false));
        http.setExecutor(pool);
        http.start();
        File p12 = new File(dir, "server.p12");
        if (p12.exists()) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(p12)) { ks.load(in, "changeit".toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, httpsPort), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", ex -> handle(api, ex, true));
            https.setExecutor(pool);
            https.start();
            System.out.println("stub-server: listening on http://" + bind + ":" + httpPort + " and https://" + bind + ":" + httpsPort);
        } else {
            System.out.println("stub-server: no " + p12 + " (run certs.sh); https is off. http on " + bind + ":" + httpPort);
        }
    }

    private static File findSeed() {
        for (String s : new String[]{"stubs/server/seed.json", "seed.json", "../seed.json", "/work/main/stubs/server/seed.json"}) {
            File f = new File(s);
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("seed.json not found; give it as the second argument");
    }

    private static void handle(Api api, HttpExchange ex, boolean tls) {
        long t0 = System.currentTimeMillis();
        Req r = new Req();
        Resp resp;
        try {
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            r.path = normalize(uri.getRawPath());
            r.rawQuery = uri.getRawQuery();
            parseUrlEncoded(r.rawQuery, r.params);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) parseMultipart(body, ct, r);
            else if (body.length > 0 && (ct == null || ct.toLowerCase(Locale.ROOT).contains("urlencoded")))
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.params);
            resp = api.dispatch(r);
        } catch (Throwable e) {
            e.printStackTrace(System.out);
            resp = Resp.json(500, "{\"status\":false,\"results\":\"server error: " + String.valueOf(e).replace("\"", "'") + "\"}");
        }
        try {
            ex.getResponseHeaders().set("Content-Type", resp.type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            boolean head = "HEAD".equals(r.method);
            ex.sendResponseHeaders(resp.status, head ? -1 : resp.body.length == 0 ? -1 : resp.body.length);
            if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(resp.body); }
        } catch (IOException ignored) {
        } finally { ex.close(); }
        Map<String, String> shown = new LinkedHashMap<>(r.params);
        for (String k : new String[]{"password", "newpwd", "oldpwd"}) if (shown.containsKey(k)) shown.put(k, "***");
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + (tls ? "https " : "http  ") + r.method + " " + r.host + r.path
                + (shown.isEmpty() ? "" : " " + shown) + (r.files.isEmpty() ? "" : " files=" + r.fileNames) + " -> " + resp.status + " " + resp.body.length + "B " + (System.currentTimeMillis() - t0) + "ms");
    }

    static String normalize(String raw) {
        String p = raw == null || raw.isEmpty() ? "/" : raw.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        try { return URLDecoder.decode(p.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return p; }
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) { }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[16384]; int n;
        while ((n = in.read(b)) > 0) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    /** multipart/form-data: text parts go to params, parts with a filename to files. */
    static void parseMultipart(byte[] body, String ct, Req r) {
        String boundary = null;
        for (String part : ct.split(";")) { part = part.trim(); if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", ""); }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4, dataEnd = next - 2; // strip CRLF before delimiter
            byte[] data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename != null) { r.files.put(name, data); r.fileNames.put(name, filename); }
                else r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String seg : line.split(";")) {
                seg = seg.trim();
                if (seg.startsWith(key + "=")) return seg.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- placeholder images -------------------------------------------------------------------
    private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> COLOURS = new HashMap<>();
    static {
        Object[] c = {"red", 0xE53935, "green", 0x43A047, "blue", 0x1E88E5, "yellow", 0xFDD835, "orange", 0xFB8C00, "purple", 0x8E24AA,
                "pink", 0xD81B60, "teal", 0x00897B, "brown", 0x6D4C41, "grey", 0x9E9E9E, "gray", 0x9E9E9E, "black", 0x212121,
                "white", 0xFAFAFA, "cyan", 0x00ACC1, "indigo", 0x3949AB, "lime", 0xC0CA33, "navy", 0x1A237E, "olive", 0x827717};
        for (int i = 0; i < c.length; i += 2) COLOURS.put((String) c[i], (Integer) c[i + 1]);
    }

    /** A solid-colour PNG; the colour comes from the file name (red.png, 3366ff.png) or a hash of the path. */
    static Resp png(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*$", "").toLowerCase(Locale.ROOT);
        Integer rgb = COLOURS.get(name);
        if (rgb == null && name.matches("[0-9a-f]{6}")) rgb = Integer.parseInt(name, 16);
        if (rgb == null) rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f) & 0xffffff;
        final int colour = rgb;
        byte[] b = PNGS.computeIfAbsent(Integer.toHexString(colour), k -> {
            BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, colour);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", bo); } catch (IOException e) { throw new UncheckedIOException(e); }
            return bo.toByteArray();
        });
        return new Resp(200, "image/png", b);
    }
}
