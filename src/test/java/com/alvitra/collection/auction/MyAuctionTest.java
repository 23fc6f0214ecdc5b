/*
 * Seeds one bid and two reminders for the signed-in user through the presenter helpers, then opens
 * MePaiActivity and reads its two fragment pages. page() finds each page's list by fragment class,
 * so the reminder page is looked up only after the pager has switched to it. Deleting a reminder
 * goes through a confirm popup and is checked both on screen and in the backend's "reminds" table.
 */
package com.alvitra.collection.auction;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alvitra.collection.activity.MePaiActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.fragment.MeAuctionFragment;
import com.alvitra.collection.fragment.MeRemindFragment;
import com.alvitra.collection.utils.ContantParmer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** My auctions: the lots I bid on and my reminders, deleting a reminder. */
public class MyAuctionTest extends AuctionCase {

    private static RecyclerView page(MePaiActivity a, Class<? extends Fragment> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only the first fragment of that kind is used. If the pager has not created one yet,
            // the loop ends and the AssertionError below is thrown.
            if (kind.isInstance(f)) return f.getView().findViewById(R.id.recycle);
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    @Test
    public void myBidsAndRemindersAndDeletingOne() {
        loginAs("13800000001");
        bidden("1", "1000", "ad1");
        remind("3", "1");
        remind("1", "2");

        MePaiActivity a = open(MePaiActivity.class, new Intent());
        RecyclerView bids = page(a, MeAuctionFragment.class);
        // The list holds lot 1, which has the bid just placed, and lot 4, which comes from the
        // backend's existing data.
        assertEquals(Arrays.asList("清代青花笔筒", "近现代山水画"), awaitRows(bids, 2, R.id.auction_title));
        // The first row's price reflects the 1000 bid placed above.
        assertEquals("¥1000.0", rows(bids, R.id.auction_currentPrice).get(0));
        bids.getChildAt(1).findViewById(R.id.auction_lay).performClick();
        // The second row opens lot 4's page and passes its id.
        assertEquals("4", nextStarted(a).getStringExtra(ContantParmer.ID));

        ((ViewPager) a.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        RecyclerView reminds = page(a, MeRemindFragment.class);
        assertEquals(Arrays.asList("清代青花笔筒", "宋代铜钱一组"), awaitRows(reminds, 2, R.id.remind_title));
        assertEquals(Arrays.asList("进行中", "未开始"), rows(reminds, R.id.remind_state));

        // Deleting the first row (lot 1) asks first in a popup, and config confirms the delete.
        reminds.getChildAt(0).findViewById(R.id.remind_del).performClick();
        popup().getContentView().findViewById(R.id.config).performClick();
        assertEquals(Collections.singletonList("宋代铜钱一组"), awaitRows(reminds, 1, R.id.remind_title));
        // Only lot 3's reminder is left in the table.
        assertEquals("3", backend.table("reminds").get(0).getAsJsonObject().get("goodsId").getAsString());
    }
}
