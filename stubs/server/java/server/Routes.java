package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import server.Backend.Fail;
import server.Backend.Req;

import static server.Backend.str;

/**
 * The backend stand-in's one route table: endpoint path -> handler, each computing its answer from
 * the request and the state (part of the backend stand-in, see Backend).
 */
final class Routes {
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** The user fields holding the QQ, WeChat and Weibo account (appThirdLogin types 1, 2, 3). */
    static final String[] THIRD = {"qqId", "wechatId", "weiboId"};

    private Routes() {
    }

    static void register(Backend b) {
        // lots are seeded with start and end relative to now
        long now = System.currentTimeMillis();
        for (JsonElement e : b.table("lots")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("startOffsetHours")) {
                o.addProperty("startTime", TIME.format(new Date(now + o.remove("startOffsetHours").getAsLong() * 3600_000L)));
                o.addProperty("endTime", TIME.format(new Date(now + o.remove("endOffsetHours").getAsLong() * 3600_000L)));
            }
        }
        FeedRoutes.register(b);
        AppraisalRoutes.register(b);
        ExpertRoutes.register(b);
        AuctionRoutes.register(b);
        MallRoutes.register(b);
        OrderRoutes.register(b);
        MerchantRoutes.register(b);
        MineRoutes.register(b);
        MessageRoutes.register(b);
        PayRoutes.register(b);

        // ---- start ----
        b.route("sys/dict/dictList", r -> {
            JsonArray rows = b.filter("dict", o -> str(o, "type").equals(r.p("type")));
            // a type that holds one setting (4: the points a result costs) is answered as its value
            if (rows.size() == 1 && "4".equals(r.p("type"))) return Double.parseDouble(str(rows.get(0).getAsJsonObject(), "value"));
            return rows;
        });
        b.route("relic/class/val/allClassList", r -> b.table("classes"));
        b.route("sys/area/areaList", r -> b.table("areas"));
        b.route("phone/area/code", r -> b.table("phoneAreas"));
        b.route("service/phone/getPhone", r -> {
            JsonObject phone = b.find("servicePhones", "type", r.p("type"));
            if (phone == null) throw new Fail("没有客服电话");
            return phone;
        });
        b.route("version/control/version", r -> {
            JsonObject v = b.find("versions", "type", r.p("type"));
            if (v == null) throw new Fail("没有版本信息");
            return v;
        });
        // the home banner: the shown ones (istatus "0") in their order
        b.route("home/page/gear/findPageGear", r -> sorted(b.filter("banners", o -> "0".equals(str(o, "istatus"))), "sort", false));
        b.route("hotwords", r -> {
            JsonObject out = new JsonObject();
            out.add("list", r.page(sorted(b.table("hotwords"), "weight", true)).get("list"));
            return out;
        });
        b.route("product/searchProduct", r -> r.page(searchProducts(b, r)));
        b.route("auction/goods/recommendListSec", r -> {
            AuctionRoutes.settle(b);
            return r.page(b.filter("lots", o -> "1".equals(str(o, "recommend")) && "2".equals(str(o, "istatus"))));
        });
        b.route("user/getUserInfo", r -> publicUser(r.user()));

        // ---- account ----
        // phones whose SMS code was checked (validCode): registering, resetting the password and changing the
        // phone come after that check and send no code themselves
        Set<String> verified = new HashSet<>();
        b.route("phone/code/sendCode", r -> {
            String phone = r.p("phone");
            if (phone.isEmpty()) throw new Fail("请输入手机号");
            if (r.query.containsKey("imageCode")) {
                String cookie = r.cookie();
                String expected = cookie == null ? null : b.captchas().get(cookie);
                if (expected == null || !expected.equalsIgnoreCase(r.p("imageCode"))) throw new Fail("图片验证码错误");
            }
            String code = String.format("%06d", b.random.nextInt(1000000));
            b.smsCodes.put(phone, code);
            b.log("SMS code " + code + " sent to " + r.p("prefix") + " " + phone);
            return null;
        });
        b.route("phone/code/validCode", r -> {
            String phone = r.p("phone");
            // type "1": the registration form
            if ("1".equals(r.p("type")) && b.find("users", "username", phone) != null) throw new Fail("该手机号已注册");
            checkSms(b, phone, r.p("code"));
            b.smsCodes.remove(phone);
            verified.add(phone);
            return null;
        });
        b.route("user/appLogin", r -> {
            String name = r.p("userName");
            if (name.isEmpty()) throw new Fail("请输入手机号");
            JsonObject u = b.find("users", "username", name);
            if ("1".equals(r.p("type"))) {
                checkSms(b, name, r.p("code"));
                b.smsCodes.remove(name);
                if (u == null) {
                    u = newUser(b, name, "");
                    u.addProperty("phonePrefix", r.p("phonePrefix"));
                }
            } else {
                if (u == null || !str(u, "passWord").equals(r.p("passWord"))) throw new Fail("账号或密码错误");
            }
            if ("1".equals(str(u, "istatus"))) throw new Fail("账号已被禁用");
            return session(b, u);
        });
        // QQ (1) and Weibo (3) send the token and the account id (openid / uid); WeChat (2) sends the auth code,
        // which the stand-in takes as the account (there is no WeChat server to exchange it with)
        b.route("user/appThirdLogin", r -> {
            String type = r.p("type");
            int t = "1".equals(type) ? 0 : "2".equals(type) ? 1 : "3".equals(type) ? 2 : -1;
            if (t < 0) throw new Fail("登录方式错误");
            String account = t == 1 ? r.p("code") : r.p("openid");
            if (account.isEmpty() || (t != 1 && r.p("accessToken").isEmpty())) throw new Fail("授权失败");
            JsonObject u = b.find("users", THIRD[t], account);
            if (u == null) {
                u = newUser(b, "", "");
                u.addProperty("nickname", new String[]{"QQ用户", "微信用户", "微博用户"}[t] + u.get("id").getAsString());
                u.addProperty(THIRD[t], account);
            }
            if ("1".equals(str(u, "istatus"))) throw new Fail("账号已被禁用");
            return session(b, u);
        });
        // after a first third-party login: the phone becomes the account's; a phone that already has an account
        // takes the third-party id over, and the session moves to that account
        b.route("user/appBindPhone", r -> {
            JsonObject me = r.user();
            String phone = r.p("userName");
            checkSms(b, phone, r.p("code"));
            JsonObject owner = b.find("users", "username", phone);
            if (owner != null && owner != me) {
                for (String f : THIRD) {
                    if (str(me, f).isEmpty()) continue;
                    if (!str(owner, f).isEmpty()) throw new Fail("该手机号已绑定其他账号");
                    owner.addProperty(f, str(me, f));
                }
                b.table("users").remove(me);
                b.sessions.put(r.header("Authorization"), str(owner, "id"));
            } else {
                me.addProperty("username", phone);
                me.addProperty("phonePrefix", r.p("phonePrefix"));
            }
            b.smsCodes.remove(phone);
            return null;
        });
        b.route("user/appRegist", r -> {
            String phone = r.p("userName");
            if (b.find("users", "username", phone) != null) throw new Fail("该手机号已注册");
            if (!verified.remove(phone)) throw new Fail("请先验证手机号");
            newUser(b, phone, r.p("passWord")).addProperty("phonePrefix", r.p("phonePrefix"));
            return null;
        });
        // the forgotten password (no session) and the change from the settings (the signed-in user's own phone)
        b.route("user/alterPwd", r -> {
            String phone = r.p("userName");
            JsonObject u = b.find("users", "username", phone);
            if (u == null || phone.isEmpty()) throw new Fail("该手机号未注册");
            JsonObject me = r.userOrNull();
            if (me != null && me != u) throw new Fail("只能修改自己的密码");
            if (!verified.remove(phone)) throw new Fail("请先验证手机号");
            u.addProperty("passWord", r.p("passWord"));
            return null;
        });
        // step 1 checked the current phone's code (validCode), step 2 sends the new phone and its code
        b.route("user/updatePhone", r -> {
            JsonObject me = r.user();
            String phone = r.p("userName");
            if (!verified.contains(str(me, "username"))) throw new Fail("请先验证原手机号");
            checkSms(b, phone, r.p("code"));
            if (b.find("users", "username", phone) != null) throw new Fail("该手机号已被使用");
            verified.remove(str(me, "username"));
            b.smsCodes.remove(phone);
            me.addProperty("username", phone);
            me.addProperty("phonePrefix", r.p("phonePrefix"));
            return null;
        });
        b.route("user/logout", r -> {
            r.user();
            b.sessions.remove(r.header("Authorization"));
            return null;
        });
        b.route("upload/single", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("bucket", "media");
            o.addProperty("endpoint", "http://oss.example.com");
            o.addProperty("host", AppraisalRoutes.OSS_HOST);
            o.addProperty("dir", r.p("dirName").isEmpty() ? "upload" : r.p("dirName"));
            o.addProperty("accessId", "stand-in");
            o.addProperty("accessKey", "stand-in");
            o.addProperty("expire", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
            return o;
        });
    }

    // ---- rules shared by handlers ----

    static void checkSms(Backend b, String phone, String code) throws Fail {
        String sent = b.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Fail("验证码错误");
    }

    static JsonObject newUser(Backend b, String phone, String pass) {
        JsonObject u = new JsonObject();
        u.addProperty("username", phone);
        u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("passWord", pass);
        u.addProperty("isAuth", "0");
        u.addProperty("isExpertAuth", "0");
        u.addProperty("isShopAuth", "0");
        u.addProperty("itype", "2");
        u.addProperty("balance", 0);
        u.addProperty("integral", 0);
        u.addProperty("createTime", TIME.format(new Date()));
        return b.insert("users", u);
    }

    /** Opens a session for a user: the User bean the login answers with. */
    static JsonObject session(Backend b, JsonObject u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        b.sessions.put(sid, str(u, "id"));
        JsonObject s = new JsonObject();
        s.addProperty("sessionId", sid);
        s.addProperty("itype", str(u, "itype"));
        // "0": a phone is bound (third-party logins without one go on to bind it)
        s.addProperty("isBind", str(u, "username").isEmpty() ? "1" : "0");
        s.addProperty("hxAccount", str(u, "username"));
        s.addProperty("hxPassword", str(u, "username"));
        return s;
    }

    /** A user as the app may see it: everything but the password. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("passWord");
        // the account's phone is its user name
        o.addProperty("phone", str(u, "username"));
        if (str(u, "phonePrefix").isEmpty()) o.addProperty("phonePrefix", "+86");
        return o;
    }

    static JsonArray searchProducts(Backend b, Req r) {
        String type = r.p("type"), name = r.p("name"), classId = r.p("classId"), shop = r.p("merchantId");
        String className = r.p("className");
        JsonArray found = b.filter("products", o -> "0".equals(str(o, "istatus"))
                && (type.isEmpty() || type.equals(str(o, "type")))
                && (name.isEmpty() || str(o, "name").contains(name))
                && (classId.isEmpty() || classId.equals(str(o, "classId")))
                && (className.isEmpty() || className.equals(str(o, "className")))
                && (shop.isEmpty() || shop.equals(str(o, "merchantId"))));
        String sort = r.p("sort");
        return sort.isEmpty() ? found : sorted(found, sort, !"asc".equalsIgnoreCase(r.p("order")));
    }

    /** The elements sorted by a field (numbers as numbers, else as text). */
    static JsonArray sorted(JsonArray in, String field, boolean desc) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : in) l.add(e);
        Comparator<JsonElement> c = Comparator.comparing(e -> str(e.getAsJsonObject(), field), (x, y) -> {
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException ex) {
                return x.compareTo(y);
            }
        });
        l.sort(desc ? c.reversed() : c);
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }
}
