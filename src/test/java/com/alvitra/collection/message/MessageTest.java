/*
 * Robolectric tests that drive the message screens against the in-process backend that AppTestCase
 * exposes as backend. Each test logs in, opens an activity, waits for the asynchronous answers
 * with waitFor or awaitCount, then checks both the views and the backend rows. The private helpers
 * build screens, read list rows and answer the confirm popup. message returns the row as the
 * backend holds it, so a test can edit it before opening a screen or read it again after an
 * action. ActivityPresenter is also called directly with a Recorder to check answers no screen
 * displays, such as a second page or a refused delete.
 */
package com.alvitra.collection.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.MainActivity;
import com.alvitra.collection.activity.H5ContentActivity;
import com.alvitra.collection.activity.MessActivity;
import com.alvitra.collection.activity.MessDetailActivity;
import com.alvitra.collection.activity.MessListActivity;
import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.activity.PreferentialActivity;
import com.alvitra.collection.activity.ShopDetailActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.MessBean;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Unread counts, the message lists, reading, deleting, each message's target, detail and web pages. */
public class MessageTest extends AppTestCase {

    /**
     * setup() runs the activity through create, start and resume before get() returns it, so its
     * views exist and can be queried straight away.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The list type goes in as an int inside a Bundle under DATA, not as a top-level extra; the
     * tests use 0 for system, 2 for auction and 3 for mall messages.
     */
    private static MessListActivity list(int index) {
        Bundle b = new Bundle();
        b.putInt(ContantParmer.INDEX, index);
        return open(MessListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessListActivity.class)
                .putExtra(ContantParmer.DATA, b));
    }

    /**
     * Waits until the list holds n rows, then returns it laid out so getChildAt(i) reaches row i;
     * calling it again after an action waits for the new count.
     */
    private static RecyclerView rows(Activity a, int n) {
        RecyclerView list = a.findViewById(R.id.recycle);
        awaitCount(list, n);
        return laidOut(list);
    }

    /**
     * Throws ClassCastException if the view with id is not a TextView, and NullPointerException if
     * v has no such view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Answers whichever popup window opened last, so it must follow the click that shows the
     * question.
     */
    private static void confirmPopup() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.config).performClick();
    }

    private static JsonObject message(String id) {
        return backend.find("messages", "id", id);
    }

    @Test
    public void unreadCountsPerType() {
        loginAs("13800000001");
        MessActivity mess = open(MessActivity.class, new Intent());
        // Counts arrive asynchronously, so the test waits on the system badge; the other badges
        // are then asserted without waiting, on the expectation that they are filled along with
        // it.
        waitFor(() -> "2".equals(text(mess.getWindow().getDecorView(), R.id.mes_sys)));
        assertEquals("1", text(mess.getWindow().getDecorView(), R.id.mes_pai));
        assertEquals("1", text(mess.getWindow().getDecorView(), R.id.mes_shop));
        assertEquals(View.GONE, mess.findViewById(R.id.mes_ord).getVisibility());

        // the tab shows the same, and a message read elsewhere drops the count
        message("ms1").addProperty("readed", "1");
        // A fresh MainActivity fetches the counts again, so ms1 now being read drops the system
        // badge from 2 to 1.
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_mes).performClick();
        waitFor(() -> "1".equals(text(main.getWindow().getDecorView(), R.id.mes_sys)));
        // mes_thr starts the list with index 2, the same auction list that list(2) opens in a
        // later test.
        main.findViewById(R.id.mes_thr).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(2, next.getBundleExtra(ContantParmer.DATA).getInt(ContantParmer.INDEX));
    }

    @Test
    public void listPagesDeletesOneAndClearsAll() {
        loginAs("13800000001");
        // User 1 already has three system messages, so the eleven copies make 14. The day digit is
        // i % 9 + 1: i from 0 to 8 gives 1 to 9, and i of 9 and 10 give 1 and 2 again. Every copy
        // stays older than the newest seeded message, which keeps that message at row 0.
        for (int i = 0; i < 11; i++) {
            JsonObject m = message("ms2").deepCopy();
            // Removing id keeps the copies from matching message("ms2") lookups.
            m.remove("id");
            m.addProperty("createTime", "2026-01-0" + (i % 9 + 1) + " 08:00:00");
            backend.insert("messages", m);
        }
        MessListActivity sys = list(0);
        // The screen loads one page of 10 of the 14.
        RecyclerView list = rows(sys, 10);
        assertEquals("平台规则更新", text(list.getChildAt(0), R.id.mes_item_content)); // newest first
        Recorder r = new Recorder();
        // Asks for page 2 at 10 per page of type 0. Of the 14 rows, 4 fall on that page, and there
        // are 2 pages in all.
        new ActivityPresenter(r.view).getMessList("2", "10", "0");
        BaseModel<MessBean> page2 = r.await("getMessList");
        assertEquals(4, page2.getData().list.size());
        assertEquals(2, page2.getData().pages);

        // Row 0 is ms3, the newest. Its delete button asks for confirmation, and after the removal
        // the screen holds 9 rows without pulling in the 11th.
        list.getChildAt(0).findViewById(R.id.right).performClick();
        confirmPopup();
        waitFor(() -> message("ms3") == null);
        rows(sys, 9);

        // topSearch clears the list after confirmation. The backend check shows that every type-0
        // message of user 1 went, including those on page 2, while the single type-2 message
        // stays.
        sys.findViewById(R.id.topSearch).performClick();
        confirmPopup();
        rows(sys, 0);
        assertTrue(backend.filter("messages", o -> "1".equals(o.get("userId").getAsString())
                && "0".equals(o.get("itype").getAsString())).size() == 0);
        assertEquals(1, backend.filter("messages", o -> "2".equals(o.get("itype").getAsString())).size());
    }

    @Test
    public void tappingASystemMessageMarksItReadAndOpensItsTarget() {
        loginAs("13800000001");
        MessListActivity sys = list(0);
        // Rows run newest first: ms3, ms2, ms1. Row 1 shows the unread mark.
        RecyclerView list = rows(sys, 3);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.mes_item_read).getVisibility());
        list.getChildAt(1).findViewById(R.id.lay_detail).performClick(); // text message ms2
        waitFor(() -> "1".equals(message("ms2").get("readed").getAsString()));
        // The read flag and the navigation both arrive asynchronously, so each is polled.
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity to take.
        waitFor(() -> shadowOf(sys).peekNextStartedActivity() != null);
        Intent detail = shadowOf(sys).getNextStartedActivity();
        // A plain text message opens MessDetailActivity, with the message id in the ID extra.
        assertEquals(MessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ms2", detail.getStringExtra(ContantParmer.ID));

        // rows is called again so the tap hits a laid-out row. ms1, a coupon message, opens
        // PreferentialActivity and is marked read as well.
        rows(sys, 3).getChildAt(2).findViewById(R.id.lay_detail).performClick(); // coupon message ms1
        waitFor(() -> shadowOf(sys).peekNextStartedActivity() != null);
        assertEquals(PreferentialActivity.class.getName(), shadowOf(sys).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", message("ms1").get("readed").getAsString());
    }

    @Test
    public void tappingAnAuctionOrMallMessageOpensTheLotOrProduct() {
        loginAs("13800000001");
        MessListActivity pai = list(2);
        // The single auction message, ms4, opens PaiDetailActivity with 1 in the ID extra and is
        // marked read.
        rows(pai, 1).getChildAt(0).findViewById(R.id.lay_detail).performClick();
        waitFor(() -> shadowOf(pai).peekNextStartedActivity() != null);
        Intent lot = shadowOf(pai).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals("1", lot.getStringExtra(ContantParmer.ID));
        assertEquals("1", message("ms4").get("readed").getAsString());

        MessListActivity mall = list(3);
        rows(mall, 1).getChildAt(0).findViewById(R.id.lay_detail).performClick();
        waitFor(() -> shadowOf(mall).peekNextStartedActivity() != null);
        assertEquals(ShopDetailActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());

        // another user's message can be neither read nor deleted
        loginAs("13800000002");
        Recorder r = new Recorder();
        // The second argument matches the mall list's index 3. Logged in as user 2, the presenter
        // gets a failure message back, and ms5 stays in the table.
        new ActivityPresenter(r.view).getDelMess("ms5", "3");
        BaseModel<?> refused = r.await("getDelMess");
        assertEquals("消息不存在", refused.getMessage());
        assertTrue(message("ms5") != null);
    }

    @Test
    public void readAMessageOrAStaticPageAndShareIt() {
        loginAs("13800000001");
        // Without INDEX, the ID names a message. Its text goes into mess_content, which becomes
        // visible only once it is loaded.
        MessDetailActivity text = open(MessDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "ms2"));
        waitFor(() -> text.findViewById(R.id.mess_content).getVisibility() == View.VISIBLE);
        assertEquals("欢迎您注册成为藏品开门用户，祝您收藏愉快。", text(text.getWindow().getDecorView(), R.id.mess_content));

        // With INDEX 1, the ID names a static page, whose HTML is loaded into mess_web through
        // loadDataWithBaseURL.
        MessDetailActivity page = open(MessDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "1").putExtra(ContantParmer.INDEX, 1));
        WebView web = page.findViewById(R.id.mess_web);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春季拍卖会即将开幕"));

        // The share popup's share_thr button starts a chooser. The actual share intent is the
        // chooser's EXTRA_INTENT, and its text holds the page link carrying the page id.
        page.findViewById(R.id.topShareIcon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_thr).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://m.shop.example/DetailPage/1?id=1"));

        // An unknown page id only shows a toast and leaves the WebView unloaded.
        MessDetailActivity missing = open(MessDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "9").putExtra(ContantParmer.INDEX, 1));
        waitFor(() -> "页面不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) missing.findViewById(R.id.mess_web)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void webPagesOpenTheirLink() {
        // No login is needed here. The NAME extra is the URL that the WebView loads directly.
        H5ContentActivity h5 = open(H5ContentActivity.class, new Intent().putExtra(ContantParmer.NAME, "http://promo.example/"));
        assertEquals("http://promo.example/", shadowOf((WebView) h5.findViewById(R.id.h5_web)).getLastLoadedUrl());
    }
}
