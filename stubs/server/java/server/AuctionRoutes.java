package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import server.Backend.Fail;
import server.Backend.Handler;
import server.Backend.Req;

import static server.Backend.str;

/**
 * The backend stand-in's endpoints for auctions (part of the one route table, see Routes).
 * Tables: lots (PaiList shape; istatus "2" = listed; photos in "pics" or comma-separated "picUrl"; auctionType
 * "2" = limited-time with limitTimeType the session hour, seeded with limitDayOffset 0 today / 1 tomorrow), bids
 * (one bid record: goodsId, userId, userName, price, bidTime, addressId, seq; seeded with offsetHours), proxyBids (a ceiling: goodsId, userId, money, addressId), reminds
 * (bean.Remind rows plus userId), auctionDeposits (the frozen deposit of a user on a lot: goodsId, userId,
 * amount, status frozen/released), auctionBanners and illustrations (BannerBean rows), auctionNotices
 * (type 1 friendly, 2 careful, 3 service), offlineDisplays (PreData rows). A won lot becomes an
 * "auctionOrders" row (PaiorderBean shape plus address, orderStatus "1" unpaid, refundStatus "0").
 * Each lot's derived fields (dealStatus 0 not started / 3 running / 1 sold / 2 unsold, currentPrice,
 * dealPrice, offerpriceCount, bidNum, remindNum) are kept up to date in its row by {@link #settle}.
 */
final class AuctionRoutes {
    /** Platform rules where a lot sets none: deposit ratio, bid-extension minutes, commission percent. */
    static final String FREEZING_RATIO = "0.1", DELAY_MINUTES = "5";
    static final long HALF_HOUR = 30 * 60_000L;

    private AuctionRoutes() {
    }

    static void register(Backend b) {
        // limited-time lots start at their session hour, today or tomorrow, and run two hours
        for (JsonElement e : b.table("lots")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("limitDayOffset")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, o.remove("limitDayOffset").getAsInt());
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str(o, "limitTimeType")));
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                o.addProperty("startTime", Routes.TIME.format(c.getTime()));
                c.add(Calendar.HOUR_OF_DAY, 2);
                o.addProperty("endTime", Routes.TIME.format(c.getTime()));
            }
        }
        for (JsonElement e : b.table("bids")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("offsetHours"))
                o.addProperty("bidTime", Routes.TIME.format(new Date(System.currentTimeMillis() + o.remove("offsetHours").getAsLong() * 3600_000L)));
        }
        settle(b);

        // ---- browsing ----
        route(b, "auction/lunbo", r -> {
            JsonObject out = new JsonObject();
            JsonArray list = b.filter("auctionBanners", o -> "0".equals(str(o, "istatus")));
            out.addProperty("photo", list.size() > 0 ? str(list.get(0).getAsJsonObject(), "photo") : "");
            out.add("list", list);
            return out;
        });
        route(b, "illustration/findAll", r -> b.table("illustrations"));
        route(b, "illustration/findByType", r -> {
            JsonObject o = b.find("illustrations", "type", r.p("type"));
            if (o == null) throw new Fail("没有图片");
            return o;
        });
        route(b, "auction/goods/search", r -> {
            String words = r.p("keywords"), type = r.p("searchType");
            JsonArray all = new JsonArray();
            for (JsonElement e : b.filter("lots", o -> listed(o) && inTab(o, type) && (words.isEmpty()
                    || name(o).contains(words) || str(o, "className").contains(words)))) {
                JsonObject v = view(e.getAsJsonObject());
                v.remove("name"); // a list in PaiList
                all.add(v);
            }
            String sort = r.p("sort");
            return r.page(sort.isEmpty() ? all : Routes.sorted(all, sort, !"asc".equalsIgnoreCase(r.p("order"))));
        });
        route(b, "auction/goods/auctionLimitList", r -> {
            // timeState 1: today's session of that hour; 0: its preview, tomorrow's
            String day = dayOf(new Date(System.currentTimeMillis() + ("0".equals(r.p("timeState")) ? 86_400_000L : 0)));
            String hour = r.p("type");
            JsonArray all = new JsonArray();
            for (JsonElement e : b.filter("lots", o -> listed(o) && "2".equals(str(o, "auctionType"))
                    && hour.equals(str(o, "limitTimeType")) && str(o, "startTime").startsWith(day))) {
                all.add(whole(view(e.getAsJsonObject()), "dealPrice", "freight", "priceIncrease", "reservePrice", "startPrice"));
            }
            return paged(r, all);
        });
        // GET auction/goods/{id}: a lot with its photos, notes and bid records (each view counts as a visit);
        // other verbs and deeper paths go on to another area's prefix under auction/goods/
        b.routePrefix("auction/goods/", r -> {
            String id = r.path.substring("auction/goods/".length());
            if (!"GET".equals(r.method()) || id.contains("/")) return other(b, "auction/goods/", r);
            settle(b);
            JsonObject lot = b.findOr("lots", id, "拍品");
            lot.addProperty("hits", (int) num(lot, "hits") + 1);
            return detail(b, lot);
        });
        b.routePrefix("offline/display/", r -> {
            JsonObject d = b.findOr("offlineDisplays", r.path.substring("offline/display/".length()), "预展");
            d.addProperty("visiteCount", (int) num(d, "visiteCount") + 1);
            JsonObject out = d.deepCopy();
            out.addProperty("goodsCount", d.has("list") ? d.getAsJsonArray("list").size() : 0);
            return out;
        });

        // ---- bidding ----
        route(b, "auction/goods/bidden", r -> {
            JsonObject u = r.user();
            JsonObject lot = running(b, r.p("goods_id"), u);
            String addressId = address(b, u, r.p("address_id"));
            double price = money(r.p("deal_price"));
            if (price < minNext(b, lot)) throw new Fail("出价不能低于¥" + minNext(b, lot));
            deposit(b, lot, u, price);
            bid(b, lot, u, price, addressId);
            applyProxies(b, lot);
            return null;
        });
        route(b, "auction/goods/agentAidding", r -> {
            JsonObject u = r.user();
            JsonObject lot = running(b, r.p("goods_id"), u);
            String addressId = address(b, u, r.p("address_id"));
            double ceiling = money(r.p("money"));
            if (ceiling < minNext(b, lot)) throw new Fail("代理出价不能低于¥" + minNext(b, lot));
            deposit(b, lot, u, ceiling);
            JsonObject proxy = proxyOf(b, str(lot, "id"), str(u, "id"));
            if (proxy == null) {
                proxy = new JsonObject();
                proxy.addProperty("goodsId", str(lot, "id"));
                proxy.addProperty("userId", str(u, "id"));
                b.insert("proxyBids", proxy);
            }
            proxy.addProperty("money", ceiling);
            proxy.addProperty("addressId", addressId);
            proxy.addProperty("createTime", Routes.TIME.format(new Date()));
            applyProxies(b, lot);
            return null;
        });
        route(b, "auction/goods/myGoods", r -> {
            String uid = str(r.user(), "id");
            Set<String> ids = new HashSet<>();
            JsonArray mine = new JsonArray();
            for (JsonElement e : Routes.sorted(b.filter("bids", o -> uid.equals(str(o, "userId"))), "seq", true)) {
                JsonObject lot = b.find("lots", "id", str(e.getAsJsonObject(), "goodsId"));
                if (lot != null && ids.add(str(lot, "id"))) {
                    JsonObject v = whole(view(lot), "currentPrice", "dealPrice", "freight", "priceIncrease", "reservePrice", "startPrice");
                    v.remove("freezingRatio"); // an int in AuctionList
                    mine.add(v);
                }
            }
            return paged(r, mine);
        });

        // ---- reminders ----
        route(b, "auction/remind/add", r -> {
            JsonObject u = r.user();
            String type = r.p("remindType");
            JsonObject lot = b.findOr("lots", r.p("goodsId"), "拍品");
            if (!listed(lot)) throw new Fail("拍品不存在");
            long now = System.currentTimeMillis(), start = time(lot, "startTime"), end = time(lot, "endTime");
            if ("1".equals(type)) {
                if (now >= start) throw new Fail("拍卖已开始");
            } else if ("2".equals(type)) {
                if (now >= end) throw new Fail("拍卖已结束");
                if (now < start) throw new Fail("拍卖未开始");
                if (end - now < HALF_HOUR) throw new Fail("结束前30分钟内不能提醒");
            } else {
                throw new Fail("提醒类型错误");
            }
            String uid = str(u, "id");
            if (b.filter("reminds", o -> uid.equals(str(o, "userId")) && str(lot, "id").equals(str(o, "goodsId"))
                    && type.equals(str(o, "remindType"))).size() > 0) throw new Fail("您已设置过提醒");
            JsonObject m = new JsonObject();
            m.addProperty("userId", uid);
            m.addProperty("useId", uid);
            m.addProperty("goodsId", str(lot, "id"));
            m.addProperty("goodsName", name(lot));
            m.addProperty("photo", str(lot, "photo"));
            m.addProperty("startPrice", num(lot, "startPrice"));
            m.addProperty("startTime", str(lot, "startTime"));
            m.addProperty("remindType", type);
            m.addProperty("remindTime", Routes.TIME.format(new Date("1".equals(type) ? start : end - HALF_HOUR)));
            m.addProperty("phone", r.p("phone").isEmpty() ? str(u, "phone") : r.p("phone"));
            m.addProperty("delFlag", "0");
            m.addProperty("createTime", Routes.TIME.format(new Date()));
            b.insert("reminds", m);
            settle(b);
            return null;
        });
        route(b, "auction/remind/myRemind", r -> {
            String uid = str(r.user(), "id");
            JsonArray mine = new JsonArray();
            for (JsonElement e : b.filter("reminds", o -> uid.equals(str(o, "userId")))) mine.add(e); // newest first
            for (int i = 0, j = mine.size() - 1; i < j; i++, j--) {
                JsonElement t = mine.get(i);
                mine.set(i, mine.get(j));
                mine.set(j, t);
            }
            return paged(r, mine);
        });
        // DELETE auction/remind/{id}: only one's own reminder
        b.routePrefix("auction/remind/", r -> {
            if (!"DELETE".equals(r.method())) return other(b, "auction/remind/", r);
            String uid = str(r.user(), "id");
            JsonObject m = b.find("reminds", "id", r.path.substring("auction/remind/".length()));
            if (m == null || !uid.equals(str(m, "userId"))) throw new Fail("提醒不存在");
            b.table("reminds").remove(m);
            settle(b);
            return null;
        });
    }

    /** A route whose answer reads lots: their derived fields are brought up to date first. */
    private static void route(Backend b, String path, Handler h) {
        b.route(path, r -> {
            settle(b);
            return h.handle(r);
        });
    }

    /** Another area's prefix handler under the same path (the longest other prefix), else no endpoint. */
    private static Object other(Backend b, String prefix, Req r) throws Fail {
        String best = null;
        for (String k : b.prefixes.keySet())
            if (!k.equals(prefix) && r.path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        if (best == null) throw new Fail("no endpoint " + r.method() + " " + r.path);
        return b.prefixes.get(best).handle(r);
    }

    /** A page in the {pages, list} shape the auction beans read (plus Backend.page's fields). */
    private static JsonObject paged(Req r, JsonArray all) {
        JsonObject p = r.page(all);
        p.addProperty("pages", p.get("pageTotal").getAsInt());
        return p;
    }

    // ---- lot rules ----

    /**
     * Brings every lot's derived fields up to date from the clock, its bids and reminders; a lot that has
     * just ended with a bid at or above its reserve price becomes an auction order of its top bidder, and
     * the deposits of everyone else on an ended lot are released. Other areas may call it before reading lots.
     */
    static void settle(Backend b) {
        long now = System.currentTimeMillis();
        for (JsonElement e : b.table("lots")) {
            JsonObject lot = e.getAsJsonObject();
            String id = str(lot, "id");
            JsonArray bids = bidsOf(b, id);
            JsonObject top = bids.size() > 0 ? bids.get(0).getAsJsonObject() : null;
            double price = top != null ? num(top, "price") : num(lot, "startPrice");
            Set<String> bidders = new HashSet<>();
            for (JsonElement x : bids) bidders.add(str(x.getAsJsonObject(), "userId"));
            lot.addProperty("currentPrice", price);
            lot.addProperty("dealPrice", price);
            lot.addProperty("offerpriceCount", bids.size());
            lot.addProperty("bidNum", bidders.size());
            lot.addProperty("remindNum", b.filter("reminds", o -> id.equals(str(o, "goodsId"))).size());
            if (!listed(lot) || str(lot, "startTime").isEmpty()) {
                if (!lot.has("dealStatus")) lot.addProperty("dealStatus", "0");
                continue;
            }
            String status = now < time(lot, "startTime") ? "0" : now < time(lot, "endTime") ? "3"
                    : top != null && price >= num(lot, "reservePrice") ? "1" : "2";
            lot.addProperty("dealStatus", status);
            if (!status.equals("1") && !status.equals("2")) continue;
            String winner = status.equals("1") ? str(top, "userId") : "";
            for (JsonElement d : b.filter("auctionDeposits", o -> id.equals(str(o, "goodsId"))
                    && "frozen".equals(str(o, "status")) && !winner.equals(str(o, "userId")))) {
                JsonObject dep = d.getAsJsonObject();
                JsonObject u = b.find("users", "id", str(dep, "userId"));
                if (u != null) freeze(u, -num(dep, "amount"));
                dep.addProperty("status", "released");
            }
            if (status.equals("1") && b.find("auctionOrders", "goodsId", id) == null) order(b, lot, top);
        }
    }

    /** The auction order of a won lot, for its top bidder, unpaid. */
    static void order(Backend b, JsonObject lot, JsonObject top) {
        double price = num(top, "price"), commission = Math.round(price * num(lot, "commisionPercent")) / 100.0,
                freight = num(lot, "freight"), total = price + commission + freight;
        JsonObject shop = b.find("shops", "id", str(lot, "shopId"));
        JsonObject o = new JsonObject();
        o.addProperty("orderNum", "P" + System.currentTimeMillis() + str(lot, "id"));
        o.addProperty("goodsId", str(lot, "id"));
        o.addProperty("goodsName", name(lot));
        o.addProperty("photo", str(lot, "photo"));
        o.addProperty("shopId", str(lot, "shopId"));
        o.addProperty("shopName", str(shop, "name"));
        o.addProperty("userId", str(top, "userId"));
        o.addProperty("userName", str(top, "userName"));
        o.addProperty("auctionRecordId", str(top, "id"));
        o.addProperty("auctionMoney", (int) price);
        o.addProperty("auctionMoneytwo", price);
        o.addProperty("commissionMoney", (int) commission);
        o.addProperty("commissionMoneytwo", commission);
        o.addProperty("expressMoney", (int) freight);
        o.addProperty("expressMoneytwo", freight);
        o.addProperty("money", (int) total);
        o.addProperty("moneytwo", total);
        o.addProperty("couponAccount", 0);
        o.addProperty("orderStatus", "1");
        o.addProperty("refundStatus", "0");
        o.addProperty("cancelStatus", "0");
        o.addProperty("type", "0");
        o.addProperty("delFlag", "0");
        o.addProperty("buyer_del", "0");
        o.addProperty("seller_del", "0");
        o.addProperty("createDate", str(lot, "endTime"));
        JsonObject addr = b.find("addresses", "id", str(top, "addressId"));
        if (addr != null) {
            JsonObject a = new JsonObject();
            a.addProperty("id", str(addr, "id"));
            a.addProperty("receiver", str(addr, "receiver"));
            a.addProperty("mobile", str(addr, "mobile"));
            a.addProperty("area", str(addr, "province") + str(addr, "city") + str(addr, "country"));
            a.addProperty("address", str(addr, "province") + str(addr, "city") + str(addr, "country") + str(addr, "address"));
            a.addProperty("recordId", str(top, "id"));
            o.add("address", a);
        }
        b.insert("auctionOrders", o);
    }

    /** A listed lot open for bids, not the bidder's own. */
    private static JsonObject running(Backend b, String id, JsonObject u) throws Fail {
        JsonObject lot = b.findOr("lots", id, "拍品");
        if (!listed(lot)) throw new Fail("拍品不存在");
        String s = str(lot, "dealStatus");
        if ("0".equals(s)) throw new Fail("拍卖未开始");
        if (!"3".equals(s)) throw new Fail("拍卖已结束");
        if (str(u, "id").equals(str(lot, "userId"))) throw new Fail("不能竞拍自己的拍品");
        return lot;
    }

    /** The bidder's delivery address (one of theirs). */
    private static String address(Backend b, JsonObject u, String id) throws Fail {
        JsonObject a = id.isEmpty() ? null : b.find("addresses", "id", id);
        if (a == null || !str(u, "id").equals(str(a, "userId"))) throw new Fail("请选择收货地址");
        return id;
    }

    /** The lowest bid the lot takes now: its start price while nobody bid, else the current price plus one step. */
    static double minNext(Backend b, JsonObject lot) {
        return num(lot, "offerpriceCount") == 0 ? num(lot, "startPrice") : num(lot, "currentPrice") + step(lot);
    }

    /**
     * Freezes the deposit of a bid or ceiling: the lot's ratio (as whole percent, as OfferPriceActivity shows
     * it) of the amount, less what this user already has frozen on the lot.
     */
    private static void deposit(Backend b, JsonObject lot, JsonObject u, double amount) throws Fail {
        double need = Math.round(BigDecimal.valueOf(ratio(lot)).movePointRight(2).intValue() * amount) / 100.0;
        JsonObject dep = null;
        for (JsonElement e : b.filter("auctionDeposits", o -> str(lot, "id").equals(str(o, "goodsId"))
                && str(u, "id").equals(str(o, "userId")) && "frozen".equals(str(o, "status")))) dep = e.getAsJsonObject();
        double more = need - (dep == null ? 0 : num(dep, "amount"));
        if (more <= 0) return;
        if (num(u, "effiectiveAccountSec") < more) throw new Fail("余额不足，需冻结保证金¥" + more);
        freeze(u, more);
        if (dep == null) {
            dep = new JsonObject();
            dep.addProperty("goodsId", str(lot, "id"));
            dep.addProperty("userId", str(u, "id"));
            dep.addProperty("status", "frozen");
            b.insert("auctionDeposits", dep);
        }
        dep.addProperty("amount", need);
    }

    /** Moves yuan from the user's available money to the frozen money (negative: back). */
    private static void freeze(JsonObject u, double yuan) {
        double free = Math.round((num(u, "effiectiveAccountSec") - yuan) * 100) / 100.0;
        double frozen = Math.round((num(u, "frozenAccountSec") + yuan) * 100) / 100.0;
        u.addProperty("effiectiveAccountSec", free);
        u.addProperty("effiectiveAccount", Math.round(free * 100));
        u.addProperty("balance", free);
        u.addProperty("money", free);
        u.addProperty("frozenAccountSec", frozen);
        u.addProperty("frozenAccount", Math.round(frozen * 100));
    }

    /** Records a bid; a bid inside the last delay period moves the end back by that period. */
    private static void bid(Backend b, JsonObject lot, JsonObject u, double price, String addressId) {
        long now = System.currentTimeMillis(), delay = (long) num(view(lot), "delayPeriod") * 60_000L;
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", str(lot, "id"));
        o.addProperty("userId", str(u, "id"));
        o.addProperty("userName", str(u, "nickname"));
        o.addProperty("price", price);
        o.addProperty("addressId", addressId);
        o.addProperty("bidTime", Routes.TIME.format(new Date(now)));
        o.addProperty("seq", b.table("bids").size());
        b.insert("bids", o);
        long end = time(lot, "endTime");
        if (end - now < delay) lot.addProperty("endTime", Routes.TIME.format(new Date(end + delay)));
        settle(b);
    }

    /**
     * Proxy bids answer on their owners' behalf: while someone other than the leader holds a ceiling of at
     * least the next price, the highest such ceiling (earliest on a tie) takes the lead at one step above
     * what the leader's own ceiling (or price) holds, or the leader's ceiling keeps the lead one step above it.
     */
    private static void applyProxies(Backend b, JsonObject lot) {
        String id = str(lot, "id");
        while (true) {
            JsonArray bids = bidsOf(b, id);
            String leader = bids.size() > 0 ? str(bids.get(0).getAsJsonObject(), "userId") : "";
            double next = minNext(b, lot);
            JsonObject best = null;
            for (JsonElement e : Routes.sorted(b.filter("proxyBids", o -> id.equals(str(o, "goodsId"))), "createTime", false)) {
                JsonObject p = e.getAsJsonObject();
                if (!str(p, "userId").equals(leader) && num(p, "money") >= next && (best == null || num(p, "money") > num(best, "money")))
                    best = p;
            }
            if (best == null) return;
            JsonObject own = proxyOf(b, id, leader);
            double defend = own == null ? 0 : num(own, "money"), ceiling = num(best, "money");
            if (defend >= ceiling) {
                bid(b, lot, user(b, best), ceiling, str(best, "addressId"));
                bid(b, lot, user(b, own), Math.min(defend, ceiling + step(lot)), str(own, "addressId"));
            } else if (defend >= next) {
                bid(b, lot, user(b, own), defend, str(own, "addressId"));
                bid(b, lot, user(b, best), Math.min(ceiling, defend + step(lot)), str(best, "addressId"));
            } else {
                bid(b, lot, user(b, best), next, str(best, "addressId"));
            }
        }
    }

    private static JsonObject user(Backend b, JsonObject row) {
        return b.find("users", "id", str(row, "userId"));
    }

    private static JsonObject proxyOf(Backend b, String goodsId, String userId) {
        for (JsonElement e : b.table("proxyBids")) {
            JsonObject p = e.getAsJsonObject();
            if (goodsId.equals(str(p, "goodsId")) && userId.equals(str(p, "userId"))) return p;
        }
        return null;
    }

    /** A lot's bids, newest (the leading one) first. */
    private static JsonArray bidsOf(Backend b, String goodsId) {
        return Routes.sorted(b.filter("bids", o -> goodsId.equals(str(o, "goodsId"))), "seq", true);
    }

    /** The lot as PaiInfo / PaiList / LimetBean / AuctionList read it: both names, rules, prices in yuan as *Sec. */
    static JsonObject view(JsonObject lot) {
        JsonObject v = lot.deepCopy();
        v.addProperty("name", name(lot));
        v.addProperty("title", name(lot));
        if (!lot.has("priceIncrease")) v.addProperty("priceIncrease", step(lot));
        if (!lot.has("freezingRatio")) v.addProperty("freezingRatio", FREEZING_RATIO);
        if (!lot.has("delayPeriod")) v.addProperty("delayPeriod", DELAY_MINUTES);
        if (!lot.has("commisionPercent")) v.addProperty("commisionPercent", 0);
        if (!lot.has("freight")) v.addProperty("freight", 0);
        for (String f : new String[]{"startPrice", "currentPrice", "dealPrice", "reservePrice", "priceIncrease", "freight"})
            v.addProperty(f + "Sec", num(v, f));
        return v;
    }

    /** The fields a bean reads as int, in whole yuan (their *Sec twins keep the exact amount). */
    private static JsonObject whole(JsonObject v, String... fields) {
        for (String f : fields) v.addProperty(f, Math.round(num(v, f)));
        return v;
    }

    static JsonObject detail(Backend b, JsonObject lot) {
        JsonObject out = new JsonObject();
        JsonArray photos = new JsonArray();
        if (lot.has("pics") && lot.get("pics").isJsonArray()) photos.addAll(lot.getAsJsonArray("pics"));
        else for (String p : str(lot, "picUrl").split(",")) if (!p.trim().isEmpty()) photos.add(p.trim());
        if (photos.size() == 0) photos.add(str(lot, "photo"));
        out.add("list", photos);
        out.addProperty("picUrl", str(lot, "picUrl"));
        out.add("auctionGoods", view(lot));
        out.add("friendly", notice(b, "1"));
        out.add("careful", notice(b, "2"));
        out.add("service", notice(b, "3"));
        JsonArray records = new JsonArray();
        for (JsonElement e : bidsOf(b, str(lot, "id"))) {
            JsonObject bid = e.getAsJsonObject(), rec = new JsonObject();
            rec.addProperty("userName", str(bid, "userName"));
            rec.addProperty("bidTime", str(bid, "bidTime"));
            rec.addProperty("priceSec", num(bid, "price"));
            records.add(rec);
        }
        out.add("recordList", records);
        return out;
    }

    private static JsonObject notice(Backend b, String type) {
        JsonObject n = b.find("auctionNotices", "type", type);
        if (n != null) return n;
        n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("content", "");
        return n;
    }

    /** The list tab a lot is in: 5 all, 3 running, 2 not started, 4 ended. */
    private static boolean inTab(JsonObject lot, String tab) {
        String s = str(lot, "dealStatus");
        switch (tab) {
            case "3":
                return s.equals("3");
            case "2":
                return s.equals("0");
            case "4":
                return s.equals("1") || s.equals("2");
            default:
                return true;
        }
    }

    static boolean listed(JsonObject lot) {
        return "2".equals(str(lot, "istatus"));
    }

    static String name(JsonObject lot) {
        return lot.has("name") ? str(lot, "name") : str(lot, "title");
    }

    /** The price step: the lot's own, else 5% of the start price (at least 1 yuan). */
    static double step(JsonObject lot) {
        return lot.has("priceIncrease") ? num(lot, "priceIncrease") : Math.max(1, Math.round(num(lot, "startPrice") * 0.05));
    }

    static double ratio(JsonObject lot) {
        return money(lot.has("freezingRatio") ? str(lot, "freezingRatio") : FREEZING_RATIO);
    }

    static double num(JsonObject o, String field) {
        return money(str(o, field));
    }

    static double money(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long time(JsonObject o, String field) {
        try {
            return Routes.TIME.parse(str(o, field)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String dayOf(Date d) {
        return Routes.TIME.format(d).substring(0, 10);
    }
}
