/*
 * Tests the user's appraisal-order screens: the status tabs of OrderActivity, the action panels
 * OrderDetailActivity shows per order state, resubmitting a cancelled order through
 * CommitorderActivity, the result screen and rating the expert. User 1's orders are seeded rows of
 * the backend's appraisalOrders table (61 to 66 among them); tests edit those rows in place with
 * addProperty before opening a screen, which reads them from the backend, and check the same rows
 * afterwards. tab() finds a status list, detail() opens the detail as the list does, and act()
 * clicks an action, confirms its popup and expects the screen to finish with result 101.
 */
package com.alvitra.collection.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alvitra.collection.activity.ChosMavinAcitvity;
import com.alvitra.collection.activity.CommitCommentActivity;
import com.alvitra.collection.activity.CommitorderActivity;
import com.alvitra.collection.activity.OrdeResultActivity;
import com.alvitra.collection.activity.OrderActivity;
import com.alvitra.collection.activity.OrderDetailActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.fragment.OrderFragment;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/** My appraisal orders, their state-dependent actions, re-submitting, the result and rating the expert. */
public class OrdersTest extends AppraisalCase {

    private static String hoursFromNow(int h) {
        // The long multiplier keeps h * 3600000 from overflowing int; a negative h gives a past
        // time, e.g. -25 is a day and an hour ago.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + h * 3600_000L));
    }

    private static RecyclerView tab(OrderActivity a, String state) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // String.valueOf makes the all-orders tab comparable: it has no STATE argument, so a
            // null state gives "null" on both sides and matches it.
            if (f instanceof OrderFragment && f.getView() != null && String.valueOf(state).equals(String.valueOf(f.getArguments().getString(ContantParmer.STATE)))) {
                return f.getView().findViewById(R.id.recycle);
            }
        }
        // Null until the pager has created that tab's view, which is why callers wait for it.
        return null;
    }

    /** The detail screen as the list opens it. */
    private static OrderDetailActivity detail(String id) {
        // The bean is built from the backend row, as the list would pass it, with INDEX 2.
        OrderBean bean = new Gson().fromJson(row("appraisalOrders", id), OrderBean.class);
        OrderDetailActivity a = open(OrderDetailActivity.class, new Intent().putExtra(ContantParmer.ID, id)
                .putExtra(ContantParmer.DATA_BEAN, bean).putExtra(ContantParmer.INDEX, 2));
        // odd_layout becomes visible once the detail has loaded, so state-dependent panels can be
        // checked after this.
        waitFor(() -> a.findViewById(R.id.odd_layout).getVisibility() == View.VISIBLE);
        return a;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void act(Activity a, int button) {
        a.findViewById(button).performClick();
        confirmPopup();
        waitFor(a::isFinishing);
        // 101 is the result the detail finishes with after an action, which the list uses to
        // reload.
        assertEquals(101, shadowOf(a).getResultCode());
    }

    @Test
    public void myOrdersAreListedByStatusAndPaidOrCancelledFromTheList() {
        loginAs("13800000001");
        // Only user 1's rows get a publishTime: those whose id starts with "6" a later one than
        // the rest.
        backend.table("appraisalOrders").forEach(o -> {
            if (!"1".equals(field(o.getAsJsonObject(), "userId"))) return;
            o.getAsJsonObject().addProperty("publishTime", field(o.getAsJsonObject(), "id").startsWith("6") ? "2026-01-01 00:00:00" : "2025-01-01 00:00:00");
        });
        OrderActivity a = open(OrderActivity.class, new Intent());
        waitFor(() -> tab(a, null) != null);
        RecyclerView all = tab(a, null);
        // All ten of user 1's orders are in the all-orders tab.
        waitFor(() -> all.getAdapter().getItemCount() == 10);
        assertTrue(rows(all, R.id.ord_mes).containsAll(Arrays.asList("青花山水笔筒", "翡翠手镯", "线下送鉴 书法2件")));
        ((ViewPager) a.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        RecyclerView unpaid = tab(a, "0");
        // Page 1 is the unpaid tab (STATE "0"), holding only order 61.
        assertEquals(Arrays.asList("待付款"), awaitRows(unpaid, 1, R.id.ord_type));

        clickInRow(unpaid, 0, R.id.ord_1_pay);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the order's id and money, 9.8, and INDEX 1.
        assertEquals("61", pay.getStringExtra(ContantParmer.ORDER_ID));
        assertEquals("9.8", pay.getStringExtra(ContantParmer.ORDER_MONEY));
        assertEquals(1, pay.getIntExtra(ContantParmer.INDEX, 0));

        clickInRow(unpaid, 0, R.id.ord_cancle);
        confirmPopup();
        awaitRows(unpaid, 0, R.id.ord_type);
        // Cancelling writes istatus "4", and the row leaves the unpaid tab.
        assertEquals("4", field(row("appraisalOrders", "61"), "istatus"));
    }

    @Test
    public void theDetailOffersTheActionsTheOrdersStateAllows() {
        loginAs("13800000001");
        // An unrated finished order shows the rating button.
        row("appraisalOrders", "66").addProperty("isExpertEvaluate", "0");
        OrderDetailActivity unpaid = detail("61");
        assertTrue(shown(unpaid, R.id.dai_lay));
        assertEquals("待付款", text(unpaid, R.id.odd_state));
        // 62 is cancelled, 63 a booking awaiting confirmation, 64 a confirmed booking and 66
        // finished.
        assertTrue(shown(detail("62"), R.id.cancle_lay));
        OrderDetailActivity booking = detail("63");
        assertEquals("预约中", text(booking, R.id.odd_state));
        assertTrue(shown(booking, R.id.xianxia_tui));
        OrderDetailActivity booked = detail("64");
        assertEquals("预约成功", text(booked, R.id.odd_state));
        assertTrue(shown(booked, R.id.xianxia_weiyue));
        assertFalse(shown(booked, R.id.xianxia_config));
        OrderDetailActivity done = detail("66");
        assertTrue(shown(done, R.id.over_result) && shown(done, R.id.over_ping) && shown(done, R.id.over_del));
        // a fast order paid less than a day ago counts down before a refund may be asked
        JsonObject paid = row("appraisalOrders", "61");
        paid.addProperty("istatus", "1");
        // Paid one hour ago, less than a day, so jishu_lay shows a countdown and jishu_tui has no
        // click listener yet.
        paid.addProperty("payTime", hoursFromNow(-1));
        OrderDetailActivity waiting = detail("61");
        assertTrue(shown(waiting, R.id.jishu_lay));
        waitFor(() -> text(waiting, R.id.jishu_time).endsWith("后可申请退款"));
        assertFalse(waiting.findViewById(R.id.jishu_tui).hasOnClickListeners());
    }

    @Test
    public void eachActionChangesTheOrderAndClosesTheDetail() {
        loginAs("13800000001");
        OrderDetailActivity unpaid = detail("61");
        unpaid.findViewById(R.id.dai_pay).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9.8", pay.getStringExtra(ContantParmer.ORDER_MONEY));
        act(unpaid, R.id.dai_cancle);
        assertEquals("4", field(row("appraisalOrders", "61"), "istatus"));

        JsonObject paid = row("appraisalOrders", "61");
        paid.addProperty("istatus", "1");
        // 25 hours ago is past the day, so the refund goes through and sets istatus "5".
        paid.addProperty("payTime", hoursFromNow(-25));
        act(detail("61"), R.id.jishu_tui);
        assertEquals("5", field(paid, "istatus"));

        act(detail("62"), R.id.cancle_del);
        // Deleting a cancelled order keeps the row and sets delQt "1".
        assertEquals("1", field(row("appraisalOrders", "62"), "delQt"));
        act(detail("63"), R.id.xianxia_tui);
        assertEquals("5", field(row("appraisalOrders", "63"), "istatus"));
        act(detail("64"), R.id.xianxia_weiyue);
        // Reporting a missed booking sets appraisalIstatus "1".
        assertEquals("1", field(row("appraisalOrders", "64"), "appraisalIstatus"));

        JsonObject visited = row("appraisalOrders", "64");
        visited.addProperty("appraisalIstatus", "0");
        // With the visit two hours past and appraisalIstatus back to "0", the detail offers
        // completion instead of reporting a missed booking; completing sets istatus "3".
        visited.addProperty("visiteTime", hoursFromNow(-2));
        OrderDetailActivity after = detail("64");
        assertFalse(shown(after, R.id.xianxia_weiyue));
        act(after, R.id.xianxia_config);
        assertEquals("3", field(row("appraisalOrders", "64"), "istatus"));
    }

    @Test
    public void aBookingCanOnlyBeCompletedOnceItsTimeHasCome() {
        loginAs("13800000001");
        JsonObject o = row("appraisalOrders", "64");
        // Order 64's visit time is not moved here, so completing it from the list is refused
        // below.
        o.addProperty("istatus", "1");
        OrderActivity a = open(OrderActivity.class, new Intent());
        waitFor(() -> tab(a, null) != null);
        RecyclerView all = tab(a, null);
        waitFor(() -> all.getAdapter().getItemCount() > 0);
        // Rows are found by title, not position.
        int pos = rows(all, R.id.ord_mes).indexOf("线下送鉴 瓷器1件");
        assertEquals("预约成功", rows(all, R.id.ord_type).get(pos));
        clickInRow(all, pos, R.id.ord_config);
        confirmPopup();
        awaitToast("未到预约时间,不能确定订单");
        assertEquals("1", field(o, "istatus"));
    }

    @Test
    public void aCancelledOrderIsSubmittedAgainAsANewAppraisal() {
        loginAs("13800000001");
        OrderDetailActivity cancelled = detail("62");
        cancelled.findViewById(R.id.cancle_aapra).performClick();
        CommitorderActivity a = open(CommitorderActivity.class, nextStarted(cancelled));
        waitFor(() -> text(a, R.id.order_title).equals("翡翠手镯"));
        // The resubmit screen starts filled from order 62: its title and five entries in
        // order_recycle.
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.order_recycle)).getAdapter().getItemCount());
        a.findViewById(R.id.order_kuan).performClick();
        // Answers the screen order_kuan started with result 103 and STATE true, which submitting
        // needs.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 103, new Intent().putExtra(ContantParmer.STATE, true));
        a.findViewById(R.id.order_ti).performClick();
        Intent[] pay = new Intent[1];
        // The one-element array carries the intent out of the lambda.
        waitFor(() -> (pay[0] = shadowOf(a).getNextStartedActivity()) != null);
        JsonObject again = row("appraisalOrders", pay[0].getStringExtra(ContantParmer.ORDER_ID));
        assertEquals("0", field(again, "istatus"));
        assertEquals("翡翠手镯", field(again, "title"));
        // The new order points at a new fast-appraisal record with the same list as f62; order 62
        // itself stays cancelled.
        assertEquals(row("appraisalFasts", "f62").get("list"), row("appraisalFasts", field(again, "targetId")).get("list"));
        assertEquals("4", field(row("appraisalOrders", "62"), "istatus"));
    }

    @Test
    public void anExpertChosenForAResubmittedOrderSetsItsPrice() {
        loginAs("13800000001");
        OrderDetailActivity cancelled = detail("62");
        cancelled.findViewById(R.id.cancle_aapra).performClick();
        CommitorderActivity a = open(CommitorderActivity.class, nextStarted(cancelled));
        waitFor(() -> text(a, R.id.order_title).equals("翡翠手镯"));
        a.findViewById(R.id.order_name).performClick();
        Intent choose = nextStarted(a);
        ChosMavinAcitvity experts = open(ChosMavinAcitvity.class, choose);
        RecyclerView list = experts.findViewById(R.id.recycle);
        assertEquals(Arrays.asList("李玉石"), awaitRows(list, 1, R.id.chosezhuan_name));
        clickInRow(list, 0, R.id.chosezhuan_layout);
        // Forwards the expert screen's result to the resubmit screen, which then shows that
        // expert's price, ¥9.8, and passes it to payment.
        shadowOf(a).receiveResult(choose, shadowOf(experts).getResultCode(), shadowOf(experts).getResultIntent());
        waitFor(() -> text(a, R.id.orrder_moery).equals("¥9.8"));
        a.findViewById(R.id.order_kuan).performClick();
        shadowOf(a).receiveResult(nextStarted(a), 103, new Intent().putExtra(ContantParmer.STATE, true));
        a.findViewById(R.id.order_ti).performClick();
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = nextStarted(a)) != null);
        assertEquals("9.8", pay[0].getStringExtra(ContantParmer.ORDER_MONEY));
    }

    @Test
    public void theResultIsShownAndTheExpertRatedOnce() {
        loginAs("13800000001");
        row("appraisalOrders", "66").addProperty("isExpertEvaluate", "0");
        OrderDetailActivity done = detail("66");
        done.findViewById(R.id.over_result).performClick();
        Intent result = shadowOf(done).getNextStartedActivity();
        assertEquals(OrdeResultActivity.class.getName(), result.getComponent().getClassName());
        OrdeResultActivity r = open(OrdeResultActivity.class, result);
        waitFor(() -> text(r, R.id.td_title).equals("和田玉平安扣"));
        assertEquals("玉质细腻，但打磨痕迹较新，存疑。", text(r, R.id.td_wenzhi));

        done.findViewById(R.id.over_ping).performClick();
        Intent rate = shadowOf(done).getNextStartedActivity();
        CommitCommentActivity c = open(CommitCommentActivity.class, rate);
        // Submitting needs a rating choice and then text; each missing part gives its own toast.
        c.findViewById(R.id.com_commit).performClick();
        awaitToast("请选择评价");
        ((CheckBox) c.findViewById(R.id.com_max)).setChecked(true);
        c.findViewById(R.id.com_commit).performClick();
        awaitToast("请说说你您对这次鉴宝的感受");
        ((EditText) c.findViewById(R.id.com_edit)).setText("讲得很细");
        ((CheckBox) c.findViewById(R.id.com_IsAnon)).setChecked(true);
        c.findViewById(R.id.com_commit).performClick();
        waitFor(c::isFinishing);
        JsonObject review = backend.filter("expertComments", x -> "66".equals(field(x, "appraisalOrderId"))).get(0).getAsJsonObject();
        assertEquals("21", field(review, "expertId"));
        assertEquals("1", field(review, "level"));
        // With com_IsAnon checked, the stored review has isAnonymous "0".
        assertEquals("0", field(review, "isAnonymous"));
        assertEquals("1", field(row("appraisalOrders", "66"), "isExpertEvaluate"));

        // Reopening with the same intent: the backend refuses a second rating, so the screen stays
        // open.
        CommitCommentActivity twice = open(CommitCommentActivity.class, rate);
        ((CheckBox) twice.findViewById(R.id.com_min)).setChecked(true);
        ((EditText) twice.findViewById(R.id.com_edit)).setText("再评一次");
        twice.findViewById(R.id.com_commit).performClick();
        awaitToast("您已评价过了");
        assertFalse(twice.isFinishing());
    }
}
