package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.Backend.Fail;
import server.Backend.Req;

import static server.AuctionRoutes.num;
import static server.Backend.str;

/**
 * The backend stand-in's endpoints of paying (part of the one route table, see Routes). "2" pays from the
 * wallet: the stand-in deducts the available money (refused when it is short) and marks the order paid.
 * "1" (Alipay/WeChat) answers the order string the payment SDK takes; the order stays unpaid, since only
 * the payment service could complete it, and that is a billing stand-in in the app here.
 */
final class PayRoutes {
    private PayRoutes() {
    }

    static void register(Backend b) {
        // an appraisal order (PayOrderActivity INDEX 0/1), with a coupon where one is chosen
        b.route("order/pay/detail/add", r -> {
            JsonObject u = r.user();
            JsonObject o = own(b, "appraisalOrders", r.p("orderId"), u);
            if (!"0".equals(str(o, "istatus"))) throw new Fail("订单已支付或已取消");
            double amount = num(o, "paymoney");
            JsonObject coupon = null;
            if (!r.p("couponId").isEmpty()) {
                coupon = b.find("coupons", "id", r.p("couponId"));
                String jType = "2".equals(str(o, "targetType")) ? "3" : str(o, "expertId").isEmpty() ? "1" : "2";
                if (coupon == null || !str(u, "id").equals(str(coupon, "userId")) || !"0".equals(str(coupon, "istatus"))
                        || str(coupon, "endTime").compareTo(Routes.TIME.format(new Date())) < 0
                        || num(coupon, "fullCut") > amount
                        || !"0".equals(str(coupon, "useType")) && !jType.equals(str(coupon, "useType")))
                    throw new Fail("优惠券不可用");
                amount = Math.max(0, amount - num(coupon, "money"));
            }
            Object answer = pay(b, r, u, amount, "2".equals(str(o, "targetType")) ? "5" : "4", str(o, "id"));
            if (answer == null) {
                // a chosen expert gets the order at once; otherwise it waits in the pool
                o.addProperty("istatus", str(o, "expertId").isEmpty() ? "1" : "2");
                paid(o, "payTime");
                o.addProperty("paymoney", amount);
                if (coupon != null) coupon.addProperty("istatus", "1");
            }
            return answer;
        });
        // a won lot (INDEX 2): its frozen deposit counts towards the price
        b.route("auctionOrder/pay/detail/add", r -> {
            JsonObject u = r.user();
            JsonObject o = own(b, "auctionOrders", r.p("id"), u);
            if (!"1".equals(str(o, "orderStatus"))) throw new Fail("订单已支付或已关闭");
            JsonObject deposit = null;
            for (JsonElement e : b.filter("auctionDeposits", d -> str(o, "goodsId").equals(str(d, "goodsId"))
                    && str(u, "id").equals(str(d, "userId")) && "frozen".equals(str(d, "status")))) deposit = e.getAsJsonObject();
            double held = deposit == null ? 0 : num(deposit, "amount");
            if ("2".equals(r.p("type")) && num(u, "effiectiveAccountSec") + held < num(o, "money")) throw new Fail("余额不足");
            if ("2".equals(r.p("type")) && deposit != null) {
                u.addProperty("frozenAccountSec", Math.round((num(u, "frozenAccountSec") - held) * 100) / 100.0);
                u.addProperty("frozenAccount", Math.round(num(u, "frozenAccountSec") * 100));
                MineRoutes.addMoney(b, u, held, "14", str(o, "id"));
                deposit.addProperty("status", "applied");
            }
            Object answer = pay(b, r, u, num(o, "money"), "9", str(o, "id"));
            if (answer == null) {
                o.addProperty("orderStatus", "2");
                paid(o, "payTime");
            }
            return answer;
        });
        // new or unpaid mall orders (INDEX 3/4); one checkout over several shops sends their ids joined by ","
        b.route("product/order/detail/add", r -> {
            JsonObject u = r.user();
            List<JsonObject> orders = new ArrayList<>();
            double amount = 0;
            for (String id : r.p("id").split(",")) {
                JsonObject o = own(b, "productOrders", id.trim(), u);
                if (!"0".equals(str(o, "istatus"))) throw new Fail("订单已支付或已关闭");
                orders.add(o);
                amount += num(o, "moneytwo");
            }
            Object answer = pay(b, r, u, amount, "7", r.p("id"));
            if (answer == null) {
                for (JsonObject o : orders) {
                    o.addProperty("istatus", "2");
                    paid(o, "payTime");
                }
            }
            return answer;
        });
        // the shop deposit (INDEX 5): paying it opens the shop
        b.route("wechatAndAli/appSecurityDeposit", r -> {
            JsonObject u = r.user();
            JsonObject auth = b.findOr("shopAuths", r.p("targetId"), "认证信息");
            if (!str(u, "id").equals(str(auth, "userId"))) throw new Fail("这不是您的认证");
            if (!"2".equals(str(auth, "stage"))) throw new Fail("3".equals(str(auth, "stage")) ? "保证金已缴纳" : "请先填写商铺信息");
            Object answer = pay(b, r, u, MerchantRoutes.DEPOSIT, "6", str(auth, "id"));
            if (answer == null) MerchantRoutes.depositPaid(b, str(auth, "id"));
            return answer;
        });
        // recharging the wallet (MoneyActivity), in cents: only through Alipay/WeChat
        b.route("wechatAndAli/appRecharge", r -> {
            JsonObject u = r.user();
            if (r.num("money", 0) <= 0) throw new Fail("请输入充值金额");
            if (!"1".equals(r.p("payType"))) throw new Fail("请选择支付方式");
            return pay(b, r, u, r.num("money", 0) / 100.0, "1", str(u, "id"));
        });
    }

    private static JsonObject own(Backend b, String table, String id, JsonObject u) throws Fail {
        JsonObject o = b.findOr(table, id, "订单");
        if (!str(u, "id").equals(str(o, "userId"))) throw new Fail("这不是您的订单");
        return o;
    }

    /**
     * Pays an amount in the way the request names ("type", or "payType"): from the wallet it returns null
     * once the money is taken; through Alipay/WeChat it returns the order string for the payment SDK.
     */
    private static Object pay(Backend b, Req r, JsonObject u, double amount, String billType, String target) throws Fail {
        String way = r.p("type").isEmpty() ? r.p("payType") : r.p("type");
        if ("2".equals(way)) {
            if (num(u, "effiectiveAccountSec") < amount) throw new Fail("余额不足");
            MineRoutes.addMoney(b, u, -amount, billType, target);
            return null;
        }
        if (!"1".equals(way)) throw new Fail("请选择支付方式");
        JsonObject out = new JsonObject();
        out.addProperty("orderString", "app_id=stand-in&out_trade_no=" + target + "&total_amount=" + String.format("%.2f", amount));
        return out;
    }

    private static void paid(JsonObject o, String field) {
        o.addProperty(field, Routes.TIME.format(new Date()));
        o.addProperty("payType", "2");
    }
}
