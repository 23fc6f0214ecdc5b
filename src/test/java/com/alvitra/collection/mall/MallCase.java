package com.alvitra.collection.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.appraisal.R;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the mall tests share: opening screens, reading list rows, popups, cart rows in the stand-in. */
abstract class MallCase extends AppTestCase {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the list out big enough to hold every row. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 20000);
    }

    /** The text a share through the system share sheet (QQ / Qzone stand-in) handed over. */
    static String sharedText(Activity a) {
        Intent chooser = nextStarted(a);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Confirms the open PopUtils.showSimple popup. */
    static void confirmPopup() {
        popup().getContentView().findViewById(R.id.config).performClick();
    }

    /** A pull up on a refresh layout (what the user's drag ends in). */
    static void loadMore(TwinklingRefreshLayout refresh) throws Exception {
        Field f = TwinklingRefreshLayout.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((RefreshListenerAdapter) f.get(refresh)).onLoadMore(refresh);
    }

    /** A cart row of a user in the stand-in. */
    static JsonObject cartRow(String userId, String productId, int num) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("productId", productId);
        c.addProperty("shopId", backend.find("products", "id", productId).get("merchantId").getAsString());
        c.addProperty("num", num);
        return backend.insert("shoppingCarts", c);
    }

    static List<JsonObject> cartOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        backend.table("shoppingCarts").forEach(e -> {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) out.add(e.getAsJsonObject());
        });
        return out;
    }
}
