/*
 * Registers the user-side appraisal order endpoints on the shared Backend. register first turns
 * each seeded *OffsetHours field into a clock time relative to startup. The two submit routes
 * validate the form, create an order row and its linked record through newOrder, and price the
 * order from the first platformData row. The remaining routes load the caller's own order through
 * own or booked and change its status fields only from the states their checks accept.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

import server.Backend.Fail;
import server.Backend.Req;

import static server.Backend.str;

/**
 * The backend stand-in's endpoints for appraisal orders, the user's side (part of the one route table,
 * see Routes). An order is a row of "appraisalOrders" (OrderBean shape); its appraisal record, which
 * targetId points at, is a row of "appraisalFasts" (online, targetType "1": photos in "list", the
 * expert's result and opinion) or "appraisalOfflines" (send-in, targetType "2": contact, address, item
 * count). Order istatus: 0 unpaid, 1 paid and waiting, 2 with the expert (offline: visit booked, its
 * appraisalIstatus 0 booked, 1 breach declared, 2 breach upheld), 3 done, 4 cancelled, 5 refund asked,
 * 6 refunded, 7 refused. delQt "1" = deleted by the user. Paths both sides call take "type" "2" here;
 * ExpertRoutes chains type "1" in front of these handlers.
 */
final class AppraisalRoutes {
    /** Host of uploaded objects: the app sends object keys and cuts them back out of URLs after ".com/". */
    static final String OSS_HOST = "http://media.oss.example.com/";

    private AppraisalRoutes() {
    }

    static void register(Backend b) {
        // seeded orders carry times relative to now
        long now = System.currentTimeMillis();
        for (JsonElement e : b.table("appraisalOrders")) {
            JsonObject o = e.getAsJsonObject();
            for (String f : new String[]{"payTime", "visiteTime", "publishTime"}) {
                if (o.has(f + "OffsetHours")) {
                    o.addProperty(f, Routes.TIME.format(new Date(now + o.remove(f + "OffsetHours").getAsLong() * 3600_000L)));
                    JsonObject rec = recordOf(b, o);
                    if (rec != null && !"payTime".equals(f)) rec.addProperty(f, str(o, f));
                }
            }
        }

        // ---- submitting ----
        b.route("appraisal/fast/addAppraisalFast", r -> {
            JsonObject u = r.user();
            JsonArray pics = new JsonArray();
            for (String key : r.p("pics").split(",")) if (!key.trim().isEmpty()) pics.add(OSS_HOST + key.trim());
            if (pics.size() < 4) throw new Fail("请最少上传4张的图片");
            if (pics.size() > 9) throw new Fail("你最多可以上传9张图片");
            JsonObject o = newOrder(b, r, u, "1");
            JsonObject fast = recordOf(b, o);
            fast.add("list", pics);
            fast.addProperty("mainPhoto", pics.get(0).getAsString());
            o.addProperty("mainPhoto", pics.get(0).getAsString());
            price(b, o, o.has("expertId") && !str(o, "expertId").isEmpty() ? "appointMoney" : "fastMoney", 1);
            return answer(o);
        });
        b.route("appraisal/offline/addAppraisalOffline", r -> {
            JsonObject u = r.user();
            if (r.p("linkman").trim().isEmpty()) throw new Fail("请输入姓名");
            if (!r.p("phone").matches("1[3-9]\\d{9}")) throw new Fail("请输入正确的手机号码");
            if (r.p("companyAddr").trim().isEmpty()) throw new Fail("请输入送鉴地址");
            int num = r.num("relicNum", 0);
            if (num < 1) throw new Fail("请输入藏品件数");
            JsonObject o = newOrder(b, r, u, "2");
            JsonObject off = recordOf(b, o);
            off.addProperty("linkman", r.p("linkman"));
            off.addProperty("phone", r.p("phone"));
            off.addProperty("companyAddr", r.p("companyAddr"));
            off.addProperty("relicNum", num);
            off.addProperty("visiteTime", "");
            off.addProperty("istatus", "0");
            o.addProperty("appraisalIstatus", "0");
            o.addProperty("visiteTime", "");
            o.addProperty("relicNum", num);
            off.addProperty("price", price(b, o, str(o, "expertId").isEmpty() ? "orderMoney" : "orderSpecifyMoney", num));
            return answer(o);
        });

        // ---- my orders ----
        b.route("appraisal/order", r -> {
            String uid = str(r.user(), "id"), istatus = r.p("istatus");
            JsonArray mine = b.filter("appraisalOrders", o -> uid.equals(str(o, "userId")) && !"1".equals(str(o, "delQt"))
                    && (istatus.isEmpty() || istatus.equals(str(o, "istatus"))
                    || "5".equals(istatus) && ("6".equals(str(o, "istatus")) || "7".equals(str(o, "istatus")))));
            JsonObject p = r.page(Routes.sorted(mine, "publishTime", true));
            p.addProperty("pages", p.get("pageTotal").getAsInt());
            return p;
        });
        b.route("appraisal/visite/threeDetails", r -> {
            JsonObject u = r.user();
            JsonObject o = b.findOr("appraisalOrders", r.p("id"), "订单");
            JsonObject ex = b.find("experts", "userId", str(u, "id"));
            if (!str(o, "userId").equals(str(u, "id")) && (ex == null || !"1".equals(str(ex, "istatus")))) throw new Fail("这不是您的订单");
            return detail(b, o);
        });
        b.route("appraisal/order/upCancel", r -> {
            JsonObject o = own(b, r);
            if (!"0".equals(str(o, "istatus"))) throw new Fail("只有待付款的订单可以取消");
            o.addProperty("istatus", "4");
            return null;
        });
        b.route("appraisal/order/uprefund", r -> {
            JsonObject o = own(b, r);
            if (!"1".equals(str(o, "istatus"))) throw new Fail("订单当前不能申请退款");
            if ("1".equals(str(o, "targetType"))) {
                if (ToolTime.millis(str(o, "payTime")) + 24 * 3600_000L > System.currentTimeMillis()) throw new Fail("付款24小时后才可申请退款");
            } else if (!str(o, "visiteTime").isEmpty()) {
                throw new Fail("已预约鉴定时间,不能申请退款");
            }
            o.addProperty("istatus", "5");
            o.addProperty("refund", 1);
            return null;
        });
        b.route("appraisal/order/violateContract", r -> {
            JsonObject o = booked(b, r);
            if (ToolTime.millis(str(o, "visiteTime")) <= System.currentTimeMillis()) throw new Fail("已到预约时间,请确认完成订单");
            o.addProperty("appraisalIstatus", "1");
            JsonObject off = recordOf(b, o);
            if (off != null) off.addProperty("istatus", "1");
            return new JsonObject();
        });
        b.route("appraisal/order/addConfirm", r -> {
            JsonObject o = booked(b, r);
            if (ToolTime.millis(str(o, "visiteTime")) > System.currentTimeMillis()) throw new Fail("未到预约时间,不能确定订单");
            o.addProperty("userConfirm", "1");
            o.addProperty("istatus", "3");
            return null;
        });
        b.route("appraisal/order/delete", r -> {
            JsonObject o = own(b, r);
            String s = str(o, "istatus");
            if (!"3".equals(s) && !"4".equals(s) && !"6".equals(s) && !"7".equals(s)) throw new Fail("订单当前不能删除");
            o.addProperty("delQt", "1");
            return null;
        });

        // ---- rating the expert ----
        b.route("appraisal/expert/comment/add", r -> {
            JsonObject u = r.user();
            JsonObject o = b.findOr("appraisalOrders", r.p("appraisalOrderId"), "订单");
            if (!str(o, "userId").equals(str(u, "id"))) throw new Fail("这不是您的订单");
            if (!"3".equals(str(o, "istatus")) || str(o, "expertId").isEmpty()) throw new Fail("订单完成后才能评价");
            if ("1".equals(str(o, "isExpertEvaluate"))) throw new Fail("您已评价过了");
            int level = r.num("level", 0);
            if (level < 1 || level > 3) throw new Fail("请选择评价");
            if (r.p("content").isEmpty()) throw new Fail("请说说你您对这次鉴宝的感受");
            JsonObject c = new JsonObject();
            c.addProperty("expertId", str(o, "expertId"));
            c.addProperty("userId", str(u, "id"));
            c.addProperty("appraisalOrderId", str(o, "id"));
            c.addProperty("classId", str(o, "classId"));
            c.addProperty("content", r.p("content"));
            c.addProperty("level", level);
            c.addProperty("isAnonymous", "0".equals(r.p("isAnonymous")) ? "0" : "1");
            c.addProperty("createTime", now());
            b.insert("expertComments", c);
            o.addProperty("isExpertEvaluate", "1");
            return null;
        });
    }

    // ---- rules and views ----

    /** A new order (and its appraisal record) of the signed-in user from the form fields both kinds share. */
    private static JsonObject newOrder(Backend b, Req r, JsonObject u, String targetType) throws Fail {
        JsonObject cls = b.find("classes", "id", r.p("classId"));
        if (cls == null) throw new Fail("请选择藏品分类");
        if (r.p("title").trim().isEmpty()) throw new Fail("请输入帖子标题");
        if (r.p("description").trim().isEmpty()) throw new Fail("请输入藏品的相关描述");
        String expertId = r.p("expertId");
        JsonObject o = new JsonObject();
        if (!expertId.isEmpty()) {
            JsonObject ex = b.find("experts", "userId", expertId);
            if (ex == null || !"1".equals(str(ex, "istatus"))) throw new Fail("专家不存在");
            if (expertId.equals(str(u, "id"))) throw new Fail("不能请自己鉴定");
            o.addProperty("expertId", expertId);
            o.addProperty("expertName", str(b.find("users", "id", expertId), "nickname"));
            o.addProperty("isQuit", "1");
        }
        String time = now();
        o.addProperty("userId", str(u, "id"));
        o.addProperty("isAssign", expertId.isEmpty() ? "0" : "1");
        o.addProperty("classId", str(cls, "id"));
        o.addProperty("className", str(cls, "name"));
        o.addProperty("title", r.p("title"));
        o.addProperty("description", r.p("description"));
        o.addProperty("wish", "1".equals(r.p("wish")) ? "1" : "0");
        o.addProperty("targetType", targetType);
        o.addProperty("istatus", "0");
        o.addProperty("isOvertime", "0");
        o.addProperty("isExpertEvaluate", "0");
        o.addProperty("delQt", "0");
        o.addProperty("delZj", "0");
        o.addProperty("publishTime", time);
        b.insert("appraisalOrders", o);
        o.addProperty("orderNum", "JD" + time.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", Integer.parseInt(str(o, "id")) % 10000));
        o.addProperty("targetId", ("1".equals(targetType) ? "f" : "o") + str(o, "id"));
        JsonObject rec = new JsonObject();
        rec.addProperty("id", str(o, "targetId"));
        rec.addProperty("orderId", str(o, "id"));
        for (String f : new String[]{"userId", "classId", "title", "description", "wish", "publishTime"}) rec.addProperty(f, str(o, f));
        rec.addProperty("isAnonymous", "1");
        rec.addProperty("istatus", "0");
        rec.addProperty("visiteCount", 0);
        b.insert("1".equals(targetType) ? "appraisalFasts" : "appraisalOfflines", rec);
        return o;
    }

    /** Prices the order from the platform's money settings (a unit price times the count); gives the unit price. */
    private static double price(Backend b, JsonObject o, String field, int count) throws Fail {
        if (b.table("platformData").size() == 0) throw new Fail("平台资料缺失");
        JsonObject plat = b.table("platformData").get(0).getAsJsonObject();
        double unit = plat.has(field) ? plat.get(field).getAsDouble() : 0;
        double total = Math.round(unit * count * 100) / 100.0;
        o.addProperty("orderAccount", (int) total);
        o.addProperty("orderAccounttwo", total);
        o.addProperty("paymoney", total);
        o.addProperty("paymoneytwo", total);
        o.addProperty("couponAccount", 0);
        return unit;
    }

    /** The OrderBean the submit screens read (orderid is the id under another name). */
    private static JsonObject answer(JsonObject o) {
        JsonObject a = o.deepCopy();
        a.addProperty("orderid", str(o, "id"));
        return a;
    }

    /** The appraisal record the order points at. */
    static JsonObject recordOf(Backend b, JsonObject o) {
        return b.find("1".equals(str(o, "targetType")) ? "appraisalFasts" : "appraisalOfflines", "id", str(o, "targetId"));
    }

    /** The signed-in user's own order named by "id". */
    private static JsonObject own(Backend b, Req r) throws Fail {
        JsonObject u = r.user();
        JsonObject o = b.findOr("appraisalOrders", r.p("id"), "订单");
        if (!str(o, "userId").equals(str(u, "id"))) throw new Fail("这不是您的订单");
        return o;
    }

    /** The user's own send-in order with a booked visit that stands (for breach and completion). */
    private static JsonObject booked(Backend b, Req r) throws Fail {
        JsonObject o = own(b, r);
        String s = str(o, "istatus"), booking = str(o, "appraisalIstatus");
        if (!"2".equals(str(o, "targetType"))) throw new Fail("线上鉴定订单没有预约");
        if (!"1".equals(s) && !"2".equals(s) || str(o, "visiteTime").isEmpty() || !booking.isEmpty() && !"0".equals(booking)) {
            throw new Fail("订单当前不能操作");
        }
        return o;
    }

    /** OrderDetail: the appraisal record with the order (appraisalOrder) and the expert (user) inside, and the photos. */
    static JsonObject detail(Backend b, JsonObject o) {
        JsonObject rec = recordOf(b, o);
        JsonObject info = rec == null ? new JsonObject() : rec.deepCopy();
        info.remove("list");
        info.addProperty("id", str(o, "targetId"));
        info.addProperty("orderId", str(o, "id"));
        if (str(info, "classId").isEmpty()) info.addProperty("classId", str(o, "classId")); // the expert's class when chosen
        for (String f : new String[]{"title", "description", "publishTime", "isOvertime"}) {
            if (str(info, f).isEmpty()) info.addProperty(f, str(o, f));
        }
        // the booked visit is kept on the order (the list reads it there)
        if (!str(o, "visiteTime").isEmpty() || !info.has("visiteTime")) info.addProperty("visiteTime", str(o, "visiteTime"));
        if ("2".equals(str(o, "targetType"))) info.addProperty("istatus", str(o, "appraisalIstatus").isEmpty() ? "0" : str(o, "appraisalIstatus"));
        JsonObject order = o.deepCopy();
        if (!order.has("isExpertEvaluate")) order.addProperty("isExpertEvaluate", "0");
        info.add("appraisalOrder", order);
        JsonObject ex = str(o, "expertId").isEmpty() ? null : b.find("users", "id", str(o, "expertId"));
        if (ex != null) {
            JsonObject user = new JsonObject();
            for (String f : new String[]{"id", "nickname", "photo", "introduce"}) user.addProperty(f, str(ex, f));
            info.add("user", user);
        }
        JsonObject out = new JsonObject();
        out.addProperty("type", "1".equals(str(o, "targetType")) ? "1" : "2");
        out.add("1".equals(str(o, "targetType")) ? "appraisalFast" : "appraisalOffline", info);
        out.add("list", rec != null && rec.has("list") ? rec.getAsJsonArray("list") : new JsonArray());
        return out;
    }

    static String now() {
        return Routes.TIME.format(new Date());
    }

    /** Times as the app writes them ("yyyy-MM-dd HH:mm:ss"); 0 when absent. */
    static final class ToolTime {
        static long millis(String time) {
            try {
                return Routes.TIME.parse(time).getTime();
            } catch (java.text.ParseException e) {
                return 0;
            }
        }
    }
}
