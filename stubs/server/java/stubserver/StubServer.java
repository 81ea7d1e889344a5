// Stand-in for the app's backend, written for local tests: HTTP server, routing, envelope and auth.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's HTTP API under /power-exchange/ on 127.0.0.1. Every answer is HTTP 200 with
 * {"status", "message", "data"}; status 0 is success. Endpoints needing a login read the raw token
 * from the Authorization header (200703 missing/unknown, 200303 expired, 200713 frozen).
 */
public final class StubServer {
    public static final String BASE_PATH = "/power-exchange/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> authorizations = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile boolean verbose;

    /** An error answer: HTTP 200 with a non-zero status and a message. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A non-envelope answer, e.g. a served file. */
    record Raw(int httpStatus, String contentType, byte[] body) {}

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, String[] parts, boolean auth, Handler handler) {}

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(BASE_PATH, this::dispatch);
        UserHandlers.register(this);
        CompanyHandlers.register(this);
        DeviceHandlers.register(this);
        OpsHandlers.register(this);
        get("files/{name}", false, StubServer::file);
    }

    /** A served file (uploads and stubs/server/files), with single byte ranges for the downloader. */
    private static Raw file(Req r) {
        Store.Upload f = r.store().file(r.var("name"));
        if (f == null) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        byte[] data = f.data();
        String range = r.header("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty()) || data.length == 0) {
            r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            return new Raw(200, f.contentType(), data);
        }
        int from = m.group(1).isEmpty() ? Math.max(0, data.length - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
        int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
        if (from > to || from >= data.length) {
            r.ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            return new Raw(416, "text/plain", new byte[0]);
        }
        r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        return new Raw(206, f.contentType(), Arrays.copyOfRange(data, from, to + 1));
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with a fresh copy of the default data file. */
    public static StubServer start(int port) {
        return start(port, Store.load(Store.defaultDataFile()));
    }

    public static StubServer start(int port, Store store) {
        try {
            StubServer s = new StubServer(port, store);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** How many requests this path has had (for tests). */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The Authorization header of this path's last request, "null" when it had none (for tests). */
    public String lastAuthorization(String path) {
        return authorizations.get(path);
    }

    public Store store() {
        return store;
    }

    /** Prints one line per request on System.out. */
    public StubServer verbose(boolean on) {
        verbose = on;
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0).verbose(true);
        System.out.println(s.baseUrl());
        System.out.flush();
        CountDownLatch forever = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        forever.await();
    }

    void get(String path, boolean auth, Handler h) {
        routes.add(new Route("GET", path.split("/"), auth, h));
    }

    void post(String path, boolean auth, Handler h) {
        routes.add(new Route("POST", path.split("/"), auth, h));
    }

    // ---- dispatch ------------------------------------------------------------------------

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String rel = ex.getRequestURI().getRawPath().substring(BASE_PATH.length());
            Req req = new Req(this, ex, rel);
            hits.merge(rel, 1, Integer::sum);
            authorizations.put(rel, String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            Object result;
            int status;
            try {
                String method = ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod();
                Route route = match(method, rel, req);
                if (route == null) throw new ApiError(404, "接口不存在: " + ex.getRequestMethod() + " " + rel);
                synchronized (store) {
                    if (route.auth()) req.user = store.authenticate(ex.getRequestHeaders().getFirst("Authorization"));
                    result = route.handler().handle(req);
                }
                status = 0;
            } catch (ApiError e) {
                result = e;
                status = e.status;
            } catch (JsonParseException | IllegalStateException | NumberFormatException | ClassCastException e) {
                result = new ApiError(200400, "参数错误: " + e.getMessage());
                status = 200400;
            } catch (Exception e) {
                e.printStackTrace();
                result = new ApiError(500, "服务器内部错误: " + e);
                status = 500;
            }
            if (verbose) System.out.println("[stub-server] " + ex.getRequestMethod() + " " + rel + " -> " + status);
            if (result instanceof Raw raw) {
                send(ex, raw.httpStatus(), raw.contentType(), raw.body());
                return;
            }
            JsonObject env = new JsonObject();
            if (result instanceof ApiError e) {
                env.addProperty("status", e.status);
                env.addProperty("message", e.getMessage());
                env.add("data", null);
            } else {
                env.addProperty("status", 0);
                env.addProperty("message", "success");
                env.add("data", result instanceof JsonElement j ? j : GSON.toJsonTree(result));
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Route match(String method, String rel, Req req) {
        String[] parts = rel.split("/");
        for (Route r : routes) {
            if (!r.method().equals(method) || r.parts().length != parts.length) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            boolean ok = true;
            for (int k = 0; k < parts.length && ok; k++) {
                String p = r.parts()[k];
                if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), decode(parts[k]));
                else ok = p.equals(parts[k]);
            }
            if (ok) {
                req.vars = vars;
                return r;
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- request ---------------------------------------------------------------------------

    /** One request: query, path variables, JSON or multipart body, the logged-in user. */
    static final class Req {
        final StubServer server;
        final HttpExchange ex;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        Map<String, String> vars = Map.of();
        JsonObject user;
        private JsonObject json;
        private Map<String, Multipart.Part> form;

        Req(StubServer server, HttpExchange ex, String path) throws IOException {
            this.server = server;
            this.ex = ex;
            this.path = path;
            this.body = ex.getRequestBody().readAllBytes();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        Store store() {
            return server.store;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String var(String name) {
            return vars.get(name);
        }

        /** The JSON body (an empty object when there is none). */
        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            }
            return json;
        }

        /** The multipart/form-data parts by name. */
        Map<String, Multipart.Part> form() {
            if (form == null) form = Multipart.parse(body, header("Content-Type"));
            return form;
        }

        /** A text value from the JSON body, the query or the form, in that order; null when absent. */
        String str(String key) {
            String ct = header("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) {
                Multipart.Part p = form().get(key);
                return p == null || p.filename() != null ? null : p.text();
            }
            if (query.containsKey(key)) return query.get(key);
            return body.length == 0 ? null : Store.s(json(), key);
        }

        String required(String key) {
            String v = str(key);
            if (v == null || v.isBlank()) throw new ApiError(200400, "缺少参数 " + key);
            return v.trim();
        }

        int integer(String key, int def) {
            String v = str(key);
            if (v == null || v.isBlank()) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(200400, "参数 " + key + " 应为数字");
            }
        }

        Integer optInt(String key) {
            String v = str(key);
            return v == null || v.isBlank() ? null : integer(key, 0);
        }

        int page() {
            return Math.max(1, integer(query.containsKey("page") || hasJson("page") ? "page" : "pageNumber", 1));
        }

        int pageSize() {
            int size = integer("pageSize", 10);
            return size <= 0 ? 10 : Math.min(size, 200);
        }

        private boolean hasJson(String key) {
            return body.length > 0 && !String.valueOf(header("Content-Type")).startsWith("multipart/") && json().has(key);
        }

        /** http://<Host>/power-exchange/ as the client reached us. */
        String base() {
            String host = header("Host");
            return "http://" + (host == null ? "127.0.0.1:" + server.port() : host) + BASE_PATH;
        }

        /** An absolute URL for a stored relative one ("files/x.png"); absolute or null stay as they are. */
        String url(String stored) {
            if (stored == null || stored.isEmpty() || stored.startsWith("http://") || stored.startsWith("https://")) return stored;
            return base() + stored;
        }

        int userType() {
            return Store.i(user, "type", 0);
        }
    }
}
