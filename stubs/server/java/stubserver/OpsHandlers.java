// Stand-in for the app's backend, written for local tests: overview statistics and the operations centre.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.Store.array;
import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * §2 legacy overview (overview/lastExist, count, list, history/list, rentBike/QRCode) and §6 Kotlin
 * operations centre. The Kotlin DTOs get exactly their keys, every key present.
 */
final class OpsHandlers {
    private static final String[] DEVICE_TABLES = {null, "cabinets", "batteries", "bikes"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private OpsHandlers() {}

    static void register(StubServer s) {
        s.get("overview/lastExist", true, r -> obj("lastExist", r.userType() != UserHandlers.SUPER_MANAGER
                && active(r, "alarms", 1).size() + active(r, "faults", 1).size() > 0));
        s.get("overview/count", true, OpsHandlers::count);
        s.get("overview/list", true, OpsHandlers::warningList);
        s.get("overview/history/list", true, OpsHandlers::historyList);
        s.get("overview/rentBike/QRCode", true, OpsHandlers::rentQrCode);
        s.get("overview/home", true, OpsHandlers::home);
        s.get("overview/inspection/{arkType}", true, OpsHandlers::inspection);
        s.get("cabinet/info/{cabinetSn}", true, OpsHandlers::cabinetInfo);
        s.get("cabinet/firmwareVersion/{cabinetSn}", true, OpsHandlers::firmwareVersions);
        s.post("alarm/list", true, r -> recordPage(r, "alarms"));
        s.post("fault/list", true, r -> recordPage(r, "faults"));
        s.post("electricity/list", true, OpsHandlers::meterList);
        s.get("electricity/info/{deviceId}", true, OpsHandlers::meterInfo);
        s.get("electricity/statistics/{deviceId}/{type}", true, OpsHandlers::meterStatistics);
        s.post("iot/list", true, OpsHandlers::simList);
        s.get("iot/card/info/{iccid}", true, r -> simInfo(sim(r, r.var("iccid"))));
        s.get("iot/log/{iccid}/{type}", true, OpsHandlers::simLog);
    }

    // ---- devices, alarms and faults -------------------------------------------------------------

    /** Visible devices of an arkType: 1 cabinets, 2 batteries, 3 bikes. */
    private static List<JsonObject> devices(Req r, int arkType) {
        if (arkType < 1 || arkType > 3) throw new ApiError(200400, "设备类型应为 1、2 或 3");
        return r.store().rows(DEVICE_TABLES[arkType], d -> DeviceHandlers.visible(r, d));
    }

    private static String sn(JsonObject device) {
        return device.has("cabinetSn") ? s(device, "cabinetSn") : s(device, "sn");
    }

    /** Alarm or fault rows of visible devices (matched by type and deviceCode). */
    private static List<JsonObject> records(Req r, String table, Predicate<JsonObject> filter) {
        return r.store().rows(table, a -> {
            int type = i(a, "type", 1);
            if (type < 1 || type > 3) return false;
            JsonObject device = r.store().rows(DEVICE_TABLES[type]).stream()
                    .filter(d -> String.valueOf(sn(d)).equals(s(a, "deviceCode"))).findFirst().orElse(null);
            return device != null && DeviceHandlers.visible(r, device) && filter.test(a);
        });
    }

    private static List<JsonObject> active(Req r, String table, int type) {
        return records(r, table, a -> i(a, "type", 1) == type && i(a, "status", 0) == 1);
    }

    private static long activeOn(List<JsonObject> activeRecords, JsonObject device) {
        return activeRecords.stream().filter(a -> String.valueOf(sn(device)).equals(s(a, "deviceCode"))).count();
    }

    private static int abnormal(Req r, int type, List<JsonObject> devices) {
        List<JsonObject> alarms = active(r, "alarms", type), faults = active(r, "faults", type);
        return (int) devices.stream().filter(d -> activeOn(alarms, d) + activeOn(faults, d) > 0).count();
    }

    // ---- §2 legacy overview ----------------------------------------------------------------------

    private static Object count(Req r) {
        List<JsonObject> alarms = active(r, "alarms", 1), faults = active(r, "faults", 1);
        return obj("abnormalNum", abnormal(r, 1, devices(r, 1)), "alarmMessageNum", alarms.size(),
                "faultMessageNum", faults.size(), "lastExist", alarms.size() + faults.size() > 0);
    }

    /** Cabinets with active alarms or faults: {list:[{deviceId, cabinetSn, alarmMessageNum, faultMessageNum}], totalPage}. */
    private static Object warningList(Req r) {
        List<JsonObject> alarms = active(r, "alarms", 1), faults = active(r, "faults", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : devices(r, 1)) {
            long a = activeOn(alarms, c), f = activeOn(faults, c);
            if (a + f > 0) rows.add(obj("deviceId", s(c, "deviceId"), "cabinetSn", s(c, "cabinetSn"), "alarmMessageNum", a, "faultMessageNum", f));
        }
        int size = r.pageSize();
        return obj("list", array(Store.page(rows, r.page(), size)), "totalPage", Store.totalPages(rows.size(), size));
    }

    /** Alarm (type 1) or fault (type 2) history of one cabinet by device id. */
    private static Object historyList(Req r) {
        String deviceId = r.required("deviceId");
        JsonObject c = r.store().find("cabinets", "deviceId", deviceId);
        if (c == null || !DeviceHandlers.visible(r, c)) throw new ApiError(200801, "设备不存在");
        int type = r.integer("type", 1);
        if (type != 1 && type != 2) throw new ApiError(200400, "type 应为 1 (告警) 或 2 (故障)");
        String start = r.str("startTime"), end = r.str("endTime");
        String keyword = DeviceHandlers.decodeGb2312(r.str("keyword"));
        List<JsonObject> rows = new ArrayList<>(r.store().rows(type == 1 ? "alarms" : "faults", a -> deviceId.equals(s(a, "deviceId"))
                && inRange(s(a, "startTime"), start, end) && (keyword.isEmpty() || String.valueOf(s(a, "content")).contains(keyword))));
        rows.sort(Comparator.comparing((JsonObject a) -> String.valueOf(s(a, "startTime"))).reversed());
        int size = r.pageSize();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Store.page(rows, r.page(), size)) {
            list.add(obj("id", s(a, "id"), "content", s(a, "content"), "time", s(a, "startTime"), "type", type));
        }
        return obj("list", array(list), "totalPage", Store.totalPages(rows.size(), size));
    }

    private static boolean inRange(String time, String start, String end) {
        if (time == null) return false;
        return (start == null || start.isBlank() || time.compareTo(start.trim()) >= 0) && (end == null || end.isBlank() || time.compareTo(end.trim()) <= 0);
    }

    /** The company's rental QR picture: the rental link encoded as a QR code, as base64 JPEG. */
    private static Object rentQrCode(Req r) throws Exception {
        JsonObject company = r.store().find("companies", "id", s(r.user, "companyId"));
        if (company == null) throw new ApiError(200404, "当前用户未绑定企业");
        String link = r.base() + "rent?firm=" + s(company, "id");
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) img.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return obj("qrCode", Base64.getEncoder().encodeToString(out.toByteArray()), "firmName", s(company, "companyName"));
    }

    // ---- §6 overview -------------------------------------------------------------------------------

    private static Object home(Req r) {
        JsonObject o = new JsonObject();
        String[] names = {null, "Cabinet", "Battery", "Bike"};
        List<List<JsonObject>> all = List.of(List.of(), devices(r, 1), devices(r, 2), devices(r, 3));
        for (String kind : new String[]{"abnormal", "offline", "idle"}) {
            for (int t = 1; t <= 3; t++) {
                List<JsonObject> ds = all.get(t);
                int n = switch (kind) {
                    case "abnormal" -> abnormal(r, t, ds);
                    case "offline" -> (int) ds.stream().filter(d -> i(d, "online", 0) == 0).count();
                    default -> (int) ds.stream().filter(d -> i(d, "usageState", 0) == 0).count();
                };
                o.addProperty(kind + names[t] + "Num", n);
            }
        }
        return o;
    }

    private static Object inspection(Req r) {
        int type = Integer.parseInt(r.var("arkType"));
        List<JsonObject> ds = devices(r, type);
        return obj("abnormalNum", abnormal(r, type, ds),
                "offlineNum", ds.stream().filter(d -> i(d, "online", 0) == 0).count(),
                "idleNum", ds.stream().filter(d -> i(d, "usageState", 0) == 0).count(),
                "alarmNum", active(r, "alarms", type).size(), "faultNum", active(r, "faults", type).size(),
                "usageRecordNum", ds.stream().mapToInt(d -> i(d, "usageRecordNum", 0)).sum());
    }

    // ---- §6 cabinets ---------------------------------------------------------------------------------

    private static JsonObject cabinetBySn(Req r, String sn) {
        JsonObject c = r.store().cabinet(sn.trim(), 1);
        if (c == null) c = r.store().cabinet(sn.trim(), 0); // by hardware SN, as device/deviceSearch
        if (c == null || !DeviceHandlers.visible(r, c)) throw new ApiError(200801, "电柜不存在: " + sn.trim());
        return c;
    }

    /** CabinetInfoDto (17 keys). */
    private static Object cabinetInfo(Req r) {
        JsonObject c = cabinetBySn(r, r.var("cabinetSn"));
        String sn = s(c, "cabinetSn");
        JsonObject company = r.store().find("companies", "id", s(c, "companyId"));
        JsonObject meter = r.store().find("meters", "deviceId", s(c, "deviceId"));
        JsonObject sim = r.store().find("simCards", "deviceSn", sn);
        return obj("alarmNum", active(r, "alarms", 1).stream().filter(a -> sn.equals(s(a, "deviceCode"))).count(),
                "cabinetSn", sn, "createTime", s(c, "createTime"),
                "currentMonthPower", meter == null ? null : i(meter, "thisMonthElectricity", 0),
                "deviceId", s(c, "deviceId"),
                "faultNum", active(r, "faults", 1).stream().filter(a -> sn.equals(s(a, "deviceCode"))).count(),
                "firmId", i(company, "firmId", 0), "firmName", company == null ? "" : s(company, "companyName"),
                "location", String.valueOf(s(c, "location")), "msisdn", sim == null ? null : s(sim, "msisdn"),
                "online", i(c, "online", 0), "photoUrl", r.url(s(c, "photoUrl")),
                "showState", String.valueOf(s(c, "showState")), "surplusData", sim == null ? null : (float) d(sim, "dataBalance", 0),
                "updateTime", String.valueOf(s(c, "updateTime")), "usageRecordNum", i(c, "usageRecordNum", 0),
                "usageState", i(c, "usageState", 0));
    }

    /** [{firmwareName, softwareVersion, hardwareVersion}] from the cabinet's version attributes. */
    private static Object firmwareVersions(Req r) {
        JsonObject c = cabinetBySn(r, r.var("cabinetSn"));
        JsonObject a = DeviceHandlers.attributes(c);
        JsonObject hw = c.has("hardwareVersions") ? c.getAsJsonObject("hardwareVersions") : new JsonObject();
        String program = s(a, "app_cabinetProgramVersion");
        String checker = null;
        try {
            JsonArray list = com.google.gson.JsonParser.parseString(s(a, "app_cabinetCheckerBoardVersion1")).getAsJsonObject().getAsJsonArray("attrList");
            checker = list.isEmpty() ? null : s(list.get(0).getAsJsonObject(), "version");
        } catch (RuntimeException ignored) {
            // no checker board version
        }
        String[][] rows = {
                {"程序版本", program == null ? null : versionText(Integer.parseInt(program))},
                {"主控板", s(a, "app_cabinetZKVersion")},
                {"屏幕界面", s(a, "app_cabinetScreenVersion")},
                {"检测板", checker},
                {"柜控电源", s(a, "app_warehouseVersionControlPower")}};
        List<JsonObject> out = new ArrayList<>();
        for (String[] row : rows) {
            String hardware = s(hw, row[0]);
            if (row[1] != null || hardware != null) out.add(obj("firmwareName", row[0], "softwareVersion", row[1], "hardwareVersion", hardware));
        }
        return array(out);
    }

    static String versionText(int v) {
        return (v >> 16) + "." + ((v & 0xffff) >> 8) + "." + (v & 0xff);
    }

    // ---- §6 alarms and faults --------------------------------------------------------------------------

    /** PageDto of AlarmDto/FaultDto, filtered by type, status, timeRange ("yyyy/M/d") and keyWord. */
    private static Object recordPage(Req r, String table) {
        JsonObject q = r.json();
        int type = r.integer("type", 1);
        Integer status = r.optInt("status");
        List<String> range = q.has("timeRange") && !q.get("timeRange").isJsonNull() ? Store.stringList(q.get("timeRange")) : List.of();
        LocalDate from = range.size() > 0 ? date(range.get(0)) : null, to = range.size() > 1 ? date(range.get(1)) : null;
        String keyword = String.valueOf(r.str("keyWord") == null ? "" : r.str("keyWord")).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>(records(r, table, a -> {
            if (i(a, "type", 1) != type || (status != null && i(a, "status", 0) != status)) return false;
            LocalDate day = LocalDateTime.parse(s(a, "startTime"), Store.TIME).toLocalDate();
            if ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) return false;
            String text = (s(a, "deviceCode") + "|" + s(a, "deviceId") + "|" + s(a, "powerSn") + "|" + s(a, "content")).toLowerCase(Locale.ROOT);
            return keyword.isEmpty() || text.contains(keyword);
        }));
        rows.sort(Comparator.comparing((JsonObject a) -> s(a, "startTime")).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Store.page(rows, r.page(), r.pageSize())) {
            list.add(obj("content", s(a, "content"), "deviceCode", s(a, "deviceCode"), "deviceId", s(a, "deviceId"),
                    "doorId", s(a, "doorId"), "endTime", s(a, "endTime"), "powerSn", s(a, "powerSn"),
                    "startTime", s(a, "startTime"), "status", a.has("status") && !a.get("status").isJsonNull() ? i(a, "status", 0) : null));
        }
        return pageDto(r, list, rows.size());
    }

    private static LocalDate date(String text) {
        String[] p = text.trim().split("[/-]");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new ApiError(200400, "日期格式应为 yyyy/M/d: " + text);
        }
    }

    /** PageDto {currentPage, totalPage, totalCount, list}. */
    private static JsonObject pageDto(Req r, List<JsonObject> list, int total) {
        return obj("currentPage", r.page(), "totalPage", Store.totalPages(total, r.pageSize()), "totalCount", total, "list", array(list));
    }

    private static String keyword(Req r) {
        String k = r.str("keyWord");
        return k == null ? "" : k.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean matches(String keyword, String... fields) {
        if (keyword.isEmpty()) return true;
        for (String f : fields) {
            if (f != null && f.toLowerCase(Locale.ROOT).contains(keyword)) return true;
        }
        return false;
    }

    // ---- §6 electricity meters -------------------------------------------------------------------------

    private static boolean meterVisible(Req r, JsonObject meter) {
        JsonObject c = r.store().find("cabinets", "deviceId", s(meter, "deviceId"));
        return c != null && DeviceHandlers.visible(r, c);
    }

    private static JsonObject meter(Req r, String deviceId) {
        JsonObject m = r.store().find("meters", "deviceId", deviceId);
        if (m == null || !meterVisible(r, m)) throw new ApiError(200801, "电表不存在: " + deviceId);
        return m;
    }

    private static Object meterList(Req r) {
        String k = keyword(r);
        List<JsonObject> rows = r.store().rows("meters", m -> meterVisible(r, m) && matches(k, s(m, "cabinetSn"), s(m, "deviceId")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : Store.page(rows, r.page(), r.pageSize())) {
            list.add(obj("cabinetSn", s(m, "cabinetSn"), "deviceId", s(m, "deviceId"),
                    "thisMonthElectricity", i(m, "thisMonthElectricity", 0), "updateTime", s(m, "updateTime")));
        }
        return pageDto(r, list, rows.size());
    }

    /** ElectricityInfoDto (16 keys); bills are electricity (0.01 kWh) times powerPrice (fen per kWh) / 100. */
    private static Object meterInfo(Req r) {
        JsonObject m = meter(r, r.var("deviceId"));
        int price = i(m, "powerPrice", 0);
        JsonObject o = obj("cabinetSn", s(m, "cabinetSn"), "configId", m.has("configId") ? i(m, "configId", 0) : null,
                "currentElectricity", m.has("currentElectricity") ? i(m, "currentElectricity", 0) : null, "deviceId", s(m, "deviceId"),
                "endPower", i(m, "endPower", 0));
        for (String period : new String[]{"lastMonth", "thisMonth", "thisYear", "total"}) {
            int e = i(m, period + "Electricity", 0);
            o.addProperty(period + "Bill", e * price / 100);
            o.addProperty(period + "Electricity", e);
        }
        o.addProperty("powerPrice", price);
        o.addProperty("startPower", i(m, "startPower", 0));
        o.addProperty("updateTime", s(m, "updateTime"));
        return o;
    }

    /** [{cost, electricity, time}] for type 1 today (hours), 2 last 7 days, 3 this month (days), 4 this year (months). */
    private static Object meterStatistics(Req r) {
        JsonObject m = meter(r, r.var("deviceId"));
        int price = i(m, "powerPrice", 0);
        List<JsonObject> out = new ArrayList<>();
        for (Object[] p : series(m, Integer.parseInt(r.var("type")), "hourly", "daily", "monthly")) {
            int e = (int) Math.round((Double) p[1]);
            out.add(obj("cost", e * price / 100, "electricity", e, "time", p[0]));
        }
        return array(out);
    }

    /**
     * (label, value) points from the seed arrays, counted back from today: hourly[h] is hour h of
     * today, daily[k] k days ago, monthly[m] month m+1 of this year.
     */
    private static List<Object[]> series(JsonObject row, int type, String hourlyKey, String dailyKey, String monthlyKey) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        List<Object[]> out = new ArrayList<>();
        switch (type) {
            case 1 -> {
                for (int h = 0; h <= now.getHour(); h++) out.add(new Object[]{String.format("%02d:00", h), at(row, hourlyKey, h)});
            }
            case 2, 3 -> {
                int days = type == 2 ? 7 : today.getDayOfMonth();
                for (int k = days - 1; k >= 0; k--) out.add(new Object[]{today.minusDays(k).format(DAY), at(row, dailyKey, k)});
            }
            case 4 -> {
                for (int mo = 1; mo <= today.getMonthValue(); mo++) out.add(new Object[]{today.getYear() + "-" + String.format("%02d", mo), at(row, monthlyKey, mo - 1)});
            }
            default -> throw new ApiError(200400, "统计类型应为 1-4");
        }
        return out;
    }

    private static double at(JsonObject row, String key, int index) {
        JsonElement e = row.get(key);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().isEmpty()) return 0;
        JsonArray a = e.getAsJsonArray();
        return a.get(index % a.size()).getAsDouble();
    }

    // ---- §6 SIM cards ------------------------------------------------------------------------------------

    private static boolean simVisible(Req r, JsonObject sim) {
        JsonObject c = r.store().cabinet(s(sim, "deviceSn"), 1);
        return c != null ? DeviceHandlers.visible(r, c) : DeviceHandlers.visible(r, sim);
    }

    /** A SIM card by ICCID or MSISDN (the cabinet panel passes the MSISDN). */
    private static JsonObject sim(Req r, String key) {
        JsonObject sim = r.store().find("simCards", "iccid", key.trim());
        if (sim == null) sim = r.store().find("simCards", "msisdn", key.trim());
        if (sim == null || !simVisible(r, sim)) throw new ApiError(200801, "流量卡不存在: " + key);
        return sim;
    }

    private static Object simList(Req r) {
        String k = keyword(r);
        List<JsonObject> rows = r.store().rows("simCards", c -> simVisible(r, c) && matches(k, s(c, "msisdn"), s(c, "iccid"), s(c, "deviceSn")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Store.page(rows, r.page(), r.pageSize())) {
            list.add(obj("activeDate", s(c, "activeDate"), "dataBalance", (float) d(c, "dataBalance", 0), "dataPlan", s(c, "dataPlan"),
                    "dataTrafficAmount", (float) d(c, "dataTrafficAmount", 0), "dataUsage", (float) d(c, "dataUsage", 0),
                    "deviceId", s(c, "deviceId"), "deviceSn", s(c, "deviceSn"), "expiryDate", s(c, "expiryDate"), "id", i(c, "id", 0),
                    "msisdn", s(c, "msisdn"), "iccid", s(c, "iccid"), "outDataUsage", (float) d(c, "outDataUsage", 0),
                    "updateTime", s(c, "updateTime"), "validDate", s(c, "validDate")));
        }
        return pageDto(r, list, rows.size());
    }

    /** IotCardInfoDto (27 keys). */
    private static Object simInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"deviceSn", "accountStatus", "accumulated", "active", "activeDate", "carrier", "code",
                "customizeComment", "dataBalance", "dataPlan", "dataTrafficAmount", "dataUsage", "expiryDate", "iccid", "imei",
                "imsi", "imsi2", "msisdn", "outDataUsage", "outboundDate", "silentValidDate", "simType", "spCode", "supportSms",
                "testUsedDataUsage", "testValidDate", "validDate"}) {
            switch (k) {
                case "accumulated", "active" -> o.addProperty(k, c.has(k) && c.get(k).getAsBoolean());
                case "dataBalance", "dataTrafficAmount", "dataUsage", "outDataUsage", "testUsedDataUsage" -> o.addProperty(k, (float) d(c, k, 0));
                case "deviceSn", "activeDate", "imei" -> o.addProperty(k, s(c, k));
                default -> o.addProperty(k, String.valueOf(s(c, k) == null ? "" : s(c, k)));
            }
        }
        return o;
    }

    /** [{id, msisdn, iccid, dailyUsage, time}]: type 3 days of this month, 4 months of this year (1 today, 2 last 7 days). */
    private static Object simLog(Req r) {
        JsonObject c = sim(r, r.var("iccid"));
        int type = Integer.parseInt(r.var("type"));
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (Object[] p : series(c, type == 1 ? 2 : type, "daily", "daily", "monthly")) {
            if (type == 1 && !p[0].equals(LocalDate.now().format(DAY))) continue;
            out.add(obj("id", ++n, "msisdn", s(c, "msisdn"), "iccid", s(c, "iccid"), "dailyUsage", (float) (double) (Double) p[1], "time", p[0]));
        }
        return array(out);
    }
}
