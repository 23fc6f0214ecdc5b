package com.alvitra.collection.expert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommonType;
import com.google.gson.JsonObject;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the expert tests share: opening screens, reading list rows, answering popups. */
abstract class ExpertCase extends AppTestCase {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks view id in the row at pos. */
    static void clickInRow(RecyclerView list, int pos, int id) {
        rows(list, id);
        list.getChildAt(pos).findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the entry with this name in the open list popup (PopUtils.showPopListWindow). */
    static void pickInPopup(String name) {
        ListView lv = popup().getContentView().findViewById(R.id.pop_recycle);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((CommonType) lv.getAdapter().getItem(i)).getName())) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the popup");
    }

    /** Presses 确认 in the open question popup (PopUtils.showSimple). */
    static void confirmPopup() {
        popup().getContentView().findViewById(R.id.config).performClick();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static JsonObject order(String id) {
        return backend.find("appraisalOrders", "id", id);
    }

    static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

}
