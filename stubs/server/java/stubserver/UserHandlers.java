// Stand-in for the app's backend, written for local tests: account, users, permissions, feedback, app version.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.Store.array;
import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/** §1 account and auth, §3 users/permissions/feedback, and our app/latestVersion. */
final class UserHandlers {
    static final int SUPER_MANAGER = 1, ADMINISTRATOR = 2, MAINTAINER = 3;
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern MD5 = Pattern.compile("[0-9a-fA-F]{32}");

    private UserHandlers() {}

    static void register(StubServer s) {
        s.post("user/appUserLogin", false, UserHandlers::login);
        s.get("user/refreshAccessToken", false, UserHandlers::refresh);
        s.post("user/currentUserPermission", true, r -> permissionViews(r.store(), permissionsOf(r.store(), r.user)));
        s.get("app/latestVersion", false, UserHandlers::latestVersion);
        s.post("user/getCode", false, UserHandlers::getCode);
        s.post("user/quickLogin", false, UserHandlers::quickLogin);
        s.post("user/verification/checkCode", false, UserHandlers::checkCode);
        s.post("user/forgetOrUpdatePwd", false, UserHandlers::forgetOrUpdatePwd);
        s.post("user/currentUserInfo", true, r -> basicInfo(r, r.user));
        s.get("user/permissionList", true, r -> permissionViews(r.store(), r.store().rows("permissions")));
        s.post("user/userInfoList", true, UserHandlers::userList);
        s.post("user/userInfo", true, UserHandlers::userInfo);
        s.post("user/addSecUser", true, r -> addUser(r, ADMINISTRATOR));
        s.post("user/addThirdUser", true, r -> addUser(r, MAINTAINER));
        s.post("user/editUser", true, UserHandlers::editUser);
        s.post("user/disableUser", true, UserHandlers::disableUser);
        s.post("user/deleteUser", true, UserHandlers::deleteUser);
        s.post("user/headImg", true, UserHandlers::headImg);
        s.post("feedback/commitFeedbackInfo", true, UserHandlers::commitFeedback);
        s.post("feedback/feedbackInfoList", true, UserHandlers::feedbackList);
    }

    // ---- §1 account --------------------------------------------------------------------------

    private static Object login(Req r) {
        JsonObject user = r.store().userByAccount(r.required("userName"));
        String password = r.required("password");
        if (user == null || !password.equalsIgnoreCase(s(user, "password"))) throw new ApiError(200701, "账号或密码错误");
        return loggedIn(r.store(), user);
    }

    private static JsonObject loggedIn(Store store, JsonObject user) {
        store.checkNotFrozen(user);
        String[] t = store.issueTokens(user);
        return obj("token", t[0], "refresh_token", t[1], "user_type", i(user, "type", MAINTAINER));
    }

    /** The refresh token stays valid (not rotated): both clients may still hold it. */
    private static Object refresh(Req r) {
        String refresh = r.header("RefreshToken");
        String userId = r.store().userIdOfRefreshToken(refresh);
        JsonObject user = r.store().user(userId);
        if (user == null) throw new ApiError(200703, "登录已失效，请重新登录");
        r.store().checkNotFrozen(user);
        return obj("token", r.store().refreshAccess(refresh), "refresh_token", refresh.trim());
    }

    private static Object getCode(Req r) {
        String account = r.required("userName");
        int type = r.integer("type", -1);
        if (type != 0 && type != 1 && type != 2 && type != 3 && type != 7) throw new ApiError(200400, "验证码类型错误");
        if (!MOBILE.matcher(account).matches() && !EMAIL.matcher(account).matches()) throw new ApiError(200400, "请输入正确的手机号或邮箱");
        boolean exists = r.store().userByAccount(account) != null;
        if (type == 0 && exists) throw new ApiError(200409, "该账号已注册");
        if (type != 0 && type != 3 && !exists) throw new ApiError(200704, "账号不存在");
        if (r.store().sendCode(account, type) == null) throw new ApiError(1, "验证码已发送，请稍后再试");
        return null;
    }

    private static Object quickLogin(Req r) {
        String account = r.required("userName");
        JsonObject user = r.store().userByAccount(account);
        if (user == null) throw new ApiError(200704, "账号不存在");
        if (!r.store().checkCode(account, 7, r.required("code"), true)) throw new ApiError(200702, "验证码错误或已过期");
        return loggedIn(r.store(), user);
    }

    private static Object checkCode(Req r) {
        if (!r.store().checkCode(r.required("userName"), r.integer("type", -1), r.required("code"), false)) {
            throw new ApiError(200702, "验证码错误或已过期");
        }
        return null;
    }

    private static Object forgetOrUpdatePwd(Req r) {
        String account = r.required("userName");
        String password = r.required("password");
        int type = r.integer("type", 2);
        JsonObject user = r.store().userByAccount(account);
        if (user == null) throw new ApiError(200704, "账号不存在");
        if (!MD5.matcher(password).matches()) throw new ApiError(200400, "密码格式错误");
        if (type != 1 && type != 2) throw new ApiError(200400, "验证码类型错误");
        if (!r.store().checkCode(account, type, r.required("code"), true)) throw new ApiError(200702, "验证码错误或已过期");
        user.addProperty("password", password.toLowerCase());
        return null;
    }

    private static Object latestVersion(Req r) {
        String appId = r.required("appId");
        JsonObject latest = r.store().rows("apps", a -> appId.equals(s(a, "appId"))).stream()
                .max(Comparator.comparingInt(a -> i(a, "versionCode", 0))).orElse(null);
        if (latest == null) throw new ApiError(200404, "未知的应用: " + appId);
        return obj("appId", appId, "versionCode", i(latest, "versionCode", 0), "versionName", s(latest, "versionName"),
                "updateLog", s(latest, "updateLog"), "path", r.url(s(latest, "path")),
                "apkSize", (long) Store.d(latest, "apkSize", 0), "apkHash", s(latest, "apkHash"),
                "diffSize", (long) Store.d(latest, "diffSize", 0));
    }

    // ---- §3 users and permissions ------------------------------------------------------------

    /** The permission rows a user holds (a super manager holds all). */
    static List<JsonObject> permissionsOf(Store store, JsonObject user) {
        if (user == null) return List.of();
        if (i(user, "type", 0) == SUPER_MANAGER) return store.rows("permissions");
        List<String> ids = Store.stringList(user.get("permissions"));
        return store.rows("permissions", p -> ids.contains(s(p, "id")));
    }

    static boolean hasPermission(Store store, JsonObject user, String code) {
        return permissionsOf(store, user).stream().anyMatch(p -> code.equals(s(p, "permission")));
    }

    private static JsonArray permissionViews(Store store, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) out.add(obj("id", s(p, "id"), "name", s(p, "name"), "permission", s(p, "permission")));
        return array(out);
    }

    /** UserBasicInfo {id, name, account, avatar, isUse} (+ phone, userType). */
    private static JsonObject basicInfo(Req r, JsonObject u) {
        return obj("id", s(u, "id"), "name", s(u, "name"), "account", s(u, "account"), "phone", s(u, "phone"),
                "avatar", r.url(s(u, "avatar")), "isUse", i(u, "isUse", 0), "userType", i(u, "type", 0));
    }

    /** The users the caller may see and change: admins for a super manager, own maintainers for an admin. */
    private static JsonObject managed(Req r, String id) {
        JsonObject target = r.store().user(id);
        if (target == null) throw new ApiError(200404, "用户不存在");
        if (!canManage(r, target)) throw new ApiError(200403, "无权管理该用户");
        return target;
    }

    private static boolean canManage(Req r, JsonObject target) {
        int type = i(target, "type", 0);
        return switch (r.userType()) {
            case SUPER_MANAGER -> type != SUPER_MANAGER;
            case ADMINISTRATOR -> type == MAINTAINER && s(r.user, "id").equals(s(target, "parentId"))
                    && hasPermission(r.store(), r.user, Store.ADMIN_PERMISSION);
            default -> false;
        };
    }

    private static Object userList(Req r) {
        String companyId = r.str("companyId");
        List<JsonObject> users;
        if (r.userType() == SUPER_MANAGER) {
            users = r.store().rows("users", u -> i(u, "type", 0) == ADMINISTRATOR
                    && (companyId == null || companyId.equals(s(u, "companyId"))));
        } else if (r.userType() == ADMINISTRATOR && hasPermission(r.store(), r.user, Store.ADMIN_PERMISSION)) {
            users = r.store().rows("users", u -> i(u, "type", 0) == MAINTAINER && s(r.user, "id").equals(s(u, "parentId")));
        } else {
            throw new ApiError(200403, "无用户管理权限");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : Store.page(users, r.page(), r.pageSize())) out.add(basicInfo(r, u));
        return array(out);
    }

    /** UserAllInfo: the grants, and what the caller could grant (parentPermissions). */
    private static Object userInfo(Req r) {
        JsonObject u = managed(r, r.required("id"));
        String id = s(u, "id");
        JsonObject info = basicInfo(r, u);
        info.addProperty("remark", s(u, "remark"));
        info.addProperty("text", s(u, "remark"));
        info.addProperty("companyId", s(u, "companyId"));
        info.addProperty("childUserCount", r.store().rows("users", x -> id.equals(s(x, "parentId"))).size());
        info.add("permissions", permissionViews(r.store(), permissionsOf(r.store(), u)));
        info.add("parentPermissions", permissionViews(r.store(), grantable(r)));
        return info;
    }

    private static List<JsonObject> grantable(Req r) {
        return permissionsOf(r.store(), r.user);
    }

    /** Parses the JSON-array string of permission ids and checks the caller may grant each one. */
    private static List<String> grants(Req r) {
        List<String> ids = Store.stringList(r.json().get("permissions"));
        List<String> allowed = grantable(r).stream().map(p -> s(p, "id")).toList();
        for (String id : ids) {
            if (!allowed.contains(id)) throw new ApiError(200403, "无权授予权限 " + id);
        }
        return ids.stream().distinct().toList();
    }

    private static Object addUser(Req r, int type) {
        String companyId;
        if (type == ADMINISTRATOR) {
            if (r.userType() != SUPER_MANAGER) throw new ApiError(200403, "只有超级管理员可以添加管理员");
            companyId = r.required("companyId");
            if (r.store().find("companies", "id", companyId) == null) throw new ApiError(200404, "企业不存在");
        } else {
            if (r.userType() != ADMINISTRATOR || !hasPermission(r.store(), r.user, Store.ADMIN_PERMISSION)) {
                throw new ApiError(200403, "无用户管理权限");
            }
            companyId = s(r.user, "companyId");
        }
        String account = r.required("userName");
        if (!MOBILE.matcher(account).matches() && !EMAIL.matcher(account).matches()) throw new ApiError(200400, "账号应为手机号或邮箱");
        if (r.store().userByAccount(account) != null) throw new ApiError(200409, "账号已存在");
        JsonObject u = obj("id", r.store().nextId("u"), "account", account, "password", Store.DEFAULT_PASSWORD_MD5,
                "type", type, "name", r.required("name"), "phone", r.str("phone"), "avatar", null, "isUse", 0,
                "remark", r.str("text"), "companyId", companyId, "parentId", s(r.user, "id"),
                "permissions", array(grants(r).stream().map(JsonPrimitive::new).toList()),
                "createTime", Store.now());
        r.store().table("users").add(u);
        return obj("id", s(u, "id"));
    }

    private static Object editUser(Req r) {
        JsonObject u = managed(r, r.required("id"));
        JsonObject body = r.json();
        if (body.has("name")) {
            String name = r.required("name");
            u.addProperty("name", name);
        }
        if (body.has("phone")) u.addProperty("phone", r.str("phone"));
        if (body.has("text")) u.addProperty("remark", r.str("text"));
        if (body.has("permissions")) {
            u.add("permissions", array(grants(r).stream().map(JsonPrimitive::new).toList()));
        }
        return null;
    }

    private static Object disableUser(Req r) {
        JsonObject u = managed(r, r.required("id"));
        int type = r.integer("type", -1);
        if (type != 0 && type != 1) throw new ApiError(200400, "type 应为 0 或 1");
        u.addProperty("isUse", type);
        return null;
    }

    private static Object deleteUser(Req r) {
        removeWithSubAccounts(r.store(), managed(r, r.required("id")));
        return null;
    }

    /** A user goes together with the sub-accounts he added, as the app warns. */
    private static void removeWithSubAccounts(Store store, JsonObject u) {
        String id = s(u, "id");
        for (JsonObject sub : store.rows("users", x -> id.equals(s(x, "parentId")))) removeWithSubAccounts(store, sub);
        store.remove("users", u);
    }

    private static Object headImg(Req r) {
        Multipart.Part avatar = r.form().get("avatar");
        if (avatar == null || avatar.data().length == 0) throw new ApiError(200400, "缺少头像文件 avatar");
        String url = r.store().saveUpload("avatar-" + s(r.user, "id"), avatar.filename(), avatar.contentType(), avatar.data());
        r.user.addProperty("avatar", url);
        return obj("url", r.url(url));
    }

    // ---- feedback --------------------------------------------------------------------------

    private static Object commitFeedback(Req r) {
        int type = r.integer("type", -1);
        if (type != 0 && type != 1) throw new ApiError(200400, "反馈类型错误");
        String describe = r.required("describe");
        r.store().table("feedback").add(obj("id", r.store().nextId("fb"), "userId", s(r.user, "id"), "type", type,
                "phone", r.str("phone"), "describe", describe, "createTime", Store.now()));
        return null;
    }

    /** Newest first: a super manager reads every user's feedback, anyone else their own. */
    private static Object feedbackList(Req r) {
        String me = s(r.user, "id");
        boolean all = r.userType() == SUPER_MANAGER;
        List<JsonObject> readable = new ArrayList<>(r.store().rows("feedback", f -> all || me.equals(s(f, "userId"))));
        Collections.reverse(readable);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Store.page(readable, r.page(), r.pageSize())) {
            out.add(obj("type", i(f, "type", 0), "createTime", s(f, "createTime"), "describe", s(f, "describe"), "phone", s(f, "phone")));
        }
        return array(out);
    }
}
