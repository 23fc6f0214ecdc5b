package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (http://app.example/jbserver/, which can't be had here), and for
 * the image and OSS hosts. A small HTTP server on a loopback port; the JVM's proxy setting
 * (http.proxyHost/http.proxyPort, see {@link #useAsProxy()}) sends the app's unchanged URLs to it.
 * State lives in memory, seeded from stubs/server/data.json. Every answer is computed from the
 * request and that state, in the app's envelope {code, message, data}: "200" is success, "401"
 * a missing or expired session (ResultInterceptor turns it into SessionInvalidException).
 * Started by the start command and by tests, never by the app.
 */
public class Backend {
    public static final String OK = "200", EXPIRED = "401", FAIL = "500";
    static final Gson GSON = new Gson();

    /** One endpoint: computes the data of the answer or throws {@link Fail}. */
    public interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** A refused request: answered as {code, message} with no data. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(FAIL, message);
        }
    }

    /** The route table: endpoint path (after /jbserver/) to handler. */
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Handler> prefixes = new HashMap<>();
    /** In-memory state, seeded from the data file. */
    public final JsonObject db;
    /** session id -> user id */
    final Map<String, String> sessions = new HashMap<>();
    /** cookie -> captcha text of the last image code served to that cookie */
    final Map<String, String> captchas = new HashMap<>();
    /** phone -> SMS code last "sent" */
    final Map<String, String> smsCodes = new HashMap<>();
    /** uploaded objects (OSS PUT), by path */
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    private final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger();
    private HttpServer server;
    private int ids = 1000;

    public Backend() {
        this.db = new JsonObject();
        reset();
    }

    /** Back to the seeded state: the data file's content, no sessions, codes or uploads. */
    public Backend reset() {
        try {
            File data = new File("stubs/server/data.json");
            JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (String k : new ArrayList<>(db.keySet())) db.remove(k);
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) db.add(e.getKey(), e.getValue());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
        captchas.clear();
        smsCodes.clear();
        files.clear();
        routes.clear();
        prefixes.clear();
        Routes.register(this);
        return this;
    }

    /** Starts a backend seeded from stubs/server/data.json on a free loopback port. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's standard HTTP proxy setting at this server. */
    public Backend useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A handler for every path under a prefix (paths with an id in them, e.g. "address/"): r.path holds the whole path. */
    public void routePrefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    String newId() {
        return String.valueOf(++ids);
    }

    public void log(String s) {
        System.out.println("[backend] " + s);
    }

    // ---- HTTP ----

    /** Whether a request is being answered now. */
    public boolean busy() {
        return active.get() > 0;
    }

    private void serve(HttpExchange ex) throws IOException {
        active.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("/jbserver/")) {
                api(ex, path.substring("/jbserver/".length()), in);
            } else if ("PUT".equals(method)) {
                files.put(path, in);
                log("stored " + path + " (" + in.length + " bytes)");
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(in)) + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
                send(ex, 200, "application/xml", new byte[0]);
            } else {
                byte[] file = files.get(path);
                if (file == null && isSeededImage(path)) file = placeholder(path);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") || path.endsWith(".jpg") ? "image/png" : "application/octet-stream", file);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            active.decrementAndGet();
        }
    }

    private void api(HttpExchange ex, String path, byte[] in) throws IOException {
        Req r = new Req(this, ex, path, in);
        if ("phone/code/imageCodeThi".equals(path)) {
            imageCode(ex, r);
            return;
        }
        Handler h = routes.get(path);
        String longest = "";
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            if (routes.get(path) == null && path.startsWith(e.getKey()) && e.getKey().length() > longest.length()) {
                longest = e.getKey();
                h = e.getValue();
            }
        }
        JsonObject out = new JsonObject();
        if (h == null) {
            send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Object data = h.handle(r);
            out.addProperty("code", OK);
            out.addProperty("message", "成功");
            if (data != null) out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("message", f.getMessage());
        }
        log(ex.getRequestMethod() + " " + path + " -> " + out.get("code").getAsString());
        send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A generated captcha image; its text is kept for the requesting cookie (sendCode checks it). */
    private void imageCode(HttpExchange ex, Req r) throws IOException {
        String cookie = r.cookie();
        if (cookie == null) {
            cookie = UUID.randomUUID().toString();
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + cookie + "; Path=/");
        }
        String text = String.format("%04d", random.nextInt(10000));
        captchas.put(cookie, text);
        log("image code " + text + " for cookie " + cookie);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text, 16, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    /** The captcha texts served, by cookie (what a user reads off the image). */
    public Map<String, String> captchas() {
        return captchas;
    }

    /** The SMS code last "sent" to a phone (the stand-in prints it to its log too). */
    public String smsCodeOf(String phone) {
        return smsCodes.get(phone);
    }

    private boolean isSeededImage(String path) {
        for (JsonElement e : db.getAsJsonArray("images")) if (e.getAsString().equals(path)) return true;
        return false;
    }

    /** A solid placeholder image whose colour follows from its path. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (path.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- state helpers ----

    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject findOr(String table, String id, String what) throws Fail {
        JsonObject o = find(table, "id", id);
        if (o == null) throw new Fail(what + "不存在");
        return o;
    }

    public JsonArray filter(String table, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) if (p.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    public JsonObject insert(String table, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", newId());
        table(table).add(o);
        return o;
    }

    /** One page of a list, in the paged shape the app's beans read (list, pageNum, pageSize, pageTotal, total). */
    public static JsonObject page(JsonArray all, int pageNum, int pageSize) {
        if (pageNum < 1) pageNum = 1;
        if (pageSize < 1) pageSize = 10;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) list.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", pageNum);
        p.addProperty("pageSize", pageSize);
        p.addProperty("total", all.size());
        p.addProperty("pageTotal", (all.size() + pageSize - 1) / pageSize);
        return p;
    }

    public static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** One request: its query and body parameters, headers and session. */
    public static class Req {
        final Backend b;
        final HttpExchange ex;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final JsonElement body;

        Req(Backend b, HttpExchange ex, String path, byte[] in) {
            this.b = b;
            this.ex = ex;
            this.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                try {
                    if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            JsonElement parsed = null;
            if (in.length > 0) {
                try {
                    parsed = new JsonParser().parse(new InputStreamReader(new java.io.ByteArrayInputStream(in), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    parsed = null;
                }
            }
            this.body = parsed;
        }

        /** A parameter from the query, else from a JSON object body; "" when absent. */
        public String p(String name) {
            String v = query.get(name);
            if (v != null) return v;
            if (body != null && body.isJsonObject()) {
                JsonElement e = body.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return "";
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        public String method() {
            return ex.getRequestMethod();
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String cookie() {
            String c = header("Cookie");
            if (c == null) return null;
            for (String part : c.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) return kv[1];
            }
            return null;
        }

        /** The signed-in user, or null without a valid session. */
        public JsonObject userOrNull() {
            String sid = header("Authorization");
            String uid = sid == null ? null : b.sessions.get(sid);
            return uid == null ? null : b.find("users", "id", uid);
        }

        /** The signed-in user; without a valid session the session-expired answer. */
        public JsonObject user() throws Fail {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail(EXPIRED, "登录已失效，请重新登录");
            return u;
        }

        public JsonObject page(JsonArray all) {
            return Backend.page(all, num("pageNum", 1), num("pageSize", 10));
        }
    }

    static List<String> list(String... s) {
        return new ArrayList<>(java.util.Arrays.asList(s));
    }
}
