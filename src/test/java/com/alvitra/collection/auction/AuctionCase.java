/*
 * Helpers shared by the auction tests, built on AppTestCase's waitFor, text, rows and backend.
 * Screens are started through Robolectric with a full lifecycle. A lot page is handed back only
 * after its detail text has been bound, so tests can assert on it at once. Bids, proxy bids and
 * reminders go through ActivityPresenter with a Recorder as its view, and each call blocks until
 * the recorded callback of the same name arrives. Lot rows come straight from the backend's "lots"
 * table, and tests edit them before opening a page.
 */
package com.alvitra.collection.auction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.body.Remind;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the auction tests share: opening screens, reading list rows, popups, lots in the stand-in. */
abstract class AuctionCase extends AppTestCase {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and visible before returning, so views are laid out
        // and the screen's first requests are already issued.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent with(Class<?> screen, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    /** A lot's page, once its detail has arrived. */
    static PaiDetailActivity lot(String id) {
        PaiDetailActivity a = open(PaiDetailActivity.class, with(PaiDetailActivity.class, ContantParmer.ID, id));
        // The name view stays empty until the lot's detail answer is bound, so waiting on it keeps
        // callers from asserting on unbound views.
        waitFor(() -> !text(a, R.id.paidetail_name).isEmpty());
        return a;
    }

    /** Waits until the list shows exactly these texts of view id. */
    static void expectRows(RecyclerView list, int id, String... expected) {
        try {
            // The comparison is on the whole ordered list, so extra, missing or reordered rows all
            // keep it waiting until waitFor gives up.
            waitFor(() -> rows(list, id).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            // The rethrown error names the rows seen at the moment of failure and keeps the
            // original error as its cause.
            throw new AssertionError("rows " + rows(list, id), e);
        }
    }

    static PopupWindow popup() {
        // Robolectric remembers only the latest popup shown, so call this right after the click
        // that opens the one wanted.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The stand-in's time format, minutes from now. */
    static String at(int minutes) {
        // minutes is widened to long before multiplying by 60000. For example, at(10) formats the
        // wall time ten minutes from now, and a negative count gives a past time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    /** A bid as OfferPriceActivity sends it, with the signed-in user's session. */
    static BaseModel<?> bidden(String lot, String price, String address) {
        Map<String, String> m = new HashMap<>();
        m.put("deal_price", price);
        m.put("goods_id", lot);
        m.put("address_id", address);
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getBidden(m);
        // The name given to await must match the presenter method, or the wait never sees its
        // callback and fails.
        return r.await("getBidden");
    }

    /** A proxy (ceiling) bid as OfferPriceActivity sends it. */
    static BaseModel<?> proxy(String lot, String money, String address) {
        Map<String, String> m = new HashMap<>();
        m.put("money", money);
        m.put("goods_id", lot);
        m.put("address_id", address);
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getAgentAidding(m);
        return r.await("getAgentAidding");
    }

    /** A reminder as PaiDetailActivity asks for it. */
    static BaseModel<?> remind(String lot, String type) {
        Remind remind = new Remind();
        remind.setPhone("");
        remind.setGoodsId(lot);
        remind.setRemindType(type);
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getRemindAdd(remind);
        return r.await("getRemindAdd");
    }

    static JsonObject lotRow(String id) {
        // The reminder test adds endTime to this row object and then opens the lot, relying on the
        // edited row being what later requests read.
        return backend.find("lots", "id", id);
    }

    static double num(JsonObject o, String field) {
        // Gson's get returns null for an absent field, so a missing field fails here with a
        // NullPointerException rather than yielding a default.
        return o.get(field).getAsDouble();
    }
}
