/*
 * Exercises app start and the main screen under Robolectric: the splash and guide, tab switching,
 * the version prompt, the "+" sheet, the home page, categories and search. Startup state lives in
 * static Contexts fields, so a @Before step clears them before each test. Timed behaviour advances
 * the main looper's clock through idle, while backend answers are awaited with waitFor or settle.
 * Helpers find fragments by class, force a fixed-size layout so list and tag children exist to
 * click, and wait for a prompt dialog that has a confirm button.
 */
package com.alvitra.collection.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.MainActivity;
import com.alvitra.collection.activity.AppraislDActivity;
import com.alvitra.collection.activity.ChoseTypeActivity;
import com.alvitra.collection.activity.H5ContentActivity;
import com.alvitra.collection.activity.LoginActivity;
import com.alvitra.collection.activity.MavinActivity;
import com.alvitra.collection.activity.MessDetailActivity;
import com.alvitra.collection.activity.PaiActivity;
import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.activity.PaiListActivity;
import com.alvitra.collection.activity.PaiSearchActivity;
import com.alvitra.collection.activity.PreviewActivity;
import com.alvitra.collection.activity.SearchActivity;
import com.alvitra.collection.activity.ShopBannerActivity;
import com.alvitra.collection.activity.ShopDetailActivity;
import com.alvitra.collection.activity.ShopLibActivity;
import com.alvitra.collection.activity.ShopPaiLibActivity;
import com.alvitra.collection.activity.ShopSearchActivity;
import com.alvitra.collection.activity.ShopingActivity;
import com.alvitra.collection.activity.ShopingLeiActivity;
import com.alvitra.collection.activity.ShopingListDActivity;
import com.alvitra.collection.activity.SplashActivity;
import com.alvitra.collection.activity.StoreAuthActivity;
import com.alvitra.collection.activity.StoreUserActivity;
import com.alvitra.collection.activity.TieListActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.fragment.FaDialogFragment;
import com.alvitra.collection.fragment.HomeNewFragment;
import com.alvitra.collection.fragment.MessFragment;
import com.alvitra.collection.fragment.MineFragment;
import com.alvitra.collection.fragment.TypeFragment;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.StorageUtil;
import com.alvitra.collection.view.FlowTagLayout;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash and guide, the main screen's tabs, version prompt, "+" sheet, home page, categories, search. */
public class StartTest extends AppTestCase {

    /** What MainActivity caches at start is static: drop what an earlier test left. */
    @Before
    public void forgetCaches() {
        // A user left from an earlier test would skip the login prompts the sheet tests expect.
        Contexts.setUserInfo(null);
        // Reset so the wait on isDown in mainCachesLookupsAtStart reflects only this run's
        // loading.
        Contexts.setIsDown(false);
        Contexts.setFuPhone(null);
        Contexts.setTypeList(null);
        Contexts.setResultList(null);
    }

    @Test
    public void splashShowsGuideOnFirstRunThenGoesStraightToMain() {
        // An empty GUIDE setting makes the splash treat this as a first run and show the guide.
        StorageUtil.saveSetting(RuntimeEnvironment.getApplication(), ContantParmer.GUIDE, "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 3900 ms the guide is still hidden and by 4100 ms it is shown, so the switch falls
        // between those two points.
        idle(3900);
        assertEquals(View.GONE, splash.findViewById(R.id.pager_guide).getVisibility());
        idle(200);
        ViewPager guide = splash.findViewById(R.id.pager_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // A first run starts no other activity on its own; the guide must be finished first.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(4, guide.getAdapter().getCount());
        guide.setCurrentItem(3);
        idle(100);
        View last = null;
        // Keeps the last child that has a click listener, which is the button that ends the guide.
        for (int i = 0; i < guide.getChildCount(); i++) if (guide.getChildAt(i).hasOnClickListeners()) last = guide.getChildAt(i);
        last.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // GUIDE is not reset here, so this run sees what the first run stored and is expected to
        // open MainActivity directly after the delay.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(4100);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndBackTwiceQuits() {
        MainActivity main = main();
        // Each tab click shows its fragment and hides the one shown before it.
        main.findViewById(R.id.main_tab_zhuan).performClick();
        idle(100);
        assertTrue(frag(main, HomeNewFragment.class).isHidden());
        assertFalse(frag(main, TypeFragment.class).isHidden());
        main.findViewById(R.id.main_tab_mes).performClick();
        idle(100);
        assertFalse(frag(main, MessFragment.class).isHidden());
        assertTrue(frag(main, TypeFragment.class).isHidden());
        main.findViewById(R.id.main_tab_me).performClick();
        idle(100);
        assertFalse(frag(main, MineFragment.class).isHidden());
        main.findViewById(R.id.main_tab_home).performClick();
        idle(100);
        assertFalse(frag(main, HomeNewFragment.class).isHidden());
        assertTrue(frag(main, MineFragment.class).isHidden());

        // The first back press only shows a toast. The second comes 2100 ms later, outside the 2 s
        // window, so it counts as a new first press. The third press comes 500 ms after that and
        // finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        idle(2100);
        main.onBackPressed();
        assertFalse("more than 2 s apart", main.isFinishing());
        idle(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterRecreateTheFrameHoldsFourTabsWithOneShown() {
        // Recreate rebuilds the activity from saved state; the counts prove restored tab fragments
        // are not doubled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        idle(200);
        int inFrame = 0, shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Counting only fragments in main_frame leaves out dialog fragments such as the "+"
            // sheet.
            if (f.getId() != R.id.main_frame) continue;
            inFrame++;
            if (!f.isHidden()) shown++;
        }
        assertEquals(4, inFrame);
        assertEquals(1, shown);
        assertFalse(frag(main, HomeNewFragment.class).isHidden());
    }

    @Test
    public void newVersionPromptOpensTheMarket() {
        // Number 2 prompts while 1 and 0 do not (next test); the 3500 ms idle covers the delay
        // before the check.
        backend.find("versions", "type", "1").addProperty("number", 2);
        MainActivity main = main();
        idle(3500);
        Dialog d = waitDialog();
        assertEquals("新版本更新", ((TextView) d.findViewById(R.id.dia_title)).getText().toString());
        d.findViewById(R.id.dia_con).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        // Confirming opens the store page for this package through a market: URI.
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
    }

    @Test
    public void versionPromptOnlyForAHigherNumber() {
        for (int number : new int[]{1, 0}) {
            // Fresh data each round, so the edit applies to untouched tables.
            backend.reset();
            backend.find("versions", "type", "1").addProperty("number", number);
            main();
            idle(3000);
            // Backend answers take real time, so idle alone would not let a late prompt appear
            // before the check.
            settle(1500);
            // The prompt is recognised by its title view; other dialogs, such as loading ones,
            // lack it and pass.
            for (Dialog d : ShadowDialog.getShownDialogs()) assertNull("number " + number, d.findViewById(R.id.dia_title));
        }
    }

    @Test
    public void plusSheetNeedsLoginThenOpensTheForms() {
        MainActivity main = main();
        // Logged out, any sheet choice raises a login prompt, and confirming it starts
        // LoginActivity.
        pickInSheet(main, R.id.fa_jsjd);
        waitDialog().findViewById(R.id.dia_con).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000001");
        main = main();
        // The sheet decides from the cached user, so the pick must wait until it is loaded.
        waitFor(() -> Contexts.getUserInfo() != null);
        pickInSheet(main, R.id.fa_jsjd);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ChoseTypeActivity.class.getName(), i.getComponent().getClassName());
        // fa_jsjd sends JIANDING_TYPE 1 and fa_xxsj sends 3.
        assertEquals(1, i.getIntExtra(ContantParmer.JIANDING_TYPE, 0));
        pickInSheet(main, R.id.fa_xxsj);
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra(ContantParmer.JIANDING_TYPE, 0));
        pickInSheet(main, R.id.fa_pai);
        // User 1 is not a merchant, so the auction choice leads to store authentication.
        assertEquals(StoreAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plusSheetMerchantStates() {
        loginAs("13800000003");
        MainActivity main = main();
        waitFor(() -> Contexts.getUserInfo() != null);
        // The cached isShopAuth picks the route. "2" opens the merchant libraries, "3"
        // StoreUserActivity, empty StoreAuthActivity, "1" a toast that review is pending, "4" a
        // toast that the shop is disabled, and no user a login prompt.
        assertEquals("2", Contexts.getUserInfo().isShopAuth);
        pickInSheet(main, R.id.fa_pai);
        assertEquals(ShopPaiLibActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pickInSheet(main, R.id.fa_shop);
        assertEquals(ShopLibActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Contexts.getUserInfo().isShopAuth = "3";
        pickInSheet(main, R.id.fa_shop);
        assertEquals(StoreUserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Contexts.getUserInfo().isShopAuth = "";
        pickInSheet(main, R.id.fa_shop);
        assertEquals(StoreAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Contexts.getUserInfo().isShopAuth = "1";
        pickInSheet(main, R.id.fa_pai);
        assertEquals("您的商家认证正在审核中", ShadowToast.getTextOfLatestToast());
        Contexts.getUserInfo().isShopAuth = "4";
        pickInSheet(main, R.id.fa_shop);
        assertEquals("您的商铺已禁用,请联系客服", ShadowToast.getTextOfLatestToast());
        // Started intents queue up, so null here proves neither toast case started anything.
        assertNull(shadowOf(main).getNextStartedActivity());
        Contexts.setUserInfo(null);
        pickInSheet(main, R.id.fa_shop);
        assertEquals("您还未登录,是否登录?", ((TextView) waitDialog().findViewById(R.id.dia_mes)).getText().toString());
    }

    @Test
    public void homePageShowsSectionsRefreshesAndLoadsMore() {
        // Inserts four copies of product 3 with no id and saleNum 0 to 3, enough to give the lower
        // list a second page.
        for (int i = 0; i < 4; i++) {
            JsonObject p = backend.find("products", "id", "3").deepCopy();
            p.remove("id");
            p.addProperty("saleNum", i);
            backend.insert("products", p);
        }
        MainActivity main = main();
        RecyclerView pai = main.findViewById(R.id.nome_recycle), zhen = main.findViewById(R.id.shop_recycle),
                ji = main.findViewById(R.id.shop_two_recycle);
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.nome_banner)).getChildAt(0);
        // five banners (the pager adds one page at each end)
        waitFor(() -> count(pai) == 2 && count(zhen) == 3 && count(ji) == 6 && banner.getAdapter() != null && banner.getAdapter().getCount() == 7);

        View refresh = main.findViewById(R.id.nome_refresh);
        // Pulling up loads more, growing the list from 6 to 8. After product 1 gets istatus 1,
        // pulling down reloads the first page: 6 items, and the first shop list drops from 3 to 2.
        drag(refresh, -1);
        waitFor(() -> count(ji) == 8);
        backend.find("products", "id", "1").addProperty("istatus", "1");
        drag(refresh, 1);
        waitFor(() -> count(ji) == 6 && count(zhen) == 2);
    }

    @Test
    public void homeShortcutsAndBannerTargets() throws Exception {
        MainActivity main = main();
        // ids and to pair by index: nome_lay_pai and nome_lay_more both lead to PaiActivity, and
        // both shop titles to ShopingLeiActivity.
        int[] ids = {R.id.nome_sousuo, R.id.nome_lay_jian, R.id.nome_lay_pai, R.id.nome_lay_more, R.id.nome_lay_mavin,
                R.id.nome_lay_shop, R.id.nome_lay_xiu, R.id.shop_one_title, R.id.shop_two_title};
        Class<?>[] to = {SearchActivity.class, AppraislDActivity.class, PaiActivity.class, PaiActivity.class, MavinActivity.class,
                ShopingActivity.class, H5ContentActivity.class, ShopingLeiActivity.class, ShopingLeiActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(to[i].getName(), intent.getComponent().getClassName());
            // Building each target with its intent checks that it can start with the extras it was
            // given.
            Robolectric.buildActivity(to[i].asSubclass(Activity.class), intent).setup();
        }
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.nome_banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 7);
        Class<?>[] targets = {ShopBannerActivity.class, ShopDetailActivity.class, MessDetailActivity.class, PreviewActivity.class,
                PaiDetailActivity.class};
        // The ID extra each banner must send; only the fourth differs.
        String[] goods = {"1", "1", "1", "pd1", "1"};
        for (int i = 0; i < targets.length; i++) {
            // Page i + 1 holds banner i because page 0 is the wrap-around copy; setting it without
            // scrolling keeps the step instant.
            banner.setCurrentItem(i + 1, false);
            idle(100);
            for (int c = 0; c < banner.getChildCount(); c++) {
                View page = banner.getChildAt(c);
                // Pager children are not in page order, so the page is found by its layout
                // position.
                if (position(page) == i + 1) page.performClick();
            }
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i].getName(), intent.getComponent().getClassName());
            assertEquals(goods[i], intent.getStringExtra(ContantParmer.ID));
            Robolectric.buildActivity(targets[i].asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void categoriesOpenAuctionListOrMallPager() {
        MainActivity main = main();
        main.findViewById(R.id.main_tab_zhuan).performClick();
        TypeFragment type = frag(main, TypeFragment.class);
        RecyclerView right = type.getView().findViewById(R.id.recycle), left = type.getView().findViewById(R.id.left_recycler);
        // Waits for the four right-hand items, then lays out so view holders exist to click.
        waitFor(() -> count(right) == 4);
        layout(main);
        assertEquals(2, count(left));
        // In the first category, item 1 opens PaiListActivity with its NAME. After the second left
        // category is picked, item 2 opens ShopingListDActivity with its ID.
        right.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(PaiListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("玉器", i.getStringExtra(ContantParmer.NAME));
        left.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.left_name).performClick();
        layout(main);
        right.findViewHolderForAdapterPosition(2).itemView.performClick();
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopingListDActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("书画", i.getStringExtra(ContantParmer.ID));
    }

    @Test
    public void searchWithHotWordsAndHistoryThenClear() {
        // Removing both the stored file and the cached copy makes the history start empty.
        new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "hist_bean").delete();
        forgetHistory();
        // The INDEX extra selects the result screen: 2 opens ShopSearchActivity, 3
        // PaiSearchActivity, 1 TieListActivity.
        SearchActivity s = search(2);
        FlowTagLayout hot = s.findViewById(R.id.search_host);
        waitFor(() -> hot.getAdapter().getCount() == 3);
        assertEquals("青花瓷", hot.getAdapter().getItem(0));
        layout(s);
        // Clicking a hot tag searches with it and also records it, which the next part reads back.
        hot.getChildAt(1).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(ShopSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("和田玉", i.getStringExtra(ContantParmer.NAME));

        forgetHistory(); // read back from the stored file, as after a restart
        s = search(3);
        FlowTagLayout hist = s.findViewById(R.id.search_lishi);
        // The hot-word search from index 2 is in the history read back from the file.
        assertEquals(Arrays.asList("和田玉"), Contexts.getHistBean().list);
        assertEquals(1, hist.getAdapter().getCount());
        layout(s);
        hist.getChildAt(0).performClick();
        assertEquals(PaiSearchActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        s = search(0);
        // The delete button opens a confirm popup; its config button clears the list.
        s.findViewById(R.id.search_del).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.config).performClick();
        assertEquals(0, ((FlowTagLayout) s.findViewById(R.id.search_lishi)).getAdapter().getCount());
        // Reloading from the file after clearing proves the stored file was emptied too.
        forgetHistory();
        assertTrue(Contexts.getHistBean().list.isEmpty());
        // With nothing left, delete shows a toast instead of the popup.
        s.findViewById(R.id.search_del).performClick();
        assertEquals("没有可以删除的搜索", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchHistoryKeepsEachTermOnceNewestFirstAndRoutesByIndex() {
        new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "hist_bean").delete();
        forgetHistory();
        // A repeated term is not added twice but moves to the front, giving the asserted order.
        for (String term : new String[]{"青花", "玉", "青花"}) {
            SearchActivity s = search(1);
            ((TextView) s.findViewById(R.id.search_content)).setText(term);
            s.findViewById(R.id.search_content).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            assertEquals(TieListActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList("青花", "玉"), Contexts.getHistBean().list);
        SearchActivity s = search(1);
        // Enter with an empty box shows a toast and starts nothing.
        s.findViewById(R.id.search_content).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入想要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void mainCachesLookupsAtStart() {
        loginAs("13800000002");
        main();
        // Each cache is filled by its own request, so the wait covers all of them before any value
        // is read.
        waitFor(() -> Contexts.isDown() && Contexts.getUserInfo() != null && Contexts.getFuPhone() != null
                && Contexts.getTypeList() != null && Contexts.getResultList() != null);
        assertEquals("王鉴定师", Contexts.getUserInfo().nickname);
        assertEquals("400-800-1234", Contexts.getFuPhone());
        assertEquals(4, Contexts.getTypeList().size());
        assertEquals(3, Contexts.getResultList().size());
        // Index 2 of options1Items is the third seeded province.
        assertEquals("广东省", Contexts.options1Items.get(2).getPickerViewText());
    }

    @Test
    public void areaListsGiveEachProvinceItsCitiesAndEachCityItsAreas() {
        JsonObject city = new JsonObject();
        city.addProperty("name", "三沙市");
        JsonObject prov = new JsonObject();
        prov.addProperty("name", "海南省");
        com.google.gson.JsonArray cities = new com.google.gson.JsonArray();
        // The new province reuses the second city of the third seeded province and adds a city
        // with no childList.
        cities.add(backend.db.getAsJsonArray("areas").get(2).getAsJsonObject().getAsJsonArray("childList").get(1));
        cities.add(city);
        prov.add("childList", cities);
        backend.table("areas").add(prov);
        main();
        waitFor(Contexts::isDown);
        assertEquals(4, Contexts.options1Items.size());
        assertEquals(Arrays.asList("北京市"), Contexts.options2Items.get(0));
        assertEquals(Arrays.asList("广州市", "深圳市"), Contexts.options2Items.get(2));
        assertEquals(Arrays.asList("深圳市", "三沙市"), Contexts.options2Items.get(3));
        assertEquals(Arrays.asList(Arrays.asList("东城区", "朝阳区")), Contexts.options3Items.get(0));
        assertEquals(Arrays.asList(Arrays.asList("荔湾区", "天河区"), Arrays.asList("福田区")), Contexts.options3Items.get(2));
        // A city with no areas gets a single empty string, so the three picker lists stay
        // index-aligned.
        assertEquals(Arrays.asList(Arrays.asList("福田区"), Arrays.asList("")), Contexts.options3Items.get(3));
    }

    // ---- helpers ----

    private static MainActivity main() {
        // The 200 ms idle runs the work MainActivity posts during startup.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        return m;
    }

    private static SearchActivity search(int index) {
        return Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(ContantParmer.INDEX, index)).setup().get();
    }

    /** Drops the search history kept in memory (as a new start of the app does); the stored file stays. */
    private static void forgetHistory() {
        // Reflection is used because no setter for histBean is visible here; any reflection
        // failure ends the test.
        try {
            java.lang.reflect.Field f = Contexts.class.getDeclaredField("histBean");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Real time for the stand-in's answers, with the main looper running. */
    private static void settle(long ms) {
        // waitFor keeps the main looper running while the real-time deadline passes.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static void idle(long ms) {
        // Advances the looper's clock and runs the tasks due in that span; no real time passes,
        // which is why settle exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The pager page a child shows (ViewPager keeps it in its layout params). */
    private static int position(View page) throws Exception {
        java.lang.reflect.Field f = ViewPager.LayoutParams.class.getDeclaredField("position");
        f.setAccessible(true);
        return f.getInt(page.getLayoutParams());
    }

    private static int count(RecyclerView r) {
        // -1 means no adapter yet, so waits on a count keep waiting, which an empty list (0) would
        // not.
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    private static <T extends Fragment> T frag(MainActivity main, Class<T> c) {
        // Returns the first fragment of that class; the AssertionError names the missing class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c.getSimpleName());
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 720×1280 pass gives views a size, so RecyclerView binds holders and
        // FlowTagLayout places its tags for the clicks.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        idle(50);
    }

    private static Dialog waitDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dia_con) != null); // not a loading dialog
        // Returns the dialog that met the condition, ready for its buttons to be clicked.
        return ShadowDialog.getLatestDialog();
    }

    private static void pickInSheet(MainActivity main, int choice) {
        // The sheet opens from the tab as a dialog fragment, so the choice is found in its dialog,
        // not in the activity.
        main.findViewById(R.id.main_tab_fa).performClick();
        idle(50);
        FaDialogFragment sheet = frag(main, FaDialogFragment.class);
        sheet.getDialog().findViewById(choice).performClick();
        idle(50);
    }
}
