/*
 * Drives the mall screens under Robolectric against the backend tables and checks what each screen
 * lists and which screen and extras a tap starts. Each test opens an activity with the extras it
 * reads, then waits for its asynchronous loads through waitFor or awaitRows. It clicks views and
 * reads the resulting Intent with nextStarted. Several tests change backend rows, such as istatus
 * or added products, between loads, so a later tap, refresh or pull up must show the change. The
 * paging checks expect ten rows per page, and loadMore fires the refresh layout's listener
 * directly.
 */
package com.alvitra.collection.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.activity.ShopBannerActivity;
import com.alvitra.collection.activity.ShopCommentListActivity;
import com.alvitra.collection.activity.ShopDetailActivity;
import com.alvitra.collection.activity.ShopSearchActivity;
import com.alvitra.collection.activity.ShopingActivity;
import com.alvitra.collection.activity.ShopingLeiActivity;
import com.alvitra.collection.activity.ShopingListDActivity;
import com.alvitra.collection.activity.StoreListActivity;
import com.alvitra.collection.adapter.ShopSAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** The mall home, zones, categories, search, a product, a collection, reviews, a shop's pages. */
public class MallBrowseTest extends MallCase {

    @Test
    public void homeShowsCategoriesBothGridsAndCartBadge() {
        // User 1 has one cart row with a quantity of 2, and the badge shows 1, so it counts
        // entries and not the quantity.
        cartRow("1", "3", 2);
        loginAs("13800000001");
        ShopingActivity a = open(ShopingActivity.class, new Intent());
        RecyclerView zhen = a.findViewById(R.id.shop_recycle), ji = a.findViewById(R.id.shop_two_recycle);
        // awaitRows waits until the list holds the given number of rows and then returns the text
        // of the named view in each row.
        assertEquals(3, awaitRows(zhen, 3, R.id.shop_lay_text).size());
        assertTrue(awaitRows(ji, 4, R.id.shop_lay_text).contains("乾隆通宝"));
        assertEquals(Arrays.asList("瓷器", "玉器", "书画", "钱币"), awaitRows((RecyclerView) a.findViewById(R.id.shop_type), 4, R.id.pai_name));
        // The badge stays hidden until the cart count arrives, so the test waits for it before
        // reading the number.
        waitFor(() -> a.findViewById(R.id.topCarNum).getVisibility() == View.VISIBLE);
        assertEquals("1", text(a, R.id.topCarNum));

        // a category opens the category tabs on it; a title opens its zone; a product its detail
        ((RecyclerView) a.findViewById(R.id.shop_type)).getChildAt(1).performClick();
        // A category tap passes the category's name, not a numeric id, as the ID extra.
        assertEquals("玉器", nextStarted(a).getStringExtra(ContantParmer.ID));
        a.findViewById(R.id.shop_two_title).performClick();
        Intent zone = nextStarted(a);
        assertEquals(ShopingLeiActivity.class.getName(), zone.getComponent().getClassName());
        // INDEX 2 identifies this zone, and zoneSortsBySalesAndPriceAndPages opens the zone with
        // the same value.
        assertEquals(2, zone.getIntExtra(ContantParmer.INDEX, 0));
        ji.getChildAt(0).performClick();
        assertEquals(ShopDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // the banner: a collection opens ShopBannerActivity, a product its detail
        ViewGroup banner = a.findViewById(R.id.shop_banner);
        // The banner's pages sit in a ViewPager somewhere among its children, so the pager is
        // found by type rather than by id.
        ViewPager pages = null;
        for (int i = 0; i < banner.getChildCount(); i++)
            if (banner.getChildAt(i) instanceof ViewPager) pages = (ViewPager) banner.getChildAt(i);
        // A TreeSet sorts the results and drops repeats, so the check holds whatever order the
        // pager keeps its page views in.
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent next = nextStarted(a);
            // Dropping the package name leaves entries such as "ShopDetailActivity 6": the started
            // screen and the ID it was given.
            opened.add(next.getComponent().getClassName().replace("com.alvitra.collection.activity.", "") + " " + next.getStringExtra(ContantParmer.ID));
        }
        assertEquals("[ShopBannerActivity 1, ShopDetailActivity 6]", opened.toString());
    }

    @Test
    public void zoneSortsBySalesAndPriceAndPages() throws Exception {
        ShopingLeiActivity a = open(ShopingLeiActivity.class, new Intent().putExtra(ContantParmer.INDEX, 2));
        RecyclerView list = a.findViewById(R.id.recycle);
        // This is the zone's default order, before any sort tab is tapped.
        assertEquals(Arrays.asList("乾隆通宝", "袁大头银元", "民国粉彩小碗", "山水小品"), awaitRows(list, 4, R.id.shoplei_title));
        // The first price tap puts the last of the default order on top; the second tap reverses
        // that, putting the previous last row first again.
        a.findViewById(R.id.shoplist_pice).performClick();
        waitFor(() -> rows(list, R.id.shoplei_title).get(0).equals("山水小品"));
        assertEquals(Arrays.asList("山水小品", "袁大头银元", "民国粉彩小碗", "乾隆通宝"), rows(list, R.id.shoplei_title));
        a.findViewById(R.id.shoplist_pice).performClick();
        waitFor(() -> rows(list, R.id.shoplei_title).get(0).equals("乾隆通宝"));

        // 12 goods in the zone: 10 on the first page, the other 2 after a pull up, then no more
        for (int i = 0; i < 8; i++) {
            // deepCopy keeps the inserted row apart from product 3's own row, and the new id and
            // name keep the eight copies distinct, making 4 + 8 = 12 goods in the zone.
            JsonObject p = backend.find("products", "id", "3").deepCopy();
            p.addProperty("id", "x" + i);
            p.addProperty("name", "铜钱" + i);
            backend.insert("products", p);
        }
        // Tapping the sales tab reloads from the first page, so the inserted goods are counted: 10
        // rows arrive first.
        a.findViewById(R.id.shoplist_num).performClick();
        awaitRows(list, 10, R.id.shoplei_title);
        TwinklingRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        awaitRows(list, 12, R.id.shoplei_title);
        // A third load finds nothing past the 12 goods, so the adapter count must not change.
        loadMore(refresh);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryTabsFilterByCategory() {
        // opened on the category tapped on the home screen; each tab lists that category's goods (className)
        ShopingListDActivity a = open(ShopingListDActivity.class, new Intent().putExtra(ContantParmer.ID, "钱币"));
        // The tab fragments attach after the activity is set up, so the test waits for at least
        // one before reading the pager.
        waitFor(() -> a.getSupportFragmentManager().getFragments().size() > 0);
        ViewPager pager = a.findViewById(R.id.order_viewpager);
        // Tab 4 is the coin category, and tab 0 lists every category, which is why the fragment at
        // index 0 shows all 7 goods.
        assertEquals(4, pager.getCurrentItem());
        RecyclerView coins = a.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.recycle);
        // The rows are sorted first because this tab's own order is not what is under test.
        assertEquals(Arrays.asList("乾隆通宝", "袁大头银元"), sortedRows(coins, 2));
        RecyclerView all = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycle);
        assertEquals(7, awaitRows(all, 7, R.id.shoplei_title).size());
    }

    private static List<String> sortedRows(RecyclerView list, int n) {
        List<String> rows = awaitRows(list, n, R.id.shoplei_title);
        // A null comparator sorts the titles in their natural String order.
        rows.sort(null);
        return rows;
    }

    @Test
    public void searchByNameAndSortByPopularityAndPrice() throws Exception {
        // Searching for the character 小 must match exactly two goods by name.
        ShopSearchActivity a = open(ShopSearchActivity.class, new Intent().putExtra(ContantParmer.NAME, "小"));
        RecyclerView list = a.findViewById(R.id.recycle);
        assertEquals(2, awaitRows(list, 2, R.id.shoplei_title).size());
        // The sales tab and each later price tap reorder the same two results; the second price
        // tap reverses the first.
        a.findViewById(R.id.shoplist_num).performClick();
        waitFor(() -> rows(list, R.id.shoplei_title).get(0).equals("民国粉彩小碗"));
        a.findViewById(R.id.shoplist_pice).performClick();
        waitFor(() -> rows(list, R.id.shoplei_title).get(0).equals("山水小品"));
        a.findViewById(R.id.shoplist_pice).performClick();
        waitFor(() -> rows(list, R.id.shoplei_title).get(0).equals("民国粉彩小碗"));

        EditText box = a.findViewById(R.id.shopsearch_content);
        box.setText("通宝");
        // The Enter key submits the text typed in the box.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("乾隆通宝"), awaitRows(list, 1, R.id.shoplei_title));
        box.setText("");
        // An empty box is refused with a toast instead of being searched.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入想要搜索的内容", toast());

        // a pull up adds the next page below the first
        for (int i = 0; i < 10; i++) {
            // The copies keep product 3's name, so the last query submitted now matches 1 + 10 =
            // 11 goods: 10 on the first page and the 11th after a pull up.
            JsonObject p = backend.find("products", "id", "3").deepCopy();
            p.addProperty("id", "x" + i);
            backend.insert("products", p);
        }
        // Tapping the type tab reloads the results from the first page.
        a.findViewById(R.id.shoplist_type).performClick();
        awaitRows(list, 10, R.id.shoplei_title);
        loadMore(a.findViewById(R.id.refreshLayout));
        awaitRows(list, 11, R.id.shoplei_title);
    }

    @Test
    public void productShowsPricesShopPagesAndSimilarGoods() {
        ShopDetailActivity a = open(ShopDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "2"));
        waitFor(() -> text(a, R.id.shopdetail_title).equals("和田玉平安扣"));
        // Prices are shown with a yuan sign and one decimal place.
        assertEquals("¥1600.0", text(a, R.id.shopdetail_newPrice));
        assertEquals("¥2000.0", text(a, R.id.shopdetail_oldPrice));
        assertEquals("免邮", text(a, R.id.shopdetail_expressPrice));
        assertEquals("月销30笔", text(a, R.id.shopdetail_mothNum));
        assertEquals("古韵斋", text(a, R.id.shopdetail_storeName));
        assertEquals("购买须知", text(a, R.id.shopdetail_one));
        assertEquals("收货7天内可申请退货", text(a, R.id.shopdetail_thrText));
        // an individual's shop: the personal rate, 8%: 1600 * 8 / 100 + 1
        assertEquals("个体", text(a, R.id.shopdetail_storeState));
        // The points figure is filled in after the shop's type is known, so the test waits for it
        // instead of reading it at once.
        waitFor(() -> text(a, R.id.shopdetail_integral).equals("购买可得129积分"));
        RecyclerView similar = a.findViewById(R.id.shopdetail_shop_recycle);
        waitFor(() -> similar.getAdapter().getItemCount() == 2);
        // The second similar good must be product 6.
        assertEquals("6", ((ShopSAdapter) similar.getAdapter()).getDataId(1));

        a.findViewById(R.id.shopdetail_storeHome).performClick();
        Intent shop = nextStarted(a);
        assertEquals(StoreListActivity.class.getName(), shop.getComponent().getClassName());
        // The shop home opens shop 1, which is the shop of product 2.
        assertEquals("1", shop.getStringExtra(ContantParmer.ID));
        // reviews: the filter row highlights the chosen kind
        a.findViewById(R.id.shopdetail_comment_lay).performClick();
        // The review screen is built from the Intent the detail screen started.
        ShopCommentListActivity c = open(ShopCommentListActivity.class, nextStarted(a));
        c.findViewById(R.id.shopcom_two).performClick();
        // The chosen filter turns white, while the all-reviews filter returns to the text7d
        // colour.
        assertEquals(c.getResources().getColor(R.color.withe), ((TextView) c.findViewById(R.id.shopcom_two)).getCurrentTextColor());
        assertEquals(c.getResources().getColor(R.color.text7d), ((TextView) c.findViewById(R.id.shopcom_all)).getCurrentTextColor());

        // sharing hands title and link to the chosen channel (QQ: the system share sheet)
        a.findViewById(R.id.shopdetail_share).performClick();
        popup().getContentView().findViewById(R.id.share_for).performClick();
        // The shared text ends with the product's title, a newline and its detail link carrying id
        // 2.
        assertTrue(sharedText(a).endsWith("和田玉平安扣\nhttp://m.collection.example/shop/goods-detail/2"));
    }

    @Test
    public void soldOutOrRemovedProduct() {
        // With istatus 5 the product still loads, but the pay and add-to-cart buttons are hidden
        // and the shopdetail_none view is shown.
        backend.find("products", "id", "2").addProperty("istatus", "5");
        ShopDetailActivity a = open(ShopDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "2"));
        waitFor(() -> text(a, R.id.shopdetail_title).equals("和田玉平安扣"));
        assertEquals(View.GONE, a.findViewById(R.id.shopdetail_pay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.shopdetail_joincar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.shopdetail_none).getVisibility());

        // With istatus 1 the detail screen shows a toast instead of the product, so its title
        // stays empty.
        backend.find("products", "id", "3").addProperty("istatus", "1");
        ShopDetailActivity b = open(ShopDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "3"));
        awaitToast("商品已下架");
        assertEquals("", text(b, R.id.shopdetail_title));
    }

    @Test
    public void collectionFromBannerListsSectionsAndShares() {
        ShopBannerActivity a = open(ShopBannerActivity.class, new Intent().putExtra(ContantParmer.ID, "1"));
        RecyclerView list = a.findViewById(R.id.shopbanner_recycle);
        // The six rows mix section headers and goods: row 0 is a category header and row 2 is a
        // product.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("青花与古玉专场", text(a, R.id.topTitle));
        // The list is laid out first so that getChildAt returns the row views.
        layout(list);
        assertEquals("瓷器", ((TextView) list.getChildAt(0).findViewById(R.id.shopbanner_topTitle)).getText().toString());
        assertEquals("民国粉彩小碗", ((TextView) list.getChildAt(2).findViewById(R.id.shopbanner_title)).getText().toString());
        list.getChildAt(2).performClick();
        // Tapping a product row opens that product's detail with id 4.
        assertEquals("4", nextStarted(a).getStringExtra(ContantParmer.ID));

        a.findViewById(R.id.topShareIcon).performClick();
        popup().getContentView().findViewById(R.id.share_thr).performClick();
        assertTrue(sharedText(a).endsWith("青花与古玉专场\nhttp://m.shop.example/shop/hodgepodge/1"));
    }

    @Test
    public void collectionWhoseGoodsWentOffSaleEmptiesOnRefresh() {
        ShopBannerActivity a = open(ShopBannerActivity.class, new Intent().putExtra(ContantParmer.ID, "1"));
        RecyclerView list = a.findViewById(R.id.shopbanner_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // These four products are the goods of collection 1; taking them all off sale must empty
        // the list on refresh, headers included.
        for (String id : new String[]{"1", "4", "2", "6"}) backend.find("products", "id", id).addProperty("istatus", "1");
        // drag pulls the layout down to refresh it.
        drag(a.findViewById(R.id.shopbanner_refresh), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        layout(list);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void shopPagesShowGoodsAuctionsAndIntroduction() {
        StoreListActivity a = open(StoreListActivity.class, new Intent().putExtra(ContantParmer.ID, "1"));
        waitFor(() -> text(a, R.id.store_name).equals("古韵斋"));
        // The lot count is derived from the lots table, so the assertion follows whatever lots
        // shop 1 has.
        assertEquals(String.valueOf(backend.filter("lots", o -> o.get("shopId").getAsString().equals("1")).size()), text(a, R.id.store_paiNum));
        RecyclerView zhen = a.findViewById(R.id.store_zhen), ji = a.findViewById(R.id.store_ji);
        assertEquals(3, awaitRows(zhen, 3, R.id.shoplei_title).size());
        assertEquals(4, awaitRows(ji, 4, R.id.shoplei_title).size());
        // a category tab filters both grids
        RecyclerView tabs = a.findViewById(R.id.store_tab);
        // Five category tabs are expected, and tab 1 must filter both grids down to one row each.
        awaitRows(tabs, 5, R.id.hometab_name);
        tabs.getChildAt(1).findViewById(R.id.hometab_layout).performClick();
        assertEquals(Arrays.asList("青花缠枝莲纹盘"), awaitRows(zhen, 1, R.id.shoplei_title));
        assertEquals(Arrays.asList("民国粉彩小碗"), awaitRows(ji, 1, R.id.shoplei_title));

        a.findViewById(R.id.store_two).performClick();
        // The auctions tab is read as the fragment at index 1.
        RecyclerView lots = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycle);
        // the shop's lots on auction, not its draft (901)
        int n = backend.filter("lots", o -> o.get("shopId").getAsString().equals("1") && !o.get("istatus").getAsString().equals("0")).size();
        assertTrue(!awaitRows(lots, n, R.id.pai_title).contains(backend.find("lots", "id", "901").get("title").getAsString()));
        lots.getChildAt(0).performClick();
        assertEquals(PaiDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        a.findViewById(R.id.store_thr).performClick();
        assertEquals("专营明清瓷器与古玉", text(a, R.id.storeIntr_indro));
        // The introduction tab shows the shop's description and a goods count of 7.
        assertEquals("7", text(a, R.id.storeIntr_shopNum));
    }
}
