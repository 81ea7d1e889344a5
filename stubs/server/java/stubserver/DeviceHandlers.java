// Stand-in for the app's backend, written for local tests: devices/cabinets, commands, upgrades, documents, IP list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.Store.array;
import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/** §5: search, the attribute read, remote commands (device/updateDeviceInfo), upgrades, documents, IP list. */
final class DeviceHandlers {
    /** Cabinet attribute id to strId (api.md §9), for commands. */
    static final Map<Integer, String> ATTRIBUTES = new HashMap<>();
    private static final int EVENT_PAGE_SIZE = 10;

    static {
        String[] t = ("45001 app_cabinetSwitchingThreshold 45002 app_cabinetVolume 45003 app_cabinetMaximumPower "
                + "45004 app_cabinetServerIp 45005 app_cabinetServerDomainName 45006 app_cabinetServerPort 45007 app_cabinetReboot "
                + "45008 app_cabinetOnlineStatus 45009 app_cabinetSignalStrength 45010 app_cabinetCode 45011 app_cabinetZKVersion "
                + "45012 app_cabinetScreenVersion 45013 app_cabinetCheckerBoardVersion1 45017 app_cabinetCurrentState "
                + "45018 app_cabinetUpgradeState 40002 app_cabinetVersionAbnormalState 45019 app_totalPower 45020 app_cabinetLatitude "
                + "45021 app_cabinetLongitude 45022 app_rebootTime 45023 app_cabinetNumberWarehouse 45024 app_cabinetDebugFunction "
                + "45025 app_cabinetProgramVersion 45026 app_cabinetCheckerBoardNum 45027 app_cabinetIMEINumber "
                + "45028 app_cabinetIMSINumber 45029 app_cabinetICCIDNumber 45030 app_cabinetWIFIMac 45031 app_cabinetETHMac "
                + "45032 app_cabinetHardwareCode 45033 app_cabinetNumberofCurrentLimiting 45034 app_cabinetMaxCurrent "
                + "45035 app_cabinetServerSet 45036 app_cabinetBuzzerSwitch 45040 app_cabinetControlPassword "
                + "45041 app_warehouseVersionControlPower 45042 app_cabinetCustomControl 45044 app_cabinetOutageTime "
                + "45045 app_cabinetOutageTimeLong 45061 app_cabinetUpdateTime 45062 app_cabinetEnableDoor 45063 app_cabinetEnable "
                + "45064 app_cabinetWarehouseOpenHeatTemp 45065 app_cabinetWarehouseStopHeatTemp 45066 app_cabinetBatteryOpenHeatTemp "
                + "45067 app_cabinetBatteryStopHeatTemp 45068 app_cabinetCheckerBoardOpenHeatTemp "
                + "45069 app_cabinetCheckerBoardStopHeatTemp 45070 app_cabinetCheckerBoardInfo 46033 app_cabinetImmersionSensor "
                + "46034 app_cabinetSmokeSensor 46035 app_cabinetFireSensor 46036 app_cabinetWarehouseFireSensor "
                + "46037 app_cabinetWarehouseDoorlock 46043 app_cabinetLocalAdminLoginPassword 46044 app_cabinetControlPasswordWrite "
                + "51000 app_BmsUpgradePackage 51500 app_WarehouseUpdate").split(" ");
        for (int k = 0; k < t.length; k += 2) ATTRIBUTES.put(Integer.parseInt(t[k]), t[k + 1]);
        for (int n = 1; n <= 3; n++) ATTRIBUTES.put(45036 + n, "app_cabinetReservedSwitch" + n);
        for (int n = 1; n <= 8; n++) ATTRIBUTES.put(45045 + n, "app_cabinetReserveString" + n);
        for (int n = 1; n <= 7; n++) ATTRIBUTES.put(45053 + n, "app_cabinetReserveInt" + n);
        for (int n = 4; n <= 15; n++) ATTRIBUTES.put(46000 + n - 4, "app_cabinetReservedSwitch" + n);
        for (int n = 1; n <= 5; n++) ATTRIBUTES.put(46011 + n, "app_cabinetStringSwitch" + n);
        for (int n = 1; n <= 5; n++) ATTRIBUTES.put(46037 + n, "app_cabinetReservedSet" + n);
        for (int f = 1; f <= 4; f++) {
            ATTRIBUTES.put(46015 + 2 * f, "app_cabinetCheckerBoardOpenACFanTemp" + f);
            ATTRIBUTES.put(46016 + 2 * f, "app_cabinetCheckerBoardCloseACFanTemp" + f); // 46024 meant "Close", the app's table says "Open"
            ATTRIBUTES.put(46023 + 2 * f, "app_cabinetCheckerBoardOpenDCFanTemp" + f);
            ATTRIBUTES.put(46024 + 2 * f, "app_cabinetCheckerBoardCloseDCFanTemp" + f);
        }
    }

    private DeviceHandlers() {}

    static void register(StubServer s) {
        s.post("device/deviceSearch", true, DeviceHandlers::search);
        s.post("device/deviceHistoryList", true, DeviceHandlers::history);
        s.post("device/cabinetOrProductDetail", true, DeviceHandlers::detail);
        s.post("device/updateDeviceInfo", true, DeviceHandlers::command);
        s.post("device/tsmartOnlineStatus", true, r -> obj("tsmartOnlineStatus", String.valueOf(i(cabinet(r), "online", 0))));
        s.post("device/cabinetOptList", true, DeviceHandlers::operations);
        s.post("upgrade/taskListInfo", true, DeviceHandlers::upgradeTasks);
        s.post("upgrade/recommend", true, DeviceHandlers::upgrade);
        s.post("product/getHelpDocument", true, DeviceHandlers::helpDocument);
        s.post("product/helpDocumentConf", true, DeviceHandlers::configureDocument);
        s.post("ipHost/list", true, r -> array(r.store().rows("ipHosts").stream().map(DeviceHandlers::ipView).toList()));
        s.post("ipHost/saveIpHostInfo", true, DeviceHandlers::saveIp);
        s.post("ipHost/deleteById", true, DeviceHandlers::deleteIp);
    }

    // ---- lookup ------------------------------------------------------------------------------

    /** Super managers see every device; other users the devices of their own company. */
    static boolean visible(Req r, JsonObject device) {
        return r.userType() == UserHandlers.SUPER_MANAGER || String.valueOf(s(r.user, "companyId")).equals(s(device, "companyId"));
    }

    /** The cabinet named by "sn" (and "snType" when given), visible to the caller. */
    static JsonObject cabinet(Req r) {
        String sn = r.required("sn");
        Integer snType = r.optInt("snType");
        JsonObject c = r.store().cabinet(sn, snType == null || (snType != 0 && snType != 1) ? -1 : snType);
        if (c == null || !visible(r, c)) throw new ApiError(200801, "设备不存在");
        return c;
    }

    static JsonObject attributes(JsonObject cabinet) {
        return cabinet.getAsJsonObject("attributes");
    }

    // ---- search and read -----------------------------------------------------------------------

    private static Object search(Req r) {
        String sn = r.required("sn");
        int type = r.integer("type", 0);
        JsonObject c = r.store().cabinet(sn, 1);
        int snType = 1;
        if (c == null) {
            c = r.store().cabinet(sn, 0);
            snType = 0;
        }
        if (c == null || !visible(r, c)) throw new ApiError(200801, "设备不存在");
        String found = s(c, snType == 1 ? "cabinetSn" : "hardwareSn");
        String me = s(r.user, "id");
        JsonArray history = r.store().table("searchHistory");
        for (JsonObject h : r.store().rows("searchHistory", h -> me.equals(s(h, "userId")) && found.equals(s(h, "sn")))) history.remove(h);
        history.add(obj("userId", me, "sn", found, "searchType", type, "snType", snType, "createTime", Store.now()));
        return obj("sn", found, "type", String.valueOf(type), "snType", String.valueOf(snType));
    }

    private static Object history(Req r) {
        String me = s(r.user, "id");
        List<JsonObject> mine = new ArrayList<>(r.store().rows("searchHistory", h -> me.equals(s(h, "userId"))));
        Collections.reverse(mine);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : Store.page(mine, r.page(), r.pageSize())) {
            out.add(obj("sn", s(h, "sn"), "searchType", i(h, "searchType", 0), "snType", i(h, "snType", 1), "createTime", s(h, "createTime")));
        }
        return array(out);
    }

    /** A flat object of the requested attribute keys ("names", a JSON-array string); all keys without names. */
    private static Object detail(Req r) {
        JsonObject c = cabinet(r);
        String namesText = r.str("names");
        List<String> names = namesText == null ? null : Store.stringList(r.json().get("names"));
        advanceUpgrade(c, names);
        JsonObject attrs = attributes(c);
        JsonObject out = new JsonObject();
        out.addProperty("deviceId", s(c, "deviceId"));
        if (names == null) {
            attrs.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            return out;
        }
        for (String name : names) {
            JsonElement v = attrs.has(name) ? attrs.get(name) : attrs.get(name.trim());
            if (v == null || v.isJsonNull()) continue;
            out.add(name, v);
            if (!name.equals(name.trim())) out.add(name.trim(), v); // "app_totalPower " of the app's table
        }
        return out;
    }

    // ---- commands ------------------------------------------------------------------------------

    /** Applies every {i, t, v} of "attributes" (a JSON-array string) to the cabinet and records the operation. */
    private static Object command(Req r) {
        JsonObject c = cabinet(r);
        String optType = r.str("optType");
        JsonElement raw = r.json().get("attributes");
        JsonElement parsed = raw != null && raw.isJsonPrimitive() ? JsonParser.parseString(raw.getAsString()) : raw;
        if (parsed == null || !parsed.isJsonArray() || parsed.getAsJsonArray().isEmpty()) throw new ApiError(200400, "缺少参数 attributes");
        if (i(c, "online", 0) != 1) throw new ApiError(200803, "设备不在线");
        JsonObject attrs = attributes(c);
        int doors = i(attrs, "app_cabinetNumberWarehouse", 0);
        Map<String, String> changes = new LinkedHashMap<>();
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            int id = i(a, "i", -1);
            String v = s(a, "v");
            if (v == null) throw new ApiError(200400, "属性 " + id + " 缺少值 v");
            switch (id) {
                case 45000 -> {
                    if (!v.equals("1") && !v.equals("2")) throw new ApiError(200400, "45000 的值应为 1 或 2");
                    changes.put(v.equals("1") ? "app_cabinetUpdateTime" : "app_cabinetAbnormalRecordUpdateTime",
                            String.valueOf(System.currentTimeMillis() / 1000));
                }
                case 45062, 8500 -> {
                    int door = door(v, doors);
                    changes.put("platformInfo_warehouseEnOrDisabled" + door, id == 45062 ? "1" : "0");
                    if (id == 45062) changes.put("app_cabinetEnableDoor", v);
                }
                case 50000 -> changes.put("app_doorlock" + door(v, doors), "0");
                case 47004 -> changes.put("app_cabinetEventRecords", eventPage(c, JsonParser.parseString(v).getAsJsonObject()));
                case 46044 -> {
                    changes.put("app_cabinetControlPasswordWrite", v);
                    changes.put("app_cabinetControlPassword", v);
                }
                default -> {
                    String strId = ATTRIBUTES.get(id);
                    if (strId == null) throw new ApiError(200802, "不支持的属性 " + id);
                    changes.put(strId, v);
                }
            }
        }
        changes.forEach(attrs::addProperty);
        JsonObject user = r.user;
        r.store().table("operations").add(obj("id", r.store().nextId("op"), "cabinetSn", s(c, "cabinetSn"),
                "userId", s(user, "id"), "userName", s(user, "name"), "content", optType == null || optType.isBlank() ? "远程操作" : optType,
                "attributes", parsed, "createTime", Store.now()));
        return null;
    }

    private static int door(String v, int doors) {
        int n = (int) Double.parseDouble(v);
        if (n < 1 || n > doors) throw new ApiError(200400, "仓门号超出范围: " + v);
        return n;
    }

    /**
     * The page of stored event records asked for by command 47004
     * ({cmd, pageNo, starttime, endtime, desc?, event}), as the JSON text the app polls for.
     */
    private static String eventPage(JsonObject cabinet, JsonObject q) {
        int pageNo = Math.max(1, i(q, "pageNo", 1)), event = i(q, "event", 4);
        long start = (long) Store.d(q, "starttime", 0), end = (long) Store.d(q, "endtime", 0);
        String keyword = i(q, "cmd", 1) == 2 ? decodeGb2312(s(q, "desc")) : "";
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : cabinet.getAsJsonArray("eventRecords")) {
            JsonObject rec = e.getAsJsonObject();
            long time = (long) Store.d(rec, "recordTime", 0);
            if (event != 4 && i(rec, "event", 0) != event) continue;
            if (time < start || (end > 0 && time > end)) continue;
            if (!keyword.isEmpty() && !(String.valueOf(s(rec, "desc1")) + "|" + s(rec, "batterySn") + "|" + s(rec, "userId")).contains(keyword)) continue;
            records.add(rec);
        }
        records.sort(Comparator.comparingLong((JsonObject rec) -> (long) Store.d(rec, "recordTime", 0)).reversed());
        List<JsonObject> page = Store.page(records, pageNo, EVENT_PAGE_SIZE);
        int next = pageNo * EVENT_PAGE_SIZE < records.size() ? 1 : 0;
        return StubServer.GSON.toJson(obj("pageNo", pageNo, "event", event, "next", next, "attrList", array(page)));
    }

    /** The app's "&xx&yy" form: each character URL-encoded in GB2312 and prefixed with "&"; other text as is. */
    static String decodeGb2312(String text) {
        if (text == null) return "";
        if (!text.startsWith("&")) return text.trim();
        Charset gb = Charset.isSupported("GB2312") ? Charset.forName("GB2312") : Charset.forName("UTF-8");
        StringBuilder out = new StringBuilder();
        for (String piece : text.substring(1).split("&", -1)) out.append(piece.isEmpty() ? "&" : URLDecoder.decode(piece, gb));
        return out.toString().trim();
    }

    private static Object operations(Req r) {
        JsonObject c = cabinet(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject op : Store.page(r.store().operations(s(c, "cabinetSn")), r.page(), r.pageSize())) {
            JsonObject user = r.store().user(s(op, "userId"));
            out.add(obj("avatar", r.url(user == null ? null : s(user, "avatar")), "createTime", s(op, "createTime"),
                    "content", s(op, "content"), "userName", s(op, "userName")));
        }
        return array(out);
    }

    // ---- firmware upgrade ------------------------------------------------------------------------

    static int versionNumber(String version) {
        String[] p = version.trim().replaceFirst("^[vV]", "").split("\\.");
        if (p.length != 3) throw new ApiError(200400, "版本号格式应为 a.b.c: " + version);
        return (Integer.parseInt(p[0]) << 16) | (Integer.parseInt(p[1]) << 8) | Integer.parseInt(p[2]);
    }

    private static List<JsonObject> cabinetsOfHardware(Req r, String hardwareCode) {
        return r.store().rows("cabinets", c -> visible(r, c) && hardwareCode.equals(s(attributes(c), "app_cabinetHardwareCode")));
    }

    /** Tasks for a hardware code, newest first; upgradeStatus 100 once every such cabinet runs the end version. */
    private static Object upgradeTasks(Req r) {
        String hardwareCode = r.required("hardwareCode");
        List<JsonObject> cabinets = cabinetsOfHardware(r, hardwareCode);
        List<JsonObject> tasks = new ArrayList<>(r.store().rows("upgradeTasks", t -> hardwareCode.equals(s(t, "hardwareCode"))));
        tasks.sort(Comparator.comparingInt((JsonObject t) -> versionNumber(s(t, "endVersion"))).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tasks) {
            int end = versionNumber(s(t, "endVersion"));
            boolean done = cabinets.stream().allMatch(c -> i(attributes(c), "app_cabinetProgramVersion", 0) >= end);
            out.add(obj("upgradeStatus", done ? 100 : 0, "upgradeTask", obj("id", s(t, "id"), "startVersion", s(t, "startVersion"),
                    "endVersion", s(t, "endVersion"), "remark", s(t, "remark"))));
        }
        return array(out);
    }

    /** Starts the task on the caller's online cabinets of that hardware code: state "1", then "0" with the new version. */
    private static Object upgrade(Req r) {
        String hardwareCode = r.required("hardwareCode");
        JsonObject task = r.store().find("upgradeTasks", "id", r.required("taskId"));
        if (task == null || !hardwareCode.equals(s(task, "hardwareCode"))) throw new ApiError(200404, "升级任务不存在");
        List<JsonObject> cabinets = cabinetsOfHardware(r, hardwareCode).stream().filter(c -> i(c, "online", 0) == 1).toList();
        if (cabinets.isEmpty()) throw new ApiError(200803, "没有可升级的在线设备");
        for (JsonObject c : cabinets) {
            attributes(c).addProperty("app_cabinetUpgradeState", "1");
            c.addProperty("upgradeTo", s(task, "endVersion"));
            c.addProperty("upgradeReads", 1);
            r.store().table("operations").add(obj("id", r.store().nextId("op"), "cabinetSn", s(c, "cabinetSn"),
                    "userId", s(r.user, "id"), "userName", s(r.user, "name"), "content", "固件升级到 " + s(task, "endVersion"),
                    "createTime", Store.now()));
        }
        return null;
    }

    /** A running upgrade answers "1" to the first read of the state, then finishes. */
    private static void advanceUpgrade(JsonObject c, List<String> names) {
        if (!c.has("upgradeTo") || (names != null && !names.contains("app_cabinetUpgradeState"))) return;
        int reads = i(c, "upgradeReads", 0);
        if (reads > 0) {
            c.addProperty("upgradeReads", reads - 1);
            return;
        }
        JsonObject attrs = attributes(c);
        attrs.addProperty("app_cabinetProgramVersion", String.valueOf(versionNumber(s(c, "upgradeTo"))));
        attrs.addProperty("app_cabinetUpgradeState", "0");
        c.remove("upgradeTo");
        c.remove("upgradeReads");
    }

    // ---- product documents ---------------------------------------------------------------------

    /** Always an object: {id, warnInfoData (JSON-array text), url (absolute or null)}. */
    private static Object helpDocument(Req r) {
        JsonObject product = r.store().find("products", "hardwareCode", r.required("hardwareCode"));
        JsonObject doc = product == null ? null : r.store().find("helpDocuments", "productId", s(product, "id"));
        String warn = doc == null ? null : s(doc, "warnInfoData");
        return obj("id", product == null ? null : s(product, "id"), "warnInfoData", warn == null ? "[]" : warn,
                "url", doc == null ? null : r.url(s(doc, "url")));
    }

    /** Multipart: productId (JSON-array text), type 0 with warnInfoData or type 1 with the PDF part helpDocument. */
    private static Object configureDocument(Req r) {
        List<String> productIds = Store.stringList(new com.google.gson.JsonPrimitive(r.required("productId")));
        if (productIds.isEmpty()) throw new ApiError(200400, "请选择产品");
        for (String id : productIds) {
            if (r.store().find("products", "id", id) == null) throw new ApiError(200404, "产品不存在: " + id);
        }
        int type = r.integer("type", -1);
        String key, value;
        if (type == 0) {
            String warn = r.required("warnInfoData");
            JsonElement parsed = JsonParser.parseString(warn);
            if (!parsed.isJsonArray()) throw new ApiError(200400, "warnInfoData 应为 JSON 数组");
            for (JsonElement e : parsed.getAsJsonArray()) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("index")) throw new ApiError(200400, "异常索引应含 index、type、describe");
            }
            key = "warnInfoData";
            value = parsed.toString();
        } else if (type == 1) {
            Multipart.Part pdf = r.form().get("helpDocument");
            if (pdf == null || pdf.filename() == null || pdf.data().length == 0) throw new ApiError(200400, "缺少帮助文档 helpDocument");
            key = "url";
            value = r.store().saveUpload("help", pdf.filename(), pdf.contentType() == null ? "application/pdf" : pdf.contentType(), pdf.data());
        } else {
            throw new ApiError(200400, "type 应为 0 或 1");
        }
        for (String id : productIds) {
            JsonObject doc = r.store().find("helpDocuments", "productId", id);
            if (doc == null) r.store().table("helpDocuments").add(doc = obj("productId", id, "warnInfoData", "[]", "url", null));
            doc.addProperty(key, value);
        }
        return null;
    }

    // ---- saved server addresses -------------------------------------------------------------------

    private static JsonObject ipView(JsonObject ip) {
        return obj("id", s(ip, "id"), "type", i(ip, "type", 0), "address", s(ip, "address"), "port", i(ip, "port", 0), "describe", s(ip, "describe"));
    }

    private static Object saveIp(Req r) {
        int type = r.integer("type", -1), port = r.integer("port", -1);
        if (type != 0 && type != 1) throw new ApiError(200400, "type 应为 0 (IP) 或 1 (域名)");
        if (port < 1 || port > 65535) throw new ApiError(200400, "端口应在 1-65535 之间");
        String address = r.required("address");
        if (type == 0 && !address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) throw new ApiError(200400, "IP 地址格式错误");
        JsonObject ip = obj("id", r.store().nextId("ip"), "type", type, "address", address, "port", port, "describe", r.str("describe"));
        r.store().table("ipHosts").add(ip);
        return ipView(ip);
    }

    private static Object deleteIp(Req r) {
        JsonObject ip = r.store().find("ipHosts", "id", r.required("id"));
        if (ip == null) throw new ApiError(200404, "地址不存在");
        r.store().remove("ipHosts", ip);
        return null;
    }
}
