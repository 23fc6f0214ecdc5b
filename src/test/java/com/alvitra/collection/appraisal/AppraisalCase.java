package com.alvitra.collection.appraisal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvitra.collection.AppTestCase;
import com.google.gson.JsonObject;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the appraisal and feed tests share: opening screens, reading list rows, answering popups. */
public abstract class AppraisalCase extends AppTestCase {

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks view id in the row at pos. */
    public static void clickInRow(RecyclerView list, int pos, int id) {
        rows(list, id);
        list.getChildAt(pos).findViewById(id).performClick();
    }

    /** Presses 确认 in the open question popup (PopUtils.showSimple). */
    public static void confirmPopup() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.config).performClick();
    }

    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dia_mes)).getText().toString();
    }

    public static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

}
