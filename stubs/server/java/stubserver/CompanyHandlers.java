// Stand-in for the app's backend, written for local tests: companies and products.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.Store.array;
import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/** §4: the super manager's "enterprise" tab. A company's own id is "id"; tsmartCompanyId is the platform id. */
final class CompanyHandlers {
    private CompanyHandlers() {}

    static void register(StubServer s) {
        s.post("company/companyList", true, CompanyHandlers::companyList);
        s.post("company/getCompanyInfo", true, CompanyHandlers::companyInfo);
        s.post("company/validateCompany", true, CompanyHandlers::validate);
        s.post("company/createCompany", true, CompanyHandlers::create);
        s.post("company/editCompany", true, CompanyHandlers::edit);
        s.post("company/disableCompany", true, CompanyHandlers::disable);
        s.post("company/productList", true, CompanyHandlers::productList);
        s.get("company/getAllproductList", true, r -> products(r.store().rows("products")));
    }

    private static void requireSuperManager(Req r) {
        if (r.userType() != UserHandlers.SUPER_MANAGER) throw new ApiError(200403, "只有超级管理员可以管理企业");
    }

    private static JsonObject company(Req r, String id) {
        JsonObject c = r.store().find("companies", "id", id);
        if (c == null) throw new ApiError(200404, "企业不存在");
        return c;
    }

    private static Object companyList(Req r) {
        requireSuperManager(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.page(r.store().rows("companies"), r.page(), r.pageSize())) {
            out.add(obj("id", s(c, "id"), "companyName", s(c, "companyName"), "companyAddress", s(c, "companyAddress"),
                    "logoUrl", r.url(s(c, "logoUrl")), "isUse", i(c, "isUse", 0)));
        }
        return array(out);
    }

    /** CompanyAllInfo; "companyId" is the company's own id, "text" (and "remark") the remark. */
    private static Object companyInfo(Req r) {
        requireSuperManager(r);
        JsonObject c = company(r, r.required("id"));
        List<String> ids = Store.stringList(c.get("productIds"));
        return obj("id", s(c, "id"), "companyId", s(c, "id"), "tsmartCompanyId", s(c, "tsmartCompanyId"),
                "companyName", s(c, "companyName"), "companyAddress", s(c, "companyAddress"),
                "logoUrl", r.url(s(c, "logoUrl")), "text", s(c, "text"), "remark", s(c, "text"), "isUse", i(c, "isUse", 0),
                "products", products(r.store().rows("products", p -> ids.contains(s(p, "id")))));
    }

    /** Step 1 of creating a company: all keys present and the platform company not yet taken. */
    private static Object validate(Req r) {
        requireSuperManager(r);
        String tsmartId = r.required("companyId");
        r.required("companyName");
        r.required("appKey");
        r.required("secretKey");
        if (r.store().find("companies", "tsmartCompanyId", tsmartId) != null) throw new ApiError(200409, "该企业已同步");
        return null;
    }

    private static Object create(Req r) {
        requireSuperManager(r);
        String tsmartId = r.required("companyId");
        if (r.store().find("companies", "tsmartCompanyId", tsmartId) != null) throw new ApiError(200409, "该企业已同步");
        JsonObject c = obj("id", r.store().nextId("c"), "tsmartCompanyId", tsmartId, "companyName", r.required("companyName"),
                "appKey", r.required("appKey"), "secretKey", r.required("secretKey"), "companyAddress", r.str("companyAddress"),
                "text", r.str("text"), "logoUrl", null, "isUse", 0, "productIds", productIds(r), "createTime", Store.now());
        saveLogo(r, c);
        r.store().table("companies").add(c);
        return obj("id", s(c, "id"));
    }

    /** companyId plus one changed field (companyName, companyAddress, text, productIds or the logo file). */
    private static Object edit(Req r) {
        requireSuperManager(r);
        JsonObject c = company(r, r.required("companyId"));
        Map<String, Multipart.Part> form = r.form();
        if (form.containsKey("companyName")) c.addProperty("companyName", r.required("companyName"));
        if (form.containsKey("companyAddress")) c.addProperty("companyAddress", r.str("companyAddress"));
        if (form.containsKey("text")) c.addProperty("text", r.str("text"));
        if (form.containsKey("productIds")) c.add("productIds", productIds(r));
        saveLogo(r, c);
        return null;
    }

    private static JsonArray productIds(Req r) {
        List<String> ids = Store.stringList(r.str("productIds") == null ? null : new JsonPrimitive(r.str("productIds")));
        for (String id : ids) {
            if (r.store().find("products", "id", id) == null) throw new ApiError(200404, "产品不存在: " + id);
        }
        return array(ids.stream().distinct().map(JsonPrimitive::new).toList());
    }

    private static void saveLogo(Req r, JsonObject c) {
        Multipart.Part logo = r.form().get("logo");
        if (logo != null && logo.filename() != null && logo.data().length > 0) {
            c.addProperty("logoUrl", r.store().saveUpload("logo-" + s(c, "id"), logo.filename(), logo.contentType(), logo.data()));
        }
    }

    /** type 0 enables, 1 disables (its users are then frozen). */
    private static Object disable(Req r) {
        requireSuperManager(r);
        JsonObject c = company(r, r.required("companyId"));
        int type = r.integer("type", -1);
        if (type != 0 && type != 1) throw new ApiError(200400, "type 应为 0 或 1");
        c.addProperty("isUse", type);
        return null;
    }

    /** Products a platform company may bind: its own and the shared ones (no tsmartCompanyId). */
    private static Object productList(Req r) {
        String tsmartId = r.required("companyId");
        String id = r.str("id");
        if (id != null && !id.isBlank()) company(r, id.trim());
        return products(r.store().rows("products", p -> s(p, "tsmartCompanyId") == null || tsmartId.equals(s(p, "tsmartCompanyId"))));
    }

    static JsonArray products(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) out.add(obj("id", s(p, "id"), "name", s(p, "name")));
        return array(out);
    }
}
