/*
 * Exercises the shop's product library and auction library screens. Counts in each list are
 * compared with backend counts, and each action is followed by a check of the stored row. A
 * library screen holds one pager fragment per tab, and page waits for the fragment whose argument
 * matches and returns its view. The first load of a list is expected to hold at most ten rows,
 * hence Math.min(n, 10), while smaller tabs are compared exactly. Detail screens are opened by id,
 * edited and confirmed, and the backend row is read back. The rule tests cover both toasts from
 * the form and refusals the server returns through ActivityPresenter.
 */
package com.alvitra.collection.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.activity.ShopLibActivity;
import com.alvitra.collection.activity.ShopLibSetActivity;
import com.alvitra.collection.activity.ShopPaiLibActivity;
import com.alvitra.collection.activity.ShopPaiLibSetActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.body.ProductBody;
import com.alvitra.collection.fragment.PaiLibFragment;
import com.alvitra.collection.fragment.ShopLibDFragment;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The product library and the auction library. */
public class LibraryTest extends MerchantCase {
    /**
     * Minute precision; times adds ":00" seconds to match the text the time pickers write.
     */
    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Test
    public void manageTheProductLibrary() {
        loginWithInfo("13800000003");
        ShopLibActivity a = open(ShopLibActivity.class, intent(ShopLibActivity.class));
        // A null argument selects the tab whose fragment has no id or an empty one; its list holds
        // the products in istatus 0.
        View all = page(a, ShopLibDFragment.class, null);
        RecyclerView list = all.findViewById(R.id.recycle);
        int onSale = products("0");
        awaitCount(list, Math.min(onSale, 10));
        // Taking down product 1 asks for confirmation, then moves it to istatus 5, so this tab
        // shows one fewer row, still capped at ten.
        rowWith(list, R.id.shoplib_title, "青花缠枝莲纹盘").findViewById(R.id.shoplib_down).performClick();
        confirmPopup();
        awaitCount(list, Math.min(onSale - 1, 10));
        assertEquals("5", field(row("products", "1"), "istatus"));

        // shoplib_thr reloads the same list with istatus 2 products; putting product 901 on sale
        // sets it to 0 and removes it from this tab.
        all.findViewById(R.id.shoplib_thr).performClick();
        int stored = products("2");
        awaitCount(list, stored);
        rowWith(list, R.id.shoplib_title, "明代铜香炉").findViewById(R.id.shoplib_up).performClick();
        confirmPopup();
        awaitCount(list, stored - 1);
        assertEquals("put on sale: the mall shows it", "0", field(row("products", "901"), "istatus"));

        // shoplib_two lists istatus 5 products. Their rows hide the up button, and deleting one
        // removes product 902 from the backend.
        all.findViewById(R.id.shoplib_two).performClick();
        int down = products("5");
        awaitCount(list, down);
        View row = rowWith(list, R.id.shoplib_title, "清代竹雕笔筒");
        assertEquals(View.GONE, row.findViewById(R.id.shoplib_up).getVisibility());
        row.findViewById(R.id.shoplib_del).performClick();
        confirmPopup();
        awaitCount(list, down - 1);
        assertNull(row("products", "902"));
    }

    @Test
    public void editAProduct() {
        loginWithInfo("13800000003");
        ShopLibSetActivity s = open(ShopLibSetActivity.class, intent(ShopLibSetActivity.class)
                .putExtra(ContantParmer.ID, "901").putExtra(ContantParmer.STATE, "0"));
        // The stock field is filled from the loaded product, so this wait marks the form as loaded
        // before anything is typed.
        waitFor(() -> "3".equals(text(s, R.id.shoplibset_kucun)));
        assertEquals("甄品", text(s, R.id.shoplibset_state));
        assertEquals("钱币", text(s, R.id.shoplibset_type));
        type(s, R.id.shoplibset_newPrice, "4800");
        click(s, R.id.shoplibset_config);
        // Confirm finishes the screen with LOGIN_RESULT_CODE. The typed price "4800" is stored as
        // 4800.0, the product stays in istatus 0, and its four pictures are kept with stored paths
        // ending in the original file names.
        waitFor(s::isFinishing);
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(s).getResultCode());
        JsonObject p = row("products", "901");
        assertEquals(4800.0, p.get("newPrice").getAsDouble(), 0.001);
        assertEquals("on sale", "0", field(p, "istatus"));
        assertEquals(4, p.getAsJsonArray("pics").size());
        assertTrue(p.getAsJsonArray("pics").get(0).getAsString().endsWith("/img/m901a.png"));
    }

    @Test
    public void productRules() {
        loginWithInfo("13800000003");
        ShopLibSetActivity onSale = open(ShopLibSetActivity.class, intent(ShopLibSetActivity.class)
                .putExtra(ContantParmer.ID, "1").putExtra(ContantParmer.STATE, "2"));
        assertEquals("a product on sale is only shown", View.GONE, onSale.findViewById(R.id.shoplibset_bot).getVisibility());

        ShopLibSetActivity onePhoto = open(ShopLibSetActivity.class, intent(ShopLibSetActivity.class)
                .putExtra(ContantParmer.ID, "902").putExtra(ContantParmer.STATE, "5"));
        // Product 902 has fewer than the four pictures the form requires, so saving shows the 4 to
        // 9 pictures toast.
        waitFor(() -> "2".equals(text(onePhoto, R.id.shoplibset_kucun)));
        click(onePhoto, R.id.shoplibset_bao);
        awaitToast("请上传4-9张图片");

        ShopLibSetActivity s = open(ShopLibSetActivity.class, intent(ShopLibSetActivity.class)
                .putExtra(ContantParmer.ID, "901").putExtra(ContantParmer.STATE, "0"));
        waitFor(() -> "3".equals(text(s, R.id.shoplibset_kucun)));
        // Stock 0 lies outside the accepted range of whole numbers from 1 to 999.
        type(s, R.id.shoplibset_kucun, "0");
        click(s, R.id.shoplibset_bao);
        awaitToast("请输入1-999的整数");

        // On the server side, product 1 is on sale, so the edit is refused even with four picture
        // names.
        Recorder r = new Recorder();
        ProductBody body = new ProductBody();
        body.setId("1");
        new ActivityPresenter(r.view).getProductLibDetailSet("a,b,c,d", body);
        assertEquals("商品审核中或出售中，不能修改", ((BaseModel<?>) r.await("getProductLibDetailSet")).getMessage());
    }

    @Test
    public void manageTheAuctionLibrary() {
        loginWithInfo("13800000003");
        ShopPaiLibActivity a = open(ShopPaiLibActivity.class, intent(ShopPaiLibActivity.class));
        // Auction tabs carry an int "type" argument; type 1 is the ordinary auction list that
        // lots("1") counts.
        View ordinary = page(a, PaiLibFragment.class, 1);
        RecyclerView list = ordinary.findViewById(R.id.recycle);
        int lots = lots("1");
        awaitCount(list, Math.min(lots, 10));
        // pailib_for narrows the list below its first load; the unsold lot shows its status label
        // and a visible re-list button.
        ordinary.findViewById(R.id.pailib_for).performClick();
        waitFor(() -> list.getAdapter().getItemCount() < Math.min(lots, 10));
        View unsold = rowWith(list, R.id.pailib_name, "民国紫砂壶");
        assertEquals("流拍", ((TextView) unsold.findViewById(R.id.pailib_state)).getText().toString());
        assertEquals(View.VISIBLE, unsold.findViewById(R.id.pailib_again).getVisibility());
        ordinary.findViewById(R.id.pailib_two).performClick();
        // After pailib_two, the wait needs both conditions: the other lot present and the unsold
        // lot gone.
        waitFor(() -> find(list, R.id.pailib_name, "清代青花笔筒") != null && find(list, R.id.pailib_name, "民国紫砂壶") == null);
        // pailib_one restores the full list. Deleting lot 901 removes its backend row, so the
        // count drops by one.
        ordinary.findViewById(R.id.pailib_one).performClick();
        awaitCount(list, Math.min(lots, 10));
        rowWith(list, R.id.pailib_name, "清代粉彩花瓶").findViewById(R.id.pailib_del).performClick();
        confirmPopup();
        awaitCount(list, Math.min(lots - 1, 10));
        assertNull(row("lots", "901"));
        ((ViewPager) a.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        awaitCount(page(a, PaiLibFragment.class, 2).findViewById(R.id.recycle), Math.min(lots("2"), 10));
    }

    @Test
    public void editReListAndTakeDownALot() {
        loginWithInfo("13800000003");
        ShopPaiLibSetActivity s = open(ShopPaiLibSetActivity.class, intent(ShopPaiLibSetActivity.class).putExtra(ContantParmer.ID, "901"));
        // The type label appears once the lot is loaded; the start price is shown as a double,
        // "800.0".
        waitFor(() -> "普通拍".equals(text(s, R.id.shoppailib_state)));
        assertEquals("800.0", text(s, R.id.shoppailib_startPrice));
        // A start 30 hours and an end 54 hours from now pass both time checks.
        times(s, 30, 54);
        type(s, R.id.shoppailib_startPrice, "900");
        click(s, R.id.shoppailib_config);
        waitFor(s::isFinishing);
        JsonObject lot = row("lots", "901");
        // Confirm lists the lot: istatus becomes 2, the typed "900" is stored as 900.0, and the
        // four pictures stay.
        assertEquals("listed", "2", field(lot, "istatus"));
        assertEquals(900.0, lot.get("startPrice").getAsDouble(), 0.001);
        assertEquals(4, lot.getAsJsonArray("pics").size());

        ShopPaiLibActivity a = open(ShopPaiLibActivity.class, intent(ShopPaiLibActivity.class));
        RecyclerView list = page(a, PaiLibFragment.class, 1).findViewById(R.id.recycle);
        awaitCount(list, Math.min(lots("1"), 10));
        // Taking the listed lot down from the library sets its istatus back to 0.
        rowWith(list, R.id.pailib_name, "清代粉彩花瓶").findViewById(R.id.pailib_down).performClick();
        confirmPopup();
        waitFor(() -> "0".equals(field(row("lots", "901"), "istatus")));

        ShopPaiLibSetActivity again = open(ShopPaiLibSetActivity.class, intent(ShopPaiLibSetActivity.class).putExtra(ContantParmer.ID, "902"));
        waitFor(() -> "普通拍".equals(text(again, R.id.shoppailib_state)));
        times(again, 30, 54);
        click(again, R.id.shoppailib_config);
        waitFor(again::isFinishing);
        // Re-listing the unsold lot 902 adds a second row with the same title, so get(1) in the
        // filter result is the new copy. It is listed with istatus 2 and keeps the original
        // introduction.
        JsonObject relisted = backend.filter("lots", o -> "民国紫砂壶".equals(field(o, "title"))).get(1).getAsJsonObject();
        assertEquals("2", field(relisted, "istatus"));
        assertEquals("民国紫砂壶，无款", field(relisted, "introduction"));
    }

    @Test
    public void lotRules() {
        loginWithInfo("13800000003");
        ShopPaiLibSetActivity running = open(ShopPaiLibSetActivity.class, intent(ShopPaiLibSetActivity.class).putExtra(ContantParmer.ID, "1"));
        // Lot 1's auction is running, so its edit bar is hidden once loaded.
        waitFor(() -> running.findViewById(R.id.shoppailib_bot).getVisibility() == View.GONE);

        ShopPaiLibSetActivity s = open(ShopPaiLibSetActivity.class, intent(ShopPaiLibSetActivity.class).putExtra(ContantParmer.ID, "901"));
        waitFor(() -> "普通拍".equals(text(s, R.id.shoppailib_state)));
        // Each press shows the first failing check in turn: a start one hour in the past, then an
        // end at 24 hours before a start at 30 hours, then valid times with a reserve of 500 that
        // is not above the loaded start price.
        times(s, -1, 24);
        click(s, R.id.shoppailib_config);
        awaitToast("开始时间不能小于当前时间");
        times(s, 30, 24);
        click(s, R.id.shoppailib_config);
        awaitToast("结束时间不能小于开始时间");
        times(s, 30, 54);
        type(s, R.id.shoppailib_baoPrice, "500");
        click(s, R.id.shoppailib_config);
        awaitToast("保留价必须大于起拍价");

        Recorder r = new Recorder();
        // On the server side, taking down lot 1 after its auction has begun is refused.
        new ActivityPresenter(r.view).getPaiLibDown("1");
        assertEquals("拍卖已开始，不能下拍", ((BaseModel<?>) r.await("getPaiLibDown")).getMessage());
    }

    /** The shop's products in a table state. */
    private static int products(String istatus) {
        // Backend count of merchant 1's products in one istatus, compared against the library
        // tabs.
        return count("products", o -> "1".equals(field(o, "merchantId")) && istatus.equals(field(o, "istatus")));
    }

    /** The shop's lots of an auction type. */
    private static int lots(String type) {
        // Lots with merchantDel "1" are left out, since the library lists are compared against
        // this count.
        return count("lots", o -> "1".equals(field(o, "shopId")) && type.equals(field(o, "auctionType")) && !"1".equals(field(o, "merchantDel")));
    }

    /** Start and end of an ordinary auction, hours from now, as the time pickers write them. */
    private static void times(ShopPaiLibSetActivity s, int startHours, int endHours) {
        // Hours become milliseconds as a long (3600_000L), so large offsets do not overflow int.
        // For example, 30 becomes 108000000 ms after now, formatted to the minute with ":00"
        // added.
        long now = System.currentTimeMillis();
        ((TextView) s.findViewById(R.id.shoppailib_startTime)).setText(MINUTE.format(new Date(now + startHours * 3600_000L)) + ":00");
        ((TextView) s.findViewById(R.id.shoppailib_endTime)).setText(MINUTE.format(new Date(now + endHours * 3600_000L)) + ":00");
    }

    /** The view of the library page whose fragment has that argument ("id" for products, "type" for lots). */
    private static View page(FragmentActivity a, Class<? extends Fragment> kind, Object arg) {
        // The fragment must exist with a view before getView is returned, hence the wait.
        waitFor(() -> find(a, kind, arg) != null);
        return find(a, kind, arg).getView();
    }

    private static Fragment find(FragmentActivity a, Class<? extends Fragment> kind, Object arg) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped because page returns getView().
            if (!kind.isInstance(f) || f.getView() == null) continue;
            // Lot fragments are matched on an int "type" and product fragments on a String "id". A
            // null arg matches a missing or empty id, which is the product tab with all products.
            Object v = kind == PaiLibFragment.class ? (Object) f.getArguments().getInt("type") : f.getArguments().getString("id");
            if (arg == null ? v == null || "".equals(v) : arg.equals(v)) return f;
        }
        return null;
    }
}
