/*
 * Tests the auction browsing screens against seeded lots: the home page with categories,
 * recommended lots and banner; lists by tab, category and sort; keyword search with its history;
 * limited-time session tabs; and the preview page with sharing. Most checks wait for rows with
 * awaitRows or expectRows, because each screen fills its list from an asynchronous answer. session
 * and awaitEmpty work on the per-session fragments of TimeLimetDActivity: session lays out the tab
 * strip, taps a tab and finds the fragment whose "time" argument matches that tab's label.
 */
package com.alvitra.collection.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvitra.collection.activity.PaiActivity;
import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.activity.PaiListActivity;
import com.alvitra.collection.activity.PaiSearchActivity;
import com.alvitra.collection.activity.PreviewActivity;
import com.alvitra.collection.activity.TimeLimetDActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToolUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Browsing: the auction home, lists by tab / category / sort, search, limited-time sessions, the preview. */
public class AuctionBrowseTest extends AuctionCase {

    @Test
    public void homeShowsCategoriesAndRecommendedLotsAndLeadsOn() {
        // Clearing the cached category list makes the home page fetch the categories rather than
        // reuse them.
        Contexts.setTypeList(null);
        PaiActivity a = open(PaiActivity.class, new Intent());
        assertEquals(Arrays.asList("清代青花笔筒", "和田玉籽料把件", "宋代铜钱一组"),
                awaitRows(a.findViewById(R.id.pai_recycle), 3, R.id.pai_title));
        RecyclerView types = a.findViewById(R.id.pai_type);
        assertEquals(Arrays.asList("瓷器", "玉器", "书画", "钱币"), awaitRows(types, 4, R.id.pai_name));

        // The second category opens the list with its name as NAME.
        types.getChildAt(1).performClick();
        Intent list = nextStarted(a);
        assertEquals(PaiListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("玉器", list.getStringExtra(ContantParmer.NAME));
        // the banner's slides open a lot (itype 4) and an offline preview (itype 6)
        ViewGroup banner = a.findViewById(R.id.pai_banner);
        ViewPager slides = null;
        // The banner view wraps a ViewPager among its children. The slides are the pager's
        // children, so it is looked up first.
        for (int i = 0; i < banner.getChildCount(); i++) if (banner.getChildAt(i) instanceof ViewPager) slides = (ViewPager) banner.getChildAt(i);
        ViewPager pager = slides;
        waitFor(() -> pager.getChildCount() >= 3);
        Set<String> opened = new HashSet<>();
        // Each slide is clicked and its destination recorded. The set ignores repeats, so three or
        // more slides must lead to exactly these two targets: lot 1 and preview pd1.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent slide = nextStarted(a);
            opened.add(slide.getComponent().getClassName() + " " + slide.getStringExtra(ContantParmer.ID));
        }
        assertEquals(new HashSet<>(Arrays.asList(PaiDetailActivity.class.getName() + " 1", PreviewActivity.class.getName() + " pd1")), opened);

        a.findViewById(R.id.pai_lay_xian).performClick();
        assertEquals(TimeLimetDActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        a.findViewById(R.id.pai_lay_zhen).performClick();
        assertEquals(PaiListActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void listFiltersByTabCategoryAndSorts() {
        PaiListActivity a = open(PaiListActivity.class, with(PaiListActivity.class, ContantParmer.NAME, "钱币"));
        RecyclerView list = a.findViewById(R.id.recycle);
        // The list starts sorted by price, highest first. The new-sort button flips it to lowest
        // first.
        expectRows(list, R.id.pai_title, "限时拍·清代铜镜", "宋代铜钱一组"); // by price, high first
        a.findViewById(R.id.pailist_new).performClick(); // price, low first
        expectRows(list, R.id.pai_title, "宋代铜钱一组", "限时拍·清代铜镜");
        list.getChildAt(1).findViewById(R.id.pai_lay).performClick();
        assertEquals("6", nextStarted(a).getStringExtra(ContantParmer.ID));

        // The ended tab has no lots in this category, so the empty icon shows.
        a.findViewById(R.id.pailist_for).performClick(); // 已结束
        expectRows(list, R.id.pai_title);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nore_icon).getVisibility());
        a.findViewById(R.id.pailist_type).performClick(); // category popup: 瓷器
        ((ListView) popup().getContentView().findViewById(R.id.pop_recycle)).performItemClick(null, 1, 1);
        assertEquals("瓷器", text(a, R.id.pailist_type_text));
        waitFor(() -> rows(list, R.id.pai_title).containsAll(Arrays.asList("民国紫砂壶", "明代青花残片")));
        assertEquals("民国紫砂壶", rows(list, R.id.pai_title).get(0));
    }

    @Test
    public void searchByKeywordWithTheSameFilters() {
        PaiSearchActivity a = open(PaiSearchActivity.class, with(PaiSearchActivity.class, ContantParmer.NAME, "青花"));
        RecyclerView list = a.findViewById(R.id.recycle);
        assertEquals(Arrays.asList("清代青花笔筒", "明代青花残片"), awaitRows(list, 2, R.id.pai_title));

        EditText box = a.findViewById(R.id.paisearch_content);
        box.setText("玉");
        // Enter runs the search and puts the keyword at the head of the search history.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        expectRows(list, R.id.pai_title, "和田玉籽料把件", "限时拍·翡翠手镯");
        assertEquals("玉", Contexts.getHistBean().list.get(0));

        a.findViewById(R.id.pailist_type).performClick(); // 已结束
        ((ListView) popup().getContentView().findViewById(R.id.pop_recycle)).performItemClick(null, 3, 3);
        expectRows(list, R.id.pai_title);
        // Clearing the keyword while the ended filter stays on lists every ended lot.
        a.findViewById(R.id.paisearch_del).performClick(); // every ended lot
        waitFor(() -> rows(list, R.id.pai_title).containsAll(Arrays.asList("近现代山水画", "明代青花残片", "民国紫砂壶")));
    }

    @Test
    public void limitedSessionsListTheirLots() {
        TimeLimetDActivity a = open(TimeLimetDActivity.class, new Intent());
        // a session already over today shows tomorrow's (its preview)
        boolean ten = ToolUtils.setTime2State("10:00") == 2, twenty = ToolUtils.setTime2State("20:00") == 2;
        assertEquals(Collections.singletonList(ten ? "限时拍·清代铜镜" : "限时拍·民国粉彩小碗"),
                awaitRows(session(a, 0), 1, R.id.limet_title));
        if (twenty) awaitEmpty(session(a, 5));
        else assertEquals(Collections.singletonList("限时拍·翡翠手镯"), awaitRows(session(a, 5), 1, R.id.limet_title));
        awaitEmpty(session(a, 2));
    }

    /** A session page with no lots shows its empty picture once its answer is in. */
    private static void awaitEmpty(RecyclerView list) {
        // The empty picture is a sibling of the list inside the same session page.
        View empty = ((View) list.getParent()).findViewById(R.id.time_moren);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Taps the session's tab and returns its page's list. */
    private static RecyclerView session(TimeLimetDActivity a, int tab) {
        RecyclerView tabs = a.findViewById(R.id.time_type);
        // The strip is measured and laid out 20000 pixels wide, so every tab exists as a child and
        // getChildAt(tab) matches adapter position tab.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 20000, 200);
        tabs.getChildAt(tab).findViewById(R.id.time_text).performClick();
        String time = ((TextView) tabs.getChildAt(tab).findViewById(R.id.time_text)).getText().toString();
        // Session pages are fragments keyed by their "time" argument. The one whose argument
        // equals the tapped tab's text holds the list.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (time.equals(f.getArguments().getString("time"))) return f.getView().findViewById(R.id.time_recycle);
        }
        throw new AssertionError("no session " + time);
    }

    @Test
    public void previewShowsTheExhibitionAndShares() {
        PreviewActivity a = open(PreviewActivity.class, with(PreviewActivity.class, ContantParmer.ID, "pd1"));
        assertEquals(Arrays.asList("清代青花笔筒", "和田玉籽料把件"), awaitRows(a.findViewById(R.id.pre_recycle), 2, R.id.pre_content));
        assertEquals("北京市朝阳区建国路88号", text(a, R.id.pre_address));
        // Both counts come from the preview's answer for pd1, alongside its two lots and its
        // address.
        assertEquals("2", text(a, R.id.pre_jianNum));
        assertEquals("37", text(a, R.id.pre_ciNum));

        a.findViewById(R.id.topShareIcon).performClick();
        // The share popup's entry sends a chooser. The wrapped send intent in EXTRA_INTENT carries
        // text containing the preview path with id pd1.
        popup().getContentView().findViewById(R.id.share_for).performClick(); // QQ
        Intent chooser = nextStarted(a);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/shop/foreshow/pd1"));
    }
}
