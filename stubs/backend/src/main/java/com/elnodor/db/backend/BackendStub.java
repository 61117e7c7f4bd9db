/*
 * Stand-in for the app's REST backend (the server behind remote/service/*APIService.kt), which
 * can't be had. It serves every endpoint those services declare, plus GET dbl/product/list, on
 * 127.0.0.1 only, with its state in memory: members, tokens, dealers, workers, orders, devices,
 * maintenance records, homes, rooms, advice and uploaded files live as long as the process.
 * Replies are always HTTP 200 with {code, msg, ...}; code != 200 carries the error (401 for a
 * missing or unknown "Authorization: Token ..." header, 500 for a missing field or a failed rule).
 *
 * Seed data the app itself can't create goes through one small admin call (no token), also
 * reachable from tests as admin(what, json):
 *   POST admin/dealer/approve {dealerId} or {memberId}        approves a dealer application
 *   POST admin/articleClassify {articleName, parentId?, orderNum?}
 *   POST admin/article {articleClassifyId, detailsTitle, detailsPhoto?, detailsContent?, remark?, banner?, type?}
 *   POST admin/config {configKey, configName?, configValue}
 *   POST admin/dict {dictType, dictLabel, dictValue}
 *   POST admin/product {name, picUrl?}
 * Blog posts (the app's blog view models): GET dbl/blog/list?search&ordering&page (10 a page),
 * POST dbl/blog and PUT dbl/blog/{slug} (multipart title, body, image?), GET dbl/blog/{slug}/is_author
 * (code 200 for the author, 403 for anyone else), DELETE dbl/blog/{slug} (author only).
 * Start: BackendStub.start(port) (0 = any free port), port(), baseUrl(), stop(); main() listens on
 * 8080 or args[0].
 */
package com.elnodor.db.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Every table, token, password and stored file lives in the fields of one instance, and all of it
 * is lost when the process ends. Every request goes through handle, which is synchronized, and the
 * public admin call takes the same lock, so HTTP calls and test seeding never change state at the
 * same moment.
 */
public final class BackendStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Required body fields for creating a dealer application. need rejects a request where any of
     * them is absent, JSON null or an empty string, and it names the first one missing.
     */
    private static final String[] DEALER_FIELDS = {"companyName", "natureBusiness", "maintenance", "licenseNumber",
            "license", "detailedAddress", "longitude", "latitude", "legalName", "legalIdNumber", "photoFront",
            "photoReverse", "contact", "contactNumber"};
    /**
     * Required body fields for registering a sold device. dealerId must also name an existing
     * dealer, and deviceCode must not already be registered.
     */
    private static final String[] DEVICE_FIELDS = {"dealerId", "tyProductId", "deviceCode", "purchaser",
            "purchaserPhone", "purchaseTime", "longitude", "latitude", "location", "status"};
    /**
     * Required body fields for a repair request. dealerId must also name an existing dealer.
     */
    private static final String[] MAINTENANCE_FIELDS = {"dealerId", "maintenanceName", "type", "toHomeTime",
            "homeAdress", "longitude", "latitude", "contactName", "contactNumber"};
    /**
     * Required body fields for a worker application. dealerId must also name an existing dealer.
     */
    private static final String[] WORKER_FIELDS = {"dealerId", "workerName", "sex", "idCard", "photoFront",
            "photoReverse", "entryTime", "homeAdress", "contactNumber"};

    /**
     * Bound to the loopback address only, so the server can't be reached from other hosts.
     */
    private final HttpServer server;
    /**
     * Table name to rows, keyed by the row's numeric id. The tables are created on first use by
     * table().
     */
    private final Map<String, Map<Long, JsonObject>> tables = new HashMap<>();
    /**
     * Login token to memberId. Each login adds a token, and none is ever removed, so a member's
     * earlier tokens keep working.
     */
    private final Map<String, Long> tokens = new HashMap<>();
    /**
     * Member passwords are kept apart from the member rows. Those rows are sent back whole by
     * login and GET dbl/member/{id}, so this keeps the password out of every reply.
     */
    private final Map<Long, String> passwords = new HashMap<>();
    /**
     * Uploaded file bytes, keyed by the name that appears after files/ in the URL the upload
     * returned.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * One counter shared by all tables, by photo records and by file keys. Because of this an id
     * is unique across the whole stub, not only within one table.
     */
    private long nextId = 1;

    /** A logical error: sent as {code, msg} with HTTP 200. */
    private static final class Fail extends RuntimeException {
        /**
         * The value placed in the reply's code field. The HTTP status is still 200.
         */
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private BackendStub(int port) throws IOException {
        // Backlog 0 lets the system pick the queue length. The server starts accepting connections
        // before start() returns, so the stub is ready as soon as it is constructed.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    /**
     * The port actually bound. After start(0) this is the one the system picked, which baseUrl()
     * and the stored file URLs are built from.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        // Stops at once with no grace period for exchanges in progress.
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + stub.baseUrl());
    }

    // ---- HTTP plumbing ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        // The HTTP status stays 200 in every case except a route that returns null, which gets
        // 404. Failures of application rules arrive as Fail and become {code, msg}. Any other
        // RuntimeException, such as malformed JSON or a number that won't parse, becomes code 500
        // whose message is the exception text.
        byte[] out;
        int status = 200;
        String type = "application/json;charset=utf-8";
        try {
            // Leading slashes are stripped, so "/dbl/member/5" and "dbl/member/5" both route the
            // same way.
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            // The body is always read in full before routing, whether or not the route uses it.
            byte[] body = ex.getRequestBody().readAllBytes();
            // An unknown files/ key is not served here. It falls through to route, which returns
            // null for any path outside dbl/ and admin/, so the reply is a 404.
            if (ex.getRequestMethod().equals("GET") && path.startsWith("files/") && files.containsKey(path.substring(6))) {
                out = files.get(path.substring(6));
                // The content type is guessed from the file extension kept in the stored key. For
                // example "42_a.png" gives image/png, and an unknown extension gives octet-stream.
                String guess = URLConnection.guessContentTypeFromName(path);
                type = guess != null ? guess : "application/octet-stream";
            } else {
                JsonObject reply;
                try {
                    reply = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body,
                            ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestHeaders().getFirst("Content-Type"));
                } catch (Fail f) {
                    reply = msg(f.code, f.getMessage());
                }
                if (reply == null) {
                    status = 404;
                    reply = msg(404, "请求地址不存在");
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            out = GSON.toJson(msg(500, "服务器内部错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Parses a URL-encoded query or form body into a map. A pair without '=' maps to "", and a
     * repeated key keeps its last value. For example "a=1&b&a=2" gives {a:"2", b:""}.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /**
     * Routing happens in three passes over "METHOD path". The first covers the endpoints that need
     * no token plus admin/. Then the caller is authenticated, and exact dbl/ paths are matched.
     * Last, paths ending in an id or slug are matched by the prefix up to the final slash.
     */
    private JsonObject route(String m, String p, Map<String, String> q, byte[] body, String auth, String contentType) {
        switch (m + " " + p) {
            case "POST dbl/member/login": return login(json(body));
            case "POST dbl/member/register": return register(json(body));
            case "PUT dbl/member/editPwd": return resetPassword(json(body));
            case "POST common/upload": return upload(body, contentType);
            default:
        }
        // Admin calls skip token checks. The raw row they return is wrapped as the data field of
        // an ok reply.
        if (p.startsWith("admin/")) return data(admin(p.substring(6), json(body)));
        if (!p.startsWith("dbl/")) return null;
        // Authentication happens before any dbl/ path is matched. An unknown dbl/ path therefore
        // gets 401 without a valid token and 404 only with one.
        JsonObject me = member(auth);
        long myId = me.get("memberId").getAsLong();
        switch (m + " " + p) {
            case "PUT dbl/member": return updateMember(me, json(body));
            // This endpoint takes a form-encoded body, not JSON, so it is parsed with the query
            // parser.
            case "PUT dbl/account/change_password/": return changePassword(myId, query(new String(body, StandardCharsets.UTF_8)));
            // The body here is a bare JSON value (the member id), not an object, so parse is used
            // instead of json.
            case "POST dbl/member/applyDelete": return applyDelete(me, parse(body));
            case "POST dbl/advice": return advice(myId, json(body));
            case "GET dbl/blog/list": return blogs(q);
            case "POST dbl/blog": return saveBlog(me, new JsonObject(), multipart(body, contentType));
            case "GET dbl/articleClassify/list": return page(classifyTree(0L), q);
            case "GET dbl/articleClassifyDetails/list": return page(articles(q), q);
            case "GET dbl/config/list": return page(rows("config", o -> contains(o, "configKey", q.get("configKey"))), q);
            case "GET dbl/dealer/list": return page(dealers(q), q);
            case "POST dbl/dealer": return createDealer(myId, json(body));
            case "GET dbl/device/details": return data(find("device", o -> eq(o, "deviceCode", need(q, "deviceCode")), "设备不存在"));
            case "GET dbl/device/list": return page(rows("device", o -> eq(o, "purchaserIDCard", q.get("purchaserIDCard"))), q);
            case "GET dbl/device/purchaserList": return page(purchasers(need(q, "dealerId")), q);
            case "GET dbl/device/monthSaleList": return page(monthSales(need(q, "dealerId")), q);
            case "POST dbl/device": return createDevice(json(body));
            case "POST dbl/device/binding": return bindDevice(myId, json(body));
            case "POST dbl/home": return createHome(myId, json(body));
            case "PUT dbl/home": return updateHome(json(body));
            case "POST dbl/home/delete": return deleteHome(json(body));
            case "POST dbl/maintenanceRecord": return createMaintenance(myId, json(body));
            case "PUT dbl/maintenanceRecord": return updateMaintenance(json(body));
            case "GET dbl/maintenanceRecord/list": return page(rows("maintenance", filter(q, "dealerId", "workerId", "memberId", "deviceId", "type", "status")), q);
            case "GET dbl/maintenanceRecord/count": return count(rows("maintenance", filter(q, "dealerId", "workerId", "memberId", "status")).size());
            case "GET dbl/order/list": return page(rows("order", o -> eq(o, "dealerId", need(q, "dealerId"))), q);
            case "POST dbl/order": return createOrder(json(body));
            case "GET dbl/product/list": return page(rows("product", o -> contains(o, "name", q.get("name"))), q);
            case "POST dbl/room": return createRoom(json(body));
            case "PUT dbl/room": return updateRoom(json(body));
            case "GET dbl/worker/list": return page(rows("worker", filter(q, "dealerId", "status")), q);
            case "GET dbl/worker/count": return count(rows("worker", filter(q, "dealerId", "status")).size());
            case "POST dbl/worker": return createWorker(myId, json(body));
            case "POST dbl/worker/audit": return auditWorker(json(body));
            default:
        }
        // For "dbl/member/5", slash points at the last '/', and last is "5".
        int slash = p.lastIndexOf('/');
        String last = p.substring(slash + 1);
        // This check must come before the prefix switch. There, "dbl/blog/post-3/is_author" would
        // have prefix "dbl/blog/post-3/" and would match nothing.
        if (m.equals("GET") && p.startsWith("dbl/blog/") && last.equals("is_author")) {
            // The slug is the part between "dbl/blog/" (9 characters) and the final slash. For
            // "dbl/blog/post-3/is_author" that is "post-3".
            String slug = p.substring(9, slash);
            JsonObject post = find("blog", o -> eq(o, "slug", slug), "文章不存在");
            return eq(post, "username", str(me, "phoneNumber")) ? msg(200, "是作者") : msg(403, "不是作者");
        }
        // Matched on the path up to and including the last slash. Paths that id() can't parse as a
        // number fail with a format error.
        switch (m + " " + p.substring(0, slash + 1)) {
            case "GET dbl/member/": return data(get("member", id(last), "用户不存在"));
            case "GET dbl/articleClassifyDetails/": return data(get("article", id(last), "文章不存在"));
            case "PUT dbl/blog/": return saveBlog(me, ownBlog(me, last), multipart(body, contentType));
            case "DELETE dbl/blog/": {
                // ownBlog throws 403 before anything is removed when the caller isn't the author.
                table("blog").remove(ownBlog(me, last).get("pk").getAsLong());
                return ok();
            }
            case "GET dbl/dealer/": return data(get("dealer", id(last), "经销商不存在"));
            // The last path segment is the dict type. The reply's data is a plain array, with no
            // paging.
            case "GET dbl/dict/type/": {
                JsonObject r = msg(200, "操作成功");
                r.add("data", array(rows("dict", o -> eq(o, "dictType", last))));
                return r;
            }
            case "GET dbl/maintenanceRecord/": return data(get("maintenance", id(last), "维修记录不存在"));
            case "DELETE dbl/room/": {
                // Rooms are deleted by their tyRoomId taken from the path, not by the stub's
                // numeric roomId.
                JsonObject room = find("room", o -> eq(o, "tyRoomId", last), "房间不存在");
                table("room").remove(room.get("roomId").getAsLong());
                return ok();
            }
            case "GET dbl/worker/": return data(get("worker", id(last), "师傅不存在"));
            case "DELETE dbl/worker/": return deleteWorker(id(last));
            default: return null;
        }
    }

    // ---- members ----

    private JsonObject member(String auth) {
        // The header must be "Token " followed by a token that login issued. Surrounding spaces
        // are trimmed. A missing header, another scheme or an unknown token all give 401, as does
        // a token whose member row is gone.
        Long id = auth == null || !auth.startsWith("Token ") ? null : tokens.get(auth.substring(6).trim());
        JsonObject me = id == null ? null : table("member").get(id);
        if (me == null) throw new Fail(401, "登录状态已过期，请重新登录");
        return me;
    }

    /**
     * Phone numbers are unique by register's check. Only the first match is used.
     */
    private JsonObject byPhone(String phone) {
        return rows("member", o -> eq(o, "phoneNumber", phone)).stream().findFirst().orElse(null);
    }

    private JsonObject login(JsonObject b) {
        need(b, "phoneNumber", "password");
        JsonObject m = byPhone(str(b, "phoneNumber"));
        // Passwords are compared as plain strings. A wrong password and an unknown phone number
        // give the same message.
        if (m == null || !passwords.get(m.get("memberId").getAsLong()).equals(str(b, "password"))) {
            throw new Fail(500, "手机号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m.get("memberId").getAsLong());
        // The token is added to a copy, so the stored member row never carries a token.
        JsonObject user = m.deepCopy();
        user.addProperty("token", token);
        return data(user);
    }

    private JsonObject register(JsonObject b) {
        need(b, "phoneNumber", "password");
        if (byPhone(str(b, "phoneNumber")) != null) throw new Fail(500, "该手机号已注册");
        JsonObject m = new JsonObject();
        // Fields that are absent or JSON null are simply not set. Every other body field, password
        // included, stays out of the row.
        for (String k : new String[]{"phoneNumber", "countryCode", "nickName"}) copy(b, m, k);
        // -1: not applied, 0: applied and under review, else the approved dealer's or worker's id.
        m.addProperty("dealerId", -1);
        m.addProperty("workerDealerId", -1);
        m.addProperty("workerId", -1);
        // insert gives the member its memberId from the shared counter before the password is
        // stored under that id.
        insert("member", "memberId", m);
        passwords.put(m.get("memberId").getAsLong(), str(b, "password"));
        JsonObject r = data(m);
        r.addProperty("msg", "注册成功");
        return r;
    }

    private JsonObject resetPassword(JsonObject b) {
        need(b, "phoneNumber", "password");
        JsonObject m = byPhone(str(b, "phoneNumber"));
        if (m == null) throw new Fail(500, "用户不存在");
        passwords.put(m.get("memberId").getAsLong(), str(b, "password"));
        return ok();
    }

    /** Only the profile fields: the app sends -1 for dealerId/workerId/workerDealerId here. */
    private JsonObject updateMember(JsonObject me, JsonObject b) {
        // copy skips absent or JSON-null fields, so a field that is left out keeps its old value
        // and none can be cleared this way.
        for (String k : new String[]{"email", "name", "nickName", "headPicUrl"}) copy(b, me, k);
        return ok();
    }

    private JsonObject changePassword(long myId, Map<String, String> form) {
        // The checks run in a fixed order: a new password must be present, then the old password
        // must match, then the confirmation must equal the new one. The first check that fails
        // decides the message.
        String newPwd = form.get("new_password");
        if (newPwd == null || newPwd.isEmpty()) throw new Fail(500, "缺少必填字段: new_password");
        if (!passwords.get(myId).equals(form.get("old_password"))) throw new Fail(500, "旧密码错误");
        if (!newPwd.equals(form.get("confirm_new_password"))) throw new Fail(500, "两次输入的密码不一致");
        passwords.put(myId, newPwd);
        return ok();
    }

    private JsonObject applyDelete(JsonObject me, JsonElement b) {
        // The body must be the caller's own memberId as a bare JSON number, for example 12. A JSON
        // object, an array or another member's id is rejected.
        if (b == null || !b.isJsonPrimitive() || b.getAsLong() != me.get("memberId").getAsLong()) {
            throw new Fail(500, "只能注销本人账号");
        }
        // the account goes 7 days after the request, as the app's instructions screen says
        me.addProperty("deleteTime", daysFromNow(7));
        return ok();
    }

    private JsonObject advice(long myId, JsonObject b) {
        need(b, "advice");
        // The whole body is stored as sent. A memberId given in the body overrides the caller's.
        JsonObject a = b.deepCopy();
        if (!b.has("memberId")) a.addProperty("memberId", myId);
        a.addProperty("createTime", now());
        insert("advice", "adviceId", a);
        return ok();
    }

    // ---- articles ----

    private List<JsonObject> classifyTree(long parentId) {
        // A classify with no parentId counts as top level (0). Top-level rows from admin always
        // have parentId 0 stored anyway.
        List<JsonObject> level = rows("classify", o -> (o.has("parentId") ? o.get("parentId").getAsLong() : 0L) == parentId);
        // List.sort is stable, so classifies with the same orderNum, or none (read as 0), keep the
        // order they were inserted in.
        level.sort(Comparator.comparingInt(o -> o.has("orderNum") ? o.get("orderNum").getAsInt() : 0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : level) {
            // Each node is a copy that gets a recursive child list and its articles, so the stored
            // classify rows never gain these fields.
            JsonObject n = c.deepCopy();
            String id = str(c, "articleClassifyId");
            n.add("child", array(classifyTree(Long.parseLong(id))));
            // Ids are compared as strings. The number 3 and the string "3" match alike.
            n.add("articles", array(rows("article", a -> eq(a, "articleClassifyId", id))));
            out.add(n);
        }
        return out;
    }

    /** articleClassifyId -1 (sent by the home and "me" banners) means no classify filter. */
    private List<JsonObject> articles(Map<String, String> q) {
        // A query parameter that is left out is null, and eq and contains treat null as "match
        // everything". Each filter therefore applies only when it is sent.
        String classify = "-1".equals(q.get("articleClassifyId")) ? null : q.get("articleClassifyId");
        return rows("article", o -> eq(o, "articleClassifyId", classify) && contains(o, "detailsTitle", q.get("detailsTitle"))
                && eq(o, "banner", q.get("banner")) && eq(o, "type", q.get("type")));
    }

    // ---- blog posts ----

    /** ordering: date_updated or username, "-" in front for descending; a page past the last has no results. */
    private JsonObject blogs(Map<String, String> q) {
        // The default "-date_updated" puts the newest first. The date_updated strings are
        // zero-padded, so string order is time order.
        String ordering = q.getOrDefault("ordering", "-date_updated");
        String key = ordering.replaceFirst("^-", "");
        // A post matches when either its title or its body contains search. Without search, every
        // post matches.
        List<JsonObject> all = rows("blog", o -> contains(o, "title", q.get("search")) || contains(o, "body", q.get("search")));
        // A post that lacks the key sorts under the string "null".
        Comparator<JsonObject> by = Comparator.comparing(o -> String.valueOf(str(o, key)));
        all.sort(ordering.startsWith("-") ? by.reversed() : by);
        // 10 posts a page. For 15 posts and page=2, from is 10 and the results are posts 10 to 14.
        // Page 3 starts at 15 and is empty.
        int page = q.containsKey("page") ? Math.max(1, (int) id(q.get("page"))) : 1;
        int from = Math.min(all.size(), (page - 1) * 10);
        JsonObject r = new JsonObject();
        r.add("results", array(all.subList(from, Math.min(all.size(), from + 10))));
        // detail is non-empty when no posts come after this page. With 15 posts, page 2 sets it
        // because 10+10 >= 15, and page 1 leaves it "".
        r.addProperty("detail", from + 10 >= all.size() ? "没有更多了" : "");
        return r;
    }

    private JsonObject ownBlog(JsonObject me, String slug) {
        // Authorship means the post's username equals the caller's phone number, which saveBlog
        // sets on creation.
        JsonObject post = find("blog", o -> eq(o, "slug", slug), "文章不存在");
        if (!eq(post, "username", str(me, "phoneNumber"))) throw new Fail(403, "只有作者可以修改或删除");
        return post;
    }

    /** Creates (an empty post) or updates a post from the multipart title, body and optional image. */
    private JsonObject saveBlog(JsonObject me, JsonObject post, Map<String, String> parts) {
        // Both title and body must be non-empty after trimming. An update re-sends both, even when
        // only one changes.
        String title = parts.getOrDefault("title", "").trim(), body = parts.getOrDefault("body", "").trim();
        if (title.isEmpty()) throw new Fail(500, "标题不能为空");
        if (body.isEmpty()) throw new Fail(500, "内容不能为空");
        post.addProperty("title", title);
        post.addProperty("body", body);
        // The image value is the file URL that multipart stored. Without an image part, an updated
        // post keeps its old image.
        if (parts.containsKey("image")) post.addProperty("image", parts.get("image"));
        post.addProperty("date_updated", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
        // A post without a pk is new. On update, post is the stored row itself, so its pk, slug
        // and username stay as they are.
        if (!post.has("pk")) {
            post.addProperty("username", str(me, "phoneNumber"));
            insert("blog", "pk", post);
            // The slug comes from the pk that insert just assigned. For example pk 7 gives
            // "post-7", and it never changes afterwards.
            post.addProperty("slug", "post-" + post.get("pk").getAsLong());
        }
        // The reply is the post's own fields plus msg, not a data wrapper.
        JsonObject r = post.deepCopy();
        r.addProperty("msg", "操作成功");
        return r;
    }

    // ---- dealers, workers ----

    private List<JsonObject> dealers(Map<String, String> q) {
        // Only approved dealers (status "1") are listed.
        List<JsonObject> list = rows("dealer", o -> eq(o, "status", "1") && contains(o, "companyName", q.get("companyName")));
        if (q.get("longitude") != null && q.get("latitude") != null) {
            double lon = Double.parseDouble(q.get("longitude")), lat = Double.parseDouble(q.get("latitude"));
            // Distance is the plain Euclidean distance in degrees of longitude and latitude.
            // Dealers without coordinates sort last. A longitude or latitude that is not a number
            // ends in a 500 reply from handle.
            list.sort(Comparator.comparingDouble(o -> !o.has("longitude") || !o.has("latitude") ? Double.MAX_VALUE
                    : Math.hypot(o.get("longitude").getAsDouble() - lon, o.get("latitude").getAsDouble() - lat)));
        }
        return list;
    }

    private JsonObject createDealer(long myId, JsonObject b) {
        need(b, DEALER_FIELDS);
        JsonObject d = b.deepCopy();
        if (!b.has("memberId")) d.addProperty("memberId", myId);
        // A member gets one dealer application, whatever its status. The check is on the memberId
        // actually stored, which may come from the body.
        if (!rows("dealer", o -> eq(o, "memberId", str(d, "memberId"))).isEmpty()) throw new Fail(500, "已提交过经销商申请");
        d.addProperty("status", "0");
        insert("dealer", "dealerId", d);
        // 0 marks the application as under review. The admin approval replaces it with the
        // dealer's id.
        table("member").get(d.get("memberId").getAsLong()).addProperty("dealerId", 0);
        return ok();
    }

    private JsonObject createWorker(long myId, JsonObject b) {
        need(b, WORKER_FIELDS);
        JsonObject dealer = get("dealer", b.get("dealerId").getAsLong(), "经销商不存在");
        JsonObject w = b.deepCopy();
        if (!b.has("memberId")) w.addProperty("memberId", myId);
        // Only a rejected application (status "2") allows the same member to apply again.
        if (!rows("worker", o -> eq(o, "memberId", str(w, "memberId")) && !eq(o, "status", "2")).isEmpty()) {
            throw new Fail(500, "已提交过师傅申请");
        }
        // companyName is copied once, at application time, and is not kept in step with the dealer
        // afterwards.
        w.addProperty("companyName", str(dealer, "companyName"));
        w.addProperty("status", "0");
        w.addProperty("remark", "");
        insert("worker", "workerId", w);
        table("member").get(w.get("memberId").getAsLong()).addProperty("workerId", 0);
        return ok();
    }

    /** status "1" approves (the member becomes this dealer's worker), "2" rejects. */
    private JsonObject auditWorker(JsonObject b) {
        need(b, "workerId", "status");
        JsonObject w = get("worker", b.get("workerId").getAsLong(), "师傅不存在");
        String status = str(b, "status");
        // Only "1" and "2" are accepted. The worker row is changed only after this check passes.
        if (!status.equals("1") && !status.equals("2")) throw new Fail(500, "审核状态无效");
        w.addProperty("status", status);
        copy(b, w, "remark");
        JsonObject m = table("member").get(w.get("memberId").getAsLong());
        if (status.equals("1") && m != null) {
            // On approval the member's workerId and workerDealerId come from the worker row, as
            // the same JSON values it holds.
            m.add("workerId", w.get("workerId"));
            m.add("workerDealerId", w.get("dealerId"));
        } else if (m != null) {
            // On rejection workerDealerId is left untouched, so it keeps whatever the member had
            // before.
            m.addProperty("workerId", -1);
        }
        return data(w);
    }

    private JsonObject deleteWorker(long id) {
        JsonObject w = get("worker", id, "师傅不存在");
        table("worker").remove(id);
        JsonObject m = table("member").get(w.get("memberId").getAsLong());
        // The member is cleared only if it points at this worker. Deleting a pending application
        // (member workerId 0) leaves that 0 in place.
        if (m != null && eq(m, "workerId", String.valueOf(id))) {
            m.addProperty("workerId", -1);
            m.addProperty("workerDealerId", -1);
        }
        return ok();
    }

    // ---- orders, devices ----

    private JsonObject createOrder(JsonObject b) {
        // Both the dealer and the product must exist. get throws before anything is stored.
        need(b, "dealerId", "productId", "number");
        get("dealer", b.get("dealerId").getAsLong(), "经销商不存在");
        JsonObject product = get("product", b.get("productId").getAsLong(), "产品不存在");
        JsonObject o = b.deepCopy();
        // The order stores the product's name and picUrl as they are at creation.
        copy(product, o, "name");
        copy(product, o, "picUrl");
        o.addProperty("createTime", now());
        insert("order", "orderId", o);
        return ok();
    }

    private JsonObject createDevice(JsonObject b) {
        need(b, DEVICE_FIELDS);
        JsonObject dealer = get("dealer", b.get("dealerId").getAsLong(), "经销商不存在");
        // deviceCode is unique across all dealers. This is also the key that GET
        // dbl/device/details looks up.
        if (!rows("device", o -> eq(o, "deviceCode", str(b, "deviceCode"))).isEmpty()) throw new Fail(500, "设备编码已登记");
        JsonObject d = b.deepCopy();
        d.addProperty("drName", str(dealer, "companyName"));
        // Every newly registered device starts with warrantyStatus true.
        d.addProperty("warrantyStatus", true);
        d.addProperty("createTime", now());
        insert("device", "deviceId", d);
        return ok();
    }

    /** Binds a paired device (tyDevId) to the caller's home: updates the record or makes one. */
    private JsonObject bindDevice(long myId, JsonObject b) {
        // The device is matched by tyDevId. The first match is updated in place, so binding again
        // moves the device to the caller and keeps its other fields.
        need(b, "tyDevId", "tyProductId");
        List<JsonObject> found = rows("device", o -> eq(o, "tyDevId", str(b, "tyDevId")));
        JsonObject d = found.isEmpty() ? new JsonObject() : found.get(0);
        for (String k : new String[]{"tyDevId", "tyProductId", "tyHomeId", "status"}) copy(b, d, k);
        d.addProperty("memberId", myId);
        if (found.isEmpty()) {
            d.addProperty("createTime", now());
            insert("device", "deviceId", d);
        }
        return ok();
    }

    /** One row per purchaser (by ID card) of the dealer's devices: that purchaser's first device. */
    private List<JsonObject> purchasers(String dealerId) {
        Map<String, JsonObject> byIdCard = new LinkedHashMap<>();
        // putIfAbsent keeps the first device per ID card, and LinkedHashMap keeps first-seen
        // order. Devices without purchaserIDCard all share the null key and give one row.
        for (JsonObject d : rows("device", o -> eq(o, "dealerId", dealerId))) byIdCard.putIfAbsent(str(d, "purchaserIDCard"), d);
        return new ArrayList<>(byIdCard.values());
    }

    private List<JsonObject> monthSales(String dealerId) {
        // The reverse-ordered TreeMap lists months newest first, assuming purchaseTime is
        // zero-padded year-first text.
        Map<String, Integer> months = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject d : rows("device", o -> eq(o, "dealerId", dealerId))) {
            String t = str(d, "purchaseTime");
            // The first seven characters of a yyyy-MM-dd time are its year and month. Shorter
            // values are counted under themselves as they are.
            months.merge(t.length() >= 7 ? t.substring(0, 7) : t, 1, Integer::sum);
        }
        List<JsonObject> out = new ArrayList<>();
        months.forEach((month, n) -> {
            JsonObject r = new JsonObject();
            r.addProperty("purchaseYearMonth", month);
            r.addProperty("saleCount", n);
            out.add(r);
        });
        return out;
    }

    // ---- homes, rooms ----

    private JsonObject createHome(long myId, JsonObject b) {
        // tyHomeId must be new. Homes are looked up by tyHomeId from here on, never by the stub's
        // homeId.
        need(b, "tyHomeId", "name", "geoName", "longitude", "latitude");
        if (!rows("home", o -> eq(o, "tyHomeId", str(b, "tyHomeId"))).isEmpty()) throw new Fail(500, "家庭已存在");
        JsonObject h = b.deepCopy();
        if (!b.has("memberId")) h.addProperty("memberId", myId);
        if (!b.has("createByMemberId")) h.addProperty("createByMemberId", myId);
        insert("home", "homeId", h);
        return ok();
    }

    private JsonObject updateHome(JsonObject b) {
        need(b, "tyHomeId");
        JsonObject h = find("home", o -> eq(o, "tyHomeId", str(b, "tyHomeId")), "家庭不存在");
        for (String k : new String[]{"name", "geoName", "longitude", "latitude"}) copy(b, h, k);
        return ok();
    }

    private JsonObject deleteHome(JsonObject b) {
        need(b, "tyHomeId");
        String tyHomeId = str(b, "tyHomeId");
        JsonObject h = find("home", o -> eq(o, "tyHomeId", tyHomeId), "家庭不存在");
        table("home").remove(h.get("homeId").getAsLong());
        // Rooms point at their home through a homeId that holds the tyHomeId, so deleting the home
        // also deletes those rooms.
        table("room").values().removeIf(r -> eq(r, "homeId", tyHomeId));
        return ok();
    }

    private JsonObject createRoom(JsonObject b) {
        need(b, "tyRoomId", "name");
        // tyRoomId is unique across all homes. The rest of the body is stored as sent.
        if (!rows("room", o -> eq(o, "tyRoomId", str(b, "tyRoomId"))).isEmpty()) throw new Fail(500, "房间已存在");
        insert("room", "roomId", b.deepCopy());
        return ok();
    }

    private JsonObject updateRoom(JsonObject b) {
        need(b, "tyRoomId");
        // Only the name can change. A body without a name changes nothing but still needs an
        // existing tyRoomId.
        copy(b, find("room", o -> eq(o, "tyRoomId", str(b, "tyRoomId")), "房间不存在"), "name");
        return ok();
    }

    // ---- maintenance ----

    private JsonObject createMaintenance(long myId, JsonObject b) {
        // The dealer must exist before anything is stored. A new request always starts at status
        // "0" and gets the current time as applicationTime.
        need(b, MAINTENANCE_FIELDS);
        get("dealer", b.get("dealerId").getAsLong(), "经销商不存在");
        JsonObject r = b.deepCopy();
        if (!b.has("memberId")) r.addProperty("memberId", myId);
        r.addProperty("status", "0");
        r.addProperty("applicationTime", now());
        // insert must come first, so the record id exists when photos copies it into each photo.
        insert("maintenance", "maintenanceRecordId", r);
        // r is the stored row, so the photo list with its ids is kept on the record.
        r.add("photos", photos(b, "photos", "maintenancePhotoRecordId", r));
        r.add("resultPhotos", new JsonArray());
        return ok();
    }

    /** The dealer assigns a worker ({maintenanceRecordId, workerId}); the worker reports the result. */
    private JsonObject updateMaintenance(JsonObject b) {
        // The worker named in workerId must exist, and its name is copied onto the record. The
        // listed fields are then copied only when present and not null.
        need(b, "maintenanceRecordId");
        JsonObject r = get("maintenance", b.get("maintenanceRecordId").getAsLong(), "维修记录不存在");
        if (b.has("workerId")) {
            r.addProperty("workerName", str(get("worker", b.get("workerId").getAsLong(), "师傅不存在"), "workerName"));
            copy(b, r, "workerId");
        }
        for (String k : new String[]{"deviceId", "status", "result", "maintenanceTime", "remark"}) copy(b, r, k);
        // The result photos are replaced as a whole, with new ids, not merged with the earlier
        // list.
        if (b.has("resultPhotos")) r.add("resultPhotos", photos(b, "resultPhotos", "maintenanceResultPhotoRecordId", r));
        return ok();
    }

    /**
     * Each element must be a JSON object. Each copy gets its own id from the shared counter under
     * idKey, plus the owning record's id. A missing key or a value that isn't an array gives an
     * empty list.
     */
    private JsonArray photos(JsonObject b, String key, String idKey, JsonObject record) {
        JsonArray out = new JsonArray();
        if (b.has(key) && b.get(key).isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray(key)) {
                JsonObject ph = e.getAsJsonObject().deepCopy();
                ph.addProperty(idKey, nextId++);
                ph.add("maintenanceRecordId", record.get("maintenanceRecordId"));
                out.add(ph);
            }
        }
        return out;
    }

    // ---- files ----

    private JsonObject upload(byte[] body, String contentType) {
        // The upload must be a multipart body with a file part named "file". A text part under
        // that name would return its text as the url.
        String url = multipart(body, contentType).get("file");
        if (url == null) throw new Fail(500, "上传文件不能为空");
        JsonObject r = msg(200, "操作成功");
        // multipartFileName holds the original name of the last file part that multipart parsed.
        // That is safe to read here only because handle is synchronized.
        r.addProperty("fileName", multipartFileName);
        r.addProperty("url", url);
        return r;
    }

    /**
     * Set as a side effect of multipart and read right after it by upload.
     */
    private String multipartFileName;

    /** The parts of a multipart body: text parts by name, file parts stored and given as their URL. */
    private Map<String, String> multipart(byte[] body, String contentType) {
        Map<String, String> out = new HashMap<>();
        // Without a boundary in the content type there are no parts. upload then fails and
        // saveBlog fails for the empty title.
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return out;
        // Quotes and any parameters that follow are dropped. For example `multipart/form-data;
        // boundary="abc"` gives the delimiter "--abc".
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split
        // unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            // The preamble and the closing "--" part have no header block and are skipped.
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            // The leading space keeps this from matching the filename= attribute.
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            // The CRLF before the next boundary belongs to the delimiter, not to the content.
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fn.find()) {
                // The bytes of the header are re-read as UTF-8, so non-ASCII file names come out
                // right.
                String file = new String(fn.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // Characters other than ASCII letters, digits, '.', '_' and '-' become '_'. For
                // example, with counter value 42, "photo 1.jpg" becomes the key "42_photo_1.jpg".
                String key = (nextId++) + "_" + file.replaceAll("[^A-Za-z0-9._-]", "_");
                multipartFileName = file;
                files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
                // Parts with the same name overwrite each other, and the last one wins.
                out.put(name.group(1), baseUrl() + "files/" + key);
            } else {
                out.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    // ---- admin (seed data) ----

    public synchronized JsonObject admin(String what, String json) {
        // This is the entry point for tests. It shares the lock with handle and returns the stored
        // row itself, not a copy.
        return admin(what, GSON.fromJson(json, JsonObject.class));
    }

    private JsonObject admin(String what, JsonObject b) {
        switch (what) {
            case "dealer/approve": {
                // When a memberId is given, it is used to find the dealer and any dealerId is
                // ignored.
                if (!b.has("memberId")) need(b, "dealerId");
                JsonObject d = b.has("memberId") ? find("dealer", o -> eq(o, "memberId", str(b, "memberId")), "经销商不存在")
                        : get("dealer", b.get("dealerId").getAsLong(), "经销商不存在");
                d.addProperty("status", "1");
                JsonObject m = table("member").get(d.get("memberId").getAsLong());
                // After approval the member's dealerId changes from 0 to the dealer's id.
                if (m != null) m.add("dealerId", d.get("dealerId"));
                return d;
            }
            case "articleClassify":
                need(b, "articleName");
                // The body object itself becomes the stored row. A nonzero parentId must name an
                // existing classify.
                if (!b.has("parentId")) b.addProperty("parentId", 0);
                if (b.get("parentId").getAsLong() != 0) get("classify", b.get("parentId").getAsLong(), "上级分类不存在");
                return insert("classify", "articleClassifyId", b);
            case "article":
                need(b, "articleClassifyId", "detailsTitle");
                get("classify", b.get("articleClassifyId").getAsLong(), "文章分类不存在");
                return insert("article", "articleClassifyDetailsId", b);
            case "config":
                need(b, "configKey", "configValue");
                return insert("config", "configId", b);
            case "dict":
                need(b, "dictType", "dictLabel", "dictValue");
                return insert("dict", "dictCode", b);
            case "product": {
                need(b, "name");
                JsonObject p = insert("product", "productId", b);
                // Products carry their id twice, as productId and as id.
                p.add("id", p.get("productId"));
                return p;
            }
            default:
                // This Fail is thrown out of the public admin as well, where no handle is around
                // to catch it.
                throw new Fail(404, "未知的管理操作: " + what);
        }
    }

    // ---- storage and reply helpers ----

    private Map<Long, JsonObject> table(String name) {
        // LinkedHashMap keeps insertion order, which is the order rows() returns before any sort.
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /**
     * The object is stored as it is, not copied, and is given the next shared id under idKey.
     * Later changes to it change the stored row.
     */
    private JsonObject insert(String table, String idKey, JsonObject o) {
        long id = nextId++;
        o.addProperty(idKey, id);
        table(table).put(id, o);
        return o;
    }

    /**
     * Gives a fresh list, so callers can sort it. The rows in it are the stored objects.
     */
    private List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        return table(table).values().stream().filter(p).collect(Collectors.toList());
    }

    /**
     * A missing id is a logic error (code 500) with the caller's message, not a 404.
     */
    private JsonObject get(String table, long id, String missing) {
        JsonObject o = table(table).get(id);
        if (o == null) throw new Fail(500, missing);
        return o;
    }

    private JsonObject find(String table, Predicate<JsonObject> p, String missing) {
        return rows(table, p).stream().findFirst().orElseThrow(() -> new Fail(500, missing));
    }

    /**
     * Every listed key must match. A key absent from the query matches every row.
     */
    private static Predicate<JsonObject> filter(Map<String, String> q, String... keys) {
        return o -> {
            for (String k : keys) if (!eq(o, k, q.get(k))) return false;
            return true;
        };
    }

    /** A null filter value matches everything. */
    private static boolean eq(JsonObject o, String k, String v) {
        // The comparison is on string forms, so a numeric field 3 matches the filter "3". A row
        // without the field never matches a non-null filter.
        return v == null || v.equals(str(o, k));
    }

    private static boolean contains(JsonObject o, String k, String v) {
        // A null or empty filter matches. Otherwise the field must exist and contain v as a
        // case-sensitive substring.
        return v == null || v.isEmpty() || (str(o, k) != null && str(o, k).contains(v));
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // Numbers and booleans come back as their text, and absent or JSON-null fields as null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void copy(JsonObject from, JsonObject to, String k) {
        // Absent or JSON-null values are skipped, so the target keeps its old value.
        if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k));
    }

    private static void need(JsonObject b, String... keys) {
        for (String k : keys) {
            // Keys are checked in the given order, and the first key that is missing or empty is
            // the one reported.
            if (str(b, k) == null || str(b, k).isEmpty()) throw new Fail(500, "缺少必填字段: " + k);
        }
    }

    /**
     * Like need for bodies, but for query parameters, and it returns the value for the caller's
     * filter.
     */
    private static String need(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.isEmpty()) throw new Fail(500, "缺少必填字段: " + k);
        return v;
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Fail(500, "参数格式错误: " + s);
        }
    }

    private static JsonElement parse(byte[] body) {
        // Gson gives null for an empty body. Syntax errors throw and reach handle's catch-all.
        return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = parse(body);
        // Endpoints that use json need a JSON object body. An empty body or a bare value is
        // rejected with a Fail.
        if (e == null || !e.isJsonObject()) throw new Fail(500, "请求体格式错误");
        return e.getAsJsonObject();
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static String now() {
        return daysFromNow(0);
    }

    private static String daysFromNow(int days) {
        // The time is formatted in the JVM's default time zone, with no zone marker.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)));
    }

    private static JsonObject msg(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject ok() {
        return msg(200, "操作成功");
    }

    private static JsonObject data(JsonElement d) {
        JsonObject r = ok();
        r.add("data", d);
        return r;
    }

    private static JsonObject count(int n) {
        JsonObject r = ok();
        r.addProperty("count", n);
        return r;
    }

    /** {rows, total, pages}: pageNum is 1-based; without pageSize every row is one page. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
        // Without pageSize the whole list is one page. Max(1, ...) keeps an empty list from
        // dividing by zero. For example, 25 rows with pageSize=10 and pageNum=3 start at 20,
        // return 5 rows and report 3 pages.
        int size = q.containsKey("pageSize") ? Math.max(1, (int) id(q.get("pageSize"))) : Math.max(1, all.size());
        int num = q.containsKey("pageNum") ? Math.max(1, (int) id(q.get("pageNum"))) : 1;
        int from = Math.min(all.size(), (num - 1) * size);
        JsonObject r = ok();
        r.addProperty("total", all.size());
        // This is ceiling division. An empty list reports 0 pages, and a pageNum past the last
        // page returns no rows but still the full total.
        r.addProperty("pages", (all.size() + size - 1) / size);
        r.add("rows", array(all.subList(from, Math.min(all.size(), from + size))));
        return r;
    }
}
