// Stand-in for the app's backend, written for local tests: the in-memory data, tokens and codes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Predicate;

import stubserver.StubServer.ApiError;

/**
 * All state of one server run: the tables read from the data file (a fresh copy per start), plus
 * tokens, verification codes and uploaded files. Handlers run one at a time under this object's
 * monitor; tests may read and change it through the public methods.
 */
public final class Store {
    public static final String ADMIN_PERMISSION = "userManage";
    /** Password (MD5 of "123456") given to users created through addSecUser/addThirdUser. */
    public static final String DEFAULT_PASSWORD_MD5 = md5("123456");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject db;
    final Path filesDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private String lastCode;
    private String lastCodeAccount;
    private long tokenTtlMillis = 2 * 3600_000L;
    private int seq = 1000;

    record Token(String userId, long expiresAt) {}

    record Code(String code, long sentAt, long expiresAt) {}

    /** A file served under files/: an upload of this run or a file of the data directory. */
    public record Upload(String contentType, byte[] data) {}

    private Store(JsonObject db, Path filesDir) {
        this.db = db;
        this.filesDir = filesDir;
        normalize();
    }

    /** stubs/server/data.json under the working directory, or the system property stub.data. */
    public static Path defaultDataFile() {
        return Path.of(System.getProperty("stub.data", "stubs/server/data.json")).toAbsolutePath();
    }

    public static Store load(Path dataFile) {
        try {
            JsonObject db = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
            Path dir = dataFile.toAbsolutePath().getParent();
            return new Store(db, dir.resolve("files"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stub data " + dataFile, e);
        }
    }

    /** Cabinet attribute values become strings (JSON values become JSON text), doors become keys. */
    private void normalize() {
        for (String t : List.of("users", "permissions", "companies", "products", "cabinets", "batteries", "bikes",
                "alarms", "faults", "meters", "simCards", "feedback", "ipHosts", "upgradeTasks", "helpDocuments",
                "apps", "searchHistory", "operations")) {
            if (!db.has(t)) db.add(t, new JsonArray());
        }
        for (JsonObject c : rows("cabinets")) {
            JsonObject attrs = c.has("attributes") ? c.getAsJsonObject("attributes") : new JsonObject();
            JsonObject flat = new JsonObject();
            attrs.entrySet().forEach(e -> flat.add(e.getKey(), text(e.getValue())));
            JsonArray doors = c.has("doors") ? c.getAsJsonArray("doors") : new JsonArray();
            for (int n = 1; n <= doors.size(); n++) {
                for (Entry<String, JsonElement> e : doors.get(n - 1).getAsJsonObject().entrySet()) {
                    flat.add(e.getKey() + n, text(e.getValue()));
                }
            }
            if (!flat.has("app_cabinetNumberWarehouse")) flat.addProperty("app_cabinetNumberWarehouse", String.valueOf(doors.size()));
            c.add("attributes", flat);
            c.remove("doors");
            if (!c.has("eventRecords")) c.add("eventRecords", new JsonArray());
            // seeded event records keep their spacing and end an hour before the start, inside the
            // app's default range of the last 10 days
            JsonArray events = c.getAsJsonArray("eventRecords");
            long last = 0;
            for (JsonElement e : events) last = Math.max(last, e.getAsJsonObject().get("recordTime").getAsLong());
            long shift = System.currentTimeMillis() / 1000 - 3600 - last;
            for (JsonElement e : events) e.getAsJsonObject().addProperty("recordTime", e.getAsJsonObject().get("recordTime").getAsLong() + shift);
        }
        for (JsonObject d : rows("helpDocuments")) {
            if (d.has("warnInfoData")) d.add("warnInfoData", text(d.get("warnInfoData")));
        }
    }

    private static JsonElement text(JsonElement v) {
        if (v == null || v.isJsonNull()) return JsonNull.INSTANCE;
        return new JsonPrimitive(v.isJsonPrimitive() ? v.getAsString() : v.toString());
    }

    // ---- tables --------------------------------------------------------------------------

    /** A table of the data file, e.g. "users", "cabinets", "alarms" (the live array). */
    public JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) list.add(e.getAsJsonObject());
        return list;
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        return rows(table).stream().filter(filter).toList();
    }

    /** The first row whose key has the given value (compared as text), or null. */
    public JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(table)) {
            if (value.equals(s(o, key))) return o;
        }
        return null;
    }

    public void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ---- users and tokens ----------------------------------------------------------------

    public JsonObject user(String id) {
        return find("users", "id", id);
    }

    /** Accounts compare case-insensitively (e-mail addresses). */
    public JsonObject userByAccount(String account) {
        if (account == null) return null;
        String a = account.trim();
        for (JsonObject u : rows("users")) {
            if (a.equalsIgnoreCase(s(u, "account"))) return u;
        }
        return null;
    }

    /** Issues an access token and a refresh token: {token, refresh_token}. */
    String[] issueTokens(JsonObject user) {
        String token = randomHex(16), refresh = randomHex(24);
        tokens.put(token, new Token(s(user, "id"), System.currentTimeMillis() + tokenTtlMillis));
        refreshTokens.put(refresh, s(user, "id"));
        return new String[]{token, refresh};
    }

    /** A new access token for a known refresh token (which stays valid), or null. */
    String refreshAccess(String refreshToken) {
        String userId = refreshToken == null ? null : refreshTokens.get(refreshToken.trim());
        if (userId == null || user(userId) == null) return null;
        String token = randomHex(16);
        tokens.put(token, new Token(userId, System.currentTimeMillis() + tokenTtlMillis));
        return token;
    }

    String userIdOfRefreshToken(String refreshToken) {
        return refreshToken == null ? null : refreshTokens.get(refreshToken.trim());
    }

    /** The user of a token, or an ApiError: 200703 unknown, 200303 expired, 200713 frozen. */
    JsonObject authenticate(String token) {
        Token t = token == null ? null : tokens.get(token.trim());
        JsonObject user = t == null ? null : user(t.userId());
        if (user == null) throw new ApiError(200703, "未登录或登录已失效，请重新登录");
        if (t.expiresAt() < System.currentTimeMillis()) throw new ApiError(200303, "登录已过期");
        checkNotFrozen(user);
        return user;
    }

    /** A disabled user, or a user of a disabled company, is frozen (200713). */
    void checkNotFrozen(JsonObject user) {
        JsonObject company = find("companies", "id", s(user, "companyId"));
        if (i(user, "isUse", 0) == 1 || (company != null && i(company, "isUse", 0) == 1)) {
            throw new ApiError(200713, "账号被冻结");
        }
    }

    /** Makes an access token expired: the next request with it gets status 200303. */
    public synchronized void expireToken(String token) {
        Token t = tokens.get(token);
        if (t != null) tokens.put(token, new Token(t.userId(), 0));
    }

    public synchronized void expireAllTokens() {
        tokens.replaceAll((k, t) -> new Token(t.userId(), 0));
    }

    /** Lifetime of access tokens issued from now on (default two hours). */
    public synchronized void setTokenTtlMillis(long millis) {
        tokenTtlMillis = millis;
    }

    public synchronized boolean isTokenKnown(String token) {
        return tokens.containsKey(token);
    }

    // ---- verification codes --------------------------------------------------------------

    /** A new random 6-digit code, or null while the previous one (same account and type) is under a minute old. */
    String sendCode(String account, int type) {
        String key = account.trim().toLowerCase(Locale.ROOT) + "|" + type;
        long now = System.currentTimeMillis();
        Code old = codes.get(key);
        if (old != null && now - old.sentAt() < 60_000 && old.expiresAt() > now) return null;
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key, new Code(code, now, now + 10 * 60_000));
        lastCode = code;
        lastCodeAccount = account.trim();
        System.out.println("[stub-server] verification code for " + account.trim() + " (type " + type + "): " + code);
        return code;
    }

    /** True when the code matches an unexpired code of that account and type; consume removes it. */
    boolean checkCode(String account, int type, String code, boolean consume) {
        if (account == null || code == null) return false;
        String key = account.trim().toLowerCase(Locale.ROOT) + "|" + type;
        Code c = codes.get(key);
        boolean ok = c != null && c.code().equals(code.trim()) && c.expiresAt() > System.currentTimeMillis();
        if (ok && consume) codes.remove(key);
        return ok;
    }

    /** The last code sent (printed on the console too). */
    public synchronized String lastCode() {
        return lastCode;
    }

    public synchronized String lastCodeAccount() {
        return lastCodeAccount;
    }

    /** The pending code of an account for a SmsCodeType value (7 login, 2 forget, 1 modify), or null. */
    public synchronized String code(String account, int type) {
        Code c = codes.get(account.trim().toLowerCase(Locale.ROOT) + "|" + type);
        return c == null ? null : c.code();
    }

    // ---- cabinets ------------------------------------------------------------------------

    /** A cabinet by cabinet SN (snType 1), hardware SN (snType 0) or device id. */
    public synchronized JsonObject cabinet(String sn) {
        return cabinet(sn, -1);
    }

    JsonObject cabinet(String sn, int snType) {
        if (sn == null) return null;
        String v = sn.trim();
        for (JsonObject c : rows("cabinets")) {
            if ((snType != 0 && v.equalsIgnoreCase(s(c, "cabinetSn")))
                    || (snType != 1 && v.equalsIgnoreCase(s(c, "hardwareSn")))
                    || (snType < 0 && v.equals(s(c, "deviceId")))) return c;
        }
        return null;
    }

    /** The live attribute map (strId to text) of a cabinet, or null. */
    public synchronized JsonObject cabinetAttributes(String sn) {
        JsonObject c = cabinet(sn);
        return c == null ? null : c.getAsJsonObject("attributes");
    }

    /** Operation records of a cabinet, newest first. */
    public synchronized List<JsonObject> operations(String cabinetSn) {
        List<JsonObject> list = new ArrayList<>(rows("operations", o -> cabinetSn.equals(s(o, "cabinetSn"))));
        java.util.Collections.reverse(list);
        return list;
    }

    // ---- files ---------------------------------------------------------------------------

    /** Keeps an upload in memory and returns its relative URL "files/<name>". */
    String saveUpload(String prefix, String filename, String contentType, byte[] data) {
        String ext = filename != null && filename.lastIndexOf('.') >= 0 ? filename.substring(filename.lastIndexOf('.')) : "";
        String name = prefix + "-" + randomHex(6) + ext.toLowerCase(Locale.ROOT);
        uploads.put(name, new Upload(contentType == null ? "application/octet-stream" : contentType, data));
        return "files/" + name;
    }

    /** A served file by name: uploads first, then stubs/server/files. */
    public synchronized Upload file(String name) {
        Upload u = uploads.get(name);
        if (u != null) return u;
        Path p = filesDir.resolve(name).normalize();
        if (!p.startsWith(filesDir) || !Files.isRegularFile(p)) return null;
        try {
            String type = Files.probeContentType(p);
            if (type == null && name.endsWith(".pdf")) type = "application/pdf";
            return new Upload(type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
        } catch (IOException e) {
            return null;
        }
    }

    // ---- helpers -------------------------------------------------------------------------

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text of a key, or null when missing or JSON null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key, int def) {
        String v = s(o, key);
        try {
            return v == null || v.isBlank() ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double d(JsonObject o, String key, double def) {
        String v = s(o, key);
        try {
            return v == null || v.isBlank() ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A JSON object from alternating keys and values (values go through Gson). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement e ? e : StubServer.GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Strings of a JSON array, or of a string holding a JSON array (e.g. "[\"3\",\"7\"]"). */
    static List<String> stringList(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        JsonElement v = e;
        if (e.isJsonPrimitive()) {
            String t = e.getAsString().trim();
            if (t.isEmpty()) return out;
            v = JsonParser.parseString(t);
        }
        if (!v.isJsonArray()) throw new ApiError(200400, "参数格式错误：应为 JSON 数组");
        for (JsonElement x : v.getAsJsonArray()) {
            if (!x.isJsonNull()) out.add(x.getAsString());
        }
        return out;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static int totalPages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }
}
