/*
 * Serves the user-centre endpoints by reading and changing JSON records in the Backend's tables,
 * and changes the user object that r.user() returns in place. register first turns seeded
 * dayOffset fields in signs into dates relative to today, then binds the routes, so sign-in
 * streaks and pack claims are counted from those dates. Withdrawing, the deposit refund and Alipay
 * binding only change the user or shop record and write an accountRecords row through addMoney or
 * record; no payment service is called, and the bound account and nickname are built from the auth
 * code. Address edits go through fillAddress, which checks the form and names the region from the
 * areas tree.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import server.Backend.Fail;
import server.Backend.Req;

import static server.Backend.str;

/**
 * The backend stand-in's endpoints for the user centre (part of the one route table, see Routes):
 * sign-in and points, coupons, invitations, real-name verification, feedback, profile, the wallet
 * (bills, withdrawing, the deposit refund, Alipay binding) and the address book.
 * Shared helpers for other areas: {@link #addPoints} (points + their history) and {@link #addMoney}
 * (wallet balance + its bill record).
 */
final class MineRoutes {
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    /** Points of one daily sign-in, of the 7-day and of the 30-day pack (integral/user/receive). */
    static final int DAILY = 5, SEVEN = 15, THIRTY = 25;
    /** Where OSS keys (upload/single host) are served from. */
    static final String OSS_HOST = AppraisalRoutes.OSS_HOST;

    private MineRoutes() {
    }

    static void register(Backend b) {
        // sign-ins are seeded relative to today
        for (JsonElement e : b.table("signs")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("dayOffset")) o.addProperty("signDate", day(o.remove("dayOffset").getAsInt()));
        }

        // ---- sign-in and points ----
        b.route("sign/user/appSign", r -> signState(b, r.user()));
        b.route("sign/user/add", r -> {
            JsonObject u = r.user();
            String uid = str(u, "id");
            if (signed(b, uid, day(0))) throw new Fail("今天已经签到过了");
            JsonObject s = new JsonObject();
            s.addProperty("userId", uid);
            s.addProperty("signDate", day(0));
            s.addProperty("bonus", DAILY);
            b.insert("signs", s);
            addPoints(b, u, DAILY, "1", "1", str(s, "id"));
            JsonObject out = signState(b, u);
            out.addProperty("bonus", DAILY);
            return out;
        });
        b.route("integral/user/receive", r -> {
            JsonObject u = r.user();
            String type = r.p("itype");
            int need = "4".equals(type) ? 7 : "0".equals(type) ? 30 : 0;
            if (need == 0) throw new Fail("没有这个礼包");
            String uid = str(u, "id");
            int days = streak(b, uid);
            String from = day(signed(b, uid, day(0)) ? 1 - days : -days);
            int claimed = b.filter("integralDetails", o -> uid.equals(str(o, "userId")) && "1".equals(str(o, "resource"))
                    && type.equals(str(o, "type")) && str(o, "createTime").compareTo(from) >= 0).size();
            if (days / need <= claimed) throw new Fail(claimed > 0 ? "礼包已领取" : "连续签到满" + need + "天才能领取");
            addPoints(b, u, "4".equals(type) ? SEVEN : THIRTY, "1", type, "");
            JsonObject out = new JsonObject();
            out.addProperty("sevenBonus", SEVEN);
            out.addProperty("thirtyBonus", THIRTY);
            return out;
        });
        b.route("integral/detail/list", r -> {
            String uid = str(r.user(), "id"), itype = r.p("itype");
            return paged(r, Routes.sorted(b.filter("integralDetails", o -> uid.equals(str(o, "userId"))
                    && (itype.isEmpty() || itype.equals(str(o, "itype")))), "createTime", true));
        });

        // ---- coupons and invitations ----
        b.route("coupon/user", r -> {
            String uid = str(r.user(), "id"), now = Routes.TIME.format(new Date());
            return paged(r, Routes.sorted(b.filter("coupons", o -> uid.equals(str(o, "userId")) && "0".equals(str(o, "istatus"))
                    && str(o, "endTime").compareTo(now) > 0), "gainTime", true));
        });
        b.route("user/shareData", r -> {
            String uid = str(r.user(), "id");
            int points = 0;
            for (JsonElement e : b.filter("integralDetails", o -> uid.equals(str(o, "userId")) && "2".equals(str(o, "resource"))))
                points += e.getAsJsonObject().get("account").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("shareCount", b.filter("users", o -> uid.equals(str(o, "inviterId"))).size());
            out.addProperty("shareIntegral", points);
            out.addProperty("url", "http://m.shop.example/share?userId=" + uid);
            return out;
        });

        // ---- real-name verification (INDEX 1) and the expert application's first step (INDEX 2) ----
        b.route("expert/certificate/validCodeAndIdCard", r -> {
            JsonObject u = r.user();
            String card = r.p("cardNum");
            if (!card.matches("\\d{15}|\\d{17}[0-9Xx]")) throw new Fail("请输入正确的身份证号");
            Routes.checkSms(b, r.p("phone"), r.p("code"));
            for (JsonElement e : b.table("users")) {
                JsonObject o = e.getAsJsonObject();
                if (card.equalsIgnoreCase(str(o, "cardNum")) && !str(o, "id").equals(str(u, "id")))
                    throw new Fail("该身份证号已被其他账号使用");
            }
            return null;
        });
        b.route("identity/auth/add", r -> {
            JsonObject u = r.user(), body = r.bodyObject();
            String state = str(u, "isAuth");
            if ("1".equals(state)) throw new Fail("您的实名认证正在审核中");
            if ("2".equals(state)) throw new Fail("您已通过实名认证");
            String name = str(body, "name"), card = str(body, "identityNum");
            if (name.isEmpty() || card.isEmpty()) throw new Fail("请填写姓名和身份证号");
            if (str(body, "photo").isEmpty() || str(body, "photoSec").isEmpty() || str(body, "photoThi").isEmpty())
                throw new Fail("请上传身份证照片");
            JsonObject auth = new JsonObject();
            auth.addProperty("userId", str(u, "id"));
            auth.addProperty("name", name);
            auth.addProperty("identityNum", card);
            auth.addProperty("photo", oss(str(body, "photo")));
            auth.addProperty("photoSec", oss(str(body, "photoSec")));
            auth.addProperty("photoThi", oss(str(body, "photoThi")));
            auth.addProperty("istatus", "1");
            auth.addProperty("createTime", Routes.TIME.format(new Date()));
            b.insert("identityAuths", auth);
            u.addProperty("realName", name);
            u.addProperty("cardNum", card);
            u.addProperty("photoSec", str(auth, "photo"));
            u.addProperty("photoThi", str(auth, "photoSec"));
            u.addProperty("photoOne", str(auth, "photoThi"));
            u.addProperty("isAuth", "1");
            MessageRoutes.send(b, str(u, "id"), "0", "3", "实名认证已提交", "您的实名认证资料已提交，请等待审核。", str(auth, "id"), "");
            return null;
        });

        // ---- pages, feedback, profile ----
        b.route("service/agreement/getAgreement", r -> {
            JsonObject a = b.find("agreements", "type", r.p("type"));
            if (a == null) throw new Fail("暂无内容");
            return a;
        });
        b.route("opinion/add", r -> {
            JsonObject u = r.user(), body = r.bodyObject();
            if (str(body, "comment").trim().isEmpty()) throw new Fail("请输入反馈内容");
            JsonObject o = new JsonObject();
            o.addProperty("userId", str(u, "id"));
            o.addProperty("comment", str(body, "comment"));
            o.addProperty("type", str(body, "type"));
            o.addProperty("createTime", Routes.TIME.format(new Date()));
            b.insert("opinions", o);
            return null;
        });
        b.route("user/updateUser", r -> {
            JsonObject u = r.user(), body = r.bodyObject();
            if (body.has("nickname")) {
                if (str(body, "nickname").trim().isEmpty()) throw new Fail("请输入昵称");
                u.addProperty("nickname", str(body, "nickname").trim());
            }
            if (body.has("sex")) {
                if (!str(body, "sex").matches("[123]")) throw new Fail("性别有误");
                u.addProperty("sex", str(body, "sex"));
            }
            if (body.has("photo")) u.addProperty("photo", oss(str(body, "photo")));
            return null;
        });

        // ---- wallet ----
        b.route("account/record/detailList", r -> {
            String uid = str(r.user(), "id");
            JsonObject q = r.bodyObject();
            String type = str(q, "type"), itype = str(q, "itype"), begin = str(q, "beginTime"), end = str(q, "endTime");
            return paged(r, Routes.sorted(b.filter("accountRecords", o -> {
                String date = str(o, "createTime");
                date = date.length() > 10 ? date.substring(0, 10) : date;
                return uid.equals(str(o, "userId")) && (type.isEmpty() || type.equals(str(o, "type")))
                        && (itype.isEmpty() || itype.equals(str(o, "itype")))
                        && (begin.isEmpty() || date.compareTo(begin) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0);
            }), "createTime", true));
        });
        b.route("wechatAndAli/transfer", r -> {
            JsonObject u = r.user();
            checkPassword(u, r.p("passWord"));
            if (!"1".equals(str(u, "isBindAli"))) throw new Fail("请先绑定支付宝");
            int cents = r.num("money", 0);
            if (cents < 10) throw new Fail("最少提现0.1元");
            if (cents > Math.round((u.has("effiectiveAccountSec") ? u.get("effiectiveAccountSec").getAsDouble() : 0) * 100)) throw new Fail("提现金额不得超过余额");
            addMoney(b, u, -cents / 100.0, "2", "");
            return null;
        });
        b.route("wechatAndAli/depositTransfer", r -> {
            JsonObject u = r.user();
            checkPassword(u, r.p("passWord"));
            JsonObject shop = b.find("shops", "userId", str(u, "id"));
            double deposit = shop == null || !shop.has("deposit") ? 0 : shop.get("deposit").getAsDouble();
            if (deposit <= 0) throw new Fail("没有可退还的保证金");
            if (!"3".equals(str(u, "isShopAuth"))) throw new Fail("店铺认证未失败，保证金不能退还");
            if (!"1".equals(str(u, "isBindAli"))) throw new Fail("请先绑定支付宝");
            shop.addProperty("deposit", 0);
            record(b, u, -deposit, "10", str(shop, "id"));
            return null;
        });
        b.route("platform/data/aliSign", r -> {
            JsonObject u = r.user();
            if ("1".equals(str(u, "isBindAli"))) throw new Fail("已绑定支付宝");
            JsonObject o = new JsonObject();
            o.addProperty("apiname", "com.alipay.account.auth");
            o.addProperty("app_id", "stand-in");
            o.addProperty("auth_type", "AUTHACCOUNT");
            o.addProperty("target_id", str(u, "id"));
            o.addProperty("orderString", "apiname=com.alipay.account.auth&app_id=stand-in&auth_type=AUTHACCOUNT&target_id=" + str(u, "id"));
            return o;
        });
        b.route("user/bindAli", r -> {
            JsonObject u = r.user();
            String code = r.p("authCode");
            if (code.isEmpty()) throw new Fail("授权失败");
            if ("1".equals(str(u, "isBindAli"))) throw new Fail("已绑定支付宝");
            u.addProperty("isBindAli", "1");
            u.addProperty("aliAccount", "ali_" + code);
            u.addProperty("aliNickName", "支付宝用户" + code.substring(Math.max(0, code.length() - 4)));
            return null;
        });
        b.route("user/outBindAli", r -> {
            JsonObject u = r.user();
            checkPassword(u, r.p("passWord"));
            if (!"1".equals(str(u, "isBindAli"))) throw new Fail("未绑定支付宝");
            u.addProperty("isBindAli", "0");
            u.remove("aliAccount");
            u.remove("aliNickName");
            return null;
        });

        // ---- addresses: POST address lists (also for the mall and auctions), PUT address updates ----
        b.route("address", r -> {
            JsonObject u = r.user();
            String uid = str(u, "id");
            if (!"PUT".equals(r.method())) {
                return paged(r, Routes.sorted(b.filter("addresses", o -> uid.equals(str(o, "userId"))), "isDefault", true));
            }
            JsonObject a = ownAddress(b, uid, str(r.bodyObject(), "id"));
            fillAddress(b, a, r.bodyObject());
            return null;
        });
        b.route("address/add", r -> {
            String uid = str(r.user(), "id");
            JsonObject a = new JsonObject();
            a.addProperty("userId", uid);
            fillAddress(b, a, r.bodyObject());
            a.addProperty("isDefault", b.find("addresses", "userId", uid) == null ? "1" : "0");
            b.insert("addresses", a);
            return null;
        });
        b.route("address/updateDefault", r -> {
            String uid = str(r.user(), "id");
            JsonObject a = ownAddress(b, uid, str(r.bodyObject(), "id"));
            for (JsonElement e : b.filter("addresses", o -> uid.equals(str(o, "userId"))))
                e.getAsJsonObject().addProperty("isDefault", "0");
            a.addProperty("isDefault", "1");
            return null;
        });
        b.routePrefix("address/", r -> {
            if (!"DELETE".equals(r.method())) throw new Fail("不支持的请求");
            String uid = str(r.user(), "id");
            JsonObject a = ownAddress(b, uid, r.path.substring("address/".length()));
            b.table("addresses").remove(a);
            JsonObject next = b.find("addresses", "userId", uid);
            if ("1".equals(str(a, "isDefault")) && next != null) next.addProperty("isDefault", "1");
            return null;
        });
    }

    // ---- sign-in ----

    static String day(int offset) {
        return DAY.format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    static boolean signed(Backend b, String uid, String date) {
        return b.filter("signs", o -> uid.equals(str(o, "userId")) && date.equals(str(o, "signDate"))).size() > 0;
    }

    /** Consecutive sign-in days up to today (or up to yesterday while today is still open). */
    static int streak(Backend b, String uid) {
        Set<String> days = new HashSet<>();
        for (JsonElement e : b.filter("signs", o -> uid.equals(str(o, "userId")))) days.add(str(e.getAsJsonObject(), "signDate"));
        int start = days.contains(day(0)) ? 0 : -1, n = 0;
        while (days.contains(day(start - n))) n++;
        return n;
    }

    /** The Usersign bean: is_sign "1" while today's sign-in is still open (as MineFragment reads it). */
    static JsonObject signState(Backend b, JsonObject u) {
        String uid = str(u, "id"), month = day(0).substring(0, 7);
        JsonArray all = b.filter("signs", o -> uid.equals(str(o, "userId")));
        int inMonth = 0;
        for (JsonElement e : all) if (str(e.getAsJsonObject(), "signDate").startsWith(month)) inMonth++;
        JsonObject out = new JsonObject();
        out.addProperty("is_sign", signed(b, uid, day(0)) ? "0" : "1");
        out.addProperty("bonus", DAILY);
        out.addProperty("total", all.size());
        out.addProperty("signDays", String.valueOf(streak(b, uid)));
        out.addProperty("monthSign", inMonth);
        out.addProperty("integral", u.has("integral") ? u.get("integral").getAsInt() : 0);
        return out;
    }

    // ---- shared: points and money ----

    /**
     * Adds (or with a negative amount takes) points and records them for IntegralActivity. resource: 1 sign-in,
     * 2 share, 3 register, 4 shopping, 5 appraisal result (ToolUtils.getResou); itype "1" gained, "2" spent.
     */
    static void addPoints(Backend b, JsonObject user, int points, String resource, String type, String targetId) {
        int now = user.has("integral") ? user.get("integral").getAsInt() : 0;
        user.addProperty("integral", now + points);
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user, "id"));
        o.addProperty("account", Math.abs(points));
        o.addProperty("itype", points >= 0 ? "1" : "2");
        o.addProperty("resource", resource);
        o.addProperty("type", type);
        o.addProperty("targetId", targetId);
        o.addProperty("createTime", Routes.TIME.format(new Date()));
        b.insert("integralDetails", o);
    }

    /**
     * Changes the wallet's available money by yuan (negative = out) and records it for BillActivity. type as in
     * BillAdapter: 1 recharge, 2 withdraw, 3 refund, 4 fast appraisal, 5 offline appraisal, 6 deposit, 7 goods,
     * 8 auction default, 9 auction pay, 10 deposit withdraw, 14 deposit return.
     */
    static void addMoney(Backend b, JsonObject user, double yuan, String type, String targetId) {
        double now = user.has("effiectiveAccountSec") ? user.get("effiectiveAccountSec").getAsDouble() : 0;
        double next = Math.round((now + yuan) * 100) / 100.0;
        user.addProperty("effiectiveAccountSec", next);
        user.addProperty("effiectiveAccount", Math.round(next * 100));
        user.addProperty("balance", next);
        user.addProperty("money", next);
        record(b, user, yuan, type, targetId);
    }

    static void record(Backend b, JsonObject user, double yuan, String type, String targetId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user, "id"));
        o.addProperty("type", type);
        o.addProperty("itype", yuan >= 0 ? "1" : "2");
        o.addProperty("account", yuan);
        o.addProperty("money", String.format("%+.2f", yuan));
        o.addProperty("targetId", targetId);
        o.addProperty("createTime", Routes.TIME.format(new Date()));
        b.insert("accountRecords", o);
    }

    static void checkPassword(JsonObject u, String pass) throws Fail {
        if (pass.isEmpty() || !pass.equals(str(u, "passWord"))) throw new Fail("密码错误");
    }

    /** An OSS key as the app sends it (dir/name) made into the URL the stand-in serves it under. */
    static String oss(String key) {
        return key.isEmpty() || key.startsWith("http") ? key : OSS_HOST + key;
    }

    /** Backend.page plus "pages", the page count the app's list beans read. */
    static JsonObject paged(Req r, JsonArray all) {
        JsonObject p = r.page(all);
        p.add("pages", p.get("pageTotal"));
        return p;
    }

    // ---- addresses ----

    static JsonObject ownAddress(Backend b, String uid, String id) throws Fail {
        JsonObject a = b.findOr("addresses", id, "地址");
        if (!uid.equals(str(a, "userId"))) throw new Fail("地址不存在");
        return a;
    }

    /** Copies the form's fields, names the region from its ids (areas tree) and checks them. */
    static void fillAddress(Backend b, JsonObject a, JsonObject in) throws Fail {
        String receiver = str(in, "receiver"), mobile = str(in, "mobile"), detail = str(in, "address"), code = str(in, "postalCode");
        if (receiver.isEmpty()) throw new Fail("请输入收货人");
        if (!mobile.matches("1[3-9]\\d{9}")) throw new Fail("请输入正确的联系电话");
        if (detail.isEmpty()) throw new Fail("请输入详细地址");
        if (!code.matches("\\d{6}")) throw new Fail("请输入正确的邮编");
        JsonObject p = child(b.table("areas"), str(in, "provinceId"));
        JsonObject c = p == null ? null : child(p.getAsJsonArray("childList"), str(in, "cityId"));
        JsonObject d = c == null ? null : child(c.getAsJsonArray("childList"), str(in, "countryId"));
        if (d == null) throw new Fail("请选择所在区域");
        a.addProperty("receiver", receiver);
        a.addProperty("mobile", mobile);
        a.addProperty("provinceId", str(p, "id"));
        a.addProperty("cityId", str(c, "id"));
        a.addProperty("countryId", str(d, "id"));
        a.addProperty("province", str(p, "name"));
        a.addProperty("city", str(c, "name"));
        a.addProperty("country", str(d, "name"));
        a.addProperty("address", detail);
        a.addProperty("postalCode", code);
    }

    static JsonObject child(JsonArray list, String id) {
        if (list != null) for (JsonElement e : list) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }
}
