/*
 * Drives the appraisal feed screens under Robolectric. These are the tabbed feed with its banners
 * and shortcuts, the post list with sorting and keyword search, and a post's detail with its paid
 * result unlock, voice playback and comments. Assertions read the rendered rows and the backend's
 * records, such as a user's integral and the postComments entries. page() finds a tab's list by
 * the name argument its JianFragment was created with. post() opens a detail and waits until it
 * has loaded.
 */
package com.alvitra.collection.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvitra.collection.activity.AppraislDActivity;
import com.alvitra.collection.activity.ChoseTypeActivity;
import com.alvitra.collection.activity.H5ContentActivity;
import com.alvitra.collection.activity.MavinMenActivity;
import com.alvitra.collection.activity.MessDetailActivity;
import com.alvitra.collection.activity.TieDetailActivity;
import com.alvitra.collection.activity.TieListActivity;
import com.alvitra.collection.appraisal.AppraisalCase;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.fragment.JianFragment;
import com.alvitra.collection.utils.ContantParmer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The appraisal feed, from the tabbed feed to a post's result, voice opinion and comments. */
public class FeedTest extends AppraisalCase {

    /**
     * Returns null until a matching fragment has created its view, so callers poll it inside
     * waitFor.
     */
    private static RecyclerView page(AppraislDActivity a, String name) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Each JianFragment is expected to carry arguments; getArguments() is dereferenced
            // without a check.
            if (f instanceof JianFragment && name.equals(f.getArguments().getString("name")) && f.getView() != null) {
                return f.getView().findViewById(R.id.homde_data_recycle);
            }
        }
        return null;
    }

    private static TieDetailActivity post(String id) {
        TieDetailActivity a = open(TieDetailActivity.class, new Intent().putExtra(ContantParmer.ID, id));
        // A non-empty title marks the detail as loaded.
        waitFor(() -> !text(a, R.id.td_title).isEmpty());
        return a;
    }

    @Test
    public void theFeedHasADiscoverTabAndOneTabPerCategory() {
        AppraislDActivity a = open(AppraislDActivity.class, new Intent());
        ViewPager pager = a.findViewById(R.id.order_viewpager);
        waitFor(() -> pager.getAdapter() != null && page(a, "玉器") != null);
        // Five pages: the discover page plus the category tabs.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("发现", pager.getAdapter().getPageTitle(0));
        // published results only, newest first; the category tabs search by the category's name
        assertEquals(Arrays.asList("和田玉平安扣", "康熙青花将军罐", "山水立轴"), awaitRows(page(a, ""), 3, R.id.home_title));
        // The jade tab's rows are awaited after page 2 is selected.
        pager.setCurrentItem(2);
        assertEquals(Arrays.asList("和田玉平安扣"), awaitRows(page(a, "玉器"), 1, R.id.home_title));
    }

    @Test
    public void bannersOpenAPostAWebPageOrAMessage() {
        AppraislDActivity a = open(AppraislDActivity.class, new Intent());
        waitFor(() -> page(a, "") != null);
        // The banner sits two parent levels above the discover list.
        View banner = ((View) page(a, "").getParent().getParent()).findViewById(R.id.home_banner);
        ViewPager slides = findPager((ViewGroup) banner);
        // More than two slides must exist before clicking, so all three targets get collected.
        waitFor(() -> slides.getAdapter() != null && slides.getChildCount() > 2);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < slides.getChildCount(); i++) {
            slides.getChildAt(i).performClick();
            Intent next = nextStarted(a);
            opened.add(next.getComponent().getClassName() + " " + next.getStringExtra(ContantParmer.ID) + " " + next.getStringExtra(ContantParmer.NAME));
        }
        // A set compares the targets regardless of slide order, and a missing extra prints as
        // "null".
        assertEquals(new HashSet<>(Arrays.asList(TieDetailActivity.class.getName() + " f65 null",
                H5ContentActivity.class.getName() + " null http://h5.example/jianbao.html",
                MessDetailActivity.class.getName() + " 1 null")), opened);
    }

    private static ViewPager findPager(ViewGroup g) {
        // Only direct children are searched, not nested ones; null means no pager.
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof ViewPager) return (ViewPager) g.getChildAt(i);
        return null;
    }

    @Test
    public void theShortcutsAskALoggedOutUserToLogInAndOtherwiseStartTheirJobs() {
        AppraislDActivity a = open(AppraislDActivity.class, new Intent());
        waitFor(() -> page(a, "") != null);
        View root = (View) page(a, "").getParent().getParent();
        root.findViewById(R.id.home_jsjd).performClick();
        // A logged-out user gets the login prompt instead of a started screen.
        assertEquals("您还未登录,是否登录?", dialogText());
        assertNull(nextStarted(a));

        loginAs("13800000001");
        root.findViewById(R.id.home_jsjd).performClick();
        Intent fast = nextStarted(a);
        assertEquals(ChoseTypeActivity.class.getName(), fast.getComponent().getClassName());
        // The first shortcut starts type selection with appraisal type 1; the second one passes 3.
        assertEquals(1, fast.getIntExtra(ContantParmer.JIANDING_TYPE, 0));
        root.findViewById(R.id.home_xxsj).performClick();
        assertEquals(3, nextStarted(a).getIntExtra(ContantParmer.JIANDING_TYPE, 0));
        root.findViewById(R.id.home_zjsm).performClick();
        assertEquals(MavinMenActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void postsAreSearchedByKeywordAndSortedByTimeOrVisits() {
        TieListActivity a = open(TieListActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recycle);
        assertEquals(Arrays.asList("和田玉平安扣", "康熙青花将军罐", "山水立轴"), awaitRows(list, 3, R.id.home_title));
        // Each click on the visits sort flips its direction: the first click puts 康熙青花将军罐 first,
        // the second puts 山水立轴 first.
        a.findViewById(R.id.lay_order).performClick();
        waitFor(() -> rows(list, R.id.home_title).get(0).equals("康熙青花将军罐"));
        assertEquals(Arrays.asList("康熙青花将军罐", "和田玉平安扣", "山水立轴"), rows(list, R.id.home_title));
        a.findViewById(R.id.lay_order).performClick();
        waitFor(() -> rows(list, R.id.home_title).get(0).equals("山水立轴"));
        // Switching back to time sorting restores newest first.
        a.findViewById(R.id.lay_time).performClick();
        waitFor(() -> rows(list, R.id.home_title).get(0).equals("和田玉平安扣"));

        EditText box = a.findViewById(R.id.tie_content);
        box.setText("青花");
        // The Enter key runs the keyword search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("康熙青花将军罐"), awaitRows(list, 1, R.id.home_title));
        list.getChildAt(0).performClick();
        // Clicking the only match opens post f65.
        assertEquals("f65", nextStarted(a).getStringExtra(ContantParmer.ID));
    }

    @Test
    public void aPostShowsItsPhotosAndExpertAndPointsUnlockItsResult() {
        loginAs("13800000001");
        TieDetailActivity a = post("f65");
        assertEquals("康熙青花将军罐", text(a, R.id.td_title));
        assertEquals("王鉴定师", text(a, R.id.td_e_name));
        // Post f65 shows four photos.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.td_icon_recycle)).getAdapter().getItemCount());
        // Before unlocking, the locked panel shows and the result panel is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.td_lay_wei).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.td_lay_yi).getVisibility());

        a.findViewById(R.id.td_lay_wei).performClick();
        confirmPopup();
        waitFor(() -> a.findViewById(R.id.td_lay_yi).getVisibility() == View.VISIBLE);
        // After paying, user 1's integral reads 110.
        assertEquals(110, backend.find("users", "id", "1").get("integral").getAsInt());
        // paid once: the result stays open on the next visit, for free
        TieDetailActivity again = post("f65");
        assertEquals(View.VISIBLE, again.findViewById(R.id.td_lay_yi).getVisibility());
        assertEquals(110, backend.find("users", "id", "1").get("integral").getAsInt());
    }

    @Test
    public void unlockingNeedsEnoughPointsOrALoginAndOwnersAlwaysSeeTheResult() {
        TieDetailActivity out = post("f65");
        out.findViewById(R.id.td_lay_wei).performClick();
        assertEquals("您还未登录,是否登录?", dialogText());

        loginAs("13800000001");
        // User 1's integral is lowered to 5 directly on the backend record, so the unlock fails.
        backend.find("users", "id", "1").addProperty("integral", 5);
        TieDetailActivity poor = post("f65");
        poor.findViewById(R.id.td_lay_wei).performClick();
        confirmPopup();
        awaitToast("积分不足");
        // A failed unlock leaves the locked panel in place.
        assertEquals(View.VISIBLE, poor.findViewById(R.id.td_lay_wei).getVisibility());

        // a result its owner did not wish public is no post
        open(TieDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "f67"));
        awaitToast("帖子不存在");

        loginAs("13800000003");
        // User 3 sees the result without paying.
        assertEquals(View.VISIBLE, post("f65").findViewById(R.id.td_lay_yi).getVisibility());
    }

    @Test
    public void theVoiceOpinionPlaysAndPausesWithACountdown() {
        // Registers a 5000 ms duration for the audio URL so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.oss.example.com/audio/v65.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        loginAs("13800000003");
        TieDetailActivity a = post("f65");
        // 5000 ms is shown as 00:05 before playback.
        assertEquals("00:05", text(a, R.id.td_play_time));
        a.findViewById(R.id.td_play).performClick();
        // While playing, the label counts down in seconds.
        waitFor(() -> text(a, R.id.td_play_time).equals("3秒"));
        a.findViewById(R.id.td_play).performClick();
        String paused = text(a, R.id.td_play_time);
        // Two seconds pass while paused, and the label must not change.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(paused, text(a, R.id.td_play_time));
        a.findViewById(R.id.td_play).performClick();
        // Resuming continues the countdown from where it paused.
        waitFor(() -> text(a, R.id.td_play_time).equals("1秒"));
    }

    @Test
    public void aCommentIsPostedAndListedWithTheOthers() {
        loginAs("13800000001");
        TieDetailActivity a = post("f65");
        RecyclerView list = a.findViewById(R.id.tie_recycle);
        assertEquals(Arrays.asList("青花发色不错", "胎釉看着很开门"), awaitRows(list, 2, R.id.tie_mess));
        a.findViewById(R.id.td_config).performClick();
        // An empty comment is rejected with a prompt.
        awaitToast("请输入你的看法");
        ((EditText) a.findViewById(R.id.td_edit)).setText("涨知识了");
        a.findViewById(R.id.td_config).performClick();
        List<String> rows = awaitRows(list, 3, R.id.tie_mess);
        assertTrue(rows.contains("涨知识了"));
        // The input box is cleared after posting.
        assertEquals("", text(a, R.id.td_edit));
        // The backend now holds three comments targeting f65.
        assertEquals(3, backend.filter("postComments", c -> "f65".equals(field(c, "targetId"))).size());
    }
}
