package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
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

        // ---- start (A1) ----
        b.route("sys/dict/dictList", r -> b.filter("dict", o -> str(o, "type").equals(r.p("type"))));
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
        b.route("home/page/gear/findPageGear", r -> b.table("banners"));
        b.route("hotwords", r -> {
            JsonObject out = new JsonObject();
            out.add("list", r.page(sorted(b.table("hotwords"), "weight", true)).get("list"));
            return out;
        });
        b.route("product/searchProduct", r -> r.page(searchProducts(b, r)));
        b.route("auction/goods/recommendListSec", r -> r.page(b.filter("lots", o -> "1".equals(str(o, "recommend")))));
        b.route("user/getUserInfo", r -> publicUser(r.user()));

        // ---- account (A2) ----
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
            checkSms(b, r.p("phone"), r.p("code"));
            return null;
        });
        b.route("user/appLogin", r -> {
            String name = r.p("userName");
            JsonObject u = b.find("users", "username", name);
            if ("1".equals(r.p("type"))) {
                checkSms(b, name, r.p("code"));
                if (u == null) u = newUser(b, name, "");
            } else {
                if (u == null || !str(u, "passWord").equals(r.p("passWord"))) throw new Fail("账号或密码错误");
            }
            if ("1".equals(str(u, "istatus"))) throw new Fail("账号已被禁用");
            return session(b, u);
        });
        b.route("user/logout", r -> {
            r.user();
            b.sessions.remove(r.header("Authorization"));
            return null;
        });
        b.route("upload/single", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("bucket", "media");
            o.addProperty("endpoint", "http://oss.example");
            o.addProperty("host", "http://media.oss.example/");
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
        u.addProperty("itype", "1");
        u.addProperty("isBind", "1");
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
        s.addProperty("isBind", str(u, "isBind"));
        s.addProperty("hxAccount", str(u, "username"));
        s.addProperty("hxPassword", str(u, "username"));
        return s;
    }

    /** A user as the app may see it: everything but the password. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("passWord");
        return o;
    }

    static JsonArray searchProducts(Backend b, Req r) {
        String type = r.p("type"), name = r.p("name"), classId = r.p("classId"), shop = r.p("merchantId");
        JsonArray found = b.filter("products", o -> "0".equals(str(o, "istatus"))
                && (type.isEmpty() || type.equals(str(o, "type")))
                && (name.isEmpty() || str(o, "name").contains(name))
                && (classId.isEmpty() || classId.equals(str(o, "classId")))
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
