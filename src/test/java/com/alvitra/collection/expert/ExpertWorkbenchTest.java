/*
 * Exercises the expert's screens under Robolectric. Each test logs in with a phone-number account
 * and opens the order list, order detail, appraisal form or open-order screens, then drives their
 * views. It checks what the rows show and what the backend's order records hold afterwards, read
 * back with order() and field(). The tests share the backend's orders 51 to 56 and expect each to
 * start in its seeded state. Lists fill after their requests return, so rows are read inside
 * waitFor polls. The helpers at the end find a pager page's list, wait for a row title, and click
 * the first clickable view showing a given text.
 */
package com.alvitra.collection.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvitra.collection.activity.MavinOrderActivity;
import com.alvitra.collection.activity.OrderDetailActivity;
import com.alvitra.collection.activity.OrderappraisalActivity;
import com.alvitra.collection.activity.QianOrderActivity;
import com.alvitra.collection.activity.QianOrderDetailActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The expert's workbench: assigned orders, grabbing open orders, giving the appraisal. */
public class ExpertWorkbenchTest extends ExpertCase {

    @Test
    public void listAssignedOrdersByStatus() {
        loginAs("13800000002");
        MavinOrderActivity a = open(MavinOrderActivity.class, new Intent());
        // Page 0 is the all-orders page; awaitTitles waits for one known title and then snapshots
        // every title on it.
        List<String> all = awaitTitles(page(a, 0), "青花缠枝纹瓶");
        assertTrue(all.containsAll(Arrays.asList("粉彩花鸟盘", "山水立轴", "线下送检 2件")));
        assertFalse(all.contains("和田玉籽料手把件")); // still open to grab
        assertFalse(all.contains("青花山水笔筒")); // not paid yet
        assertFalse(all.contains("和田玉平安扣")); // another expert's

        // Tabs are switched by clicking their label; the page index read next is expected to
        // follow the tab order.
        clickTab(a, "待鉴定");
        List<String> pending = awaitTitles(page(a, 1), "青花缠枝纹瓶");
        assertFalse(pending.contains("山水立轴"));
        // rows() yields one entry per visible row for each column, so the title's index picks the
        // same row's type cell: if 粉彩花鸟盘 is row 0, type cell 0 must read 超时.
        assertEquals("超时", rows(page(a, 1), R.id.mav_ord_type).get(pending.indexOf("粉彩花鸟盘")));
        clickTab(a, "已完成");
        List<String> finished = awaitTitles(page(a, 2), "山水立轴");
        assertFalse(finished.contains("青花缠枝纹瓶"));
        clickTab(a, "超时");
        // The timeout page must hold exactly this one order, no more.
        waitFor(() -> rows(page(a, 3), R.id.mav_ord_mes).equals(Arrays.asList("粉彩花鸟盘")));
    }

    @Test
    public void cancelDeleteAndConfirmAssignedOrders() {
        loginAs("13800000002");
        MavinOrderActivity a = open(MavinOrderActivity.class, new Intent());
        // Every action below uses this one page-0 list, and the same reference is read again after
        // each refresh.
        RecyclerView all = page(a, 0);
        // a designated expert may not give the order back
        clickInRow(all, awaitTitles(all, "粉彩花鸟盘").indexOf("粉彩花鸟盘"), R.id.mav_ord_cancle);
        // Cancel asks for confirmation first, so the popup must be accepted before any outcome
        // appears.
        confirmPopup();
        assertEquals("您为该订单的指定专家,不能够取消鉴定", toast());
        // The refusal leaves order 52 assigned to expert 2.
        assertEquals("2", field(order("52"), "expertId"));
        // a grabbed order goes back to the pool
        clickInRow(all, rows(all, R.id.mav_ord_mes).indexOf("青花缠枝纹瓶"), R.id.mav_ord_cancle);
        confirmPopup();
        // Removal from the list shows only after the request returns, hence the poll.
        waitFor(() -> !rows(all, R.id.mav_ord_mes).contains("青花缠枝纹瓶"));
        assertEquals("1", field(order("51"), "istatus"));
        // Releasing a grabbed order sets its status back to 1 and empties expertId.
        assertEquals("", field(order("51"), "expertId"));
        // a send-in order is confirmed once its visit time has passed, not before
        clickInRow(all, rows(all, R.id.mav_ord_mes).indexOf("线下送鉴 瓷器1件"), R.id.mav_ord_config);
        confirmPopup();
        assertEquals("未到预约时间,不能确定订单", toast());
        // This send-in order's visit time has already passed, so the same confirm step succeeds
        // here.
        clickInRow(all, rows(all, R.id.mav_ord_mes).indexOf("线下送检 2件"), R.id.mav_ord_config);
        confirmPopup();
        // Confirming moves order 54 to status 3.
        waitFor(() -> "3".equals(field(order("54"), "istatus")));
        // a finished order can be deleted from the expert's list
        waitFor(() -> "已完成".equals(rows(all, R.id.mav_ord_type).get(rows(all, R.id.mav_ord_mes).indexOf("山水立轴"))));
        clickInRow(all, rows(all, R.id.mav_ord_mes).indexOf("山水立轴"), R.id.mav_ord_del);
        confirmPopup();
        waitFor(() -> !rows(all, R.id.mav_ord_mes).contains("山水立轴"));
        // Deleting for the expert sets the delZj flag; the order record itself is still found.
        assertEquals("1", field(order("53"), "delZj"));
    }

    @Test
    public void cancelFromTheOrderDetail() {
        loginAs("13800000002");
        // Order 52 is tried first and refused, then order 51 is released, both through the same
        // detail screen.
        for (String id : new String[]{"52", "51"}) {
            // The detail receives the id, index 1 and the backend's order JSON parsed into an
            // OrderBean.
            Intent i = new Intent().putExtra(ContantParmer.ID, id).putExtra(ContantParmer.INDEX, 1)
                    .putExtra(ContantParmer.DATA_BEAN, new Gson().fromJson(order(id), OrderBean.class));
            OrderDetailActivity d = open(OrderDetailActivity.class, i);
            View cancel = d.findViewById(R.id.odd_mavin_cancle);
            // The expert's cancel and appraise buttons only appear after loading, so visibility is
            // polled.
            waitFor(() -> cancel.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, d.findViewById(R.id.odd_mavin_appraisl).getVisibility());
            cancel.performClick();
            confirmPopup();
            if (id.equals("52")) {
                assertEquals("您为该订单的指定专家,不能够取消鉴定", toast());
            } else {
                waitFor(d::isFinishing);
                // A successful release finishes the detail with result code 101.
                assertEquals(101, shadowOf(d).getResultCode());
                assertEquals("1", field(order("51"), "istatus"));
            }
        }
    }

    @Test
    public void appraiseWithText() {
        loginAs("13800000002");
        // Opens the form for fast appraisal f51 of order 51 with type 1.
        OrderappraisalActivity a = open(OrderappraisalActivity.class, new Intent().putExtra(ContantParmer.ID, "f51")
                .putExtra(ContantParmer.ITYPE, 1).putExtra(ContantParmer.ORDER_ID, "51"));
        waitFor(() -> text(a, R.id.ord_des).equals("祖传青花瓶，求鉴定真伪"));
        // Commit stays unclickable until result, type and opinion are all set; after result and
        // type alone it is still off.
        assertFalse(a.findViewById(R.id.ord_commit).isClickable());

        a.findViewById(R.id.lay_res).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        // Confirming the dialog without changing its choice leaves the result reading 真品.
        clickText(dialog().getWindow().getDecorView(), "确定");
        assertEquals("真品", text(a, R.id.ord_res));
        a.findViewById(R.id.lay_type).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        RecyclerView types = popup().getContentView().findViewById(R.id.pop_type_recycle);
        // Each click drills one level deeper, so the rows are read again before every click.
        types.getChildAt(rows(types, R.id.type_name).indexOf("瓷器")).performClick();
        types.getChildAt(rows(types, R.id.type_name).indexOf("粉彩")).performClick();
        types.getChildAt(rows(types, R.id.type_name).indexOf("粉彩花鸟")).performClick();
        // The chosen levels are joined with hyphens.
        assertEquals("瓷器-粉彩-粉彩花鸟", text(a, R.id.ord_type));
        assertFalse(a.findViewById(R.id.ord_commit).isClickable());
        ((EditText) a.findViewById(R.id.ord_content)).setText("青花发色纯正，清中期真品");
        assertTrue(a.findViewById(R.id.ord_commit).isClickable());

        a.findViewById(R.id.ord_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(a).getResultCode());
        assertEquals("3", field(order("51"), "istatus"));
        // The chosen result is stored as "1" on the fast appraisal.
        assertEquals("1", field(backend.find("appraisalFasts", "id", "f51"), "result"));
        assertEquals("青花发色纯正，清中期真品", field(backend.find("appraisalFasts", "id", "f51"), "opinion"));
        JsonObject fast = backend.find("appraisalFasts", "id", "f51");
        // Each category level is saved by id, one field per level: 1, 12 and 1201.
        assertEquals(Arrays.asList("1", "12", "1201"), Arrays.asList(field(fast, "classId"), field(fast, "classKeyId"), field(fast, "classValId")));
        // The expert record's appraisal count must read 129 once the commit is done.
        assertEquals("129", field(backend.find("experts", "userId", "2"), "appraisalCount"));
    }

    @Test
    public void voiceRecordingWithoutMicrophoneKeepsCommitOff() {
        loginAs("13800000002");
        // The runtime permissions are granted up front, so the microphone toast below appears even
        // with them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        OrderappraisalActivity a = open(OrderappraisalActivity.class, new Intent().putExtra(ContantParmer.ID, "f51")
                .putExtra(ContantParmer.ITYPE, 1).putExtra(ContantParmer.ORDER_ID, "51"));
        a.findViewById(R.id.ord_yu).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_yu).getVisibility());
        View record = a.findViewById(R.id.ordd_lu);
        // A down event at 0 ms and an up event at 10 ms stand for a short press on the record
        // button.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        awaitToast("没有麦克风权限");
        record.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // After release the lay_wang panel is shown, yet commit stays off because nothing was
        // recorded.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_wang).getVisibility());
        assertFalse(a.findViewById(R.id.ord_commit).isClickable());
        // Tapping the duration tries to play the missing recording and fails with a toast.
        a.findViewById(R.id.ord_time).performClick();
        assertEquals("播放失败", toast());
    }

    @Test
    public void grabAnOpenOrderThenAppraiseIt() {
        loginAs("13800000002");
        QianOrderActivity a = open(QianOrderActivity.class, new Intent());
        RecyclerView open = page(a, 0);
        // Exactly two open orders must be listed, in this order.
        List<String> titles = awaitRows(open, 2, R.id.qian_content);
        assertEquals(Arrays.asList("青花小碗", "和田玉籽料手把件"), titles);
        // The header cell joins the appraisal channel and the category with a hyphen.
        assertEquals("线上鉴定-玉器", rows(open, R.id.qian_title).get(1));
        clickTab(a, "瓷器");
        // Page 1 is the porcelain tab, which keeps only the porcelain order.
        waitFor(() -> rows(page(a, 1), R.id.qian_content).equals(Arrays.asList("青花小碗")));

        // Grabs row 1, the jade piece, which is order 55.
        clickInRow(open, 1, R.id.qian_order);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = nextStarted(a);
        assertEquals(OrderappraisalActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries fast id f55, type 2 and order id 55.
        assertEquals("f55", next.getStringExtra(ContantParmer.ID));
        assertEquals(2, next.getIntExtra(ContantParmer.ITYPE, 0));
        assertEquals("55", next.getStringExtra(ContantParmer.ORDER_ID));
        assertEquals("2", field(order("55"), "expertId"));
        // After the grab, order 55 belongs to expert 2 and has status 2.
        assertEquals("2", field(order("55"), "istatus"));
        // The captured intent is reused to open the form and show that it loads this order's
        // description.
        OrderappraisalActivity appraise = open(OrderappraisalActivity.class, next);
        waitFor(() -> text(appraise, R.id.ord_des).equals("新疆带回，皮色自然"));
    }

    @Test
    public void grabFromTheDetailOnlyOnceAndOnlyAsExpert() {
        // Account 1 is not a certified expert, so the grab is refused and nothing starts.
        loginAs("13800000001");
        QianOrderDetailActivity d = open(QianOrderDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "56"));
        waitFor(() -> text(d, R.id.qian_title).equals("青花小碗"));
        assertEquals("瓷器", text(d, R.id.qian_type));
        assertEquals("古韵斋", text(d, R.id.qian_name));
        d.findViewById(R.id.qian_config).performClick();
        awaitToast("您还不是认证专家");
        assertNull(nextStarted(d));

        // Account 21 grabs first and becomes the order's expert.
        loginAs("13800000021");
        QianOrderDetailActivity d2 = open(QianOrderDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "56"));
        waitFor(() -> text(d2, R.id.qian_title).equals("青花小碗"));
        d2.findViewById(R.id.qian_config).performClick();
        waitFor(() -> shadowOf(d2).peekNextStartedActivity() != null);
        assertEquals("f56", nextStarted(d2).getStringExtra(ContantParmer.ID));
        assertEquals("21", field(order("56"), "expertId"));

        loginAs("13800000002");
        QianOrderDetailActivity d3 = open(QianOrderDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "56"));
        waitFor(() -> text(d3, R.id.qian_title).equals("青花小碗"));
        d3.findViewById(R.id.qian_config).performClick();
        // A second grab of the same order is refused, and expertId stays 21.
        awaitToast("该订单已被抢");
        assertNull(nextStarted(d3));
        assertEquals("21", field(order("56"), "expertId"));
    }

    // ---- helpers ----

    /** The list of the pager's page n (the fragments keep their order). */
    static RecyclerView page(FragmentActivity a, int n) {
        // Only fragments that have created a view are counted, in the manager's order. The list is
        // rebuilt on every poll until it holds more than n pages, so page n exists when the poll
        // ends.
        List<Fragment> pages = new ArrayList<>();
        waitFor(() -> {
            pages.clear();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getView() != null) pages.add(f);
            return pages.size() > n;
        });
        // Every page is expected to hold its list under R.id.recycle.
        return pages.get(n).getView().findViewById(R.id.recycle);
    }

    static List<String> awaitTitles(RecyclerView list, String title) {
        // The titles are read again after the poll, so the returned list reflects the state once
        // the title appeared.
        waitFor(() -> rows(list, R.id.mav_ord_mes).contains(title));
        return rows(list, R.id.mav_ord_mes);
    }

    static void clickTab(Activity a, String title) {
        // Searching from the content root lets a tab label anywhere in the layout match.
        clickText(a.findViewById(android.R.id.content), title);
    }

    /** Clicks the first view showing this text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text);
        v.performClick();
    }

    private static View find(View v, String text) {
        // Only a TextView with click listeners counts, so a plain label with the same text is
        // passed over; the search is depth-first over children in index order, and the first match
        // wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // Null means no match; clickText turns this into an AssertionError.
        return null;
    }
}
