package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

import server.Backend.Fail;
import server.Backend.Req;

import static server.Backend.str;

/**
 * The backend stand-in's endpoints for experts (part of the one route table, see Routes).
 * Experts live in table "experts" (MavinBean shape, keyed to users by userId; istatus "1" approved,
 * "0" under review), their reviews in "expertComments" (CommentListBean shape, level 1 good, 2 middle,
 * 3 bad). The expert's side of the appraisal orders ("appraisalOrders", OrderBean shape; type "1" in
 * the request is the expert, "2" the user whose handlers stay AppraisalRoutes'): istatus "1" paid and
 * waiting for an expert (the grab pool when no expertId), "2" held by an expert, "3" done.
 */
final class ExpertRoutes {
    private ExpertRoutes() {
    }

    static void register(Backend b) {
        // ---- directory ----
        b.route("expert/specialty", r -> {
            String classId = r.p("classId");
            boolean fast = "1".equals(r.p("type"));
            JsonArray found = b.filter("experts", e -> "1".equals(str(e, "istatus"))
                    && (classId.isEmpty() || has(e.getAsJsonArray("specialtyIds"), classId))
                    && !(fast && "1".equals(str(e, "itype"))));
            JsonArray list = new JsonArray();
            for (JsonElement e : found) list.add(listView(b, e.getAsJsonObject()));
            if (!r.p("appraisalCount").isEmpty()) list = Routes.sorted(list, "appraisalCount", true);
            else if (!r.p("goodComment").isEmpty()) list = Routes.sorted(list, "goodComment", true);
            return paged(r, list);
        });
        b.route("user/expertDetail", r -> {
            JsonObject e = approved(b, r.p("expertId"));
            JsonObject u = b.find("users", "id", str(e, "userId"));
            JsonObject o = listView(b, e);
            o.addProperty("nickName", str(u, "nickname"));
            o.addProperty("photo", str(u, "photo"));
            JsonArray special = new JsonArray();
            for (JsonElement c : e.getAsJsonArray("specialtyIds")) {
                JsonObject t = new JsonObject();
                t.addProperty("userId", str(e, "userId"));
                t.addProperty("classId", c.getAsString());
                t.addProperty("classname", className(b, c.getAsString()));
                t.addProperty("nickname", str(u, "nickname"));
                t.addProperty("pic", str(u, "photo"));
                t.addProperty("introduce", str(e, "introduce"));
                t.addProperty("itype", str(e, "itype"));
                special.add(t);
            }
            o.add("specialList", special);
            JsonArray labels = new JsonArray();
            for (JsonElement l : e.getAsJsonArray("labels")) {
                JsonObject t = new JsonObject();
                t.addProperty("userId", str(e, "userId"));
                t.addProperty("userLabel", l.getAsString());
                labels.add(t);
            }
            o.add("labelList", labels);
            return o;
        });
        b.route("appraisal/expert/comment/expertComementList", r -> {
            String expertId = r.p("expertId"), level = r.p("type");
            JsonArray all = b.filter("expertComments", c -> str(c, "expertId").equals(expertId));
            JsonArray shown = new JsonArray();
            for (JsonElement c : Routes.sorted(all, "createTime", true)) {
                if (level.isEmpty() || level.equals(str(c.getAsJsonObject(), "level"))) shown.add(withUser(b, c.getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            o.add("list", paged(r, shown));
            for (int i = 1; i <= 3; i++) o.addProperty("param" + i, count(all, "level", String.valueOf(i)));
            o.addProperty("total", all.size());
            return o;
        });

        // ---- applying as an expert ----
        b.route("expert/certificate/add", r -> {
            JsonObject u = r.user();
            String state = str(u, "isExpertAuth");
            if ("1".equals(state)) throw new Fail("您的专家认证正在审核中");
            if ("2".equals(state)) throw new Fail("您已是认证专家");
            JsonArray specialty = new JsonArray();
            for (String id : r.p("specialtyIds").split(",")) if (!id.trim().isEmpty()) specialty.add(id.trim());
            if (specialty.size() == 0) throw new Fail("请选择特长");
            if (specialty.size() > 2) throw new Fail("特长最多选2个");
            JsonArray labels = new JsonArray();
            for (String l : r.p("labels").split("#&\\*")) if (!l.trim().isEmpty()) labels.add(l.trim());
            if (labels.size() == 0) throw new Fail("请填写专家职称");
            if (r.p("introduce").trim().isEmpty()) throw new Fail("请填写专家简介");
            if (r.p("name").isEmpty() || r.p("cardNum").isEmpty()) throw new Fail("请先完成身份验证");
            if (r.p("certificatePhoto").isEmpty() || r.p("cerficatePhotoSec").isEmpty()) throw new Fail("请上传专业证书");
            JsonObject e = b.find("experts", "userId", str(u, "id"));
            if (e == null) e = b.insert("experts", new JsonObject());
            e.addProperty("userId", str(u, "id"));
            e.addProperty("nickname", str(u, "nickname"));
            e.addProperty("pic", str(u, "photo"));
            e.addProperty("introduce", r.p("introduce"));
            e.addProperty("itype", "0");
            e.add("specialtyIds", specialty);
            e.add("labels", labels);
            if (!e.has("appraisalCount")) e.addProperty("appraisalCount", 0);
            e.addProperty("istatus", "0");
            e.addProperty("createTime", now());
            for (String f : new String[]{"name", "cardNum", "cardPhoto", "cardPhotoSec", "cardPhotoThi", "certificatePhoto", "cerficatePhotoSec"}) {
                e.addProperty(f, r.p(f));
            }
            u.addProperty("isExpertAuth", "1");
            return null;
        });

        // ---- the expert's workbench: orders assigned to the expert ----
        chain(b, "appraisal/order", r -> {
            JsonObject me = expert(b, r);
            String istatus = r.p("istatus"), overtime = r.p("isOvertime");
            JsonArray mine = b.filter("appraisalOrders", o -> str(o, "expertId").equals(str(me, "id"))
                    && !"1".equals(str(o, "delZj"))
                    && (istatus.isEmpty() ? !"0".equals(str(o, "istatus")) && !"1".equals(str(o, "istatus")) : istatus.equals(str(o, "istatus")))
                    && (overtime.isEmpty() || overtime.equals(str(o, "isOvertime"))));
            return paged(r, Routes.sorted(mine, "publishTime", true));
        });
        b.route("appraisal/order/upAppraisal", r -> {
            JsonObject o = held(b, r, r.p("id"));
            if (!"0".equals(str(o, "isQuit"))) throw new Fail("您为该订单的指定专家,不能够取消鉴定");
            if (!"2".equals(str(o, "istatus"))) throw new Fail("订单当前不能取消");
            o.addProperty("istatus", "1");
            o.addProperty("expertId", "");
            o.addProperty("expertName", "");
            o.remove("isQuit");
            return null;
        });
        chain(b, "appraisal/order/delete", r -> {
            JsonObject o = held(b, r, r.p("id"));
            if (!"3".equals(str(o, "istatus"))) throw new Fail("订单未完成,不能删除");
            o.addProperty("delZj", "1");
            return null;
        });
        chain(b, "appraisal/order/addConfirm", r -> {
            JsonObject o = held(b, r, r.p("id"));
            if (!"2".equals(str(o, "targetType"))) throw new Fail("线上鉴定请提交鉴定结果");
            String booking = str(o, "appraisalIstatus");
            if (!"2".equals(str(o, "istatus")) || !(booking.isEmpty() || "0".equals(booking))) throw new Fail("订单当前不能确认");
            if (str(o, "visiteTime").isEmpty() || str(o, "visiteTime").compareTo(now()) > 0) throw new Fail("未到预约时间,不能确定订单");
            o.addProperty("expertConfirm", "1");
            o.addProperty("istatus", "3");
            done(b, o);
            return null;
        });

        // ---- grabbing open orders ----
        b.route("appraisal/order/singleList", r -> {
            r.user();
            String classId = r.p("classId");
            JsonArray open = b.filter("appraisalOrders", o -> "1".equals(str(o, "istatus")) && "1".equals(str(o, "targetType"))
                    && str(o, "expertId").isEmpty() && (classId.isEmpty() || classId.equals(str(o, "classId"))));
            return paged(r, Routes.sorted(open, "publishTime", true));
        });
        b.route("appraisal/order/getOrder", r -> {
            r.user();
            JsonObject o = b.findOr("appraisalOrders", r.p("id"), "订单");
            JsonObject fast = AppraisalRoutes.recordOf(b, o);
            JsonObject u = b.find("users", "id", str(o, "userId"));
            JsonObject info = new JsonObject();
            info.addProperty("id", str(o, "targetId"));
            info.addProperty("orderId", str(o, "id"));
            info.addProperty("userId", str(o, "userId"));
            info.addProperty("nickname", str(u, "nickname"));
            info.addProperty("photo", str(u, "photo"));
            info.addProperty("classId", str(o, "classId"));
            for (String f : new String[]{"title", "description", "mainPhoto", "publishTime"}) {
                info.addProperty(f, str(fast, f).isEmpty() ? str(o, f) : str(fast, f));
            }
            JsonObject relic = new JsonObject();
            relic.addProperty("id", str(o, "classId"));
            relic.addProperty("name", className(b, str(o, "classId")));
            JsonObject out = new JsonObject();
            out.add("appraisalFast", info);
            out.add("relicClass", relic);
            out.add("list", fast != null && fast.has("list") ? fast.getAsJsonArray("list") : new JsonArray());
            return out;
        });
        b.route("appraisal/order/single", r -> {
            JsonObject me = expert(b, r);
            JsonObject o = b.findOr("appraisalOrders", r.p("orderId"), "订单");
            if (!"1".equals(str(o, "istatus")) || !str(o, "expertId").isEmpty()) throw new Fail("该订单已被抢");
            o.addProperty("expertId", str(me, "id"));
            o.addProperty("expertName", str(me, "nickname"));
            o.addProperty("istatus", "2");
            o.addProperty("isQuit", "0");
            return null;
        });

        // ---- giving the appraisal ----
        b.route("order/class/kv/add", r -> {
            JsonObject me = expert(b, r);
            String targetId = r.p("id");
            JsonObject o = null;
            for (JsonElement e : b.table("appraisalOrders")) {
                JsonObject x = e.getAsJsonObject();
                if ("1".equals(str(x, "targetType")) && targetId.equals(str(x, "targetId"))) o = x;
            }
            if (o == null) throw new Fail("订单不存在");
            if (!str(o, "expertId").equals(str(me, "id"))) throw new Fail("这不是您的订单");
            if (!"2".equals(str(o, "istatus"))) throw new Fail("订单当前不能鉴定");
            String result = r.p("result");
            if (b.filter("dict", d -> "1".equals(str(d, "type")) && result.equals(str(d, "value"))).size() == 0) throw new Fail("请选择鉴定结果");
            if (r.p("opinion").trim().isEmpty()) throw new Fail("请填写鉴定意见");
            JsonObject fast = AppraisalRoutes.recordOf(b, o);
            if (fast == null) throw new Fail("鉴定记录不存在");
            fast.addProperty("result", r.p("result"));
            fast.addProperty("opinion", r.p("opinion"));
            fast.addProperty("opinionType", r.p("opinionType"));
            fast.addProperty("serverName", str(me, "nickname"));
            fast.addProperty("appraisalTime", now());
            for (String f : new String[]{"classId", "classKeyId", "classValId"}) if (!r.p(f).isEmpty()) fast.addProperty(f, r.p(f));
            o.addProperty("istatus", "3");
            done(b, o);
            return null;
        });
    }

    // ---- rules and views ----

    /** Keeps an endpoint that both sides call: type "1" (the expert) here, the rest to the handler registered before. */
    private static void chain(Backend b, String path, Backend.Handler expert) {
        Backend.Handler user = b.routes.get(path);
        b.route(path, r -> {
            if ("1".equals(r.p("type"))) return expert.handle(r);
            if (user == null) throw new Fail("请求类型错误");
            return user.handle(r);
        });
    }

    /** The signed-in user, who must be an approved expert. */
    private static JsonObject expert(Backend b, Req r) throws Fail {
        JsonObject u = r.user();
        JsonObject e = b.find("experts", "userId", str(u, "id"));
        if (e == null || !"1".equals(str(e, "istatus"))) throw new Fail("您还不是认证专家");
        return u;
    }

    private static JsonObject approved(Backend b, String userId) throws Fail {
        JsonObject e = b.find("experts", "userId", userId);
        if (e == null || !"1".equals(str(e, "istatus"))) throw new Fail("专家不存在");
        return e;
    }

    /** An order held by the signed-in expert. */
    private static JsonObject held(Backend b, Req r, String id) throws Fail {
        JsonObject me = expert(b, r);
        JsonObject o = b.findOr("appraisalOrders", id, "订单");
        if (!str(o, "expertId").equals(str(me, "id"))) throw new Fail("这不是您的订单");
        return o;
    }

    /** An order finished by its expert counts towards the expert's appraisals. */
    private static void done(Backend b, JsonObject o) {
        o.addProperty("appraisalTime", now());
        JsonObject e = b.find("experts", "userId", str(o, "expertId"));
        if (e != null) e.addProperty("appraisalCount", e.get("appraisalCount").getAsInt() + 1);
    }

    /** An expert row as the lists show it (MavinBean): specialty names, good-rating share of the reviews. */
    private static JsonObject listView(Backend b, JsonObject e) {
        JsonObject u = b.find("users", "id", str(e, "userId"));
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "userId", "introduce", "itype", "createTime"}) o.addProperty(f, str(e, f));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("pic", str(u, "photo"));
        String names = "";
        for (JsonElement c : e.getAsJsonArray("specialtyIds")) names += (names.isEmpty() ? "" : " ") + className(b, c.getAsString());
        o.addProperty("classId", e.getAsJsonArray("specialtyIds").size() > 0 ? e.getAsJsonArray("specialtyIds").get(0).getAsString() : "");
        o.addProperty("classname", names);
        o.addProperty("specialtyName", names);
        o.addProperty("appraisalCount", e.get("appraisalCount").getAsInt());
        JsonArray reviews = b.filter("expertComments", c -> str(c, "expertId").equals(str(e, "userId")));
        double good = reviews.size() == 0 ? 0 : (double) count(reviews, "level", "1") / reviews.size();
        o.addProperty("goodComment", Math.round(good * 100) / 100.0);
        return o;
    }

    private static JsonObject withUser(Backend b, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = b.find("users", "id", str(c, "userId"));
        if (u != null) {
            JsonObject user = new JsonObject();
            user.addProperty("id", str(u, "id"));
            user.addProperty("nickname", str(u, "nickname"));
            user.addProperty("photo", str(u, "photo"));
            o.add("user", user);
        }
        return o;
    }

    private static String className(Backend b, String id) {
        return str(b.find("classes", "id", id), "name");
    }

    /** A page in the shape the app's list beans read: {pages, list, ...}. */
    private static JsonObject paged(Req r, JsonArray all) {
        JsonObject p = r.page(all);
        p.addProperty("pages", p.get("pageTotal").getAsInt());
        return p;
    }

    private static int count(JsonArray a, String field, String value) {
        int n = 0;
        for (JsonElement e : a) if (value.equals(str(e.getAsJsonObject(), field))) n++;
        return n;
    }

    private static boolean has(JsonArray a, String value) {
        if (a != null) for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String now() {
        return Routes.TIME.format(new Date());
    }
}
