/*
 * Tests bidding on auction lots against the backend tables. form opens the bid form from a lot's
 * button and waits for the address to load, and agree accepts the auction agreement; bidden and
 * proxy place bids directly and return a code and a message. The tests cover stepping the price up
 * and down, the 10% deposit frozen per bid, proxy bids that answer others up to a ceiling, each
 * refusal message, the five-minute extension near the end, and how an ended lot is settled. Every
 * check reads users, lots, bids and orders back through backend, lotRow and num.
 */
package com.alvitra.collection.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alvitra.collection.activity.AboutActivity;
import com.alvitra.collection.activity.OfferPriceActivity;
import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Bidding and proxy bids: the form's steps, deposit and agreement, the stand-in's lot rules, the end of a lot. */
public class AuctionBidTest extends AuctionCase {

    /** From the lot's button to the bid form (for a result), as the signed-in user. */
    private static OfferPriceActivity form(PaiDetailActivity lot, int button) {
        // Clicking the button must start OfferPriceActivity. Waiting for the address name makes
        // sure the form has loaded the user's address before anything is tapped.
        lot.findViewById(button).performClick();
        Intent intent = nextStarted(lot);
        assertEquals(OfferPriceActivity.class.getName(), intent.getComponent().getClassName());
        OfferPriceActivity a = open(OfferPriceActivity.class, intent);
        waitFor(() -> !text(a, R.id.off_address_name).isEmpty());
        return a;
    }

    /** Reads and agrees to the auction agreement (AboutActivity answers 103 with STATE true). */
    private static void agree(OfferPriceActivity a) {
        a.findViewById(R.id.off_fuwu).performClick();
        Intent about = nextStarted(a);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // INDEX 15 selects the auction agreement page; result 103 with STATE true marks it read
        // and accepted.
        assertEquals(15, about.getIntExtra(ContantParmer.INDEX, 0));
        shadowOf(a).receiveResult(about, 103, new Intent().putExtra(ContantParmer.STATE, true));
    }

    @Test
    public void aBidRaisesTheLotsPriceAndHeadsItsRecords() {
        loginAs("13800000001");
        PaiDetailActivity lot = lot("1");
        OfferPriceActivity a = form(lot, R.id.paidetail_chu);
        assertEquals("李明", text(a, R.id.off_address_name));
        assertEquals("1050.0", text(a, R.id.off_money)); // current price + one step
        a.findViewById(R.id.off_money_jia).performClick();
        assertEquals("1100.0", text(a, R.id.off_money));
        assertEquals("(1100.0*10%)", text(a, R.id.off_money_dongB)); // the frozen deposit
        agree(a);
        a.findViewById(R.id.off_config).performClick();
        waitFor(a::isFinishing);
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(a).getResultCode());

        JsonObject me = backend.find("users", "id", "1");
        assertEquals(390.0, num(me, "effiectiveAccountSec"), 0.001);
        assertEquals(130.0, num(me, "frozenAccountSec"), 0.001);
        // the lot page reloads on the form's result and shows the new price and record
        shadowOf(lot).receiveResult(new Intent(lot, OfferPriceActivity.class), ContantParmer.LOGIN_RESULT_CODE, new Intent());
        waitFor(() -> text(lot, R.id.paidetail_currentPic).equals("¥1100.0"));
        assertEquals("1条", text(lot, R.id.paidetail_recordnum));
        assertEquals(Arrays.asList("领先"), rows(lot.findViewById(R.id.paidetail_recycle), R.id.bid_state));
        assertEquals(Arrays.asList("藏友小李"), rows(lot.findViewById(R.id.paidetail_recycle), R.id.bid_name));
    }

    @Test
    public void theFormChecksStepsAndTheAgreement() {
        loginAs("13800000001");
        OfferPriceActivity a = form(lot("1"), R.id.paidetail_chu);
        // Stepping down from 1050 reaches the current price of 1000. A further step is refused
        // with a toast and the value stays at 1000.
        a.findViewById(R.id.off_money_jian).performClick(); // 1050 -> 1000, the current price
        assertEquals("1000.0", text(a, R.id.off_money));
        a.findViewById(R.id.off_money_jian).performClick();
        assertEquals("不能小于当前价", ShadowToast.getTextOfLatestToast());
        assertEquals("1000.0", text(a, R.id.off_money));

        CheckBox box = a.findViewById(R.id.off_chose);
        // Before the agreement is read, a tap on the box leaves it unticked.
        box.performClick(); // not read yet: refused
        assertFalse(box.isChecked());
        a.findViewById(R.id.off_config).performClick();
        assertEquals("请阅读并同意《拍卖协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        agree(a);
        assertTrue(box.isChecked());
        // A first bid at the start price is accepted, so currentPrice stays at 1000.
        a.findViewById(R.id.off_config).performClick(); // the start price opens the bidding
        waitFor(a::isFinishing);
        assertEquals(1000.0, num(lotRow("1"), "currentPrice"), 0.001);
    }

    @Test
    public void aProxyBidAnswersOthersUpToItsCeiling() {
        // User 2 needs an address of their own before the form can load one.
        backend.insert("addresses", address("2"));
        loginAs("13800000001");
        assertEquals("200", bidden("1", "1050", "ad1").getCode());

        loginAs("13800000002");
        OfferPriceActivity a = form(lot("1"), R.id.paidetail_bot_proxy);
        // The proxy field starts one step above the 1050 lead, at 1100. The deposit text uses the
        // raw entry, "1300", without ".0".
        assertEquals("1100.0", text(a, R.id.off_money_dai));
        ((EditText) a.findViewById(R.id.off_money_dai)).setText("1300");
        assertEquals("(1300*10%)", text(a, R.id.off_money_dongB));
        agree(a);
        a.findViewById(R.id.off_config).performClick();
        waitFor(a::isFinishing);
        assertEquals(1100.0, num(lotRow("1"), "currentPrice"), 0.001); // leads at one step above

        loginAs("13800000001");
        // User 1's 1150 is answered at once by the proxy at 1200. The page lists the three latest
        // bids, newest first.
        assertEquals("200", bidden("1", "1150", "ad1").getCode()); // answered at 1200
        assertEquals(Arrays.asList("王鉴定师", "藏友小李", "王鉴定师"), // the page shows the latest three
                rows(lot("1").findViewById(R.id.paidetail_recycle), R.id.bid_name));
        assertEquals(1200.0, num(lotRow("1"), "currentPrice"), 0.001);
        // 1350 is above the 1300 ceiling, so user 1 leads. Five bids in all: 1050, 1100, 1150,
        // 1200, 1350.
        assertEquals("200", bidden("1", "1350", "ad1").getCode()); // above the ceiling: leads
        assertEquals(1350.0, num(lotRow("1"), "currentPrice"), 0.001);
        assertEquals(5, (int) num(lotRow("1"), "offerpriceCount"));
        // User 2's frozen 130 is 10% of the 1300 ceiling, not of the 1200 actually bid.
        assertEquals(130.0, num(backend.find("users", "id", "2"), "frozenAccountSec"), 0.001); // 10% of the ceiling
    }

    @Test
    public void theStandInsBiddingRules() throws Exception {
        loginAs("13800000001");
        // Each call checks one refusal: below the start price, lot not started, lot ended, no
        // address, too little free balance, and a proxy below the start price.
        assertEquals("出价不能低于¥1000.0", bidden("1", "900", "ad1").getMessage());
        assertEquals("拍卖未开始", bidden("3", "300", "ad1").getMessage());
        assertEquals("拍卖已结束", bidden("4", "9000", "ad1").getMessage());
        assertEquals("请选择收货地址", bidden("1", "1000", "").getMessage());
        assertTrue(bidden("2", "5100", "ad1").getMessage().startsWith("余额不足")); // 510 deposit, 500 free
        assertEquals("代理出价不能低于¥1000.0", proxy("1", "800", "ad1").getMessage());
        assertEquals("200", bidden("1", "1000", "ad1").getCode());
        // Once 1000 stands, the minimum becomes 1000 + 50 = 1050.
        assertEquals("出价不能低于¥1050.0", bidden("1", "1000", "ad1").getMessage());
        assertEquals(3, backend.table("bids").size()); // the two seeded on lot 4 and this one

        loginAs("13800000003"); // the seller
        assertEquals("不能竞拍自己的拍品", bidden("1", "1100", "ad1").getMessage());

        // a bid in the last 5 minutes puts the end back 5 minutes
        loginAs("13800000001");
        // The lot is set to end 2 minutes from now. A bid then moves the end to about 2 + 5 = 7
        // minutes from now, checked within 5 seconds.
        lotRow("2").addProperty("endTime", at(2));
        assertEquals("200", bidden("2", "3000", "ad1").getCode());
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lotRow("2").get("endTime").getAsString()).getTime();
        assertEquals(System.currentTimeMillis() + 7 * 60_000L, end, 5_000);
    }

    @Test
    public void anEndedLotBecomesTheWinnersOrderAndFreesTheOthersDeposits() {
        backend.insert("addresses", address("2"));
        loginAs("13800000001");
        bidden("1", "1000", "ad1");
        loginAs("13800000002");
        bidden("1", "1050", "ad2");
        // The lot ended a minute ago, so opening its page settles it.
        lotRow("1").addProperty("endTime", at(-1));

        PaiDetailActivity lot = lot("1");
        assertEquals("拍品已成交", text(lot, R.id.paidetail_time));
        JsonObject order = backend.find("auctionOrders", "goodsId", "1");
        assertNotNull(order);
        // The order goes to the highest bidder, user 2, at 1050, with that bidder's address ad2
        // and orderStatus "1".
        assertEquals("2", order.get("userId").getAsString());
        assertEquals("1", order.get("orderStatus").getAsString());
        assertEquals(1050.0, num(order, "moneytwo"), 0.001);
        assertEquals("ad2", order.getAsJsonObject("address").get("id").getAsString());
        JsonObject loser = backend.find("users", "id", "1");
        // User 1's 100 deposit on the losing 1000 bid is released: free goes back to 500 and
        // frozen back to 20.
        assertEquals(500.0, num(loser, "effiectiveAccountSec"), 0.001);
        assertEquals(20.0, num(loser, "frozenAccountSec"), 0.001);

        lotRow("2").addProperty("endTime", at(-1)); // no bids: unsold, no order
        assertEquals("拍品已流拍", text(lot("2"), R.id.paidetail_time));
        assertEquals(null, backend.find("auctionOrders", "goodsId", "2"));
    }

    /**
     * Builds an address row with id "ad" + user. isDefault "1" lets the form pick it as that
     * user's address.
     */
    private static JsonObject address(String user) {
        JsonObject a = new JsonObject();
        a.addProperty("id", "ad" + user);
        a.addProperty("userId", user);
        a.addProperty("receiver", "王明");
        a.addProperty("mobile", "13800000002");
        a.addProperty("province", "上海市");
        a.addProperty("city", "上海市");
        a.addProperty("country", "黄浦区");
        a.addProperty("address", "南京东路1号");
        a.addProperty("isDefault", "1");
        return a;
    }
}
