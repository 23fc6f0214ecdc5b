/*
 * Opens the expert list, a profile and the review list with Robolectric against the backend's
 * expert data. Sort and category are changed through list popups, and rows are checked once the
 * new answer has arrived. Ordering entries on a profile are checked by the intent they start: the
 * screen class, JIANDING_TYPE and the MavinBean passed along. A profile id the backend does not
 * know ends in a toast, and its entries then start nothing.
 */
package com.alvitra.collection.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvitra.collection.activity.ChoseTypeActivity;
import com.alvitra.collection.activity.MavinActivity;
import com.alvitra.collection.activity.MavinDetailActivity;
import com.alvitra.collection.activity.MavinMenActivity;
import com.alvitra.collection.activity.MoreCommentActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.utils.ContantParmer;

import java.util.Arrays;

import org.junit.Test;

/** Browsing experts, an expert's profile and reviews, ordering from an expert. */
public class ExpertDirectoryTest extends ExpertCase {

    @Test
    public void browseExpertsFilterByCategoryAndSort() {
        MavinActivity a = open(MavinActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recycle);
        assertEquals(Arrays.asList("王鉴定师", "李玉石", "陈钱币"), awaitRows(list, 3, R.id.mav_name));

        a.findViewById(R.id.mav_pai).performClick();
        pickInPopup("鉴定数量");
        // A new sort answer arrives asynchronously, so the test waits for the first row to change
        // before comparing the whole order.
        waitFor(() -> rows(list, R.id.mav_name).get(0).equals("李玉石"));
        assertEquals(Arrays.asList("李玉石", "王鉴定师", "陈钱币"), rows(list, R.id.mav_name));
        a.findViewById(R.id.mav_pai).performClick();
        pickInPopup("好评率");
        waitFor(() -> rows(list, R.id.mav_name).get(0).equals("陈钱币"));
        assertEquals(Arrays.asList("陈钱币", "王鉴定师", "李玉石"), rows(list, R.id.mav_name));

        a.findViewById(R.id.mav_all).performClick();
        // The category filter leaves only the jade expert, and both the header text and the row's
        // type show the chosen category.
        pickInPopup("玉器");
        assertEquals(Arrays.asList("李玉石"), awaitRows(list, 1, R.id.mav_name));
        assertEquals("玉器", ((TextView) a.findViewById(R.id.mav_all_text)).getText().toString());
        assertEquals("玉器", rows(list, R.id.mav_type).get(0));

        // a row opens that expert's profile
        list.getChildAt(0).performClick();
        Intent next = nextStarted(a);
        assertEquals(MavinDetailActivity.class.getName(), next.getComponent().getClassName());
        // A row opens the profile with the expert's id, here "21" for 李玉石.
        assertEquals("21", next.getStringExtra(ContantParmer.ID));
    }

    @Test
    public void profileShowsSpecialtiesRatingAndReviews() {
        MavinDetailActivity a = open(MavinDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "2"));
        RecyclerView reviews = a.findViewById(R.id.mav_d_recycle);
        // Reviews appear in the order the backend returns them, and awaitRows waits for all three.
        assertEquals(Arrays.asList("一般，说得有点简单", "回复很快", "鉴定很专业，讲解清楚"), awaitRows(reviews, 3, R.id.tie_mess));
        assertEquals("王鉴定师", text(a, R.id.mav_d_name));
        // Each specialty is followed by two spaces, so the text ends in spaces.
        assertEquals("瓷器  书画  ", text(a, R.id.mav_d_te));
        assertEquals("128件", text(a, R.id.mav_d_num));
        assertEquals("67.0%", text(a, R.id.mav_d_good));
        assertEquals("瓷器鉴定二十年", text(a, R.id.mav_d_mess));
        // anonymous reviews hide the reviewer
        assertEquals(Arrays.asList("藏友小李", "藏友", "藏友小李"), rows(reviews, R.id.tie_name));

        a.findViewById(R.id.mav_d_more).performClick();
        Intent more = nextStarted(a);
        assertEquals(MoreCommentActivity.class.getName(), more.getComponent().getClassName());
        MoreCommentActivity m = open(MoreCommentActivity.class, more);
        // The full review screen, opened from the started intent, lists the same three reviews.
        assertEquals(3, awaitRows(m.findViewById(R.id.recycle), 3, R.id.tie_mess).size());
    }

    @Test
    public void orderFromThisExpertNeedsLoginAndPassesTheExpert() {
        MavinDetailActivity a = open(MavinDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "2"));
        waitFor(() -> text(a, R.id.mav_d_name).equals("王鉴定师"));
        a.findViewById(R.id.mav_d_jsjd).performClick();
        // Signed out, the entry starts no screen and shows a login dialog instead.
        assertNull(nextStarted(a));
        assertTrue(dialog().isShowing());

        loginAs("13800000001");
        // Each pair is a button and the JIANDING_TYPE it should pass. Type 2 opens
        // MavinMenActivity and the other types open ChoseTypeActivity, and every entry passes the
        // loaded expert.
        for (int[] c : new int[][]{{R.id.mav_d_jsjd, 1}, {R.id.mav_d_zjsm, 2}, {R.id.mav_d_xxsj, 3}}) {
            a.findViewById(c[0]).performClick();
            Intent next = nextStarted(a);
            assertEquals((c[1] == 2 ? MavinMenActivity.class : ChoseTypeActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(c[1], next.getIntExtra(ContantParmer.JIANDING_TYPE, 0));
            MavinBean expert = next.getParcelableExtra(ContantParmer.DATA_BEAN);
            assertEquals("2", expert.userId);
            assertEquals("王鉴定师", expert.nickname);
        }
    }

    @Test
    public void entriesOfAProfileThatDidNotLoadDoNothing() {
        loginAs("13800000001");
        MavinDetailActivity a = open(MavinDetailActivity.class, new Intent().putExtra(ContantParmer.ID, "1"));
        // The backend has no expert with id "1". Waiting on the toast makes sure that answer has
        // arrived before the click.
        waitFor(() -> "专家不存在".equals(toast()));
        a.findViewById(R.id.mav_d_jsjd).performClick();
        // Even when signed in, the entry starts nothing without a loaded expert.
        assertNull(nextStarted(a));
    }
}
