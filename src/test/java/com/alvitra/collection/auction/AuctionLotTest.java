/*
 * Drives lot pages end to end against the backend. Lot 4 is sold, lot 1 is running, lot 3 has not
 * started, and lot 2 is moved to close ten minutes from now. Each test opens a page with lot(),
 * asserts the bound texts and visibilities, then clicks buttons and reads the intent the page
 * started through nextStarted. Where the next screen's content matters, the test opens that screen
 * from the same intent. Some tests sign in part way through, so one page is seen both signed out
 * and signed in. Reminders are confirmed in the backend's "reminds" table.
 */
package com.alvitra.collection.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.activity.BidListActivity;
import com.alvitra.collection.activity.CommitorderActivity;
import com.alvitra.collection.activity.KeFuActivity;
import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.activity.PaiListActivity;
import com.alvitra.collection.activity.StoreListActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A lot's page: prices, state, bid records and their full list, what its buttons lead to, reminders. */
public class AuctionLotTest extends AuctionCase {

    @Test
    public void soldLotShowsItsDealAndFullBidHistory() {
        // The sold lot hides the bid button and shows the similar-lots bar, as asserted below.
        PaiDetailActivity a = lot("4");
        assertEquals("近现代山水画", text(a, R.id.paidetail_name));
        assertEquals("¥6200.0", text(a, R.id.paidetail_currentPic));
        assertEquals("已结束", text(a, R.id.paidetail_state));
        assertEquals("拍品已成交", text(a, R.id.paidetail_time));
        assertEquals("2条", text(a, R.id.paidetail_recordnum));
        assertEquals("2人出价", text(a, R.id.paidetail_totalpicNum));
        assertEquals("11人围观", text(a, R.id.paidetail_manNum));
        assertEquals("有", text(a, R.id.paidetail_brokerage));
        assertEquals("¥20.0", text(a, R.id.paidetail_freight));
        assertEquals(View.GONE, a.findViewById(R.id.paidetail_chu).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.paidetail_bot_resemble).getVisibility());
        // Bid records are listed with the deal first and the outbid entry after it.
        assertEquals(Arrays.asList("成交", "出局"), rows(a.findViewById(R.id.paidetail_recycle), R.id.bid_state));

        a.findViewById(R.id.paidetail_bid).performClick();
        Intent all = nextStarted(a);
        // The full list is started with STATE "1", and that same intent then opens
        // BidListActivity, so its rows come from what the page passed.
        assertEquals("1", all.getStringExtra(ContantParmer.STATE));
        BidListActivity list = open(BidListActivity.class, all);
        assertEquals(Arrays.asList("藏友小李", "王鉴定师"), rows(list.findViewById(R.id.recycle), R.id.bid_name));
        assertEquals("¥6200.0", rows(list.findViewById(R.id.recycle), R.id.bid_money).get(0));

        // The bottom-bar entries below are exercised only as a signed-in user.
        loginAs("13800000001");
        a.findViewById(R.id.paidetail_bot_resemble).performClick(); // similar lots: its category
        Intent similar = nextStarted(a);
        assertEquals(PaiListActivity.class.getName(), similar.getComponent().getClassName());
        // Similar lots open PaiListActivity with the lot's category name.
        assertEquals("书画", similar.getStringExtra(ContantParmer.NAME));
        a.findViewById(R.id.paidetail_bot_appraisal).performClick(); // appraisal with its photos
        Intent appraisal = nextStarted(a);
        assertEquals(CommitorderActivity.class.getName(), appraisal.getComponent().getClassName());
        assertEquals("3", appraisal.getStringExtra(ContantParmer.WENWU_TYPE));
        // The appraisal order carries the lot's image URLs as a serializable list, which is
        // compared to a plain List by equals.
        assertEquals(Arrays.asList("http://img.example/img/l4.png"), appraisal.getSerializableExtra(ContantParmer.LIST));
    }

    @Test
    public void runningLotLeadsToShopSupportAndSharing() {
        // The running lot shows a countdown and both the bid and proxy-bid buttons.
        PaiDetailActivity a = lot("1");
        assertEquals("进行中", text(a, R.id.paidetail_state));
        assertTrue(text(a, R.id.paidetail_time).startsWith("距离结束"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.paidetail_chu).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.paidetail_bot_proxy).getVisibility());
        // The shop name is bound by a separate answer after the detail, so it is waited for on its
        // own.
        waitFor(() -> text(a, R.id.paidetail_stroe_name).equals("古韵斋"));

        a.findViewById(R.id.paidetail_stroe).performClick();
        Intent shop = nextStarted(a);
        assertEquals(StoreListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra(ContantParmer.ID));

        a.findViewById(R.id.paidetail_bot_zixun).performClick(); // support asks for a login first
        // The first click, made signed out, shows a login dialog instead of starting support.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loginAs("13800000001");
        a.findViewById(R.id.paidetail_bot_zixun).performClick();
        assertEquals(KeFuActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        a.findViewById(R.id.paidetail_share_icon).performClick();
        // The share popup is opened again before each entry, so popup() returns the one just
        // shown.
        popup().getContentView().findViewById(R.id.share_thr).performClick(); // QQ space
        // The share entry starts a chooser, and the actual send intent sits in the chooser's
        // EXTRA_INTENT.
        Intent send = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/auction/auction-detail/1"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("清代青花笔筒"));
        a.findViewById(R.id.paidetail_share_icon).performClick();
        popup().getContentView().findViewById(R.id.share_fiv).performClick(); // Weibo
        send = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/auction/auction-detail/1"));
        a.findViewById(R.id.paidetail_share_icon).performClick();
        popup().getContentView().findViewById(R.id.share_one).performClick(); // WeChat friends: no WeChat here
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remindersBeforeTheStartAndBeforeTheEnd() {
        PaiDetailActivity upcoming = lot("3");
        // Signed out, the reminder button only shows the login question dialog.
        upcoming.findViewById(R.id.paidetail_bot_tixin).performClick(); // not signed in: asks to log in
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还未登录,是否登录?", ((TextView) ask.findViewById(R.id.dia_mes)).getText().toString());

        loginAs("13800000001");
        upcoming.findViewById(R.id.paidetail_bot_tixin).performClick();
        awaitToast("成功");
        upcoming.findViewById(R.id.paidetail_bot_tixin).performClick();
        // A second reminder on the same lot is refused by the backend.
        awaitToast("您已设置过提醒");
        PaiDetailActivity running = lot("1");
        running.findViewById(R.id.paidetail_bot_tixin).performClick();
        awaitToast("成功");
        List<String> types = Arrays.asList(
                backend.find("reminds", "goodsId", "3").get("remindType").getAsString(),
                backend.find("reminds", "goodsId", "1").get("remindType").getAsString());
        // The stored type follows the lot's state: "1" for lot 3, which has not started, and "2"
        // for running lot 1.
        assertEquals(Arrays.asList("1", "2"), types);
        // Reopening lot 3 shows the count that includes the reminder just stored.
        assertEquals("1人设置提醒", text(lot("3"), R.id.paidetail_remindNum));

        // the last 30 minutes: refused on the phone, nothing sent
        JsonObject closing = lotRow("2");
        // Lot 2's end is set ten minutes ahead, inside the 30-minute window, before its page
        // loads.
        closing.addProperty("endTime", at(10));
        PaiDetailActivity last = lot("2");
        // Clearing earlier toasts lets the check read this click's toast at once, without waiting,
        // because the refusal is made on the phone.
        ShadowToast.reset();
        last.findViewById(R.id.paidetail_bot_tixin).performClick();
        assertEquals("结束前30分钟内不能提醒", ShadowToast.getTextOfLatestToast());
        // Only the two reminders stored above remain, so the refused click sent nothing.
        assertEquals(2, backend.table("reminds").size());
        // and by the stand-in: a start reminder once the lot has started
        assertEquals("拍卖已开始", remind("1", "1").getMessage());
    }
}
