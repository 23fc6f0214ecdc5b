/*
 * Drives PayOrderActivity under Robolectric against an in-memory backend whose tables the tests
 * read and edit directly through row, find and filter. Each test logs in, picks or edits a row,
 * opens the pay screen with an order id, an amount and an index that selects the order kind, then
 * calls pay. Results are checked three ways: the screen's finish and result code, the order's
 * status column, and the user's effiectiveAccountSec balance.
 */
package com.alvitra.collection.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.activity.MoneyActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Paying each kind of order, from the wallet and through the billing stand-in. */
public class PayTest extends AppTestCase {

    /**
     * Runs the activity through setup so it is resumed and clickable; the tests pair index 4 with
     * productOrders, 2 with auctionOrders, 1 with appraisalOrders and 5 with shopAuths.
     */
    private PayOrderActivity open(int index, String orderId, String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra(ContantParmer.ORDER_ID, orderId).putExtra(ContantParmer.ORDER_MONEY, money)
                .putExtra(ContantParmer.INDEX, index);
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    /** Picks the way to pay, pays, and waits until the screen closes or says why not. */
    private void pay(Activity a, int way) {
        // Clearing the toast first keeps an old toast from ending the wait at once; the second pay
        // call in the third-party test relies on this.
        ShadowToast.reset();
        a.findViewById(way).performClick();
        a.findViewById(R.id.pay_click).performClick();
        // Either outcome ends the wait: a finishing screen on success, or any toast for a refusal
        // or cancel.
        waitFor(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    private double available(String userId) {
        // Reads the balance straight from the users row, so it reflects what the payment wrote
        // rather than what the screen shows.
        return backend.find("users", "id", userId).get("effiectiveAccountSec").getAsDouble();
    }

    private String unpaid(String table, String status, String value) {
        // Returns the id of the first row owned by user 1 whose column named by status equals
        // value; status is a column name, not a value.
        for (com.google.gson.JsonElement e : backend.filter(table, o -> "1".equals(Backend.str(o, "userId"))
                && value.equals(Backend.str(o, status)))) return Backend.str(e.getAsJsonObject(), "id");
        throw new AssertionError("no unpaid row in " + table);
    }

    @Test
    public void aMallOrderPaidFromTheWalletIsPaidAndCharged() {
        loginAs("13800000001");
        String id = unpaid("productOrders", "istatus", "0");
        double before = available("1"), price = row("productOrders", id).get("moneytwo").getAsDouble();
        // Setting the balance to price + 1 leaves exactly 1.0 after the charge, which the later
        // balance check expects; for example price 88 gives 89, then 1.
        row("users", "1").addProperty("effiectiveAccountSec", price + 1);
        PayOrderActivity a = open(4, id, "" + price);
        pay(a, R.id.pay_balance);
        assertTrue(a.isFinishing());
        // 101 is the result code the screen returns after a successful payment, also checked in
        // the third-party test.
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals("2", Backend.str(row("productOrders", id), "istatus"));
        assertEquals(1.0, available("1"), 0.001);
        assertTrue(before >= 0);
    }

    @Test
    public void theWalletRefusesWhenShortAndTheOrderStaysUnpaid() {
        loginAs("13800000001");
        String id = unpaid("auctionOrders", "orderStatus", "1");
        // The order keeps status 1 and the screen stays open, so nothing was charged or marked
        // paid.
        row("users", "1").addProperty("effiectiveAccountSec", 1);
        PayOrderActivity a = open(2, id, "1");
        pay(a, R.id.pay_balance);
        assertFalse(a.isFinishing());
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Backend.str(row("auctionOrders", id), "orderStatus"));
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSetsItPaid() {
        loginAs("13800000001");
        String id = unpaid("auctionOrders", "orderStatus", "1");
        PayOrderActivity a = open(2, id, "1");
        pay(a, R.id.pay_third);
        waitFor(() -> !ShadowToast.getTextOfLatestToast().isEmpty() && !a.isFinishing());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Backend.str(row("auctionOrders", id), "orderStatus"));

        // From here on the payment SDK reports status 9000, and the same screen is paid again
        // without reopening it.
        PayTask.setTestResultStatus("9000");
        pay(a, R.id.pay_third);
        waitFor(a::isFinishing);
        assertEquals(101, shadowOf(a).getResultCode());
    }

    @Test
    public void anAppraisalOrderTakesACouponThatFitsOnlyOnce() {
        loginAs("13800000001");
        JsonObject order = null;
        for (com.google.gson.JsonElement e : backend.filter("appraisalOrders", o -> "1".equals(Backend.str(o, "userId"))
                && "0".equals(Backend.str(o, "istatus")))) order = e.getAsJsonObject();
        String id = Backend.str(order, "id");
        // Amount 100 and balance 500: with the 20 coupon the charge is 80, leaving the 420 checked
        // below.
        order.addProperty("paymoney", 100);
        row("users", "1").addProperty("effiectiveAccountSec", 500);
        PayOrderActivity a = open(1, id, "100");
        // PreferentialActivity's selection answers 102 with the coupon's amount and id
        a.findViewById(R.id.pay_coupon_lay).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 102,
                new Intent().putExtra(ContantParmer.MONEY, 20).putExtra(ContantParmer.ID, "cp4"));
        // The refusal for cp4 leaves the screen open, so a second coupon can be chosen on the same
        // screen.
        pay(a, R.id.pay_balance);
        assertEquals("优惠券不可用", ShadowToast.getTextOfLatestToast()); // cp4 is used already

        a.findViewById(R.id.pay_coupon_lay).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 102,
                new Intent().putExtra(ContantParmer.MONEY, 20).putExtra(ContantParmer.ID, "cp3"));
        pay(a, R.id.pay_balance);
        assertTrue(a.isFinishing());
        assertEquals(420, available("1"), 0.001);
        // After a successful payment the chosen coupon's istatus becomes 1, which marks it as
        // used.
        assertEquals("1", Backend.str(row("coupons", "cp3"), "istatus"));
        // Only checks that the order left status 0, not which status it moved to.
        assertTrue(!"0".equals(Backend.str(order, "istatus")));
    }

    @Test
    public void theShopDepositOpensTheShopAndRechargingGoesToTheBillingStandIn() {
        loginAs("13800000031");
        JsonObject auth = backend.find("shopAuths", "userId", "31");
        row("users", "31").addProperty("effiectiveAccountSec", 1000);
        // A balance of exactly 1000 pays the 1000 deposit, and success sets isShopAuth to 2 on the
        // user.
        PayOrderActivity a = open(5, Backend.str(auth, "id"), "1000");
        pay(a, R.id.pay_balance);
        assertTrue(a.isFinishing());
        assertEquals("2", Backend.str(row("users", "31"), "isShopAuth"));

        double before = available("31");
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        ((android.widget.EditText) money.findViewById(R.id.money_input)).setText("12.5");
        ShadowToast.reset();
        // The recharge path reports unfinished, and the balance check proves no money was added.
        money.findViewById(R.id.money_recharge).performClick();
        waitFor(() -> "充值未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, available("31"), 0.001);
    }
}
