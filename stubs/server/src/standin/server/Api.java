/*
 * Stand-in for the app's backend endpoints: one handler per @POST of utils/httpUtils/ApiManager.java, grouped as
 * that file groups them. Each reply is computed from the store and the request; writes change the store.
 * Success is code 1, as the app's callers test it; the examination-info endpoints answer 200 and the contract
 * signature upload 0, as their callers test. A missing token on a user's own data, or an unknown token anywhere,
 * answers code 401; a token replaced by a later login of the same user answers 403 (CommonInterceptor acts on both).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.server.StandInServer.Rq;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    static final class FileReply {
        final String type;
        final byte[] bytes;

        FileReply(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private interface H {
        JsonObject handle(Rq rq, JsonObject user);
    }

    private static final class Route {
        final boolean auth;
        final H h;

        Route(boolean auth, H h) {
            this.auth = auth;
            this.h = h;
        }
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Store db;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Integer> dropped = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    Api(Store db) {
        this.db = db;
        datesFromToday();
        for (JsonObject u : db.table("users")) if (u.has("token")) tokens.put(Store.str(u, "token"), Store.num(u.get("id")));
        user();
        classes();
        payment();
        exercises();
        ordersAndMessages();
        lessonsAndBookmarks();
        contracts();
    }

    synchronized Object answer(Rq rq) {
        if (rq.path.startsWith("files/")) return file(rq.path.substring(6));
        if (rq.path.equals("app/user/captcha")) {
            String digits = digits(4);
            captchas.put(String.valueOf(rq.s("captchaCode")), digits);
            StandInServer.log("captcha " + rq.s("captchaCode") + ": " + digits);
            return new FileReply("image/png", StandInServer.captchaPng(digits));
        }
        Route r = routes.get(rq.path);
        for (Map.Entry<String, Route> e : routes.entrySet())
            if (r == null && e.getKey().endsWith("/") && rq.path.startsWith(e.getKey())) {
                r = e.getValue();
                rq.tail = rq.path.substring(e.getKey().length());
            }
        if (r == null) return res(404, "没有这个接口");
        JsonObject user = null;
        if (rq.token != null) {
            Long id = tokens.get(rq.token);
            if (id == null) {
                Integer code = dropped.get(rq.token);
                return code != null && code == 403 ? res(403, "账号已在其他设备登录") : res(401, "登录已失效，请重新登录");
            }
            user = db.get("users", id);
        } else if (r.auth) return res(401, "请先登录");
        return r.h.handle(rq, user);
    }

    private void on(String path, boolean auth, H h) {
        routes.put(path, new Route(auth, h));
    }

    // ---- replies ----

    static JsonObject res(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok() {
        return res(1, "成功");
    }

    /** Adds fields to a reply: pairs of name and value (String, Number, Boolean, JsonElement or list of rows). */
    @SuppressWarnings("unchecked")
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof List ? Store.array((List<JsonObject>) v) : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v));
            o.add((String) kv[i], e);
        }
        return o;
    }

    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** One page of a list: page numbers start at 1; with no page size the whole list. */
    static List<JsonObject> page(List<JsonObject> l, Rq rq, String pageKey, String rowsKey) {
        int rows = (int) rq.n(rowsKey, 0), pg = (int) Math.max(1, rq.n(pageKey, 1));
        if (rows <= 0) return l;
        int from = Math.min(l.size(), (pg - 1) * rows);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + rows)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A stored time ("yyyy-MM-dd HH:mm:ss") in seconds since the epoch. */
    private static long secs(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (java.text.ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String today() {
        return now().substring(0, 10);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    /** Seed times written "@+2d 19:30" (days from today) become dates, so today's lessons are always today's. */
    private void datesFromToday() {
        Pattern rel = Pattern.compile("@([+-]?\\d+)d( \\d\\d:\\d\\d(:\\d\\d)?)?");
        List<JsonObject> all = new ArrayList<>();
        for (String t : new String[]{"lessons", "seckills", "packets", "messages", "orders", "comments", "vouchers", "examinationDates"})
            all.addAll(db.table(t));
        for (JsonObject o : all)
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (!e.getValue().isJsonPrimitive()) continue;
                Matcher m = rel.matcher(e.getValue().getAsString());
                if (!m.matches()) continue;
                Date d = new Date(System.currentTimeMillis() + Long.parseLong(m.group(1).replace("+", "")) * 86400000L);
                String time = m.group(2) == null ? "" : m.group(2).length() == 6 ? m.group(2) + ":00" : m.group(2);
                e.setValue(new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format(d) + time));
            }
    }

    private FileReply file(String name) {
        if (uploads.containsKey(name)) return new FileReply(name.endsWith(".png") || name.endsWith(".jpg") ? "image/png" : "application/octet-stream", uploads.get(name));
        if (name.endsWith(".png") || name.endsWith(".jpg")) return new FileReply("image/png", StandInServer.placeholderPng(name));
        if (name.endsWith(".pdf")) return new FileReply("application/pdf", StandInServer.pdf(name));
        if (name.endsWith(".html"))
            return new FileReply("text/html;charset=UTF-8", ("<html><body><p>" + name + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (name.endsWith(".zip")) return new FileReply("application/zip", StandInServer.zip(name.substring(0, name.length() - 4) + ".mp4"));
        return new FileReply(name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", StandInServer.blob(name));
    }

    // ---- users: sign-in, SMS codes, profile ----

    private JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("token");
        v.remove("openid");
        v.addProperty("password", Store.str(u, "password") == null ? "" : "******");
        return v;
    }

    /** Signs the user in with a new token; tokens it had before now answer 403 (signed in elsewhere). */
    private JsonObject signIn(JsonObject u, String msg) {
        long id = Store.num(u.get("id"));
        for (Map.Entry<String, Long> e : new ArrayList<>(tokens.entrySet()))
            if (e.getValue() == id) {
                tokens.remove(e.getKey());
                dropped.put(e.getKey(), 403);
            }
        String token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        tokens.put(token, id);
        return put(res(1, msg), "token", token, "user", userView(u));
    }

    /** Checks the last code sent to the phone; a code used for a change or sign-in is spent. */
    private boolean smsOk(Rq rq, boolean spend) {
        String phone = rq.s("phone"), code = rq.s("code");
        boolean ok = phone != null && code != null && code.equals(smsCodes.get(phone));
        if (ok && spend) smsCodes.remove(phone);
        return ok;
    }

    private JsonObject newUser(String phone) {
        return db.add("users", obj("name", "用户" + phone.substring(phone.length() - 4), "phone", phone, "photo", "", "createTime", now()));
    }

    private void user() {
        on("app/user/getUser", true, (rq, u) -> put(ok(), "token", rq.token, "user", userView(u)));
        on("app/upload/img", true, (rq, u) -> {
            String url = store(rq);
            if (url == null) return res(2, "没有收到图片");
            u.addProperty("photo", url);
            return put(ok(), "result", obj("url", url), "data", obj("url", url));
        });
        on("app/upload/file", true, (rq, u) -> {
            String url = store(rq);
            return url == null ? res(2, "没有收到文件") : put(ok(), "result", obj("url", url), "data", obj("url", url));
        });
        on("app/user/register", false, (rq, u) -> {
            String phone = rq.s("phone");
            if (phone == null || db.first("users", "phone", phone) != null) return res(3, "手机号已注册");
            if (!smsOk(rq, true)) return res(2, "短信验证码不正确");
            JsonObject nu = newUser(phone);
            nu.addProperty("password", rq.s("password"));
            return signIn(nu, "注册成功");
        });
        on("app/user/registerPhone", false, (rq, u) -> db.first("users", "phone", rq.s("phone")) == null ? res(1, "手机号未注册") : res(2, "手机号已注册"));
        on("app/user/sendMsg", false, (rq, u) -> {
            String phone = rq.s("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return res(2, "手机号格式不正确");
            String code = digits(6);
            smsCodes.put(phone, code);
            StandInServer.log("SMS to " + phone + ": " + code);
            return ok();
        });
        on("app/user/login", false, (rq, u) -> {
            JsonObject found = db.first("users", "phone", rq.s("phone"));
            if (found == null || rq.s("password") == null || !rq.s("password").equals(Store.str(found, "password")))
                return res(3, "账号或密码错误");
            return signIn(found, "登录成功");
        });
        on("app/user/loginCode", false, (rq, u) -> {
            if (!smsOk(rq, true)) return res(2, "短信验证码不正确");
            JsonObject found = db.first("users", "phone", rq.s("phone"));
            return signIn(found != null ? found : newUser(rq.s("phone")), "登录成功");
        });
        on("app/user/forgetPassword", false, (rq, u) -> {
            JsonObject found = db.first("users", "phone", rq.s("phone"));
            if (found == null) return res(3, "手机号未注册");
            if (rq.s("password") == null || !smsOk(rq, true)) return res(2, "短信验证码不正确");
            found.addProperty("password", rq.s("password"));
            return ok();
        });
        on("app/user/userPhone", false, (rq, u) -> smsOk(rq, false) ? ok() : res(2, "短信验证码不正确"));
        on("app/user/updatePwd", true, (rq, u) -> {
            String old = Store.str(u, "password");
            if (old != null && !old.equals(rq.s("oldPassword"))) return res(2, "原密码不正确");
            if (rq.s("password") == null || rq.s("password").length() < 6) return res(2, "新密码不能少于6位");
            u.addProperty("password", rq.s("password"));
            return ok();
        });
        on("app/user/userCaptcha", false, (rq, u) -> {
            String want = captchas.remove(String.valueOf(rq.s("captchaCode")));
            return want != null && want.equalsIgnoreCase(rq.s("captcha")) ? ok() : res(2, "图形验证码错误");
        });
        on("app/user/equipment", true, (rq, u) -> {
            u.addProperty("equipment", rq.s("equipment"));
            return ok();
        });
        on("app/user/outLogin", true, (rq, u) -> {
            tokens.remove(rq.token);
            dropped.put(rq.token, 401);
            return ok();
        });
        on("app/user/appPhone", false, (rq, u) -> {
            String openid = wxTokens.get(String.valueOf(rq.s("miniToken")));
            if (openid == null) return res(3, "微信授权已失效");
            if (!smsOk(rq, false)) return res(2, "短信验证码不正确");
            JsonObject found = db.first("users", "phone", rq.s("phone"));
            if (found != null && Store.str(found, "openid") != null) return res(4, "手机号已绑定");
            smsOk(rq, true);
            wxTokens.remove(rq.s("miniToken"));
            if (found == null) found = newUser(rq.s("phone"));
            found.addProperty("openid", openid);
            return signIn(found, "绑定成功");
        });
        on("app/user/saveUser", true, (rq, u) -> {
            if (rq.s("phone") != null) {
                if (db.first("users", "phone", rq.s("phone")) != null) return res(2, "该手机号已经注册");
                if (!smsOk(rq, true)) return res(2, "短信验证码不正确");
                u.addProperty("phone", rq.s("phone"));
            }
            if (rq.s("name") != null) u.addProperty("name", rq.s("name"));
            return ok();
        });
        on("app/login/getCode", false, (rq, u) -> {
            if (rq.s("code") == null) return res(2, "微信授权失败");
            // This stub builds the openid from the authorization code itself. A backend using
            // WeChat's OAuth instead sends the single-use code to WeChat and gets the user's
            // openid back.
            String openid = "wx-" + rq.s("code");
            JsonObject found = db.first("users", "openid", openid);
            if (found != null) return signIn(found, "登录成功");
            String mini = Long.toHexString(rnd.nextLong());
            wxTokens.put(mini, openid);
            return put(ok(), "miniToken", mini, "headImgUrl", "");
        });
        on("app/user/getUserDistributionQrCodeUrl", true, (rq, u) -> {
            String id = Store.str(u, "id");
            return put(ok(), "qrcodeUrl", "files/qr-user-" + id + ".png", "shortUrl", "files/invite-" + id + ".html", "shareUrl", "files/invite-card-" + id + ".png");
        });
        on("app/distribution/getDistribution", true, (rq, u) -> {
            List<JsonObject> invited = new ArrayList<>();
            double total = 0, rate = db.settings.get("distributionRate").getAsDouble();
            for (JsonObject f : db.where("users", "inviterId", Store.str(u, "id"))) {
                double paid = 0;
                for (JsonObject o : db.where("orders", "userId", Store.str(f, "id"), "state", "2")) paid += o.get("payAmt").getAsDouble();
                total += paid * rate;
                invited.add(obj("user", userView(f), "amount", paid * rate, "state", paid > 0 ? "2" : "1", "isPerson", "1", "updateTime", Store.str(f, "createTime")));
            }
            return put(ok(), "listUH", invited, "account", obj("amount", total));
        });
        on("app/userFeedback/submitUserFeedback", true, (rq, u) -> {
            if (rq.s("feedback") == null) return res(2, "反馈内容为空");
            db.add("feedback", obj("userId", Store.str(u, "id"), "feedback", rq.s("feedback"), "type", rq.s("type"), "createTime", now()));
            return ok();
        });
        on("appVersion/getAppVersion", false, (rq, u) -> put(ok(), "appVersion", db.settings.get("appVersion")));
    }

    /** Keeps the uploaded file under files/ and answers its path. */
    private String store(Rq rq) {
        for (Map.Entry<String, byte[]> f : rq.files.entrySet()) {
            String name = "upload-" + (uploads.size() + 1) + "-" + f.getKey().replaceAll("[^\\w.-]", "_");
            uploads.put(name, f.getValue());
            return "files/" + name;
        }
        return null;
    }

    // ---- classes, categories, regions, home ----

    private List<JsonObject> boughtClasses(JsonObject u) {
        Set<String> ids = new LinkedHashSet<>();
        if (u != null) for (JsonObject o : db.where("orders", "userId", Store.str(u, "id"), "state", "2")) ids.add(Store.str(o, "relationId"));
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) if (db.get("classes", id) != null) out.add(db.get("classes", id));
        return out;
    }

    private JsonObject classView(JsonObject c, JsonObject u) {
        JsonObject v = c.deepCopy();
        JsonArray teachers = new JsonArray();
        StringBuilder names = new StringBuilder();
        if (c.has("teacherIds"))
            for (JsonElement id : c.getAsJsonArray("teacherIds")) {
                JsonObject t = db.get("teachers", id.getAsString());
                if (t == null) continue;
                teachers.add(t);
                names.append(names.length() > 0 ? "、" : "").append(Store.str(t, "teacherName"));
            }
        String id = Store.str(c, "id");
        long bought = db.where("orders", "relationId", id, "state", "2").size();
        return put(v, "teachers", teachers, "teacherName", names.toString(), "courseNumber", db.where("lessons", "classId", id).size(),
                "buyCount", Store.num(c.get("buyCount")) + bought, "isBuy", boughtClasses(u).contains(c) ? "1" : "0");
    }

    private List<JsonObject> classViews(List<JsonObject> l, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : l) out.add(classView(c, u));
        return out;
    }

    /** Classes matching the non-zero filter fields (project, eaxmLevel, subject, areaId, costType, examCatg, isHot). */
    private List<JsonObject> classesBy(JsonObject filter) {
        return db.filter("classes", c -> {
            if (filter != null)
                for (Map.Entry<String, JsonElement> e : filter.entrySet())
                    if (e.getValue().isJsonPrimitive() && Store.num(e.getValue()) != 0 && !Store.eq(c.get(e.getKey()), Store.num(e.getValue())))
                        return false;
            return true;
        });
    }

    private void classes() {
        on("app/class/listClassIndex", false, (rq, u) -> {
            List<JsonObject> nav = new ArrayList<>();
            for (JsonObject cat : db.where("categories", "pId", 1)) {
                JsonObject f = rq.p.deepCopy();
                f.addProperty("project", Store.num(cat.get("id")));
                List<JsonObject> l = classViews(classesBy(f), u);
                if (!l.isEmpty()) nav.add(obj("name", Store.str(cat, "name"), "indexNavId", Store.str(cat, "id"), "list", l.subList(0, Math.min(4, l.size()))));
            }
            return put(ok(), "categoryList", db.where("categories", "pId", 1), "listHandle", db.where("handles", "handle", "index"), "listClass", nav);
        });
        on("app/class/listClass", false, (rq, u) -> {
            JsonElement f = rq.p.get("clazz");
            List<JsonObject> l = classesBy(f != null && f.isJsonObject() ? f.getAsJsonObject() : null);
            return put(ok(), "total", l.size(), "rows", classViews(page(l, rq, "page", "rows"), u));
        });
        on("app/course/listCoursePublicSelective", false, (rq, u) ->
                put(ok(), "list", classViews(db.filter("classes", c -> Store.eq(c.get("isPublic"), 1) && (rq.s("project") == null || Store.eq(c.get("project"), rq.s("project")))), u)));
        on("app/class/listClassByPage", true, (rq, u) -> {
            List<JsonObject> l = boughtClasses(u);
            return put(ok(), "total", l.size(), "rows", classViews(page(l, rq, "page", "rows"), u));
        });
        on("app/class/listCorsLesperiodByCostType", true, (rq, u) -> {
            String day = rq.s("myTime") != null ? rq.s("myTime") : today();
            List<JsonObject> l = lessonViews(myLessons(u, day), u);
            return put(ok(), "total", l.size(), "rows", page(l, rq, "page", "rows"));
        });
        on("app/class/listCourseByCostType", true, (rq, u) -> put(ok(), "rows", courses(rq.s("classId"), u)));
        on("app/class/listClassByAudition", false, (rq, u) -> {
            JsonObject lesson = db.get("lessons", rq.s("auditionId"));
            List<JsonObject> l = new ArrayList<>();
            if (lesson != null && db.get("classes", Store.str(lesson, "classId")) != null) l.add(db.get("classes", Store.str(lesson, "classId")));
            return put(ok(), "rows", classViews(l, u));
        });
        on("app/baseArea/listValidArea", false, (rq, u) -> put(ok(), "list", db.where("regions", "parentCode", "0")));
        on("app/class/listData", true, (rq, u) -> {
            Set<String> days = new LinkedHashSet<>();
            for (JsonObject l : myLessons(u, rq.s("myDate") != null ? rq.s("myDate") : today().substring(0, 7)))
                days.add(Store.str(l, "startTime").substring(0, 10));
            JsonArray a = new JsonArray();
            for (String d : days) a.add(d);
            return put(ok(), "list", a);
        });
        on("app/examArea/areaList", false, (rq, u) -> put(ok(), "data", db.where("examAreas", "type", rq.s("type"))));
        on("app/category/listProjectBannerPId", false, (rq, u) ->
                put(ok(), "listProjectBanner", db.where("handles", "handle", "project", "projectId", rq.s("projectId"))));
        on("app/category/listValidCateGoryByPId", false, (rq, u) -> put(ok(), "list",
                rq.s("relationId") == null ? db.where("categories", "pId", rq.s("pId")) : db.where("categories", "pId", rq.s("pId"), "relationId", rq.s("relationId")),
                "rows", rq.s("project") == null ? null : classViews(page(classesBy(obj("project", rq.s("project"), "eaxmLevel", rq.s("eaxmLevel"))), rq, "page", "rows"), u)));
        on("app/category/getCateGoryById", false, (rq, u) -> put(ok(), "list", db.where("categories", "relationId", rq.s("id"))));
        on("app/navigationModule/getConsultByRelationId", false, (rq, u) -> {
            JsonObject c = db.first("consults", "relationId", rq.s("relationId"));
            return c == null ? res(2, "暂无客服信息") : put(ok(), "result", c);
        });
        on("app/ClassCourse/listCoursewareByClassId", false, (rq, u) -> {
            List<JsonObject> l = db.where("materials", "classId", rq.s("classId"));
            return put(ok(), "total", l.size(), "rows", page(l, rq, "page", "rows"));
        });
        on("app/class/listCoursewareCategoryByClassId", true, (rq, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ch : db.where("chapters", "classId", rq.s("classId"))) {
                List<JsonObject> files = db.where("materials", "chapterId", Store.str(ch, "id"));
                if (!files.isEmpty()) l.add(obj("name", Store.str(ch, "name"), "coursewares", files));
            }
            return put(ok(), "total", l.size(), "rows", l);
        });
        on("columnComimage/listByHandle", false, (rq, u) -> put(ok(), "list", db.where("handles", "handle", rq.s("handle"))));
        on("app/baseArea/getAllProvince", false, (rq, u) -> put(ok(), "result", db.where("regions", "parentCode", "0")));
        on("app/baseArea/getAllCity/", false, (rq, u) -> put(ok(), "result", db.where("regions", "parentCode", rq.tail)));
        on("app/baseArea/getAllDistrict/", false, (rq, u) -> put(ok(), "result", db.where("regions", "parentCode", rq.tail)));
        on("app/baseArea/getAreaByCode/", false, (rq, u) -> {
            JsonObject r = db.first("regions", "code", rq.tail);
            return r == null ? res(2, "没有这个地区") : put(ok(), "result", r);
        });
        on("app/seach/indexSearch", false, (rq, u) -> {
            String q = rq.s("searchStr") == null ? "" : rq.s("searchStr");
            List<JsonObject> l = db.filter("classes", c -> (Store.str(c, "name") + Store.str(c, "title")).contains(q));
            return put(ok(), "total", l.size(), "list", classViews(page(l, rq, "currPage", "pageSize"), u));
        });
        on("app/class/getClassByPrimaryKey", false, (rq, u) -> {
            JsonObject c = db.get("classes", rq.s("id") != null ? rq.s("id") : rq.s("classId"));
            return c == null ? res(2, "班级不存在") : put(ok(), "result", classView(c, u));
        });
        on("app/course/getCourseByPrimaryKey", false, (rq, u) -> {
            JsonObject c = db.get("courses", rq.s("id") != null ? rq.s("id") : rq.s("courseId"));
            return c == null ? res(2, "课程不存在") : put(ok(), "result", c);
        });
        on("app/course/insertUserCourse", true, (rq, u) -> {
            JsonObject c = db.get("classes", rq.s("courseId"));
            if (c == null) return res(2, "课程不存在");
            if (c.get("price").getAsDouble() > 0) return res(2, "该课程需购买后学习");
            if (!boughtClasses(u).contains(c)) newOrder(u, c, 0, "2");
            return ok();
        });
        on("app/class/getClassQrcode", false, (rq, u) -> db.get("classes", rq.s("classId")) == null ? res(2, "班级不存在")
                : put(ok(), "classQrcode", "files/qr-class-" + rq.s("classId") + ".png"));
        on("app/comment/saveComment", true, (rq, u) -> {
            if (rq.s("msg") == null) return res(2, "评论内容为空");
            db.add("comments", obj("classId", rq.s("orderId"), "userId", Store.str(u, "id"), "userName", Store.str(u, "name"),
                    "userPhotoName", Store.str(u, "photo"), "msg", rq.s("msg"), "gDegree", rq.s("gDegree"), "createTime", now()));
            return ok();
        });
        on("app/comment/list", false, (rq, u) -> {
            List<JsonObject> l = db.where("comments", "classId", rq.s("orderId"));
            return put(ok(), "total", l.size(), "list", page(l, rq, "start", "len"));
        });
    }

    // ---- addresses, orders, payment, coupons, red packets, flash sales ----

    private JsonObject newOrder(JsonObject u, JsonObject c, double amount, String state) {
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(4);
        return db.add("orders", obj("userId", Store.str(u, "id"), "relationId", Store.str(c, "id"), "orderName", Store.str(c, "name"),
                "payAmt", amount, "state", state, "refundApplyStatus", "0", "signing", "2".equals(Store.str(c, "existContract")) ? "1" : null,
                "spocOrderNumber", no, "createTime", now(), "examinationType", Store.str(c, "examinationType"),
                "openExaminationInfo", Store.str(c, "examinationType") != null ? "0" : "1"));
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject c = db.get("classes", Store.str(o, "relationId"));
        return put(o.deepCopy(), "relationObj", c == null ? null : classView(c, null), "name", Store.str(o, "orderName"));
    }

    private JsonObject myOrder(Rq rq, JsonObject u, String key) {
        JsonObject o = db.get("orders", rq.s(key));
        return o != null && Store.eq(o.get("userId"), Store.str(u, "id")) ? o : null;
    }

    private JsonObject voucherView(JsonObject uv, String productId) {
        JsonObject v = db.get("vouchers", Store.str(uv, "voucherId"));
        boolean fits = v != null && (productId == null || Store.str(v, "relationId") == null || Store.eq(v.get("relationId"), productId));
        boolean live = !"1".equals(Store.str(uv, "used")) && v != null && Store.str(v, "vaildEndTime").compareTo(now()) > 0;
        return obj("id", Store.str(uv, "id"), "voucher", v == null ? null : put(v.deepCopy(), "voucherOrderId", Store.str(uv, "id")), "voucherAmt", v == null ? 0 : v.get("voucherAmt"), "voucherAllow", fits && live ? "1" : "0",
                "voucherNotAllowMsg", fits ? (live ? "" : "已使用或已过期") : "该课程不可用");
    }

    private void payment() {
        on("app/user/getAddrList", true, (rq, u) -> put(ok(), "list", db.where("addresses", "userId", Store.str(u, "id"))));
        on("app/user/getDefaultAddrList", true, (rq, u) -> {
            JsonObject a = db.first("addresses", "userId", Store.str(u, "id"), "isDefault", "1");
            return a == null ? res(2, "暂无默认地址") : put(ok(), "obj", a);
        });
        on("app/user/saveAddress", true, (rq, u) -> {
            if (rq.s("name") == null || rq.s("phone") == null || rq.s("addressMsg") == null) return res(2, "地址信息不完整");
            JsonObject a = rq.s("id") == null ? db.add("addresses", obj("userId", Store.str(u, "id"))) : db.get("addresses", rq.s("id"));
            if (a == null || !Store.eq(a.get("userId"), Store.str(u, "id"))) return res(2, "地址不存在");
            for (String k : new String[]{"name", "phone", "addressMsg", "isDefault", "provinceId", "cityId", "areaId", "provCity"})
                if (rq.s(k) != null) a.addProperty(k, rq.s(k));
            if ("1".equals(rq.s("isDefault")))
                for (JsonObject other : db.where("addresses", "userId", Store.str(u, "id"))) if (other != a) other.addProperty("isDefault", "0");
            return put(ok(), "idAdddress", Store.str(a, "id"));
        });
        on("app/user/deleteAddress/", true, (rq, u) -> {
            JsonObject a = db.first("addresses", "id", rq.tail, "userId", Store.str(u, "id"));
            return a != null && db.remove("addresses", a) ? ok() : res(2, "地址不存在");
        });
        on("app/order/saveOrder", true, (rq, u) -> {
            JsonObject c = db.get("classes", rq.s("relationId"));
            if (c == null) return res(2, "课程不存在");
            double price = c.get("price").getAsDouble();
            JsonObject sale = db.get("seckills", rq.s("activitySeckillId"));
            if (sale != null && Store.eq(sale.get("classId"), Store.str(c, "id")) && Store.str(sale, "endTime").compareTo(now()) > 0) {
                price = sale.get("price").getAsDouble();
                sale.addProperty("joinInit", Store.num(sale.get("joinInit")) + 1);
            }
            price *= Math.max(1, rq.n("accountPaynum", 1));
            JsonObject coupon = db.get("coupons", rq.s("couponDetailsId"));
            if (coupon != null) price -= coupon.get("couponAmt").getAsDouble();
            JsonObject uv = db.first("userVouchers", "id", rq.s("voucherDetailsId"), "userId", Store.str(u, "id"));
            if (uv != null && "1".equals(Store.str(voucherView(uv, Store.str(c, "id")), "voucherAllow"))) {
                price -= db.get("vouchers", Store.str(uv, "voucherId")).get("voucherAmt").getAsDouble();
                uv.addProperty("used", "1");
            }
            price = Math.max(0, Math.round(price * 100) / 100.0);
            JsonObject o = newOrder(u, c, price, price == 0 ? "2" : "1");
            put(o, "addressId", rq.s("addressId"), "aBulkPhone", rq.s("aBulkPhone"), "activitySeckillId", rq.s("activitySeckillId"));
            return put(ok(), "result", obj("id", Store.num(o.get("id")), "payAmt", price, "spocOrderNumber", Store.str(o, "spocOrderNumber")));
        });
        // Payment stand-ins answer unpaid: they hand out the request the payment app would take, and no order becomes paid.
        on("app/order/getAppWxPay", true, (rq, u) -> {
            JsonObject o = myOrder(rq, u, "orderId");
            if (o == null || !"1".equals(Store.str(o, "state"))) return res(2, "订单不可支付");
            // The sign field is left empty here. WeChat Pay only starts a payment from a request
            // signed with the merchant's key, so the WeChat app cannot pay with this one.
            return put(ok(), "wxReturn", obj("appid", db.settings.get("wxAppId"), "partnerid", "stand-in", "prepayid", "prepay-" + Store.str(o, "spocOrderNumber"),
                    "package", "Sign=WXPay", "packageX", "Sign=WXPay", "noncestr", digits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
        });
        on("app/order/tradeAliPayWapPage", true, (rq, u) -> {
            JsonObject o = myOrder(rq, u, "orderId");
            if (o == null || !"1".equals(Store.str(o, "state"))) return res(2, "订单不可支付");
            // Alipay's app payment takes an order string signed by the merchant that carries
            // fields such as app_id, method and biz_content. This one carries only the order
            // number, the amount and the two instalment values, so Alipay cannot start a payment
            // from it.
            return put(ok(), "orderString", "out_trade_no=" + Store.str(o, "spocOrderNumber") + "&total_amount=" + Store.str(o, "payAmt")
                    + "&pay_type=" + rq.s("payType") + "&hb_fq_num=" + rq.s("hbfqNum"));
        });
        on("app/order/getAppJdPay", true, (rq, u) -> {
            JsonObject o = myOrder(rq, u, "orderId");
            if (o == null || !"1".equals(Store.str(o, "state"))) return res(2, "订单不可支付");
            return put(ok(), "result", obj("orderId", Store.str(o, "spocOrderNumber"), "merchant", "YOUR_JD_MERCHANT_ID", "sgin", ""));
        });
        on("app/order/getOrderPayStatus", true, (rq, u) -> {
            JsonObject o = myOrder(rq, u, "orderId");
            return o != null && "2".equals(Store.str(o, "state")) ? ok() : res(2, "订单未支付");
        });
        on("app/order/searCoupon", true, (rq, u) -> {
            JsonObject c = db.first("coupons", "code", rq.s("cId"));
            if (c == null || (Store.str(c, "relationId") != null && !Store.eq(c.get("relationId"), rq.s("oId")))) return res(2, "优惠券码无效");
            return put(ok(), "coupon", obj("couponDetailsId", Store.str(c, "id"), "couponAmt", c.get("couponAmt"), "type", Store.str(c, "type")));
        });
        on("app/order/getOrderInfo", true, (rq, u) -> {
            JsonObject o = myOrder(rq, u, "orderId");
            return o == null ? res(2, "订单不存在") : put(orderView(o), "code", 1, "msg", "成功");
        });
        on("app/order/getOrderKuaidi", true, (rq, u) -> {
            JsonObject o = myOrder(rq, u, "id");
            JsonObject k = o == null ? null : db.first("logistics", "orderId", Store.str(o, "id"));
            return k == null ? res(2, "暂无物流信息") : put(k.deepCopy(), "code", 1, "msg", "成功");
        });
        on("app/user/getUserVoucherList", true, (rq, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject uv : db.where("userVouchers", "userId", Store.str(u, "id"))) l.add(voucherView(uv, null));
            // The user's unexpired red packets, marked by ext (the packet's id), for the class they were given for.
            for (JsonObject pk : db.where("packets", "userId", Store.str(u, "id")))
                if (Store.str(pk, "expireTime").compareTo(now()) > 0)
                    l.add(obj("id", Store.str(pk, "id"), "ext", Store.str(pk, "id"), "voucherAmt", pk.get("rmbVoucherAmount"), "voucherAllow", "1",
                            "voucher", obj("type", "1", "ranges", "2", "relationId", Store.str(pk, "classId"), "vaildEndTime", Store.str(pk, "expireTime"))));
            return put(ok(), "list", l);
        });
        on("app/user/getVoucherList", true, (rq, u) -> {
            List<JsonObject> l = new ArrayList<>();
            int usable = 0;
            for (JsonObject uv : db.where("userVouchers", "userId", Store.str(u, "id"))) {
                JsonObject v = voucherView(uv, rq.s("productId"));
                if ("1".equals(Store.str(v, "voucherAllow"))) usable++;
                l.add(v);
            }
            return put(ok(), "usable_count", usable, "list", l);
        });
        on("app/packetActivity/findUserPacket", true, (rq, u) -> {
            String cls = rq.s("clazzId") != null ? rq.s("clazzId") : rq.s("classId");
            for (JsonObject pk : db.where("packets", "userId", Store.str(u, "id")))
                if ((cls == null || Store.eq(pk.get("classId"), cls)) && Store.str(pk, "expireTime").compareTo(now()) > 0)
                    return put(ok(), "result", put(pk.deepCopy(), "nowTime", now()));
            return res(2, "暂无红包");
        });
        on("app/seckillActivity/findSeckillClazzByclazzId", false, (rq, u) -> {
            for (JsonObject s : db.where("seckills", "classId", rq.s("clazzId")))
                if (Store.str(s, "endTime").compareTo(now()) > 0) return put(ok(), "result", put(s.deepCopy(), "nowTime", now()));
            return ok(); // no flash sale: the screen then asks for the user's red packet
        });
    }

    // ---- exam banks, papers, questions, answers, mistakes ----

    private JsonObject userPaper(JsonObject u, String paperId) {
        return u == null ? null : db.first("userPapers", "userId", Store.str(u, "id"), "paperId", paperId);
    }

    private JsonObject paperView(JsonObject p, JsonObject u) {
        String id = Store.str(p, "id");
        JsonObject up = userPaper(u, id);
        int answered = up == null ? 0 : up.getAsJsonObject("answers").size();
        String status = up == null ? "0" : Store.str(up, "examStatus");
        JsonObject bank = db.get("execBanks", Store.str(p, "execBankId"));
        return put(p.deepCopy(), "execTotal", db.where("exercises", "paperId", id).size(), "answerNumber", answered, "examPaperStatus", Store.num(new JsonPrimitive(status)),
                "userPaperStatus", "0".equals(status) ? "1" : "1".equals(status) ? "4" : "5", "execBankName", Store.str(bank, "execBankName"), "title", Store.str(p, "examName"));
    }

    private List<JsonObject> paperViews(List<JsonObject> l, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : l) out.add(paperView(p, u));
        return out;
    }

    /** A paper with its questions and the user's answers; with onlyMistakes, only the questions the user got wrong. */
    private JsonObject paperDetail(JsonObject p, JsonObject u, boolean onlyMistakes) {
        if (p == null) return res(2, "试卷不存在");
        JsonObject up = userPaper(u, Store.str(p, "id"));
        JsonArray list = new JsonArray();
        for (JsonObject e : db.where("exercises", "paperId", Store.str(p, "id"))) {
            if (onlyMistakes && db.first("mistakes", "userId", Store.str(u, "id"), "exerciseId", Store.str(e, "exerciseId")) == null) continue;
            JsonObject a = up == null ? null : up.getAsJsonObject("answers").getAsJsonObject(Store.str(e, "exerciseId"));
            list.add(put(e.deepCopy(), "status", a == null ? "0" : Store.str(a, "status"), "userAnswer", a == null ? null : Store.str(a, "userAnswer"),
                    "answerScore", a == null ? 0 : Store.num(a.get("answerScore")), "listExecImgs", e.has("listExecImgs") ? e.get("listExecImgs") : new JsonArray()));
        }
        JsonObject vo = put(paperView(p, u), "listRespExerciseVo", list, "score", up == null ? "0" : Store.str(up, "score"),
                "examAnswerTime", up == null || Store.str(up, "userExamTime") == null ? Store.str(p, "examAnswerTime") : Store.str(up, "userExamTime"));
        return put(ok(), "respExamPaperVo", vo);
    }

    /** A redo (optStatus 2) starts from a clean paper: the user's last answers to it are dropped. */
    private JsonObject redo(Rq rq, JsonObject u, JsonObject p) {
        JsonObject up = p == null || !"2".equals(rq.s("optStatus")) ? null : userPaper(u, Store.str(p, "id"));
        if (up != null) db.remove("userPapers", up);
        return p;
    }

    private JsonObject bankView(JsonObject b, JsonObject u) {
        String id = Store.str(b, "id");
        int done = 0;
        for (JsonObject p : db.where("papers", "execBankId", id)) if (userPaper(u, Store.str(p, "id")) != null) done++;
        return put(b.deepCopy(), "examPaperNum", db.where("papers", "execBankId", id).size(), "userExamPaperNum", done,
                "userErrorExecNum", u == null ? 0 : db.where("mistakes", "userId", Store.str(u, "id"), "execBankId", id).size());
    }

    private List<JsonObject> bankViews(List<JsonObject> l, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : l) out.add(bankView(b, u));
        return out;
    }

    private static String norm(String answer) {
        char[] c = String.valueOf(answer).replaceAll("[^A-Za-z0-9]", "").toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private void exercises() {
        on("app/afterClassExercise/getAfterClassExercise", true, (rq, u) -> {
            JsonObject p = db.first("papers", "lessonId", rq.s("lesperiodId"));
            return p == null ? res(2, "本课时没有课后作业") : paperDetail(redo(rq, u, p), u, false);
        });
        on("app/afterClassExercise/saveExerciseLog", true, (rq, u) -> {
            if (db.first("exercises", "exerciseId", rq.s("exerciseId")) == null) return res(2, "题目不存在");
            JsonObject log = rq.p.deepCopy();
            log.remove("token");
            db.add("exerciseLogs", put(log, "userId", Store.str(u, "id"), "createTime", now()));
            return ok();
        });
        on("app/execBankModule/listExecBankPaper", false, (rq, u) -> put(ok(), "list", paperViews(db.where("papers", "execBankId", rq.s("execBankId")), u)));
        on("app/execBankModule/listExerciseByType", false, (rq, u) -> {
            List<JsonObject> l = db.where("execBanks", "execBankCatg", rq.s("execBankCatg"));
            return put(ok(), "total", l.size(), "list", bankViews(page(l, rq, "currPage", "pageSize"), u));
        });
        on("app/execBankModule/handExamPaper", true, (rq, u) -> {
            JsonObject p = db.get("papers", rq.s("examPaperId"));
            if (p == null) return res(2, "试卷不存在");
            JsonObject up = userPaper(u, Store.str(p, "id"));
            if (up == null) up = db.add("userPapers", obj("userId", Store.str(u, "id"), "paperId", Store.str(p, "id"), "answers", new JsonObject()));
            JsonObject answers = up.getAsJsonObject("answers");
            JsonElement given = rq.p.get("listReqExecParameter");
            if (given != null && given.isJsonArray())
                for (JsonElement g : given.getAsJsonArray()) {
                    JsonObject a = g.getAsJsonObject();
                    JsonObject e = db.first("exercises", "exerciseId", Store.str(a, "exerciseId"), "paperId", Store.str(p, "id"));
                    if (e == null || Store.str(a, "userAnswer") == null || Store.str(a, "userAnswer").isEmpty()) continue; // left unanswered
                    boolean objective = !"4".equals(Store.str(e, "execType"));
                    boolean right = objective ? norm(Store.str(a, "userAnswer")).equals(norm(Store.str(e, "execAnswer"))) : "1".equals(Store.str(a, "execStatus"));
                    answers.add(Store.str(e, "exerciseId"), obj("userAnswer", Store.str(a, "userAnswer"), "status", right ? "1" : "2",
                            "answerScore", right ? (objective ? Store.num(e.get("execScore")) : Store.num(a.get("answerScore"))) : 0));
                    JsonObject m = db.first("mistakes", "userId", Store.str(u, "id"), "exerciseId", Store.str(e, "exerciseId"));
                    if (!right && m == null)
                        db.add("mistakes", obj("userId", Store.str(u, "id"), "exerciseId", Store.str(e, "exerciseId"), "paperId", Store.str(p, "id"), "execBankId", Store.str(p, "execBankId")));
                }
            long score = 0;
            for (Map.Entry<String, JsonElement> a : answers.entrySet()) score += Store.num(a.getValue().getAsJsonObject().get("answerScore"));
            put(up, "examStatus", "2".equals(rq.s("examStatus")) ? "2" : "1", "score", score, "userExamTime", rq.s("userExamTime"));
            return ok();
        });
        on("app/execBankModule/getExamPaperAllInfo", false, (rq, u) -> paperDetail(redo(rq, u, db.get("papers", rq.s("examPaperId"))), u, false));
        on("app/execBankModule/listExecBankOldPaper", false, (rq, u) -> {
            List<JsonObject> l = db.where("papers", "old", 1);
            return put(ok(), "total", String.valueOf(l.size()), "list", paperViews(page(l, rq, "currPage", "pageSize"), u));
        });
        on("app/execBankModule/listUserErrorExecBank", true, (rq, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : db.table("execBanks")) {
                int n = db.where("mistakes", "userId", Store.str(u, "id"), "execBankId", Store.str(b, "id")).size();
                if (n > 0) l.add(obj("id", Store.str(b, "id"), "execBankId", Store.str(b, "id"), "execBankName", Store.str(b, "execBankName"), "number", n));
            }
            return put(ok(), "list", page(l, rq, "currPage", "pageSize"));
        });
        on("app/execBankModule/listUserErrorPaper", true, (rq, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : db.where("papers", "execBankId", rq.s("execBankId"))) {
                int n = db.where("mistakes", "userId", Store.str(u, "id"), "paperId", Store.str(p, "id")).size();
                if (n > 0) l.add(obj("id", Store.str(p, "id"), "examPaperId", Store.str(p, "id"), "examName", Store.str(p, "examName"), "number", n));
            }
            return put(ok(), "list", page(l, rq, "currPage", "pageSize"));
        });
        on("app/inClassExercise/getExerciseBankListNew", false, (rq, u) -> put(ok(), "list", bankViews(db.where("execBanks", "classId", rq.s("clazzId")), u)));
        on("app/inClassExercise/getPaperByBankId", false, (rq, u) -> put(ok(), "list", paperViews(db.where("papers", "execBankId", rq.s("bankId")), u)));
        on("app/execBankModule/getErrorPaperInfo", true, (rq, u) -> paperDetail(db.get("papers", rq.s("examPaperId")), u, true));
        on("app/execBankModule/deleteUserErrorExerciseById", true, (rq, u) -> {
            JsonObject m = db.first("mistakes", "userId", Store.str(u, "id"), "exerciseId", rq.s("userErrorExecId"));
            return m != null && db.remove("mistakes", m) ? ok() : res(2, "错题不存在");
        });
        // Examination sign-up details: these callers test code 200.
        on("app/userOrder/getUserDetailInfo", true, (rq, u) -> put(ok(), "result", db.first("examinationInfos", "userId", Store.str(u, "id"), "orderId", rq.s("orderId"))));
        on("app/userOrder/saveUserDetailInfo", true, (rq, u) -> {
            JsonObject info = db.first("examinationInfos", "id", rq.s("id"), "userId", Store.str(u, "id"));
            if (info == null) return res(2, "报考信息不存在");
            for (Map.Entry<String, JsonElement> e : rq.p.entrySet())
                if (!e.getKey().equals("id") && !e.getKey().equals("userId") && !e.getKey().equals("token")) info.add(e.getKey(), e.getValue());
            info.addProperty("updateTime", now());
            return ok();
        });
        on("app/examinationInfo/getExaminationInfo", true, (rq, u) -> put(res(200, "成功"), "examinationInfo",
                db.first("examinationInfos", "userId", Store.str(u, "id"), "orderId", rq.s("orderId"), "examinationType", rq.s("examinationType"))));
        on("app/examinationInfo/getExaminationInfoByOrderId", true, (rq, u) -> put(res(200, "成功"), "examinationInfo",
                db.where("examinationInfos", "userId", Store.str(u, "id"), "orderId", rq.s("orderId"))));
        on("app/examinationInfo/getExaminationDate", false, (rq, u) -> put(res(200, "成功"), "examinationDate", db.where("examinationDates", "examinationType", rq.s("examinationType"))));
        on("app/examinationInfo/getExaminationInfoByExaminationType", true, (rq, u) ->
                put(res(200, "成功"), "examinationImgs", db.where("examinationImgs", "examinationType", rq.s("examinationType"))));
        on("app/examinationInfo/addExaminationInfo", true, (rq, u) -> {
            if (myOrder(rq, u, "orderId") == null) return res(2, "订单不存在");
            JsonObject info = rq.s("id") == null ? null : db.first("examinationInfos", "id", rq.s("id"), "userId", Store.str(u, "id"));
            if (info == null) info = db.add("examinationInfos", obj("userId", Store.str(u, "id"), "createTime", now()));
            for (Map.Entry<String, JsonElement> e : rq.p.entrySet()) if (!e.getKey().equals("id") && !e.getKey().equals("token")) info.add(e.getKey(), e.getValue());
            info.addProperty("updateTime", now());
            return res(200, "成功");
        });
    }

    // ---- orders of the user, refunds, messages, study time ----

    private void ordersAndMessages() {
        on("app/userOrder/refundApply", true, (rq, u) -> {
            JsonObject o = myOrder(rq, u, "orderId");
            if (o == null || !"2".equals(Store.str(o, "state"))) return res(2, "订单不可退款");
            if (rq.s("refundReason") == null) return res(2, "请选择退款原因");
            put(o, "refundApplyStatus", "1", "refundApply", obj("status", 1, "refundReason", rq.s("refundReason"), "applyTime", String.valueOf(System.currentTimeMillis())));
            return ok();
        });
        on("app/userOrder/listOrderByUserId", true, (rq, u) -> {
            String state = rq.s("state"), signing = rq.s("signing"), refund = rq.s("refundApplyStatus");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : db.where("orders", "userId", Store.str(u, "id"))) {
                if (state != null && !"0".equals(state) && !Store.eq(o.get("state"), state)) continue;
                if ("1".equals(signing) && !Store.eq(o.get("signing"), "1")) continue;
                if (refund != null && !Store.eq(o.get("refundApplyStatus"), refund)) continue;
                l.add(0, orderView(o));
            }
            return put(ok(), "total", l.size(), "list", page(l, rq, "currPage", "pageSize"));
        });
        on("app/corsLesperiodUser/getClassCourseLesVo", true, (rq, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject lesson : myLessons(u, today())) {
                JsonObject c = db.get("classes", Store.str(lesson, "classId"));
                long begin = secs(Store.str(lesson, "startTime")), end = secs(Store.str(lesson, "endTime")), now = System.currentTimeMillis() / 1000;
                boolean cc = "20".equals(Store.str(lesson, "type")) || "21".equals(Store.str(lesson, "type"));
                String video = Store.str(lesson, "videoUrl");
                boolean replay = now >= end && (Store.str(lesson, "recordId") != null || video != null && !video.isEmpty());
                l.add(obj("id", Store.str(lesson, "id"), "className", Store.str(c, "name"), "courseLesperiod", lessonView(lesson, u),
                        "title", Store.str(lesson, "title"), "teacher", Store.str(lesson, "teacherName"), "attendBeginDate", begin, "attendEndDate", end,
                        "lesTimeStampYdk", now, "classState", now < begin ? 0 : now < end ? 4 : 1, "bizInfo", cc ? "cc" : "gensee",
                        "courseLesperiodVO", put(lessonView(lesson, u), "canPlayback", replay ? 1 : 0)));
            }
            return put(ok(), "num", l.size(), "list", l);
        });
        on("app/inbox/listAllInboxMsg", true, (rq, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : db.where("messages", "userId", Store.str(u, "id")))
                if (rq.s("readStatus") == null || Store.eq(m.get("readStatus"), rq.s("readStatus"))) l.add(0, m);
            return put(ok(), "result", obj("total", l.size(), "list", page(l, rq, "currPage", "pageSize")));
        });
        on("app/inbox/deleteInboxMsg", true, (rq, u) -> {
            int n = 0;
            for (JsonObject m : messages(rq, u)) if (db.remove("messages", m)) n++;
            return n > 0 ? ok() : res(2, "消息不存在");
        });
        on("app/inbox/readInboxMsg", true, (rq, u) -> {
            List<JsonObject> l = messages(rq, u);
            for (JsonObject m : l) m.addProperty("readStatus", "1");
            return l.isEmpty() ? res(2, "消息不存在") : ok();
        });
        on("app/inbox/allReadInboxMsg", true, (rq, u) -> {
            for (JsonObject m : db.where("messages", "userId", Store.str(u, "id"))) m.addProperty("readStatus", "1");
            return ok();
        });
        on("app/user/countClassTime", true, (rq, u) -> {
            if (db.get("lessons", rq.s("courseLesperiodId")) == null) return res(2, "课时不存在");
            db.add("studyTimes", obj("userId", Store.str(u, "id"), "classId", rq.s("classId"), "lessonId", rq.s("courseLesperiodId"),
                    "startTime", rq.s("startTime"), "len", rq.n("len", 0), "device", rq.s("device")));
            return ok();
        });
    }

    /** The user's messages named by the JSON array of ids in the body. */
    private List<JsonObject> messages(Rq rq, JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        if (rq.body != null && rq.body.isJsonArray())
            for (JsonElement id : rq.body.getAsJsonArray()) {
                JsonObject m = db.first("messages", "id", id.getAsString(), "userId", Store.str(u, "id"));
                if (m != null) l.add(m);
            }
        return l;
    }

    // ---- courses, chapters, lessons, materials, free videos, surveys, bookmarks ----

    /** Lessons of the user's classes whose start time begins with the day or month given. */
    private List<JsonObject> myLessons(JsonObject u, String when) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : boughtClasses(u))
            for (JsonObject lesson : db.where("lessons", "classId", Store.str(c, "id")))
                if (String.valueOf(Store.str(lesson, "startTime")).startsWith(when)) l.add(lesson);
        return l;
    }

    private JsonObject lessonView(JsonObject l, JsonObject u) {
        String id = Store.str(l, "id");
        JsonObject rec = u == null ? null : db.first("records", "userId", Store.str(u, "id"), "lessonId", id);
        JsonObject paper = db.first("papers", "lessonId", id);
        JsonObject up = paper == null ? null : userPaper(u, Store.str(paper, "id"));
        String paperStatus = paper == null ? "0" : up == null ? "1" : "1".equals(Store.str(up, "examStatus")) ? "4" : "5";
        return put(l.deepCopy(), "record", rec == null ? "" : Store.str(rec, "record"), "userPaperStatus", paperStatus, "name", Store.str(l, "title"));
    }

    private List<JsonObject> lessonViews(List<JsonObject> l, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) out.add(lessonView(x, u));
        return out;
    }

    private List<JsonObject> courses(String classId, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("courses", "classId", classId)) {
            List<JsonObject> lessons = db.where("lessons", "courseId", Store.str(c, "id"));
            JsonObject cls = db.get("classes", classId);
            out.add(put(c.deepCopy(), "courseCount", lessons.size(), "title", Store.str(c, "name"), "imgUrl", Store.str(cls, "imgUrl"), "teacherName", Store.str(classView(cls, u), "teacherName"), "chapters", db.where("chapters", "courseId", Store.str(c, "id"))));
        }
        return out;
    }

    private List<JsonObject> classLessons(Rq rq) {
        return rq.s("type") == null ? db.where("lessons", "classId", rq.s("classId")) : db.where("lessons", "classId", rq.s("classId"), "group", rq.s("type"));
    }

    private void lessonsAndBookmarks() {
        on("app/courseChapters/listCourseByClassId", false, (rq, u) -> put(ok(), "rows", page(courses(rq.s("classId"), u), rq, "page", "rows")));
        on("app/ClassCourse/appListCourseByClassId", false, (rq, u) -> put(ok(), "rows", page(courses(rq.s("classId"), u), rq, "page", "rows")));
        on("app/courseChapters/getAllCorsByChaptersId", false, (rq, u) -> put(ok(), "rows", lessonViews(db.where("lessons", "chapterId", rq.s("chaptersId")), u)));
        on("app/courseChapters/getAllCoursewareByChaptersId", false, (rq, u) -> put(ok(), "rows", db.where("materials", "chapterId", rq.s("chaptersId"))));
        on("app/courseChapters/getAllExampaperByChaptersId", false, (rq, u) -> put(ok(), "rows", paperViews(db.where("papers", "chapterId", rq.s("chaptersId")), u)));
        H byClass = (rq, u) -> {
            List<JsonObject> l = classLessons(rq);
            return put(ok(), "total", l.size(), "rows", lessonViews(page(l, rq, "page", "rows"), u));
        };
        on("app/ClassCourse/listCorsLesperiodByClassId", false, byClass);
        on("app/ClassCourse/listCorsLesperiodByClassIdByType", false, byClass);
        on("app/ClassCourse/listGroupCorsLesperiodByCourseId", false, (rq, u) -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject ch : db.where("chapters", "courseId", rq.s("courseId")))
                groups.add(put(ch.deepCopy(), "courseList", lessonViews(db.where("lessons", "chapterId", Store.str(ch, "id")), u)));
            return put(ok(), "total", groups.size(), "rows", page(groups, rq, "page", "rows"));
        });
        on("app/ClassCourse/listCorsLesperiodByCourseId", false, (rq, u) -> {
            List<JsonObject> l = db.where("lessons", "courseId", rq.s("courseId"));
            return put(ok(), "total", l.size(), "rows", lessonViews(page(l, rq, "page", "rows"), u));
        });
        on("app/ClassCourse/saveLesperiodRecord", true, (rq, u) -> {
            if (db.get("lessons", rq.s("lesperiodId")) == null) return res(2, "课时不存在");
            JsonObject rec = db.first("records", "userId", Store.str(u, "id"), "lessonId", rq.s("lesperiodId"));
            if (rec == null) rec = db.add("records", obj("userId", Store.str(u, "id"), "lessonId", rq.s("lesperiodId")));
            put(rec, "record", String.valueOf(rq.n("record", 0)), "type", rq.s("type"), "updateTime", now());
            return ok();
        });
        on("app/corsLesperiodUser/insertCorsLesperiodUser", true, (rq, u) -> {
            if (db.get("lessons", rq.s("corsLesperiodId")) == null) return res(2, "课时不存在");
            db.add("studies", obj("userId", Store.str(u, "id"), "lessonId", rq.s("corsLesperiodId"), "type", rq.s("type"), "createTime", now()));
            return ok();
        });
        on("app/coursetrial/getFreeTrialCourseIndex", false, (rq, u) -> {
            List<JsonObject> l = lessonViews(db.where("lessons", "trial", 1), u);
            return put(ok(), "rows", l.subList(0, Math.min(4, l.size())));
        });
        on("app/coursetrial/getFreeTriallesperiods", false, (rq, u) -> {
            List<JsonObject> l = db.where("lessons", "trial", 1);
            return put(ok(), "total", l.size(), "rows", lessonViews(page(l, rq, "page", "rows"), u));
        });
        on("app/coursetrial/browseFreeTrialCourse", false, (rq, u) -> {
            JsonObject l = db.first("lessons", "id", rq.s("courselesperiodId"), "trial", 1);
            if (l == null) return res(2, "试听课不存在");
            l.addProperty("viewCount", Store.num(l.get("viewCount")) + 1);
            return ok();
        });
        on("app/survey/getSurveyByCourselesId", true, (rq, u) -> {
            JsonObject s = db.first("surveys", "lessonId", rq.s("courselesId"));
            if (s == null) return res(2, "本课时没有问卷");
            if (db.first("surveyAnswers", "userId", Store.str(u, "id"), "surveyId", Store.str(s, "id")) != null) return res(2, "问卷已提交");
            return put(ok(), "result", s);
        });
        on("app/survey/saveSurvey", true, (rq, u) -> {
            JsonObject s = db.get("surveys", rq.s("surveyId"));
            if (s == null) return res(2, "问卷不存在");
            if (db.first("surveyAnswers", "userId", Store.str(u, "id"), "surveyId", Store.str(s, "id")) != null) return res(2, "问卷已提交");
            db.add("surveyAnswers", obj("userId", Store.str(u, "id"), "surveyId", Store.str(s, "id"), "answers", rq.p.get("reqSurveyQuestionVos"), "createTime", now()));
            return ok();
        });
        on("app/courseTag/saveCourseTag", true, (rq, u) -> saveTag(rq, u, "courseTags"));
        on("app/courseTag/saveCourseTagLog", true, (rq, u) -> saveTag(rq, u, "courseTagLogs"));
        on("app/courseTag/getListCourseTags", true, (rq, u) -> {
            String name = rq.s("tagName") == null ? "" : rq.s("tagName");
            List<JsonObject> l = db.filter("courseTags", t -> Store.eq(t.get("userId"), Store.str(u, "id")) && String.valueOf(Store.str(t, "tagName")).contains(name));
            return put(ok(), "total", l.size(), "rows", page(l, rq, "page", "rows"));
        });
        on("app/courseTag/deleteByUuserIdAndId", true, (rq, u) -> {
            JsonObject t = db.first("courseTags", "id", rq.s("tagId"), "userId", Store.str(u, "id"));
            return t != null && db.remove("courseTags", t) ? ok() : res(2, "书签不存在");
        });
    }

    private JsonObject saveTag(Rq rq, JsonObject u, String table) {
        if (db.get("lessons", rq.s("videoId")) == null) return res(2, "课时不存在");
        if (table.equals("courseTags") && rq.s("tagName") == null) return res(2, "请输入书签名称");
        JsonObject t = rq.p.deepCopy();
        t.remove("token");
        db.add(table, put(t, "userId", Store.str(u, "id"), "createTime", now()));
        return ok();
    }

    // ---- contracts and signatures ----

    private JsonObject signing(JsonObject u, String classId) {
        return u == null ? null : db.first("signings", "userId", Store.str(u, "id"), "classId", classId);
    }

    private void contracts() {
        on("app/upload/contractImg", true, (rq, u) -> {
            String url = store(rq);
            return url == null ? res(2, "没有收到签名") : put(res(0, "成功"), "data", obj("url", url));
        });
        on("app/contract/getContract", true, (rq, u) -> {
            JsonObject o = myOrder(rq, u, "orderId");
            if (o == null) return res(2, "订单不存在");
            JsonObject s = signing(u, Store.str(o, "relationId"));
            return put(ok(), "signingFilePath", s == null ? "" : Store.str(s, "signingFilePath"));
        });
        on("app/class/isSignContractByClassId/", true, (rq, u) -> {
            JsonObject c = db.get("classes", rq.tail);
            if (c == null) return res(2, "班级不存在");
            if (!"2".equals(Store.str(c, "existContract")) || signing(u, rq.tail) != null) return ok();
            JsonObject o = db.first("orders", "userId", Store.str(u, "id"), "relationId", rq.tail, "state", "2");
            return put(res(2, "请先签署协议"), "order", o == null ? null : obj("id", Store.str(o, "id"), "payAmt", Store.str(o, "payAmt")));
        });
        on("app/class/getContractTemplateByPrimaryKey/", false, (rq, u) -> {
            JsonObject t = db.first("contractTemplates", "classId", rq.tail);
            return t == null ? res(2, "该班级没有协议") : put(ok(), "contractTemplate", t);
        });
        on("app/contract/getContractUser", true, (rq, u) -> put(ok(), "obj", db.first("contractUsers", "userId", Store.str(u, "id"))));
        on("app/contract/saveContractUser", true, (rq, u) -> {
            if (rq.s("name") == null || rq.s("idCard") == null) return res(2, "请填写姓名和证件号码");
            JsonObject cu = db.first("contractUsers", "userId", Store.str(u, "id"));
            if (cu == null) cu = db.add("contractUsers", obj("userId", Store.str(u, "id")));
            put(cu, "name", rq.s("name"), "idCard", rq.s("idCard"), "type", rq.s("type"), "price", rq.s("price"));
            return put(ok(), "contractUserId", Store.str(cu, "id"));
        });
        on("app/contract/saveContractSigning", true, (rq, u) -> {
            JsonObject cu = db.first("contractUsers", "id", rq.s("id"), "userId", Store.str(u, "id"));
            JsonObject o = db.first("orders", "userId", Store.str(u, "id"), "relationId", rq.s("classId"), "state", "2");
            if (cu == null || o == null || rq.s("imgPath") == null) return res(2, "签约信息不完整");
            o.addProperty("signing", "2");
            db.add("signings", obj("userId", Store.str(u, "id"), "classId", rq.s("classId"), "orderId", Store.str(o, "id"), "contractUserId", Store.str(cu, "id"),
                    "imgPath", rq.s("imgPath"), "signingFilePath", "files/contract-" + Store.str(o, "spocOrderNumber") + ".pdf", "createTime", now()));
            return ok();
        });
    }
}
