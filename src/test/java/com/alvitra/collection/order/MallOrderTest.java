/*
 * Runs the mall-order versions of the auction flows against the productOrders and productRefunds
 * tables, with the same helpers and accounts. The order state is kept in istatus rather than
 * orderStatus, and the refund codes differ from the auction ones: 0 after applying, 9 after a
 * refusal, empty after cancelling, and 4, 6 and 7 along a return. Deletion is split between delQt
 * for the buyer and del_sp for the seller. Refunds and returns are handled in
 * ShopOrderTuiDetailActivity, and one shipment is started from the order detail instead of the
 * list.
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
import com.alvitra.collection.activity.ConsultPaiActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.activity.ShopOrderActivity;
import com.alvitra.collection.activity.ShopOrderDetailActivity;
import com.alvitra.collection.activity.ShopOrderLogisticsActivity;
import com.alvitra.collection.activity.ShopOrderTuiActivity;
import com.alvitra.collection.activity.ShopOrderTuiDetailActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;

import org.junit.Test;

/** Mall orders: lists, pay, cancel, receipt, delete, refunds and returns, shipping, history. */
public class MallOrderTest extends OrderCase {
    /**
     * Table name for every field lookup in this class; refund rows sit in productRefunds and are
     * reached through the order's refundId.
     */
    static final String ORDERS = "productOrders";

    @Test
    public void buyerAndSellerListMallOrdersByStatus() {
        loginAs("13800000001");
        ShopOrderActivity a = open(ShopOrderActivity.class);
        RecyclerView all = tab(a, 0);
        // The buyer has six mall orders: one unpaid with a visible pay button, and two in
        // after-sales with the first under refund review.
        waitFor(() -> all.getAdapter().getItemCount() == 6);
        RecyclerView unpaid = tab(a, 1);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        assertEquals("待付款", text(item(unpaid, 0, R.id.shoporder_state)));
        assertEquals(View.VISIBLE, item(unpaid, 0, R.id.shoporder_fukuan).getVisibility());
        RecyclerView afterSales = tab(a, 5);
        waitFor(() -> afterSales.getAdapter().getItemCount() == 2);
        assertEquals("退款审核中", text(item(afterSales, 0, R.id.shoporder_state)));

        loginAs("13800000003");
        // INDEX 1 gives the seller's view; the to-ship row offers ship and hides the buyer's
        // refund button.
        ShopOrderActivity s = open(ShopOrderActivity.class, ContantParmer.INDEX, 1);
        RecyclerView toShip = tab(s, 2);
        waitFor(() -> toShip.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, item(toShip, 0, R.id.shoporder_fahuo).getVisibility());
        assertEquals(View.GONE, item(toShip, 0, R.id.shoporder_tui).getVisibility());
    }

    @Test
    public void buyerPaysCancelsConfirmsAndDeletes() {
        loginAs("13800000001");
        ShopOrderActivity a = open(ShopOrderActivity.class);
        RecyclerView unpaid = tab(a, 1);
        item(unpaid, 0, R.id.shoporder_fukuan).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // Order 201 costs 2800, which arrives as the string 2800.0; the mall list passes INDEX 4
        // to the pay screen.
        assertEquals("201", pay.getStringExtra(ContantParmer.ORDER_ID));
        assertEquals("2800.0", pay.getStringExtra(ContantParmer.ORDER_MONEY));
        assertEquals(4, pay.getIntExtra(ContantParmer.INDEX, 0));
        item(unpaid, 0, R.id.shoporder_cancle).performClick();
        confirm();
        // Cancel sets istatus 5 and empties the unpaid tab.
        waitForField(ORDERS, "201", "istatus", "5");
        waitFor(() -> unpaid.getAdapter().getItemCount() == 0);

        // Order 203 awaits receipt, so receipt and logistics show and delete is hidden.
        ShopOrderDetailActivity d = open(ShopOrderDetailActivity.class, ContantParmer.ID, "203");
        waitFor(() -> "待收货".equals(text(d, R.id.shopdorder_state)));
        assertTrue(shown(d, R.id.shopdorder_config) && shown(d, R.id.shopdorder_wuliu));
        assertFalse(shown(d, R.id.shopdorder_del));
        click(d, R.id.shopdorder_config);
        confirm();
        waitForField(ORDERS, "203", "istatus", "4");
        waitFor(d::isFinishing);
        // Receipt sets istatus 4, and the detail closes with the result code 101, which is
        // asserted as a literal number here.
        assertEquals(101, shadowOf(d).getResultCode());

        // Delete is tried on the already completed order 204; delQt becomes 1, and the buyer's
        // list drops from six orders to five.
        ShopOrderDetailActivity done = open(ShopOrderDetailActivity.class, ContantParmer.ID, "204");
        waitFor(() -> "交易成功".equals(text(done, R.id.shopdorder_state)));
        click(done, R.id.shopdorder_del);
        confirm();
        waitForField(ORDERS, "204", "delQt", "1");
        RecyclerView all = tab(open(ShopOrderActivity.class), 0);
        waitFor(() -> all.getAdapter().getItemCount() == 5);
    }

    @Test
    public void buyerAppliesForRefundWithReasonNoteAndPhotosPickedInTwoGoes() throws Exception {
        loginAs("13800000001");
        ShopOrderActivity a = open(ShopOrderActivity.class);
        // The refund button on the buyer's to-ship row opens ShopOrderTuiActivity for order 202.
        item(tab(a, 2), 0, R.id.shoporder_tui).performClick();
        ShopOrderTuiActivity f = open(shadowOf(a).getNextStartedActivity());
        // The store name is awaited so that the form has finished loading before the first submit.
        waitFor(() -> "古韵斋".equals(text(f, R.id.shoprefund_storeName)));
        click(f, R.id.shoprefund_config);
        assertEquals("请选择退款原因", toast());
        click(f, R.id.shoprefund_cause);
        pickFirst();
        click(f, R.id.shoprefund_config);
        assertEquals("请填写退款说明", toast());
        type(f, R.id.shoprefund_explain, "不想要了");
        click(f, R.id.shoprefund_config);
        assertEquals("请上传凭证", toast());
        addPhoto(f, f.findViewById(R.id.shoprefund_recycleImg));
        addPhoto(f, f.findViewById(R.id.shoprefund_recycleImg)); // a second go keeps the first photo
        click(f, R.id.shoprefund_config);
        // A new mall refund leaves refundStatus at 0 on order 202, where the auction form writes
        // 1.
        waitForField(ORDERS, "202", "refundStatus", "0");
        waitFor(f::isFinishing);
        // The note is stored in reason2, and two pictures prove that the second addPhoto appended
        // a photo.
        assertEquals("不想要了", field("productRefunds", field(ORDERS, "202", "refundId"), "reason2"));
        assertEquals(2, row("productRefunds", field(ORDERS, "202", "refundId")).getAsJsonArray("picList").size());
    }

    @Test
    public void sellerRefusesRefundBuyerRevokesAndReadsHistory() {
        loginAs("13800000003");
        // ITYPE 1 opens refund 205 for the seller; the loaded reason text is the sign that the
        // screen has its data.
        ShopOrderTuiDetailActivity s = open(ShopOrderTuiDetailActivity.class, ContantParmer.ID, "205", ContantParmer.ITYPE, 1);
        waitFor(() -> "不想要了".equals(text(s, R.id.shopfdetail_reasons)));
        assertEquals("退款审核中", text(s, R.id.shopfdetail_state));
        assertTrue(shown(s, R.id.shopfdetail_yes) && shown(s, R.id.shopfdetail_no));
        // A refusal needs a reason text, and the first click only raises a toast.
        click(s, R.id.shopfdetail_no);
        assertEquals("请输入拒绝原因", toast());
        type(s, R.id.shopfdetail_storeDec, "商品已发出");
        click(s, R.id.shopfdetail_no);
        // The refusal writes refundStatus 9.
        waitForField(ORDERS, "205", "refundStatus", "9");

        loginAs("13800000001");
        ShopOrderTuiDetailActivity b = open(ShopOrderTuiDetailActivity.class, ContantParmer.ID, "205");
        waitFor(() -> "退款失败".equals(text(b, R.id.shopfdetail_state)));
        assertTrue(shown(b, R.id.shopfdetail_again) && shown(b, R.id.shopfdetail_cancleTui));
        // Reapply opens ShopOrderTuiActivity again; cancel then goes through the confirm popup.
        click(b, R.id.shopfdetail_again);
        assertEquals(ShopOrderTuiActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        click(b, R.id.shopfdetail_cancleTui);
        confirm();
        // Cancelling clears refundStatus to an empty string, where the auction flow writes 0.
        waitForField(ORDERS, "205", "refundStatus", "");

        // The history screen for order 205 with INDEX 2 lists three entries; the second carries
        // the store name and the refusal.
        ConsultPaiActivity h = open(ConsultPaiActivity.class, ContantParmer.ID, "205", ContantParmer.INDEX, 2);
        RecyclerView list = h.findViewById(R.id.consult_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("古韵斋", text(item(list, 1, R.id.consult_name)));
        assertEquals("商品已发出", text(item(list, 1, R.id.consult_explaination)));
    }

    @Test
    public void returnIsAgreedSentBackTrackedAndReceived() {
        loginAs("13800000003");
        ShopOrderTuiDetailActivity s = open(ShopOrderTuiDetailActivity.class, ContantParmer.ID, "206", ContantParmer.ITYPE, 1);
        waitFor(() -> "退货审核中".equals(text(s, R.id.shopfdetail_state)));
        click(s, R.id.shopfdetail_yes);
        // Agreeing to the return on order 206 sets refundStatus 4.
        waitForField(ORDERS, "206", "refundStatus", "4");

        loginAs("13800000001");
        ShopOrderTuiDetailActivity b = open(ShopOrderTuiDetailActivity.class, ContantParmer.ID, "206");
        // The buyer sees 同意退货 with the return address; configShou opens the logistics form to send
        // the goods back.
        waitFor(() -> "同意退货".equals(text(b, R.id.shopfdetail_state)));
        assertTrue(shown(b, R.id.shopfdetail_address));
        click(b, R.id.shopfdetail_configShou);
        BangLogistcsActivity ship = open(shadowOf(b).getNextStartedActivity());
        click(ship, R.id.banLogist_company);
        pickFirst();
        type(ship, R.id.banLogist_num, "SF7770002");
        click(ship, R.id.banLogist_config);
        confirm();
        // The buyer's shipment moves refundStatus to 6.
        waitForField(ORDERS, "206", "refundStatus", "6");

        loginAs("13800000003");
        ShopOrderTuiDetailActivity s2 = open(ShopOrderTuiDetailActivity.class, ContantParmer.ID, "206", ContantParmer.ITYPE, 1);
        // The seller sees 买家已发货, checks tracking, and confirms receipt, which moves refundStatus
        // to 7.
        waitFor(() -> "买家已发货".equals(text(s2, R.id.shopfdetail_state)));
        click(s2, R.id.shopfdetail_wuliu);
        ShopOrderLogisticsActivity track = open(shadowOf(s2).getNextStartedActivity());
        waitFor(() -> text(track, R.id.logistics_num).equals("顺丰速运: SF7770002"));
        click(s2, R.id.shopfdetail_config);
        confirm();
        waitForField(ORDERS, "206", "refundStatus", "7");

        // the seller deletes the finished return from the seller's list only
        ShopOrderTuiDetailActivity s3 = open(ShopOrderTuiDetailActivity.class, ContantParmer.ID, "206", ContantParmer.ITYPE, 1);
        waitFor(() -> "退货成功".equals(text(s3, R.id.shopfdetail_state)));
        click(s3, R.id.shopfdetail_del);
        confirm();
        waitForField(ORDERS, "206", "del_sp", "1");
        // Checking delQt on its own shows that the buyer's flag was left alone.
        assertEquals("0", field(ORDERS, "206", "delQt"));
    }

    @Test
    public void sellerShipsAndBuyerTracksIt() {
        loginAs("13800000003");
        // The seller ships order 202 from its detail with ITYPE 1; the ship button is awaited
        // because it appears only after loading.
        ShopOrderDetailActivity d = open(ShopOrderDetailActivity.class, ContantParmer.ID, "202", ContantParmer.ITYPE, 1);
        waitFor(() -> shown(d, R.id.shopdorder_fahuo));
        click(d, R.id.shopdorder_fahuo);
        BangLogistcsActivity ship = open(shadowOf(d).getNextStartedActivity());
        click(ship, R.id.banLogist_company);
        pickFirst();
        type(ship, R.id.banLogist_num, "SF3330003");
        click(ship, R.id.banLogist_config);
        confirm();
        // Shipping sets istatus 3 on order 202.
        waitForField(ORDERS, "202", "istatus", "3");

        loginAs("13800000001");
        ShopOrderActivity a = open(ShopOrderActivity.class);
        // Tab 3 of the buyer's list now holds the shipped order, and its tracking shows the new
        // number.
        item(tab(a, 3), 0, R.id.shoporder_wuliu).performClick();
        ShopOrderLogisticsActivity track = open(shadowOf(a).getNextStartedActivity());
        waitFor(() -> text(track, R.id.logistics_num).equals("顺丰速运: SF3330003"));
    }
}
