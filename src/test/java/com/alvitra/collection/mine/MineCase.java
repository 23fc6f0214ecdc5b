package com.alvitra.collection.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the user-centre tests share: opening screens, reading lists, answering popups and dialogs. */
abstract class MineCase extends AppTestCase {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the user would see after act opened the intent it last started. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + next);
        return open(screen, next);
    }

    static Intent withData(Class<?> screen, Bundle bundle) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(ContantParmer.DATA, bundle);
    }

    static String rowText(RecyclerView list, int pos, int id) {
        return ((TextView) laidOut(list).getChildAt(pos).findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses 确认 in the question popup (PopUtils.showSimple). */
    static void confirmPopup() {
        popup().getContentView().findViewById(R.id.config).performClick();
    }

    /** Enters a password in PopUtils.showPassWinow and confirms. */
    static void enterPassword(String pass) {
        View v = popup().getContentView();
        ((EditText) v.findViewById(R.id.pass_edit)).setText(pass);
        v.findViewById(R.id.pass_config).performClick();
    }

    /** The password popup of button: a wrong password is refused, the right one goes through and closes the screen. */
    static void wrongThenRightPassword(Activity a, int button) {
        click(a, button);
        enterPassword("wrong-pass");
        awaitToast("密码错误");
        click(a, button);
        enterPassword("abc12345");
        waitFor(a::isFinishing);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view showing this text inside a dialog (picker buttons, bottom sheets). */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no " + text);
        v.performClick();
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static JsonObject user(String id) {
        return backend.find("users", "id", id);
    }

    static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
