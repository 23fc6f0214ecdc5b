/*
 * Registers request handlers on a Backend that read and change JSON tables of auction orders, mall
 * orders, their refund or after-sales applications, shipments, negotiation-history entries and
 * complaints, moving each order through the status codes listed in the class comment. Registration
 * first turns any seeded row's "offsetHours" into concrete time fields relative to the current
 * clock. A handler typically resolves the caller with r.user(), loads the order through
 * auctionOrder or productOrder (which throw Fail unless the caller is its buyer or its shop's
 * owner), checks the current status strings, then changes the order and refund rows it got from
 * the backend and appends a history entry. Shipments recorded by ship are later stamped by
 * received and read back by logistics to build the tracking view.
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
 * The backend stand-in's endpoints for orders and after-sales (part of the one route table, see Routes).
 * Tables: "auctionOrders" (PaiorderBean rows, plus "address"), "auctionRefunds" (RefundData rows),
 * "productOrders" (ProductOrder rows, plus "list" of ShopOrderBean lines and "address"), "productRefunds"
 * (one after-sales application of a mall order), "refundConsults" (negotiation history, Consult rows),
 * "shipments" (courier and number bound to an order), "complaints", "expressCompanies".
 * Auction order: orderStatus 1 unpaid, 2 to ship, 3 shipped, 4 done, 5 closed; refundStatus 0 none,
 * 1 under review, 2 return agreed (buyer sends back), 3 sent back, 4 refunded, 5 refused.
 * Mall order: istatus 0 unpaid, 2 to ship, 3 shipped, 4 done, 5 closed; refundStatus "" none, 0 refund and
 * 1 return under review, 3 refunded, 4 return agreed, 6 sent back, 7 returned, 9 refund and 10 return refused.
 */
final class OrderRoutes {
    static final String AUCTION = "auctionOrders", AREFUNDS = "auctionRefunds", PRODUCT = "productOrders",
            PREFUNDS = "productRefunds", CONSULTS = "refundConsults", SHIPMENTS = "shipments";
    static final String OSS_HOST = AppraisalRoutes.OSS_HOST;

    private OrderRoutes() {
    }

    static void register(Backend b) {
        // seeded orders get their dates relative to now
        long now = System.currentTimeMillis();
        for (String t : new String[]{AUCTION, PRODUCT, AREFUNDS, PREFUNDS, CONSULTS, SHIPMENTS}) {
            for (JsonElement e : b.table(t)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("offsetHours")) {
                    String time = Routes.TIME.format(new Date(now + (long) (o.remove("offsetHours").getAsDouble() * 3600_000L)));
                    for (String f : new String[]{"createDate", "createTime", "refundTime", "handleDate", "payTime"}) {
                        if (o.has(f)) o.addProperty(f, time);
                    }
                }
            }
        }

        // ---- auction orders ----
        b.route("auction/order", r -> {
            JsonObject u = r.user();
            boolean seller = "1".equals(r.p("type"));
            String shopId = seller ? shopOf(b, u) : "";
            String os = r.p("orderStatus"), rs = r.p("refundStatus");
            JsonArray all = b.filter(AUCTION, o -> (seller ? shopId.equals(str(o, "shopId")) && !"1".equals(str(o, "seller_del"))
                    : str(u, "id").equals(str(o, "userId")) && !"1".equals(str(o, "buyer_del")))
                    && (os.isEmpty() || os.equals(str(o, "orderStatus")) && "0".equals(str(o, "refundStatus")))
                    && (rs.isEmpty() || !"0".equals(str(o, "refundStatus"))));
            JsonObject page = r.page(Routes.sorted(all, "createDate", true));
            page.addProperty("pages", page.get("pageTotal").getAsInt());
            return page;
        });
        b.routePrefix("auction/order/", r -> {
            JsonObject o = auctionOrder(b, r.user(), r.path.substring("auction/order/".length()));
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(o);
            d.add("list", list);
            d.add("address", o.get("address"));
            JsonObject refund = b.find(AREFUNDS, "id", str(o, "auctionRefundId"));
            if (refund != null) {
                d.add("auctionRefund", refund);
                d.add("refundPiclist", refund.get("picList"));
            }
            return d;
        });
        b.route("auction/order/cancelOrder", r -> {
            JsonObject u = r.user();
            JsonObject o = auctionOrder(b, u, r.p("id"));
            if (!isBuyer(u, o)) throw new Fail("只有买家可以取消订单");
            if (!"1".equals(str(o, "orderStatus"))) throw new Fail("订单已付款，不能取消");
            o.addProperty("orderStatus", "5");
            o.addProperty("cancelStatus", "1");
            return null;
        });
        b.route("auction/order/confirmGoods", r -> {
            JsonObject u = r.user();
            JsonObject o = auctionOrder(b, u, r.p("id"));
            if ("1".equals(r.p("type"))) {
                // the seller receives the returned item: the return is done
                if (!isSeller(b, u, o)) throw new Fail("只有卖家可以确认收到退货");
                if (!"3".equals(str(o, "refundStatus"))) throw new Fail("买家还没有寄回商品");
                o.addProperty("refundStatus", "4");
                received(b, "auction", o, "2");
                JsonObject refund = b.find(AREFUNDS, "id", str(o, "auctionRefundId"));
                if (refund != null) refund.addProperty("receiptTime", now());
                auctionConsult(b, o, shopUser(b, o), "卖家已确认收到退货，退货成功", null, null);
            } else {
                if (!isBuyer(u, o)) throw new Fail("只有买家可以确认收货");
                if (!"3".equals(str(o, "orderStatus")) || !"0".equals(str(o, "refundStatus"))) throw new Fail("订单不是待收货状态");
                o.addProperty("orderStatus", "4");
                received(b, "auction", o, "1");
            }
            return null;
        });
        b.route("auction/order/delOrder", r -> {
            JsonObject u = r.user();
            JsonObject o = auctionOrder(b, u, r.p("id"));
            String os = str(o, "orderStatus"), rs = str(o, "refundStatus");
            if (!(os.equals("4") || os.equals("5") || rs.equals("4") || rs.equals("5"))) throw new Fail("交易未结束，不能删除");
            if ("1".equals(r.p("type"))) {
                if (!isSeller(b, u, o)) throw new Fail("无权删除该订单");
                o.addProperty("seller_del", "1");
            } else {
                if (!isBuyer(u, o)) throw new Fail("无权删除该订单");
                o.addProperty("buyer_del", "1");
            }
            return null;
        });
        b.route("auction/order/cancleRefund", r -> {
            JsonObject u = r.user();
            JsonObject refund = b.findOr(AREFUNDS, r.p("id"), "退款申请");
            JsonObject o = auctionOrder(b, u, str(refund, "orderId"));
            if (!isBuyer(u, o)) throw new Fail("只有买家可以取消退款");
            String rs = str(o, "refundStatus");
            if (!rs.equals("1") && !rs.equals("5")) throw new Fail("退款已在处理，不能取消");
            o.addProperty("refundStatus", "0");
            refund.addProperty("istatus", "3");
            auctionConsult(b, o, u, "买家取消了退款申请", null, null);
            return null;
        });
        b.route("auction/refund/add", r -> {
            JsonObject u = r.user();
            JsonObject body = r.bodyObject();
            JsonObject o = auctionOrder(b, u, str(body, "orderId"));
            if (!isBuyer(u, o)) throw new Fail("只有买家可以申请退款");
            String os = str(o, "orderStatus"), rs = str(o, "refundStatus");
            if (!os.equals("2") && !os.equals("4")) throw new Fail("该订单不能申请退款");
            if (!rs.equals("0") && !rs.equals("5")) throw new Fail("退款正在处理中");
            if (str(body, "reasonsRefunds").isEmpty()) throw new Fail("请选择退款原因");
            JsonObject shop = b.find("shops", "id", str(o, "shopId"));
            JsonObject refund = new JsonObject();
            refund.addProperty("orderId", str(o, "id"));
            refund.addProperty("refundNumber", "TK" + System.currentTimeMillis());
            refund.addProperty("reasonsRefunds", str(body, "reasonsRefunds"));
            refund.addProperty("explaination", str(body, "explaination"));
            refund.add("picList", pics(r.p("pics")));
            refund.addProperty("money", (int) num(o, "moneytwo"));
            refund.addProperty("moneySec", num(o, "moneytwo"));
            refund.addProperty("goodsState", os.equals("4") ? "1" : "0");
            refund.addProperty("istatus", "0");
            refund.addProperty("createDate", now());
            refund.addProperty("userId", str(u, "id"));
            refund.addProperty("userName", str(u, "nickname"));
            refund.addProperty("userPic", str(u, "photo"));
            refund.addProperty("shopId", str(o, "shopId"));
            refund.addProperty("shopName", str(shop, "name"));
            refund.addProperty("shopPic", str(shop, "logo"));
            b.insert(AREFUNDS, refund);
            o.addProperty("refundStatus", "1");
            o.addProperty("auctionRefundId", str(refund, "id"));
            o.addProperty("reasonsRefunds", str(body, "reasonsRefunds"));
            o.addProperty("refundNumber", str(refund, "refundNumber"));
            JsonObject c = auctionConsult(b, o, u, os.equals("4") ? "买家发起了退货申请" : "买家发起了退款申请", null, null);
            c.addProperty("reasonsRefunds", str(body, "reasonsRefunds"));
            c.addProperty("explaination", str(body, "explaination"));
            c.addProperty("moneySec", num(o, "moneytwo"));
            c.add("list", refund.get("picList"));
            c.add("picList", refund.get("picList"));
            return null;
        });
        b.route("auction/refund", r -> {
            // PUT: the seller agrees (istatus 1) or refuses (2) with a note
            JsonObject u = r.user();
            JsonObject body = r.bodyObject();
            JsonObject refund = b.findOr(AREFUNDS, str(body, "id"), "退款申请");
            JsonObject o = auctionOrder(b, u, str(refund, "orderId"));
            if (!isSeller(b, u, o)) throw new Fail("只有卖家可以处理退款");
            if (!"1".equals(str(o, "refundStatus"))) throw new Fail("该申请已处理");
            String note = str(body, "requirement");
            boolean agree = "1".equals(str(body, "istatus"));
            if (!agree && note.isEmpty()) throw new Fail("请输入拒绝原因");
            boolean goods = "4".equals(str(o, "orderStatus"));
            o.addProperty("refundStatus", agree ? (goods ? "2" : "4") : "5");
            refund.addProperty("istatus", agree ? "1" : "2");
            refund.addProperty("requirement", note);
            refund.addProperty("handleDate", now());
            String what = goods ? "退货" : "退款";
            auctionConsult(b, o, u, (agree ? "卖家同意了" : "卖家拒绝了") + what + "申请", note, now());
            return null;
        });
        b.routePrefix("auction/refund/", r -> {
            JsonObject u = r.user();
            JsonObject refund = b.findOr(AREFUNDS, r.path.substring("auction/refund/".length()), "退款申请");
            JsonObject o = auctionOrder(b, u, str(refund, "orderId"));
            JsonObject d = new JsonObject();
            d.add("auctionOrder", o);
            d.add("auctionRefund", refund);
            d.add("shop", shopInfo(b, str(o, "shopId")));
            d.add("address", o.get("address"));
            d.add("piclist", refund.get("picList"));
            d.add("oldPicList", new JsonArray());
            return d;
        });
        b.route("auction/refund/findRefund", r -> {
            JsonObject o = auctionOrder(b, r.user(), r.p("id"));
            return Routes.sorted(b.filter(CONSULTS, c -> "auction".equals(str(c, "kind")) && str(o, "id").equals(str(c, "orderId"))), "seq", false);
        });

        // ---- shipping and logistics ----
        b.route("express/com", r -> {
            r.user();
            JsonObject d = new JsonObject();
            d.add("list", r.page(Routes.sorted(b.table("expressCompanies"), "weight", true)).get("list"));
            return d;
        });
        b.route("deliver/goods/add", r -> {
            // an auction order: the seller ships it (orderType 1) or the buyer sends a return back (2)
            JsonObject u = r.user();
            JsonObject body = r.bodyObject();
            JsonObject o = auctionOrder(b, u, str(body, "orderId"));
            if ("1".equals(str(body, "orderType"))) {
                if (!isSeller(b, u, o)) throw new Fail("只有卖家可以发货");
                if (!"2".equals(str(o, "orderStatus")) || !"0".equals(str(o, "refundStatus"))) throw new Fail("订单不是待发货状态");
                ship(b, "auction", o, "1", str(body, "expressId"), str(body, "expressNum"));
                o.addProperty("orderStatus", "3");
            } else {
                if (!isBuyer(u, o)) throw new Fail("只有买家可以寄回商品");
                if (!"2".equals(str(o, "refundStatus"))) throw new Fail("卖家还没有同意退货");
                JsonObject s = ship(b, "auction", o, "2", str(body, "expressId"), str(body, "expressNum"));
                o.addProperty("refundStatus", "3");
                JsonObject refund = b.find(AREFUNDS, "id", str(o, "auctionRefundId"));
                if (refund != null) refund.addProperty("returnTime", now());
                auctionConsult(b, o, u, "买家已寄回商品：" + str(s, "expressName") + " " + str(s, "expressNum"), null, null);
            }
            return null;
        });
        b.route("deliver/goods/getLogistics", r -> {
            JsonObject o = auctionOrder(b, r.user(), r.p("orderId"));
            return logistics(b, "auction", o, r.p("type"), b.find("shops", "id", str(o, "shopId")));
        });
        b.route("product/order/getProductLogistics", r -> {
            JsonObject o = productOrder(b, r.user(), r.p("order_id"));
            return logistics(b, "product", o, r.p("type"), b.find("shops", "id", str(o, "merchantId")));
        });
        b.route("product/order/Confirmation", r -> {
            // the seller ships a mall order
            JsonObject u = r.user();
            JsonObject o = productOrder(b, u, r.p("order_id"));
            if (!isMerchant(b, u, o)) throw new Fail("只有卖家可以发货");
            if (!"2".equals(str(o, "istatus")) || !str(o, "refundStatus").isEmpty()) throw new Fail("订单不是待发货状态");
            ship(b, "product", o, "1", r.p("express_id"), r.p("express_num"));
            o.addProperty("istatus", "3");
            o.addProperty("sendTime", now());
            return null;
        });
        b.route("return/consult/buyerShipments", r -> {
            // the buyer sends a returned mall item back
            JsonObject u = r.user();
            JsonObject o = productOrder(b, u, r.p("order_id"));
            if (!isBuyer(u, o)) throw new Fail("只有买家可以寄回商品");
            if (!"4".equals(str(o, "refundStatus"))) throw new Fail("商家还没有同意退货");
            JsonObject s = ship(b, "product", o, "2", r.p("express_id"), r.p("express_num"));
            o.addProperty("refundStatus", "6");
            productConsult(b, o, u, false, "买家已寄回商品", str(s, "expressName") + " " + str(s, "expressNum"));
            return null;
        });

        // ---- complaints ----
        b.route("complaint/add", r -> {
            JsonObject u = r.user();
            JsonObject body = r.bodyObject();
            String orderId = str(body, "orderId");
            if ("1".equals(str(body, "style"))) auctionOrder(b, u, orderId);
            else productOrder(b, u, orderId);
            if (str(body, "reasonType").isEmpty()) throw new Fail("请选择投诉原因");
            if (str(body, "description").isEmpty()) throw new Fail("请输入投诉说明");
            String dictType = "1".equals(str(body, "type")) ? "11" : "10";
            JsonObject reason = null;
            for (JsonElement e : b.filter("dict", d -> dictType.equals(str(d, "type")) && str(body, "reasonType").equals(str(d, "value")))) {
                reason = e.getAsJsonObject();
            }
            JsonObject c = body.deepCopy();
            c.addProperty("userId", str(u, "id"));
            c.addProperty("reason", str(reason, "label"));
            c.add("picList", pics(r.p("pics")));
            c.addProperty("istatus", "0");
            c.addProperty("createDate", now());
            b.insert("complaints", c);
            return null;
        });

        // ---- mall orders ----
        b.route("product/order/getOrderList", r -> {
            JsonObject u = r.user();
            boolean seller = "1".equals(r.p("type"));
            String shopId = seller ? shopOf(b, u) : "";
            String is = r.p("istatus"), rs = r.p("refundStatus");
            JsonArray all = b.filter(PRODUCT, o -> (seller ? shopId.equals(str(o, "merchantId")) && !"1".equals(str(o, "del_sp"))
                    : str(u, "id").equals(str(o, "userId")) && !"1".equals(str(o, "delQt")))
                    && (is.isEmpty() || is.equals(str(o, "istatus")) && str(o, "refundStatus").isEmpty())
                    && (rs.isEmpty() || !str(o, "refundStatus").isEmpty()));
            JsonObject page = r.page(Routes.sorted(all, "createTime", true));
            JsonArray orders = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                JsonObject item = new JsonObject();
                item.add("list", o.has("list") ? o.remove("list") : new JsonArray());
                o.remove("address");
                item.add("ProductOrder", o);
                orders.add(item);
            }
            page.remove("list");
            page.add("orderList", orders);
            return page;
        });
        b.routePrefix("product/order/", r -> {
            JsonObject u = r.user();
            JsonObject o = productOrder(b, u, r.path.substring("product/order/".length()));
            if ("DELETE".equals(r.method())) {
                String is = str(o, "istatus"), rs = str(o, "refundStatus");
                if (!(is.equals("4") || is.equals("5") || rs.equals("3") || rs.equals("7"))) throw new Fail("交易未结束，不能删除");
                if ("1".equals(r.p("type"))) {
                    if (!isMerchant(b, u, o)) throw new Fail("无权删除该订单");
                    o.addProperty("del_sp", "1");
                } else {
                    if (!isBuyer(u, o)) throw new Fail("无权删除该订单");
                    o.addProperty("delQt", "1");
                }
                return null;
            }
            JsonObject d = new JsonObject();
            d.add("address", o.get("address"));
            d.add("list", productLines(o));
            return d;
        });
        b.route("product/order/upCancel", r -> {
            JsonObject u = r.user();
            JsonObject o = productOrder(b, u, r.p("id"));
            if (!isBuyer(u, o)) throw new Fail("只有买家可以取消订单");
            if (!"0".equals(str(o, "istatus"))) throw new Fail("订单已付款，不能取消");
            o.addProperty("istatus", "5");
            return null;
        });
        b.route("product/order/upComplete", r -> {
            JsonObject u = r.user();
            JsonObject o = productOrder(b, u, r.p("id"));
            if (!isBuyer(u, o)) throw new Fail("只有买家可以确认收货");
            if (!"3".equals(str(o, "istatus")) || !str(o, "refundStatus").isEmpty()) throw new Fail("订单不是待收货状态");
            o.addProperty("istatus", "4");
            o.addProperty("completeTime", now());
            received(b, "product", o, "1");
            return null;
        });
        b.route("return/consult/add", r -> {
            JsonObject u = r.user();
            JsonObject body = r.bodyObject();
            JsonObject o = productOrder(b, u, str(body, "orderId"));
            if (!isBuyer(u, o)) throw new Fail("只有买家可以申请售后");
            String is = str(o, "istatus"), rs = str(o, "refundStatus");
            if (!is.equals("2") && !is.equals("4")) throw new Fail("该订单不能申请售后");
            if (!rs.isEmpty() && !rs.equals("9") && !rs.equals("10")) throw new Fail("售后正在处理中");
            boolean goods = is.equals("4");
            JsonObject reason = null;
            for (JsonElement e : b.filter("dict", d -> (goods ? "9" : "8").equals(str(d, "type")) && str(body, "reason").equals(str(d, "value")))) {
                reason = e.getAsJsonObject();
            }
            if (reason == null) throw new Fail(goods ? "请选择退货原因" : "请选择退款原因");
            JsonObject a = new JsonObject();
            a.addProperty("orderId", str(o, "id"));
            a.addProperty("reason", str(body, "reason"));
            a.addProperty("reason2", str(reason, "label"));
            a.addProperty("explain", str(body, "explain"));
            a.add("picList", pics(r.p("pics")));
            a.addProperty("returnMoney", num(o, "moneytwo"));
            a.addProperty("refundTime", now());
            a.addProperty("returnPayNo", "");
            a.addProperty("describe", "");
            b.insert(PREFUNDS, a);
            o.addProperty("refundId", str(a, "id"));
            o.addProperty("refundStatus", goods ? "1" : "0");
            JsonObject c = productConsult(b, o, u, false, goods ? "买家发起了退货申请" : "买家发起了退款申请", null);
            c.addProperty("explain", str(body, "explain"));
            c.addProperty("reason2", str(reason, "label"));
            c.addProperty("returnMoneytwo", num(o, "moneytwo"));
            c.add("list", a.get("picList"));
            c.add("picList", a.get("picList"));
            return null;
        });
        b.route("return/consult/upRevoke", r -> {
            JsonObject u = r.user();
            JsonObject o = productOrder(b, u, r.p("id"));
            if (!isBuyer(u, o)) throw new Fail("只有买家可以撤销申请");
            String rs = str(o, "refundStatus");
            if (!rs.equals("0") && !rs.equals("1") && !rs.equals("9") && !rs.equals("10")) throw new Fail("售后已在处理，不能撤销");
            o.addProperty("refundStatus", "");
            productConsult(b, o, u, false, "买家撤销了售后申请", null);
            return null;
        });
        b.route("return/consult/shopAddRefund", r -> shopAnswer(b, r, "0", "3", "9", "退款"));
        b.route("return/consult/shopAddReturnGoods", r -> shopAnswer(b, r, "1", "4", "10", "退货"));
        b.route("return/consult/shopConfirm", r -> {
            // the seller received the returned item
            JsonObject u = r.user();
            JsonObject o = productOrder(b, u, r.p("order_id"));
            if (!isMerchant(b, u, o)) throw new Fail("只有卖家可以确认收货");
            if (!"6".equals(str(o, "refundStatus"))) throw new Fail("买家还没有寄回商品");
            o.addProperty("refundStatus", "7");
            o.addProperty("completeTime", now());
            received(b, "product", o, "2");
            productConsult(b, o, u, true, "商家已确认收到退货，退货成功", null);
            return null;
        });
        b.route("product/order/getReturnDetailApp", r -> {
            JsonObject o = productOrder(b, r.user(), r.p("id"));
            JsonObject a = b.find(PREFUNDS, "id", str(o, "refundId"));
            if (a == null) throw new Fail("该订单没有售后申请");
            JsonObject shop = shopInfo(b, str(o, "merchantId"));
            JsonObject d = a.deepCopy();
            d.addProperty("returnId", str(a, "id"));
            d.addProperty("refundStatus", str(o, "refundStatus"));
            d.addProperty("istatus", str(o, "istatus"));
            d.addProperty("merchantId", str(o, "merchantId"));
            d.addProperty("orderNum", str(o, "ordernum"));
            d.addProperty("payTime", str(o, "payTime"));
            d.addProperty("completeTime", str(o, "completeTime"));
            d.addProperty("nickname", str(o, "nickname"));
            d.addProperty("paymoneyTwo", num(o, "moneytwo"));
            d.addProperty("productAllMoney", num(o, "productAllMoney"));
            d.addProperty("shopName", str(shop, "name"));
            d.addProperty("shopPhoto", str(shop, "photo"));
            d.addProperty("shopPhone", str(shop, "phone"));
            d.addProperty("shopAddress", str(shop, "address"));
            d.addProperty("legalPerson", str(shop, "legalPerson"));
            d.add("list", a.get("picList"));
            d.add("map", productLines(o));
            return d;
        });
        b.route("return/consult/getConsult", r -> {
            JsonObject o = productOrder(b, r.user(), r.p("order_id"));
            return Routes.sorted(b.filter(CONSULTS, c -> "product".equals(str(c, "kind")) && str(o, "id").equals(str(c, "orderId"))), "seq", false);
        });
    }

    // ---- rules shared by the handlers ----

    static double num(JsonObject o, String field) {
        try {
            return Double.parseDouble(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return Routes.TIME.format(new Date());
    }

    /** The shop id of a merchant; a user without a shop has no seller's view. */
    static String shopOf(Backend b, JsonObject u) throws Fail {
        JsonObject shop = b.find("shops", "userId", str(u, "id"));
        if (shop == null) throw new Fail("您还没有开通店铺");
        return str(shop, "id");
    }

    static boolean isBuyer(JsonObject u, JsonObject o) {
        return str(u, "id").equals(str(o, "userId"));
    }

    static boolean isSeller(Backend b, JsonObject u, JsonObject o) {
        JsonObject shop = b.find("shops", "id", str(o, "shopId"));
        return shop != null && str(u, "id").equals(str(shop, "userId"));
    }

    static boolean isMerchant(Backend b, JsonObject u, JsonObject o) {
        JsonObject shop = b.find("shops", "id", str(o, "merchantId"));
        return shop != null && str(u, "id").equals(str(shop, "userId"));
    }

    /** An auction order the user is buyer or seller of. */
    static JsonObject auctionOrder(Backend b, JsonObject u, String id) throws Fail {
        JsonObject o = b.findOr(AUCTION, id, "订单");
        if (!isBuyer(u, o) && !isSeller(b, u, o)) throw new Fail("无权查看该订单");
        return o;
    }

    /** A mall order the user is buyer or seller of. */
    static JsonObject productOrder(Backend b, JsonObject u, String id) throws Fail {
        JsonObject o = b.findOr(PRODUCT, id, "订单");
        if (!isBuyer(u, o) && !isMerchant(b, u, o)) throw new Fail("无权查看该订单");
        return o;
    }

    /** The owner of an auction order's shop (the seller's side of a consult entry). */
    static JsonObject shopUser(Backend b, JsonObject o) {
        JsonObject shop = b.find("shops", "id", str(o, "shopId"));
        return b.find("users", "id", str(shop, "userId"));
    }

    /** A shop as the order screens show it (PaiRefund.Shop / LogisticsData.ShopAddressInfo). */
    static JsonObject shopInfo(Backend b, String shopId) {
        JsonObject shop = b.find("shops", "id", shopId);
        JsonObject s = shop == null ? new JsonObject() : shop.deepCopy();
        JsonObject owner = b.find("users", "id", str(shop, "userId"));
        if (!s.has("photo")) s.addProperty("photo", str(shop, "logo"));
        if (!s.has("phone")) s.addProperty("phone", str(owner, "username"));
        if (!s.has("legalPerson")) s.addProperty("legalPerson", str(owner, "realName"));
        return s;
    }

    /** Uploaded object keys ("dir/name,dir/name") as the URLs the OSS host serves. */
    static JsonArray pics(String keys) {
        JsonArray out = new JsonArray();
        for (String k : keys.split(",")) {
            if (!k.trim().isEmpty()) out.add(k.startsWith("http") ? k : OSS_HOST + k.trim());
        }
        return out;
    }

    /** The mall order's lines in the ShopDetail shape: the order's fields with each line's goods. */
    static JsonArray productLines(JsonObject o) {
        JsonArray out = new JsonArray();
        JsonArray lines = o.has("list") ? o.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject d = o.deepCopy();
            d.remove("list");
            d.remove("address");
            d.addProperty("productId", str(line, "productId"));
            d.addProperty("goodsName", str(line, "productName"));
            d.addProperty("photo", str(line, "productPhoto"));
            d.addProperty("count", line.has("count") ? line.get("count").getAsInt() : 1);
            d.addProperty("auctionMoneytwo", line.has("moneyTwo") ? line.get("moneyTwo").getAsDouble() : 0);
            if (!d.has("createDate")) d.addProperty("createDate", str(o, "createTime"));
            out.add(d);
        }
        return out;
    }

    /** Binds a courier and number to an order: direction 1 the seller ships, 2 the buyer sends a return back. */
    static JsonObject ship(Backend b, String kind, JsonObject o, String direction, String code, String num) throws Fail {
        JsonObject company = b.find("expressCompanies", "code", code);
        if (company == null) throw new Fail("请选择快递公司");
        if (num.trim().isEmpty()) throw new Fail("请输入快递编号");
        JsonObject s = new JsonObject();
        s.addProperty("kind", kind);
        s.addProperty("orderId", str(o, "id"));
        s.addProperty("direction", direction);
        s.addProperty("expressCode", code);
        s.addProperty("expressName", str(company, "name"));
        s.addProperty("expressNum", num.trim());
        s.addProperty("createDate", now());
        return b.insert(SHIPMENTS, s);
    }

    static JsonObject shipment(Backend b, String kind, JsonObject o, String direction) {
        JsonObject found = null;
        for (JsonElement e : b.filter(SHIPMENTS, s -> kind.equals(str(s, "kind")) && str(o, "id").equals(str(s, "orderId"))
                && direction.equals(str(s, "direction")))) {
            found = e.getAsJsonObject();
        }
        return found;
    }

    /** Marks the order's latest shipment of that direction as signed for. */
    static void received(Backend b, String kind, JsonObject o, String direction) {
        JsonObject s = shipment(b, kind, o, direction);
        if (s != null) s.addProperty("receiveDate", now());
    }

    /** The tracking view (LogisticsData) computed from the shipment the order has in that direction. */
    static JsonObject logistics(Backend b, String kind, JsonObject o, String type, JsonObject shop) throws Fail {
        JsonObject s = shipment(b, kind, o, "2".equals(type) ? "2" : "1");
        if (s == null) throw new Fail("暂无物流信息");
        JsonArray traces = new JsonArray();
        traces.add(trace("【" + str(s, "expressName") + "】已揽收，运单号：" + str(s, "expressNum"), str(s, "createDate")));
        boolean signed = s.has("receiveDate");
        if (signed) traces.add(trace("快件已签收", str(s, "receiveDate")));
        JsonObject info = new JsonObject();
        info.addProperty("Success", true);
        info.addProperty("State", signed ? "3" : "1");
        info.addProperty("ShipperCode", str(s, "expressCode"));
        info.addProperty("LogisticCode", str(s, "expressNum"));
        info.add("Traces", traces);
        JsonObject d = new JsonObject();
        d.addProperty("expressName", str(s, "expressName"));
        d.addProperty("expressNum", str(s, "expressNum"));
        d.add("expressInformation", info);
        d.add("userAddress", o.get("address"));
        d.add("shopAddress", shopInfo(b, str(shop, "id")));
        return d;
    }

    static JsonObject trace(String station, String time) {
        JsonObject t = new JsonObject();
        t.addProperty("AcceptStation", station);
        t.addProperty("AcceptTime", time);
        return t;
    }

    /** One entry of an auction refund's negotiation history (Consult as ConsultAdapter index 1 reads it). */
    static JsonObject auctionConsult(Backend b, JsonObject o, JsonObject who, String title, String note, String handleDate) {
        JsonObject c = new JsonObject();
        c.addProperty("kind", "auction");
        c.addProperty("seq", b.table(CONSULTS).size());
        c.addProperty("orderId", str(o, "id"));
        c.addProperty("userName", str(who, "nickname"));
        c.addProperty("userPic", str(who, "photo"));
        c.addProperty("refundPrompt", title);
        c.addProperty("createDate", now());
        if (note != null) {
            c.addProperty("requirement", note);
            c.addProperty("handleDate", handleDate);
        }
        c.add("list", new JsonArray());
        c.add("picList", new JsonArray());
        return b.insert(CONSULTS, c);
    }

    /** One entry of a mall order's after-sales history (Consult as ConsultAdapter index 2 reads it). */
    static JsonObject productConsult(Backend b, JsonObject o, JsonObject who, boolean shopSide, String title, String describe) {
        JsonObject c = new JsonObject();
        c.addProperty("kind", "product");
        c.addProperty("seq", b.table(CONSULTS).size());
        c.addProperty("orderId", str(o, "id"));
        if (shopSide) {
            JsonObject shop = shopInfo(b, str(o, "merchantId"));
            c.addProperty("shopName", str(shop, "name"));
            c.addProperty("shopPhoto", str(shop, "photo"));
        } else {
            c.addProperty("nickname", str(who, "nickname"));
            c.addProperty("userPhoto", str(who, "photo"));
        }
        c.addProperty("refundPrompt", title);
        c.addProperty("createTime", now());
        if (describe != null) c.addProperty("describe", describe);
        c.add("list", new JsonArray());
        c.add("picList", new JsonArray());
        return b.insert(CONSULTS, c);
    }

    /** The seller answers a mall refund (from 0) or return (from 1): type 1 agrees, 2 refuses with a reason. */
    static Object shopAnswer(Backend b, Req r, String from, String agreed, String refused, String what) throws Fail {
        JsonObject u = r.user();
        JsonObject o = productOrder(b, u, r.p("order_id"));
        if (!isMerchant(b, u, o) || !str(o, "merchantId").equals(r.p("merchant_id"))) throw new Fail("只有卖家可以处理售后");
        if (!from.equals(str(o, "refundStatus"))) throw new Fail("该申请已处理");
        boolean agree = "1".equals(r.p("type"));
        String describe = r.p("describe");
        if (!agree && describe.isEmpty()) throw new Fail("请输入拒绝原因");
        o.addProperty("refundStatus", agree ? agreed : refused);
        JsonObject a = b.find(PREFUNDS, "id", str(o, "refundId"));
        if (a != null) {
            a.addProperty("describe", describe);
            a.addProperty("handleDate", now());
            if (agree && "3".equals(agreed)) a.addProperty("returnPayNo", "RF" + System.currentTimeMillis());
        }
        if (agree && "3".equals(agreed)) o.addProperty("completeTime", now());
        productConsult(b, o, u, true, (agree ? "商家同意了" : "商家拒绝了") + what + "申请", describe.isEmpty() ? null : describe);
        return null;
    }
}
