package com.alvitra.collection.appraisal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.AppTestCase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the appraisal and feed tests share: opening screens, reading list rows, answering popups. */
public abstract class AppraisalCase extends AppTestCase {

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of view id in every row the list shows (laid out tall enough for all rows). */
    public static List<String> rows(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            out.add(v instanceof TextView ? ((TextView) v).getText().toString() : "");
        }
        return out;
    }

    /** Waits until the list holds n rows and returns their texts of view id. */
    public static List<String> awaitRows(RecyclerView list, int n, int id) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        return rows(list, id);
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
