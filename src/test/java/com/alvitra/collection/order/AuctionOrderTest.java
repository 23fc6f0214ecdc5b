/*
 * Drives the auction order screens end to end, switching between a buyer and a seller account with
 * loginAs, and checks both what each screen shows and what is written to the auctionOrders,
 * auctionRefunds and complaints tables. Each test opens an activity through the OrderCase helpers
 * and clicks through confirm popups, pickers and the photo sheet. It then waits on a stored field
 * rather than on the screen, so an assertion holds only once the request has been saved. The ids
 * and counts asserted are those of the seeded rows: 101 unpaid, 102 to ship, 103 shipped, 105 and
 * 106 in after-sales.
 */
package com.alvitra.collection.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvitra.collection.activity.BangLogistcsActivity;
import com.alvitra.collection.activity.ComplainPaiActivity;
import com.alvitra.collection.activity.ConsultPaiActivity;
import com.alvitra.collection.activity.KeFuActivity;
import com.alvitra.collection.activity.PaiApplyRefundActivity;
import com.alvitra.collection.activity.PaiOrderActivity;
import com.alvitra.collection.activity.PaiOrderDetailActivity;
import com.alvitra.collection.activity.PaiOrderRefundActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.activity.ShopOrderLogisticsActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Auction orders: lists, pay, cancel, receipt, delete, refunds and returns, shipping, history, complaints. */
public class AuctionOrderTest extends OrderCase {
    /**
     * Table name used by every waitForField and field call in this class; refund rows sit in
     * auctionRefunds and are reached through an order's auctionRefundId.
     */
    static final String ORDERS = "auctionOrders";

    @Test
    public void buyerAndSellerListOrdersByStatus() {
        // The buyer account has six auction orders in the all tab, and the first of them is
        // unpaid.
        loginAs("13800000001");
        PaiOrderActivity a = open(PaiOrderActivity.class);
        RecyclerView all = tab(a, 0);
        // The list loads asynchronously, so the count is awaited before any row is read.
        waitFor(() -> all.getAdapter().getItemCount() == 6);
        assertEquals("待付款", text(item(all, 0, R.id.paiord_state)));
        RecyclerView unpaid = tab(a, 1);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        assertEquals("近现代山水画", text(item(unpaid, 0, R.id.paiord_title)));
        // Tab 5 is after-sales: two rows for this buyer, the first still under refund review,
        // which is why the buyer's cancel-refund button must be visible.
        RecyclerView afterSales = tab(a, 5);
        waitFor(() -> afterSales.getAdapter().getItemCount() == 2);
        assertEquals("退款审核中", text(item(afterSales, 0, R.id.paiord_state)));
        assertEquals(View.VISIBLE, item(afterSales, 0, R.id.paiord_cancleTui).getVisibility());

        // the seller (shop owner, INDEX 1) sees the shop's orders with the seller's actions
        loginAs("13800000003");
        // INDEX 1 opens the same screen as the seller; without it the buyer's orders load.
        PaiOrderActivity s = open(PaiOrderActivity.class, ContantParmer.INDEX, 1);
        RecyclerView toShip = tab(s, 2);
        waitFor(() -> toShip.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, item(toShip, 0, R.id.paiord_fahuo).getVisibility());
        // On the seller's to-ship row the ship button shows and the refund button, a buyer action,
        // is hidden.
        assertEquals(View.GONE, item(toShip, 0, R.id.paiord_tui).getVisibility());
        // the buyers' refund and return requests reach the seller's after-sales tab
        RecyclerView requests = tab(s, 5);
        waitFor(() -> requests.getAdapter().getItemCount() == 2);
        // Cancelling a refund is a buyer action, so the seller's copy of the same request hides
        // that button.
        assertEquals(View.GONE, item(requests, 0, R.id.paiord_cancleTui).getVisibility());
    }

    @Test
    public void buyerPaysCancelsConfirmsAndDeletes() {
        loginAs("13800000001");
        PaiOrderActivity a = open(PaiOrderActivity.class);
        RecyclerView unpaid = tab(a, 1);
        // Pay does not pay in place; it starts PayOrderActivity, and that intent is read back from
        // the shadow's queue of started activities.
        item(unpaid, 0, R.id.paiord_fukuan).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("101", pay.getStringExtra(ContantParmer.ORDER_ID));
        // The amount is passed as the string form of a double, so 6530 arrives as 6530.0; the
        // auction list passes INDEX 2 where the mall list passes 4.
        assertEquals("6530.0", pay.getStringExtra(ContantParmer.ORDER_MONEY));
        assertEquals(2, pay.getIntExtra(ContantParmer.INDEX, 0));

        // Cancel goes through the confirm popup; afterwards order 101 must have orderStatus 5 and
        // the unpaid tab must be empty.
        item(unpaid, 0, R.id.paiord_cancle).performClick();
        confirm();
        waitForField(ORDERS, "101", "orderStatus", "5");
        waitFor(() -> unpaid.getAdapter().getItemCount() == 0);

        // shipped order: the detail offers logistics and receipt, not delete
        PaiOrderDetailActivity d = open(PaiOrderDetailActivity.class, ContantParmer.ID, "103");
        // Order 103 reads as awaiting receipt, and that state turns receipt and logistics on and
        // delete off.
        waitFor(() -> "待收货".equals(text(d, R.id.paiordedetail_state)));
        assertTrue(shown(d, R.id.paiordedetail_config) && shown(d, R.id.paiordedetail_wuliu));
        assertFalse(shown(d, R.id.paiordedetail_del));
        // Confirming receipt must move 103 to orderStatus 4 and close the detail with
        // LOGIN_RESULT_CODE as its result code.
        click(d, R.id.paiordedetail_config);
        confirm();
        waitForField(ORDERS, "103", "orderStatus", "4");
        waitFor(d::isFinishing);
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(d).getResultCode());

        // A new detail screen for the same order now reads as a completed trade and offers delete.
        PaiOrderDetailActivity done = open(PaiOrderDetailActivity.class, ContantParmer.ID, "103");
        waitFor(() -> "交易成功".equals(text(done, R.id.paiordedetail_state)));
        click(done, R.id.paiordedetail_del);
        confirm();
        // Delete sets only the buyer's buyer_del flag, and the reopened list drops from six orders
        // to five.
        waitForField(ORDERS, "103", "buyer_del", "1");
        RecyclerView all = tab(open(PaiOrderActivity.class), 0);
        waitFor(() -> all.getAdapter().getItemCount() == 5);
    }

    @Test
    public void buyerAppliesForRefundWithReasonNoteAndPhoto() throws Exception {
        loginAs("13800000001");
        PaiOrderActivity a = open(PaiOrderActivity.class);
        RecyclerView toShip = tab(a, 2);
        // The buyer's to-ship order 102 offers a refund, which opens PaiApplyRefundActivity
        // showing that order's title.
        item(toShip, 0, R.id.paiord_tui).performClick();
        PaiApplyRefundActivity f = open(shadowOf(a).getNextStartedActivity());
        assertEquals("清代粉彩花卉瓶", text(f, R.id.refund_title));

        // The form checks reason, then note, then photo; each submit shows a toast for the first
        // missing item, so the steps clear them one at a time.
        click(f, R.id.refund_config);
        assertEquals("请选择退款原因", toast());
        click(f, R.id.refund_cause);
        // The reason comes from the picker, and its first row is 拍错了/不想要了.
        pickFirst();
        assertEquals("拍错了/不想要了", text(f, R.id.refund_cause));
        click(f, R.id.refund_config);
        assertEquals("请填写退款说明", toast());
        type(f, R.id.refund_explain, "不想要了");
        click(f, R.id.refund_config);
        assertEquals("请上传凭证", toast());
        addPhoto(f, f.findViewById(R.id.refund_recycle));
        click(f, R.id.refund_config);
        // A complete form sets refundStatus 1 on order 102 and closes the screen.
        waitForField(ORDERS, "102", "refundStatus", "1");
        waitFor(f::isFinishing);
        // The refund row is found through the order's auctionRefundId; the picture is stored as an
        // uploaded address on the media host, not as the local file.
        JsonObject refund = row("auctionRefunds", field(ORDERS, "102", "auctionRefundId"));
        assertEquals("拍错了/不想要了", refund.get("reasonsRefunds").getAsString());
        assertEquals("不想要了", refund.get("explaination").getAsString());
        assertTrue(refund.getAsJsonArray("picList").get(0).getAsString().startsWith("http://media.oss.example.com/"));
    }

    @Test
    public void sellerRefusesRefundBuyerSeesItCancelsAndReadsHistory() {
        loginAs("13800000003");
        // ITYPE 1 opens refund 301, which belongs to order 105, from the seller's side.
        PaiOrderRefundActivity s = open(PaiOrderRefundActivity.class, ContantParmer.ID, "301", ContantParmer.ITYPE, 1);
        waitFor(() -> shown(s, R.id.pairefund_yes)); // the layout already reads 退款审核中
        assertEquals("退款审核中", text(s, R.id.pairefund_state));
        assertTrue(shown(s, R.id.pairefund_no));
        // A refusal needs a description, so the first click only raises a toast.
        click(s, R.id.pairefund_no);
        assertEquals("请输入退款描述", toast());
        type(s, R.id.pairefund_storeDec, "已经打包，不能退款");
        click(s, R.id.pairefund_no);
        // The refusal writes refundStatus 5 on order 105 and closes the screen.
        waitForField(ORDERS, "105", "refundStatus", "5");
        waitFor(s::isFinishing);

        loginAs("13800000001");
        // Without ITYPE the same refund opens for the buyer, who sees the failure with reapply and
        // cancel buttons and no agree button.
        PaiOrderRefundActivity b = open(PaiOrderRefundActivity.class, ContantParmer.ID, "301");
        waitFor(() -> "退款失败".equals(text(b, R.id.pairefund_state)));
        assertTrue(shown(b, R.id.pairefund_again) && shown(b, R.id.pairefund_cancleTui));
        assertFalse(shown(b, R.id.pairefund_yes));
        click(b, R.id.pairefund_cancleTui);
        confirm();
        // Cancelling the failed request sets refundStatus back to 0.
        waitForField(ORDERS, "105", "refundStatus", "0");

        // The history screen for order 105 takes INDEX 1 here, while the mall tests pass 2; it
        // lists three entries, and the second holds the seller's refusal text.
        ConsultPaiActivity h = open(ConsultPaiActivity.class, ContantParmer.ID, "105", ContantParmer.INDEX, 1);
        RecyclerView list = h.findViewById(R.id.consult_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("已经打包，不能退款", text(item(list, 1, R.id.consult_explaination)));
        // The history screen's confirm button opens the customer service screen, KeFuActivity.
        click(h, R.id.consult_config);
        assertEquals(KeFuActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnIsAgreedSentBackTrackedAndReceived() {
        loginAs("13800000003");
        // Refund 302 on order 106 is a return under review; the seller's agreement must set
        // refundStatus 2.
        PaiOrderRefundActivity s = open(PaiOrderRefundActivity.class, ContantParmer.ID, "302", ContantParmer.ITYPE, 1);
        waitFor(() -> "退货审核中".equals(text(s, R.id.pairefund_state)));
        click(s, R.id.pairefund_yes);
        waitForField(ORDERS, "106", "refundStatus", "2");

        loginAs("13800000001");
        PaiOrderRefundActivity b = open(PaiOrderRefundActivity.class, ContantParmer.ID, "302");
        // The buyer now sees awaiting shipment with the return address, and sends the goods back
        // through the same logistics form a seller uses.
        waitFor(() -> "待发货".equals(text(b, R.id.pairefund_state)));
        assertTrue(shown(b, R.id.pai_address));
        click(b, R.id.pairefund_fahuo);
        BangLogistcsActivity ship = open(shadowOf(b).getNextStartedActivity());
        click(ship, R.id.banLogist_company);
        pickFirst();
        type(ship, R.id.banLogist_num, "SF5550001");
        click(ship, R.id.banLogist_config);
        confirm();
        // Confirming the shipment moves refundStatus to 3.
        waitForField(ORDERS, "106", "refundStatus", "3");

        loginAs("13800000003");
        PaiOrderRefundActivity s2 = open(PaiOrderRefundActivity.class, ContantParmer.ID, "302", ContantParmer.ITYPE, 1);
        // The seller's detail now has a logistics button; the tracking screen shows the courier
        // and number joined by a colon.
        waitFor(() -> shown(s2, R.id.pairefund_wuliu));
        click(s2, R.id.pairefund_wuliu);
        ShopOrderLogisticsActivity track = open(shadowOf(s2).getNextStartedActivity());
        waitFor(() -> text(track, R.id.logistics_num).equals("顺丰速运: SF5550001"));
        // Confirming receipt on the refund detail closes the return at refundStatus 4.
        click(s2, R.id.pairefund_config);
        confirm();
        waitForField(ORDERS, "106", "refundStatus", "4");
    }

    @Test
    public void sellerShipsWithCourierAndBuyerTracksIt() {
        loginAs("13800000003");
        PaiOrderActivity s = open(PaiOrderActivity.class, ContantParmer.INDEX, 1);
        // The seller ships order 102 from the to-ship tab.
        item(tab(s, 2), 0, R.id.paiord_fahuo).performClick();
        BangLogistcsActivity ship = open(shadowOf(s).getNextStartedActivity());
        // The form checks the courier first and the tracking number second.
        click(ship, R.id.banLogist_config);
        assertEquals("请选择快递公司", toast());
        click(ship, R.id.banLogist_company);
        pickFirst();
        // The picker's first courier, 顺丰速运, later appears at the start of the tracking line.
        assertEquals("顺丰速运", text(ship, R.id.banLogist_company));
        click(ship, R.id.banLogist_config);
        assertEquals("请输入快递编号", toast());
        type(ship, R.id.banLogist_num, "SF2026001");
        click(ship, R.id.banLogist_config);
        confirm();
        // Shipping sets orderStatus 3 on order 102 and closes the form.
        waitForField(ORDERS, "102", "orderStatus", "3");
        waitFor(ship::isFinishing);

        loginAs("13800000001");
        PaiOrderActivity a = open(PaiOrderActivity.class);
        // Tab 3 of the buyer's list holds the shipped order; its logistics button opens tracking,
        // which also shows the status 已揽收.
        item(tab(a, 3), 0, R.id.paiord_wuliu).performClick();
        ShopOrderLogisticsActivity track = open(shadowOf(a).getNextStartedActivity());
        waitFor(() -> text(track, R.id.logistics_num).equals("顺丰速运: SF2026001"));
        assertEquals("已揽收", text(track, R.id.logistics_state));
    }

    @Test
    public void buyerFilesComplaintWithCauseTextAndPhoto() throws Exception {
        loginAs("13800000001");
        // Complaint against order 105; the STATE extra of 1 must come out as the stored
        // complaint's style "1".
        ComplainPaiActivity c = open(ComplainPaiActivity.class, ContantParmer.ID, "105", ContantParmer.STATE, 1);
        // The checks run in the same order as on the refund form: cause, text, photo.
        click(c, R.id.complain_config);
        assertEquals("请选择投诉原因", toast());
        click(c, R.id.complain_cause);
        pickFirst();
        click(c, R.id.complain_config);
        assertEquals("请输入投诉说明", toast());
        type(c, R.id.complain_explain, "卖家拒绝退款");
        click(c, R.id.complain_config);
        assertEquals("请上传凭证", toast());
        addPhoto(c, c.findViewById(R.id.complain_recycle));
        click(c, R.id.complain_config);
        // Success is judged from the complaints table, which must hold exactly one row; the first
        // picker cause is stored as 卖家未按约定退款, with one picture.
        waitFor(() -> backend.table("complaints").size() == 1);
        JsonObject complaint = backend.table("complaints").get(0).getAsJsonObject();
        assertEquals("卖家未按约定退款", complaint.get("reason").getAsString());
        assertEquals("1", complaint.get("style").getAsString());
        assertEquals(1, complaint.getAsJsonArray("picList").size());
        waitFor(c::isFinishing);
    }
}
