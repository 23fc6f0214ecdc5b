package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.Date;

import server.Backend.Fail;
import server.Backend.Handler;
import server.Backend.Req;

import static server.Backend.str;

/**
 * The backend stand-in's endpoints for merchants (part of the one route table, see Routes).
 * <p>
 * Certification: table shopAuths (AuthData shape: identity step, then shop step; keys of uploads kept,
 * URLs answered). The user's isShopAuth: 0 none, 1 under review, 2 certified, 3 refused, 4 disabled.
 * Paying the deposit (PayRoutes) calls {@link #depositPaid}, which opens the shop.
 * <p>
 * Product library: table products (ShopList shape, istatus "0" on sale). The library's own states
 * (ShopLibAdapter) are 2 on sale, 0 in the warehouse, 5 taken down: {@link #libStatus} maps the two
 * ("0" and "2" swapped, the rest alike).
 * <p>
 * Auction library: table lots (PaiList shape; never a String "name", PaiList's is a list). istatus is the
 * listing state (PaiLibAdapter: 0 not listed, 1 under review, 2 listed, 3 refused); dealStatus the
 * auction's (0 not started, 3 running, 1 sold, 2 unsold), computed from the times when not stored.
 * Extra lot fields: pics, introduction, priceIncrease, freight, isSeven, limitTimeType.
 * <p>
 * Shop banners: table carousels (merchantId, photo, targetId = a product of the shop).
 * Images: the app cuts an object key out of an image URL after its ".com" host (as on the real OSS
 * host), so URLs answered here carry the host {@link #HOST}; the stand-in serves them by path.
 */
final class MerchantRoutes {
    static final String AUTHS = "shopAuths", CAROUSELS = "carousels";
    static final String HOST = "http://oss.example.com/";
    /** The security deposit (yuan). */
    static final int DEPOSIT = 1000;

    private MerchantRoutes() {
    }

    static void register(Backend b) {
        // ---- certification ----
        b.route("user/authDetail", r -> {
            JsonObject u = r.user(), o = new JsonObject();
            o.addProperty("realName", str(u, "realName"));
            o.addProperty("cardNum", str(u, "cardNum"));
            String keys = "";
            for (String f : new String[]{"photoOne", "photoSec", "photoThi"}) {
                o.addProperty(f, url(str(u, f)));
                keys += key(str(u, f)) + ",";
            }
            o.addProperty("identityPhoto", keys);
            return o;
        });
        b.route("shop/auth/userShopAuth", r -> {
            JsonObject a = latestAuth(b, r.user());
            if (a == null) throw new Fail("暂无商家认证信息");
            return authData(a);
        });
        b.route("shop/auth/add", r -> {
            JsonObject u = r.user(), body = r.bodyObject();
            String state = str(u, "isShopAuth");
            if (!state.isEmpty() && !"0".equals(state)) throw new Fail("您已提交过商家认证");
            checkIdentity(b, u, body);
            JsonObject old = latestAuth(b, u);
            if (old != null) b.table(AUTHS).remove(old);  // an unpaid earlier attempt
            JsonObject a = new JsonObject();
            a.addProperty("userId", str(u, "id"));
            setIdentity(a, body);
            a.addProperty("stage", "1");
            a.addProperty("money", DEPOSIT);
            a.addProperty("createDate", Routes.TIME.format(new Date()));
            b.insert(AUTHS, a);
            a.addProperty("shopNumber", String.format("SH%06d", Integer.parseInt(str(a, "id"))));
            JsonObject out = new JsonObject();
            out.addProperty("id", str(a, "id"));
            out.addProperty("shopNumber", str(a, "shopNumber"));
            out.addProperty("money", DEPOSIT);
            return out;
        });
        b.route("shop/auth/refuseFirst", r -> {
            JsonObject u = r.user(), body = r.bodyObject();
            JsonObject a = refusedAuth(b, u, str(body, "id"));
            checkIdentity(b, u, body);
            setIdentity(a, body);
            return null;
        });
        b.route("shop/auth", r -> {
            JsonObject u = r.user(), body = r.bodyObject();
            JsonObject a = b.find(AUTHS, "id", str(body, "id"));
            if (a == null || !str(a, "userId").equals(str(u, "id"))) throw new Fail("认证信息不存在");
            if ("3".equals(str(a, "stage"))) throw new Fail("您的商铺已开通");
            setShop(a, body);
            return null;
        });
        b.route("shop/auth/refuseSecond", r -> {
            JsonObject u = r.user(), body = r.bodyObject();
            setShop(refusedAuth(b, u, str(body, "id")), body);
            return null;
        });

        // ---- the merchant centre, shop info ----
        b.route("shop/myShopDetail", r -> {
            JsonObject shop = myShop(b, r.user());
            JsonObject o = MallRoutes.storeData(b, shop);
            o.addProperty("photo", url(str(o, "photo")));
            o.addProperty("photoSec", key(str(o, "photo")));
            o.addProperty("state", "1");
            return o;
        });
        b.route("shop/auth/updateShopAuth", r -> {
            JsonObject shop = myShop(b, r.user());
            String photo = r.p("photo"), name = r.p("shopName"), phone = r.p("phone"), address = r.p("address"),
                    intro = r.p("shopIntroduction");
            if (photo.isEmpty() || name.isEmpty() || phone.isEmpty() || address.isEmpty() || intro.isEmpty())
                throw new Fail("请完整填写商铺信息");
            shop.addProperty("name", name);
            shop.addProperty("photo", url(photo));
            shop.addProperty("logo", url(photo));
            shop.addProperty("phone", phone);
            shop.addProperty("address", address);
            shop.addProperty("shopIntroduction", intro);
            shop.addProperty("introduce", intro);
            return null;
        });

        // ---- shop banners ----
        b.route("shop/carousel/get", r -> {
            String shop = str(myShop(b, r.user()), "id");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.filter(CAROUSELS, o -> str(o, "merchantId").equals(shop))) {
                JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("id", str(c, "id"));
                o.addProperty("photo", url(str(c, "photo")));
                o.addProperty("targetId", str(c, "targetId"));
                o.addProperty("merchantId", shop);
                JsonObject p = b.find("products", "id", str(c, "targetId"));
                if (p != null) {
                    o.addProperty("productName", str(p, "name"));
                    o.addProperty("productNumber", str(p, "id"));
                    o.addProperty("productPhoto", str(p, "photo"));
                    o.addProperty("newPricetwo", MallRoutes.dbl(p, "newPrice"));
                    o.addProperty("saleNum", (int) MallRoutes.dbl(p, "saleNum"));
                    o.addProperty("stock", MallRoutes.stock(p));
                }
                list.add(o);
            }
            return list;
        });
        b.route("shop/carousel/getProduct", r -> {
            String shop = str(myShop(b, r.user()), "id");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.filter("products", o -> MallRoutes.onSale(o) && str(o, "merchantId").equals(shop)))
                list.add(libProduct(b, e.getAsJsonObject()));
            return linkPage(r, list);
        });
        b.route("shop/carousel/add", r -> {
            String shop = str(myShop(b, r.user()), "id");
            if (b.filter(CAROUSELS, o -> str(o, "merchantId").equals(shop)).size() >= 5) throw new Fail("最多上传5张轮播图");
            JsonObject c = new JsonObject();
            c.addProperty("merchantId", shop);
            setCarousel(b, c, r.bodyObject(), shop);
            b.insert(CAROUSELS, c);
            return null;
        });
        Handler carouselList = b.routes.get("shop/carousel");  // POST: the shop page's banners (mall)
        b.route("shop/carousel", r -> {
            if (!"PUT".equals(r.method())) {
                if (carouselList == null) throw new Fail("no endpoint " + r.method() + " " + r.path);
                return carouselList.handle(r);
            }
            String shop = str(myShop(b, r.user()), "id");
            JsonObject body = r.bodyObject();
            setCarousel(b, myRow(b, CAROUSELS, "merchantId", shop, str(body, "id"), "轮播图"), body, shop);
            return null;
        });
        b.routePrefix("shop/carousel/", r -> {  // DELETE shop/carousel/{id}
            if (!"DELETE".equals(r.method())) throw new Fail("no endpoint " + r.method() + " " + r.path);
            String shop = str(myShop(b, r.user()), "id");
            b.table(CAROUSELS).remove(myRow(b, CAROUSELS, "merchantId", shop, r.path.substring("shop/carousel/".length()), "轮播图"));
            return null;
        });

        // ---- product library ----
        b.route("product/getProductList", r -> {
            String shop = str(myShop(b, r.user()), "id"), classId = r.p("class_id"), status = r.p("istatus");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.filter("products", o -> str(o, "merchantId").equals(shop)
                    && (classId.isEmpty() || classId.equals(str(o, "classId")))
                    && (status.isEmpty() || status.equals(libStatus(str(o, "istatus")))))) list.add(libProduct(b, e.getAsJsonObject()));
            return linkPage(r, list);
        });
        b.route("product/get", r -> {
            JsonObject p = myProduct(b, r);
            JsonObject out = new JsonObject();
            out.add("product", libProduct(b, p));
            JsonArray list = new JsonArray();
            for (String s : pics(p)) list.add(url(s));
            out.add("list", list);
            return out;
        });
        b.route("product/add", r -> {
            JsonObject body = r.bodyObject();
            JsonObject p = myRow(b, "products", "merchantId", str(myShop(b, r.user()), "id"), str(body, "id"), "商品");
            String lib = libStatus(str(p, "istatus"));
            if ("1".equals(lib) || "2".equals(lib)) throw new Fail("商品审核中或出售中，不能修改");
            String[] keys = r.p("pics").isEmpty() ? new String[0] : r.p("pics").split(",");
            if (keys.length < 4 || keys.length > 9) throw new Fail("请上传4-9张图片");
            JsonObject cls = b.find("classes", "id", str(body, "classId"));
            if (cls == null) throw new Fail("请选择分类");
            int stock = (int) num(body, "stock");
            if (stock < 1 || stock > 999) throw new Fail("请输入1-999的整数");
            if (num(body, "newPrice") <= 0) throw new Fail("请输入售价");
            JsonArray photos = new JsonArray();
            for (String k : keys) photos.add(url(k));
            p.add("pics", photos);
            p.addProperty("photo", photos.get(0).getAsString());
            p.addProperty("type", str(body, "type"));
            p.addProperty("classId", str(cls, "id"));
            p.addProperty("className", str(cls, "name"));
            p.addProperty("newPrice", num(body, "newPrice") / 100);
            p.addProperty("oldPrice", num(body, "oldPrice") / 100);
            p.addProperty("freight", num(body, "freight") / 100);
            p.addProperty("stock", stock);
            p.addProperty("num", stock);
            // itype 1 keeps it in the warehouse, 2 puts it on sale (the stand-in's review passes at once)
            p.addProperty("istatus", libStatus("2".equals(str(body, "itype")) ? "2" : "0"));
            return null;
        });
        b.route("product/undercarriage", r -> {
            JsonObject p = myProduct(b, r);
            if (!MallRoutes.onSale(p)) throw new Fail("商品未在出售中");
            p.addProperty("istatus", libStatus("5"));
            return null;
        });
        b.route("product/examine", r -> {
            JsonObject p = myProduct(b, r);
            String lib = libStatus(str(p, "istatus"));
            if ("1".equals(lib) || "2".equals(lib)) throw new Fail("商品已在审核中或出售中");
            if ("5".equals(lib)) throw new Fail("已下架的商品请修改后提交");
            p.addProperty("istatus", libStatus("2"));
            return null;
        });
        own(b, "product/", r -> "DELETE".equals(r.method()) && !r.path.substring("product/".length()).contains("/"), r -> {
            JsonObject p = myRow(b, "products", "merchantId", str(myShop(b, r.user()), "id"),
                    r.path.substring("product/".length()), "商品");
            String lib = libStatus(str(p, "istatus"));
            if ("1".equals(lib)) throw new Fail("商品正在上架审核中");
            if ("2".equals(lib)) throw new Fail("请先下架商品");
            b.table("products").remove(p);
            for (JsonElement c : b.filter(CAROUSELS, o -> str(o, "targetId").equals(str(p, "id")))) b.table(CAROUSELS).remove(c);
            return null;
        });

        // ---- auction library ----
        b.route("auction/goods", r -> {
            String shop = str(myShop(b, r.user()), "id");
            JsonObject body = r.bodyObject();
            if ("PUT".equals(r.method())) {
                JsonObject lot = myRow(b, "lots", "shopId", shop, str(body, "id"), "拍品");
                String deal = dealStatus(lot), state = str(lot, "istatus");
                if (!"0".equals(deal) || "1".equals(state) || "2".equals(state)) throw new Fail("拍品审核中或已上架，不能修改");
                setLot(b, lot, body);
                return null;
            }
            String type = str(body, "auctionType"), search = str(body, "searchType");
            String deal = "2".equals(search) ? "3" : "3".equals(search) ? "1" : "4".equals(search) ? "2" : "";
            JsonArray list = new JsonArray();
            for (JsonElement e : b.filter("lots", o -> str(o, "shopId").equals(shop) && !"1".equals(str(o, "merchantDel"))
                    && (type.isEmpty() || type.equals(str(o, "auctionType")))
                    && (deal.isEmpty() || deal.equals(dealStatus(o))))) list.add(paiLib(e.getAsJsonObject()));
            JsonArray newest = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
            return linkPage(r, newest);
        });
        b.route("auction/goods/add", r -> {  // re-list an unsold lot as a new one
            JsonObject u = r.user(), body = r.bodyObject();
            JsonObject old = myRow(b, "lots", "shopId", str(myShop(b, u), "id"), str(body, "id"), "拍品");
            if (!"2".equals(dealStatus(old))) throw new Fail("只有流拍的拍品可以重新上拍");
            JsonObject lot = new JsonObject();
            for (String f : new String[]{"title", "introduction", "shopId", "userId"}) lot.addProperty(f, str(old, f));
            if (!str(body, "name").isEmpty()) lot.addProperty("title", str(body, "name"));
            if (!str(body, "introduction").isEmpty()) lot.addProperty("introduction", str(body, "introduction"));
            lot.addProperty("recommend", "0");
            lot.addProperty("hits", 0);
            lot.addProperty("offerpriceCount", 0);
            lot.addProperty("createDate", Routes.TIME.format(new Date()));
            setLot(b, lot, body);
            b.insert("lots", lot);
            return null;
        });
        b.route("auction/goods/dropOff", r -> {
            JsonObject lot = myRow(b, "lots", "shopId", str(myShop(b, r.user()), "id"), r.p("id"), "拍品");
            if (!"2".equals(str(lot, "istatus"))) throw new Fail("拍品未上架");
            if (!"0".equals(dealStatus(lot))) throw new Fail("拍卖已开始，不能下拍");
            lot.addProperty("istatus", "0");
            return null;
        });
        own(b, "auction/goods/", r -> "DELETE".equals(r.method()), r -> {
            JsonObject lot = myRow(b, "lots", "shopId", str(myShop(b, r.user()), "id"),
                    r.path.substring("auction/goods/".length()), "拍品");
            String deal = dealStatus(lot);
            if ("1".equals(str(lot, "istatus")) || "2".equals(str(lot, "istatus")) && ("0".equals(deal) || "3".equals(deal)))
                throw new Fail("拍品审核中或已上架，不能删除");
            if ("1".equals(deal)) lot.addProperty("merchantDel", "1");  // sold: its order still needs it
            else b.table("lots").remove(lot);
            return null;
        });
    }

    /** Paying the deposit opens the shop: the stand-in's review passes at once (called by PayRoutes). */
    static void depositPaid(Backend b, String authId) throws Fail {
        JsonObject a = b.findOr(AUTHS, authId, "认证信息");
        JsonObject u = b.findOr("users", str(a, "userId"), "用户");
        JsonObject shop = b.find("shops", "id", str(u, "shopId"));
        if (shop == null) {
            shop = new JsonObject();
            shop.addProperty("userId", str(u, "id"));
            shop.addProperty("deposit", DEPOSIT);
            shop.addProperty("createDate", Routes.TIME.format(new Date()));
            b.insert("shops", shop);
        }
        shop.addProperty("name", str(a, "shopName"));
        shop.addProperty("logo", url(str(a, "shopPhotoKey")));
        shop.addProperty("photo", url(str(a, "shopPhotoKey")));
        shop.addProperty("introduce", str(a, "shopIntroduction"));
        shop.addProperty("shopIntroduction", str(a, "shopIntroduction"));
        shop.addProperty("phone", str(a, "phone"));
        shop.addProperty("address", str(a, "address"));
        shop.addProperty("shopNumber", str(a, "shopNumber"));
        shop.addProperty("shopType", str(a, "shopType"));
        shop.addProperty("legalPerson", str(a, "legalPerson"));
        shop.addProperty("istatus", "1");
        a.addProperty("stage", "3");
        a.addProperty("shopId", str(shop, "id"));
        u.addProperty("shopId", str(shop, "id"));
        u.addProperty("isShopAuth", "2");
    }

    // ---- certification rules ----

    private static JsonObject latestAuth(Backend b, JsonObject u) {
        JsonArray mine = b.filter(AUTHS, o -> str(o, "userId").equals(str(u, "id")));
        return mine.size() == 0 ? null : mine.get(mine.size() - 1).getAsJsonObject();
    }

    private static JsonObject refusedAuth(Backend b, JsonObject u, String id) throws Fail {
        if (!"3".equals(str(u, "isShopAuth"))) throw new Fail("您的商家认证不是待修改状态");
        JsonObject a = b.find(AUTHS, "id", id);
        if (a == null || !str(a, "userId").equals(str(u, "id"))) throw new Fail("认证信息不存在");
        return a;
    }

    private static void checkIdentity(Backend b, JsonObject u, JsonObject body) throws Fail {
        String phone = str(u, "phone").isEmpty() ? str(u, "username") : str(u, "phone");
        Routes.checkSms(b, phone, str(body, "code"));
        if (str(body, "legalPerson").isEmpty()) throw new Fail("请填写姓名");
        if (!str(body, "identityNum").matches("\\d{15}|\\d{17}[0-9Xx]")) throw new Fail("请输入正确的身份证号");
        if (photoKeys(str(body, "identityPhoto")).length < 3) throw new Fail("请上传身份证照片");
        String type = str(body, "shopType");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fail("请选择商家类型");
        if ("2".equals(type) && str(body, "businessLicense").isEmpty()) throw new Fail("请上传营业执照照片(加盖公章)");
    }

    private static String[] photoKeys(String joined) {
        return java.util.Arrays.stream(joined.split(",")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private static void setIdentity(JsonObject a, JsonObject body) {
        a.addProperty("legalPerson", str(body, "legalPerson"));
        a.addProperty("identityNum", str(body, "identityNum"));
        a.addProperty("identityPhoto", String.join(",", photoKeys(str(body, "identityPhoto"))));
        a.addProperty("shopType", str(body, "shopType"));
        a.addProperty("licenseKey", "2".equals(str(body, "shopType")) ? str(body, "businessLicense") : "");
    }

    private static void setShop(JsonObject a, JsonObject body) throws Fail {
        for (String f : new String[]{"shopPhoto", "shopName", "phone", "address", "shopIntroduction"})
            if (str(body, f).isEmpty()) throw new Fail("请完整填写商铺信息");
        a.addProperty("shopPhotoKey", key(str(body, "shopPhoto")));
        a.addProperty("shopName", str(body, "shopName"));
        a.addProperty("phone", str(body, "phone"));
        a.addProperty("address", str(body, "address"));
        a.addProperty("shopIntroduction", str(body, "shopIntroduction"));
        if (!str(body, "receiverName").isEmpty()) a.addProperty("receiverName", str(body, "receiverName"));
        a.addProperty("stage", "2");
    }

    /** A certification as AuthData: upload keys as given back (identityPhoto, businessLicenseSec, photo), URLs to show. */
    private static JsonObject authData(JsonObject a) {
        JsonObject o = a.deepCopy();
        String[] keys = photoKeys(str(a, "identityPhoto"));
        String[] slots = {"photoOne", "photoSec", "photoThi"};
        for (int i = 0; i < slots.length; i++) o.addProperty(slots[i], i < keys.length ? url(keys[i]) : "");
        o.addProperty("businessLicense", url(str(a, "licenseKey")));
        o.addProperty("businessLicenseSec", str(a, "licenseKey"));
        o.addProperty("shopPhoto", url(str(a, "shopPhotoKey")));
        o.addProperty("photo", str(a, "shopPhotoKey"));
        return o;
    }

    // ---- merchant, rows ----

    private static JsonObject myShop(Backend b, JsonObject u) throws Fail {
        JsonObject shop = b.find("shops", "id", str(u, "shopId"));
        if (!"2".equals(str(u, "isShopAuth")) || shop == null) throw new Fail("您还不是认证商家");
        return shop;
    }

    /** A row of the merchant's own (field = the shop id). */
    private static JsonObject myRow(Backend b, String table, String field, String shop, String id, String what) throws Fail {
        JsonObject o = b.find(table, "id", id);
        if (o == null || !str(o, field).equals(shop)) throw new Fail(what + "不存在");
        return o;
    }

    private static JsonObject myProduct(Backend b, Req r) throws Fail {
        return myRow(b, "products", "merchantId", str(myShop(b, r.user()), "id"), r.p("id"), "商品");
    }

    /** Registers a prefix handler for the requests {@code mine} selects, passing the rest on to the area that had the prefix. */
    private static void own(Backend b, String prefix, java.util.function.Predicate<Req> mine, Handler h) {
        Handler before = b.prefixes.get(prefix);
        b.routePrefix(prefix, r -> {
            if (mine.test(r)) return h.handle(r);
            if (before == null) throw new Fail("no endpoint " + r.method() + " " + r.path);
            return before.handle(r);
        });
    }

    /** A page in LinkData / PaiLibList shape (pages = page count). */
    private static JsonObject linkPage(Req r, JsonArray all) {
        JsonObject p = r.page(all);
        p.addProperty("pages", p.get("pageTotal").getAsInt());
        return p;
    }

    private static double num(JsonObject o, String field) {
        return MallRoutes.dbl(o, field);
    }

    // ---- products ----

    /** Table istatus <-> library state (the swap is its own inverse). */
    static String libStatus(String s) {
        return "0".equals(s) ? "2" : "2".equals(s) ? "0" : s;
    }

    private static JsonObject libProduct(Backend b, JsonObject p) {
        JsonObject o = MallRoutes.productInfo(b, p);
        o.addProperty("istatus", libStatus(str(p, "istatus")));
        o.addProperty("number", str(p, "id"));
        return o;
    }

    private static String[] pics(JsonObject p) {
        JsonElement e = p.get("pics");
        if (e != null && e.isJsonArray()) {
            String[] out = new String[e.getAsJsonArray().size()];
            for (int i = 0; i < out.length; i++) out[i] = e.getAsJsonArray().get(i).getAsString();
            return out;
        }
        return photoKeys(e != null && !e.isJsonNull() ? e.getAsString() : str(p, "photo"));
    }

    // ---- banners ----

    private static void setCarousel(Backend b, JsonObject c, JsonObject body, String shop) throws Fail {
        if (str(body, "photo").isEmpty()) throw new Fail("请上传轮播图");
        JsonObject p = b.find("products", "id", str(body, "targetId"));
        if (p == null || !str(p, "merchantId").equals(shop)) throw new Fail("请选择要链接的商品");
        c.addProperty("photo", url(str(body, "photo")));
        c.addProperty("targetId", str(p, "id"));
    }

    // ---- lots ----

    static String dealStatus(JsonObject lot) {
        String d = str(lot, "dealStatus");
        if ("1".equals(d) || "2".equals(d)) return d;
        if (!"2".equals(str(lot, "istatus"))) return "0";
        long now = System.currentTimeMillis();
        if (now < time(str(lot, "startTime"))) return "0";
        if (now < time(str(lot, "endTime"))) return "3";
        return MallRoutes.dbl(lot, "offerpriceCount") > 0 ? "1" : "2";
    }

    private static long time(String s) {
        try {
            return Routes.TIME.parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Applies the library form (PaiType: prices in cents, picUrl keys) to a lot; itype 2 lists it. */
    private static void setLot(Backend b, JsonObject lot, JsonObject body) throws Fail {
        String[] keys = photoKeys(str(body, "picUrl"));
        if (keys.length < 4 || keys.length > 9) throw new Fail("请上传4-9张图片");
        String type = str(body, "auctionType");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fail("请选择拍卖类型");
        JsonObject cls = b.find("classes", "id", str(body, "classId"));
        if (cls == null) throw new Fail("请选择拍卖分类");
        long start, end, now = System.currentTimeMillis();
        if ("1".equals(type)) {
            start = time(str(body, "startTime"));
            end = time(str(body, "endTime"));
            if (start <= now) throw new Fail("开始时间不能小于当前时间");
            if (end <= start) throw new Fail("结束时间不能小于开始时间");
            lot.remove("limitTimeType");
        } else {
            start = time(str(body, "startTime") + " " + str(body, "limitTimeType") + ":00:00");
            end = start + 2 * 3600_000L;  // a session lasts two hours
            if (start == 0 || end <= now) throw new Fail("该拍卖场次已结束");
            lot.addProperty("limitTimeType", str(body, "limitTimeType"));
        }
        double price = num(body, "startPrice") / 100, step = num(body, "priceIncrease") / 100, reserve = num(body, "reservePrice") / 100;
        if (price <= 0) throw new Fail("起拍价不能为0");
        if (step <= 0) throw new Fail("加价幅度不能为0");
        if (reserve > 0 && reserve <= price) throw new Fail("保留价必须大于起拍价");
        JsonArray photos = new JsonArray();
        for (String k : keys) photos.add(url(k));
        lot.add("pics", photos);
        lot.addProperty("photo", photos.get(0).getAsString());
        lot.addProperty("auctionType", type);
        lot.addProperty("classId", str(cls, "id"));
        lot.addProperty("className", str(cls, "name"));
        lot.addProperty("startTime", Routes.TIME.format(new Date(start)));
        lot.addProperty("endTime", Routes.TIME.format(new Date(end)));
        lot.addProperty("startPrice", price);
        lot.addProperty("currentPrice", price);
        lot.addProperty("reservePrice", reserve);
        lot.addProperty("priceIncrease", step);
        lot.addProperty("freight", num(body, "freight") / 100);
        lot.addProperty("isSeven", "0".equals(str(body, "seven")) ? "0" : "1");
        lot.addProperty("istatus", "2".equals(str(body, "itype")) ? "2" : "0");
        lot.remove("dealStatus");
    }

    private static JsonObject paiLib(JsonObject lot) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "photo", "startTime", "endTime", "istatus", "auctionType", "classId", "limitTimeType", "shopId"})
            o.addProperty(f, str(lot, f));
        o.addProperty("code", str(lot, "id"));
        o.addProperty("name", str(lot, "title"));
        o.addProperty("startPrice", (int) Math.round(num(lot, "startPrice") * 100));
        o.addProperty("startPriceSec", num(lot, "startPrice"));
        o.addProperty("dealStatus", dealStatus(lot));
        return o;
    }

    // ---- images ----

    /** An object key, or the path part of an image URL (also of one the app cut after a host without ".com"). */
    static String key(String s) {
        if (s == null || s.isEmpty()) return "";
        if (s.contains("://")) {
            int slash = s.indexOf('/', s.indexOf("://") + 3);
            return slash < 0 ? "" : s.substring(slash + 1);
        }
        return s.startsWith("/") ? s.substring(1) : s;
    }

    /** The URL of an object key (or of another image URL's path) on {@link #HOST}. */
    static String url(String s) {
        String k = key(s);
        return k.isEmpty() ? "" : HOST + k;
    }
}
