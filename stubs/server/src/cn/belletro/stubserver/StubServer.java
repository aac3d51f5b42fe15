// Stand-in for the merchant app's API server: JDK HttpServer + Gson on in-memory data seeded from /seed.json.
package cn.belletro.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers {"status":0,"msg":"ok","data":..} under /api/ (routes: path -> handler), a refused request with a
 * non-zero status and a Chinese message, and a missing or unknown token_sj header with status 401 (over
 * HTTP 200, which is what HttpObserver handles). Any other path is a file store: PUT/POST keeps the body
 * (OSS uploads), GET serves it (app update download, images).
 */
public final class StubServer {

    /** One API endpoint. Return the data; throw {@link Refused} to refuse. */
    public interface Handler { Object handle(Call call); }

    /** A refused request: answered with this status (default 1) and message. */
    public static final class Refused extends RuntimeException {
        final int status;
        public Refused(String msg) { this(1, msg); }
        public Refused(int status, String msg) { super(msg); this.status = status; }
    }

    /** One request: its parameters (query and form body), the caller's user id and the data. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        public final Store store;
        public int userId;
        public String token;
        String msg = "ok";

        Call(String path, Map<String, String> params, Store store) { this.path = path; this.params = params; this.store = store; }

        public String str(String key) {
            String v = params.get(key);
            if (v == null) throw new Refused("缺少参数" + key);
            return v.trim();
        }
        public String opt(String key, String def) { String v = params.get(key); return v == null ? def : v.trim(); }
        public int integer(String key) {
            try { return Integer.parseInt(str(key)); } catch (NumberFormatException e) { throw new Refused("参数格式错误：" + key); }
        }
        public double number(String key) {
            try { return Double.parseDouble(str(key)); } catch (NumberFormatException e) { throw new Refused("请输入正确的金额"); }
        }
        /** The answer's msg, for calls whose caller shows it (e.g. "绑定成功"). */
        public void message(String msg) { this.msg = msg; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Store store;
    private volatile boolean verbose;

    private StubServer(int port) throws IOException {
        store = Store.load();
        store.files.forEach((path, bytes) -> files.put(path, bytes));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/", this::file);
        Routes.register(this);
        MoreRoutes.register(this);
        http.start();
    }

    /** Starts on the loopback interface; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    /** Starts on a free port and points this JVM's HTTP proxy at it, so the app's base URL reaches it. */
    public static StubServer startAndProxy() {
        StubServer server = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The in-memory data, for tests that check what the app changed. */
    public Store store() { return store; }

    /** Requests seen so far, as "METHOD path key=value&..." lines. */
    public List<String> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    /** A stored file (an upload or a seeded one) by its path, or null. */
    public byte[] file(String path) { return files.get(path); }

    /** Adds an endpoint under /api/; open endpoints need no token. */
    public void route(String path, boolean isOpen, Handler handler) {
        routes.put(path, handler);
        if (isOpen) open.add(path);
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), params);
            log(ex.getRequestMethod() + " /api/" + path + " " + params);
            Handler handler = routes.get(path);
            if (handler == null) { send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8)); return; }
            JsonObject answer = new JsonObject();
            synchronized (store) {
                Call call = new Call(path, params, store);
                call.token = ex.getRequestHeaders().getFirst("token_sj");
                Integer user = call.token == null ? null : store.tokens.get(call.token);
                if (user == null && !open.contains(path)) {
                    answer.addProperty("status", 401);
                    answer.addProperty("msg", "登录已过期，请重新登录");
                } else {
                    call.userId = user == null ? 0 : user;
                    try {
                        Object data = handler.handle(call);
                        answer.addProperty("status", 0);
                        answer.addProperty("msg", call.msg);
                        answer.add("data", GSON.toJsonTree(data));
                    } catch (Refused r) {
                        answer.addProperty("status", r.status);
                        answer.addProperty("msg", r.getMessage());
                    }
                }
            }
            String json = GSON.toJson(answer);
            if (verbose) System.out.println("  <- " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        log(method + " " + path);
        // Any PUT or POST is stored without checking a signature or Authorization header, unlike
        // OSS, which checks the request signature before accepting a write to a bucket that isn't
        // public. A POST body is kept whole, whereas OSS's form upload takes the multipart body
        // apart and stores only its file field.
        if (method.equals("PUT") || method.equals("POST")) {
            files.put(path, read(ex.getRequestBody()));
            // This ETag is a hash of the path, not of the stored bytes, unlike OSS, whose ETag for
            // a simple upload comes from the object's content, so two different uploads to one
            // path get the same ETag here.
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", "stub-" + files.size());
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = files.get(path);
        // A missing path that ends in an image extension gets the seeded placeholder here, where
        // OSS answers 404 for any key it doesn't hold.
        if (bytes == null && path.matches("(?i).*\\.(png|jpe?g|gif)$")) bytes = files.get("/files/placeholder.png");
        if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", bytes);
    }

    private void log(String line) {
        requests.add(line);
        if (verbose) System.out.println(line);
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Runs the stand-in on the port given as the first argument (default 8089) and logs every request. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        server.verbose = true;
        System.out.println("stub server on http://127.0.0.1:" + server.port() + "/api/ (merchant 13800000000 / 123456)");
    }
}
