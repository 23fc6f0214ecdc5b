package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Backend.Fail;
import server.Backend.Handler;
import server.Backend.Req;

import static server.Backend.str;

/**
 * The backend stand-in's endpoints for the mall (part of the one route table, see Routes).
 * Tables: products (ShopList shape, istatus "0" on sale, num = stock), shops, productCarousels (BannerBean
 * shape: itype "1" opens a product, else a gather), gathers (a collection: name, photo, sections of
 * titleName + productIds), productStaticPages (ProductStaticPageListInfo rows shown under every product),
 * platformData (one DataBean row), shoppingCarts (userId, productId, shopId, num, styleId) and
 * productOrders: one row per shop and submission, in ProductOrder shape, with "list" = its ShopOrderBean
 * lines and "address" = ShopDetailData.AddressInfo.
 */
final class MallRoutes {
    static final String CARTS = "shoppingCarts", ORDERS = "productOrders", ADDRESSES = "addresses";

    private MallRoutes() {
    }

    static void register(Backend b) {
        // ---- browsing ----
        b.route("product/carousel", r -> r.page(b.filter("productCarousels", o -> "0".equals(str(o, "istatus")))));
        shared(b, "platform/data/platData", r -> b.table("platformData").get(0));
        b.route("product/similarProduct", r -> {
            String classId = r.p("classId");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.filter("products", o -> onSale(o) && str(o, "classId").equals(classId)))
                list.add(productInfo(b, e.getAsJsonObject()));
            return r.page(list);
        });
        b.route("product/searchShopProduct", r -> {
            String shop = r.p("shopId"), type = r.p("type"), className = r.p("className");
            return r.page(b.filter("products", o -> onSale(o) && str(o, "merchantId").equals(shop)
                    && (type.isEmpty() || type.equals(str(o, "type")))
                    && (className.isEmpty() || className.equals(str(o, "className")))));
        });
        b.route("gather/product/get", r -> {
            JsonObject g = b.findOr("gathers", r.p("id"), "商品集合");
            JsonObject gather = g.deepCopy();
            gather.remove("sections");
            JsonArray sections = new JsonArray();
            for (JsonElement s : g.getAsJsonArray("sections")) {
                JsonObject sec = s.getAsJsonObject(), map = new JsonObject();
                map.addProperty("titleId", str(sec, "titleId"));
                map.addProperty("titleName", str(sec, "titleName"));
                JsonArray rows = new JsonArray();
                for (JsonElement id : sec.getAsJsonArray("productIds")) {
                    JsonObject p = b.find("products", "id", id.getAsString());
                    if (p == null || !onSale(p)) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("productId", str(p, "id"));
                    row.addProperty("productName", str(p, "name"));
                    row.addProperty("photo", str(p, "photo"));
                    row.addProperty("newPricetwo", dbl(p, "newPrice"));
                    row.addProperty("oldPricetwo", dbl(p, "oldPrice"));
                    rows.add(row);
                }
                map.add("productList", rows);
                sections.add(map);
            }
            JsonObject out = new JsonObject();
            out.add("gather", gather);
            out.add("list", sections);
            return out;
        });
        // shop pages
        b.route("shop/carousel", r -> {
            String shop = r.p("merchantId");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.filter("carousels", o -> str(o, "merchantId").equals(shop))) {
                JsonObject c = e.getAsJsonObject(), banner = new JsonObject();
                banner.addProperty("id", str(c, "id"));
                banner.addProperty("photo", MerchantRoutes.url(str(c, "photo")));
                banner.addProperty("targetId", str(c, "targetId"));
                list.add(banner);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        b.route("auction/goods/sellerGoodsList", r -> {
            String shop = r.p("shopId");
            JsonArray lots = b.filter("lots", o -> str(o, "shopId").equals(shop) && str(o, "istatus").matches("[123]"));
            // the query's "sort" is the tab (sortType); the field to sort by is the body's
            String sort = str(r.bodyObject(), "sort");
            return r.page(sort.isEmpty() ? lots : Routes.sorted(lots, sort, !"asc".equalsIgnoreCase(r.p("order"))));
        });
        // GET shop/{id}; other helpers' paths under shop/ (e.g. DELETE shop/carousel/{id}) go on to theirs
        prefix(b, "shop/", r -> {
            JsonObject s = b.findOr("shops", r.path.substring("shop/".length()), "店铺");
            return storeData(b, s);
        });
        // GET product/{id}: a product with its photos, detail pages and seller service
        prefix(b, "product/", r -> {
            JsonObject p = b.findOr("products", r.path.substring("product/".length()), "商品");
            if (!onSale(p) && !"5".equals(str(p, "istatus"))) throw new Fail("商品已下架");
            JsonObject out = new JsonObject();
            out.add("product", productInfo(b, p));
            out.add("list", photos(p));
            out.add("productStaticPageList", b.table("productStaticPages"));
            out.addProperty("service", str(b.table("platformData").get(0).getAsJsonObject(), "content"));
            return out;
        });

        // ---- cart (per user) ----
        b.route("product/getShoppingCartCount", r -> {
            String uid = str(r.user(), "id");
            return b.filter(CARTS, o -> str(o, "userId").equals(uid)).size();
        });
        b.route("product/addShoppingCart", r -> {
            String uid = str(r.user(), "id");
            JsonObject p = b.findOr("products", r.p("product_id"), "商品");
            if (!onSale(p)) throw new Fail("商品已下架");
            int num = r.num("num", 0);
            if (num < 1) throw new Fail("商品数量最少1件");
            JsonObject row = null;
            for (JsonElement e : b.filter(CARTS, o -> str(o, "userId").equals(uid) && str(o, "productId").equals(str(p, "id"))))
                row = e.getAsJsonObject();
            int total = num + (row == null ? 0 : row.get("num").getAsInt());
            if (total > stock(p)) throw new Fail("库存不足");
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", uid);
                row.addProperty("productId", str(p, "id"));
                row.addProperty("shopId", str(p, "merchantId"));
                row.addProperty("styleId", r.p("style_id"));
                row.addProperty("createTime", Routes.TIME.format(new Date()));
                b.insert(CARTS, row);
            }
            row.addProperty("num", total);
            return null;
        });
        b.route("product/selectShoppingCart", r -> {
            String uid = str(r.user(), "id");
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonElement e : b.filter(CARTS, o -> str(o, "userId").equals(uid))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject p = b.find("products", "id", str(c, "productId"));
                if (p == null) continue;
                JsonObject g = groups.get(str(c, "shopId"));
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("shopId", str(c, "shopId"));
                    g.addProperty("shopName", str(b.find("shops", "id", str(c, "shopId")), "name"));
                    g.addProperty("checked", false);
                    g.add("productList", new JsonArray());
                    groups.put(str(c, "shopId"), g);
                }
                JsonObject item = new JsonObject();
                item.addProperty("cartId", str(c, "id"));
                item.addProperty("num", c.get("num").getAsInt());
                item.add("product", productInfo(b, p));
                item.addProperty("checked", false);
                g.getAsJsonArray("productList").add(item);
            }
            JsonArray out = new JsonArray();
            groups.values().forEach(out::add);
            return out;
        });
        b.route("product/updateShoppingCart", r -> {
            JsonObject c = cartRow(b, r.user(), r.p("cart_id"));
            int num = r.num("num", 0);
            if (num < 1) throw new Fail("商品数量最少1件");
            if (num > stock(b.findOr("products", str(c, "productId"), "商品"))) throw new Fail("库存不足");
            c.addProperty("num", num);
            return null;
        });
        b.route("product/deleteShoppingCart", r -> {
            JsonObject u = r.user();
            JsonArray ids;
            try {
                ids = new JsonParser().parse(r.p("list")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Fail("请选择删除的商品");
            }
            if (ids.size() == 0) throw new Fail("请选择删除的商品");
            for (JsonElement id : ids) cartRow(b, u, id.getAsString());
            for (JsonElement id : ids) b.table(CARTS).remove(b.find(CARTS, "id", id.getAsString()));
            return null;
        });

        // ---- buying: one order per shop, answered with the new order ids (comma-separated) ----
        b.route("product/order/add", r -> {
            JsonObject u = r.user();
            String uid = str(u, "id");
            JsonObject addr = b.find(ADDRESSES, "id", r.p("addressId"));
            if (addr == null || !str(addr, "userId").equals(uid)) throw new Fail("请选择收货地址");
            JsonElement items = r.bodyObject().get("list");
            if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) throw new Fail("请选择商品");
            Map<String, JsonObject> orders = new LinkedHashMap<>();
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject it = e.getAsJsonObject();
                JsonObject p = b.findOr("products", str(it, "id"), "商品");
                int num = it.has("num") ? it.get("num").getAsInt() : 0;
                if (!onSale(p)) throw new Fail(str(p, "name") + "已下架");
                if (num < 1) throw new Fail("商品数量最少1件");
                if (num > stock(p)) throw new Fail(str(p, "name") + "库存不足");
                JsonObject o = orders.get(str(p, "merchantId"));
                if (o == null) o = newOrder(b, u, p, addr, orders);
                JsonObject line = new JsonObject();
                line.addProperty("orderId", str(o, "id"));
                line.addProperty("orderNum", str(o, "ordernum"));
                line.addProperty("productId", str(p, "id"));
                line.addProperty("productName", str(p, "name"));
                line.addProperty("productPhoto", str(p, "photo"));
                line.addProperty("productNumber", str(p, "id"));
                line.addProperty("merchantId", str(p, "merchantId"));
                line.addProperty("userId", uid);
                line.addProperty("count", num);
                line.addProperty("money", (int) dbl(p, "newPrice"));
                line.addProperty("moneyTwo", dbl(p, "newPrice"));
                line.addProperty("productFreight", (int) dbl(p, "freight"));
                line.addProperty("productFreightTwo", dbl(p, "freight"));
                line.addProperty("istatus", "0");
                line.addProperty("hasComment", "0");
                line.addProperty("message", str(it, "message"));
                o.getAsJsonArray("list").add(line);
                // moneytwo: the amount to pay (goods + freight); productAllMoney: the goods (an int in ProductOrder)
                double goods = o.get("goods").getAsDouble() + num * dbl(p, "newPrice");
                double freight = o.get("expressMoneytwo").getAsDouble() + num * dbl(p, "freight");
                o.addProperty("goods", goods);
                o.addProperty("count", o.get("count").getAsInt() + num);
                o.addProperty("moneytwo", goods + freight);
                o.addProperty("expressMoneytwo", freight);
                o.addProperty("productAllMoney", (int) goods);
                o.addProperty("paymoney", (int) (goods + freight));
                if (!str(it, "message").isEmpty()) o.addProperty("message", (str(o, "message") + " " + str(it, "message")).trim());
                if (!str(it, "cart_id").isEmpty()) b.table(CARTS).remove(b.find(CARTS, "id", str(it, "cart_id")));
            }
            StringBuilder ids = new StringBuilder();
            for (JsonObject o : orders.values()) {
                o.remove("goods");
                b.insert(ORDERS, o);
                ids.append(ids.length() == 0 ? "" : ",").append(str(o, "id"));
            }
            return ids.toString();
        });
    }

    private static JsonObject newOrder(Backend b, JsonObject u, JsonObject p, JsonObject addr, Map<String, JsonObject> orders) {
        JsonObject o = new JsonObject();
        String id = b.newId();
        JsonObject shop = b.find("shops", "id", str(p, "merchantId"));
        o.addProperty("id", id);
        o.addProperty("ordernum", "SP" + System.currentTimeMillis() + id);
        o.addProperty("userId", str(u, "id"));
        o.addProperty("userName", str(u, "username"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("merchantId", str(p, "merchantId"));
        o.addProperty("shopName", str(shop, "name"));
        o.addProperty("productId", str(p, "id"));
        o.addProperty("goodsName", str(p, "name"));
        o.addProperty("photo", str(p, "photo"));
        o.addProperty("productType", str(p, "type"));
        o.addProperty("istatus", "0");
        o.addProperty("refundStatus", "");
        o.addProperty("refundId", "");
        o.addProperty("delQt", "0");
        o.addProperty("del_sp", "0");
        o.addProperty("payTime", "");
        o.addProperty("completeTime", "");
        o.addProperty("delFlag", "0");
        o.addProperty("count", 0);
        o.addProperty("goods", 0.0);
        o.addProperty("moneytwo", 0.0);
        o.addProperty("expressMoneytwo", 0.0);
        o.addProperty("message", "");
        o.addProperty("createTime", Routes.TIME.format(new Date()));
        o.addProperty("createDate", str(o, "createTime"));
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("orderId", id);
        a.addProperty("receiver", str(addr, "receiver"));
        a.addProperty("mobile", str(addr, "mobile"));
        a.addProperty("provinceId", str(addr, "provinceId"));
        a.addProperty("cityId", str(addr, "cityId"));
        a.addProperty("countryId", str(addr, "countryId"));
        a.addProperty("address", str(addr, "province") + str(addr, "city") + str(addr, "country") + str(addr, "address"));
        a.addProperty("orderType", "1");
        o.add("address", a);
        o.add("list", new JsonArray());
        orders.put(str(p, "merchantId"), o);
        return o;
    }

    /** A route shared with another area: registered only if that area has not registered it already. */
    private static void shared(Backend b, String path, Handler h) {
        if (!b.routes.containsKey(path)) b.route(path, h);
    }

    /**
     * GET {prefix}{id} with no further segment; any other path under the prefix goes to the longest other
     * prefix registered for it (another area's, e.g. product/order/), so one prefix can be shared.
     */
    private static void prefix(Backend b, String prefix, Handler h) {
        b.routePrefix(prefix, r -> {
            if ("GET".equals(r.method()) && !r.path.substring(prefix.length()).contains("/")) return h.handle(r);
            String best = null;
            for (String k : b.prefixes.keySet())
                if (!k.equals(prefix) && r.path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
            if (best == null) throw new Fail("no endpoint " + r.method() + " " + r.path);
            return b.prefixes.get(best).handle(r);
        });
    }

    private static JsonObject cartRow(Backend b, JsonObject u, String cartId) throws Fail {
        JsonObject c = b.find(CARTS, "id", cartId);
        if (c == null || !str(c, "userId").equals(str(u, "id"))) throw new Fail("购物车商品不存在");
        return c;
    }

    static boolean onSale(JsonObject p) {
        return "0".equals(str(p, "istatus"));
    }

    /** Stock of a product: "stock" if a merchant set it, else the ShopList "num". */
    static int stock(JsonObject p) {
        return (int) (p.has("stock") ? dbl(p, "stock") : dbl(p, "num"));
    }

    static double dbl(JsonObject o, String field) {
        try {
            return Double.parseDouble(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The photos of a product: its "pics" (array or comma list) if any, else its one photo. */
    private static JsonArray photos(JsonObject p) {
        JsonArray out = new JsonArray();
        JsonElement pics = p.get("pics");
        if (pics != null && pics.isJsonArray()) return pics.getAsJsonArray();
        for (String s : (pics != null && !pics.isJsonNull() ? pics.getAsString() : str(p, "photo")).split(","))
            if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** A product row as the ProductInfo bean reads it (prices as ints and as doubles, shop fields). */
    static JsonObject productInfo(Backend b, JsonObject p) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "type", "classId", "className", "content", "describe", "istatus",
                "merchantId", "photo", "createTime", "category"})
            if (p.has(f)) o.add(f, p.get(f));
        o.addProperty("newPrice", (int) dbl(p, "newPrice"));
        o.addProperty("newPricetwo", dbl(p, "newPrice"));
        o.addProperty("oldPrice", (int) dbl(p, "oldPrice"));
        o.addProperty("oldPricetwo", dbl(p, "oldPrice"));
        o.addProperty("freight", (int) dbl(p, "freight"));
        o.addProperty("freighttwo", dbl(p, "freight"));
        o.addProperty("salenum", (int) dbl(p, "saleNum"));
        o.addProperty("stock", stock(p));
        JsonObject shop = b.find("shops", "id", str(p, "merchantId"));
        o.addProperty("shopName", str(shop, "name"));
        o.addProperty("shopPhoto", shopPhoto(shop));
        o.addProperty("shopType", str(shop, "shopType"));
        o.addProperty("shopGoodsCount", String.valueOf(b.filter("products", x -> onSale(x) && str(x, "merchantId").equals(str(p, "merchantId"))).size()));
        return o;
    }

    private static String shopPhoto(JsonObject shop) {
        return str(shop, "photo").isEmpty() ? str(shop, "logo") : str(shop, "photo");
    }

    /** A shop as StoreData: its row, logo as photo, introduction, and counts computed from the tables. */
    static JsonObject storeData(Backend b, JsonObject s) {
        String id = str(s, "id");
        JsonObject o = s.deepCopy();
        o.addProperty("photo", shopPhoto(s));
        if (str(s, "shopIntroduction").isEmpty()) o.addProperty("shopIntroduction", str(s, "introduce"));
        o.addProperty("shopGoodsCount", b.filter("products", x -> onSale(x) && str(x, "merchantId").equals(id)).size());
        o.addProperty("auctionGoodsCount", b.filter("lots", x -> str(x, "shopId").equals(id)).size());
        o.addProperty("dealCount", b.filter(ORDERS, x -> str(x, "merchantId").equals(id) && "4".equals(str(x, "istatus"))).size());
        return o;
    }
}
