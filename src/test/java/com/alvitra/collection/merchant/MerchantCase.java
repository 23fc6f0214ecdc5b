/*
 * Helpers shared by the merchant tests, built on AppTestCase and Robolectric. open runs a screen
 * up to the resumed, visible state. next takes the intent the current screen started and checks
 * its target, and follow then opens that target, so a whole flow can move screen by screen.
 * Because next removes the intent from the queue, tests that need it twice peek first. pickPhoto
 * answers the photo picker with a temporary file, and the list helpers search the laid-out
 * RecyclerView rows for a text.
 */
package com.alvitra.collection.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the merchant tests share: opening screens, picking photos, answering popups, reading lists. */
abstract class MerchantCase extends AppTestCase {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, resume and visibility, so views are laid out and ready for
        // clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The screen the activity started last, opened with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(screen, next(from, screen));
    }

    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue. A null or different target
        // fails and prints the intent received.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + next);
        return next;
    }

    static String captcha() {
        waitFor(() -> !backend.captchas().isEmpty());
        // Takes the first value in the map's iteration order once the backend holds any image
        // code.
        return backend.captchas().values().iterator().next();
    }

    /** Presses 确认 in the question popup (PopUtils.showSimple). */
    static void confirmPopup() {
        // Reads the newest popup window, so this must follow the click that opened it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.config).performClick();
    }

    /**
     * Opens the photo sheet with the view (a slot or an add button), chooses the album and returns a new
     * local image file as the picker's answer.
     */
    static void pickPhoto(FragmentActivity a, View opener) throws IOException {
        // The permission is granted first so the click opens the sheet without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ContantParmer.PERSSION_PHOTO);
        opener.performClick();
        waitFor(() -> sheet(a) != null);
        sheet(a).getDialog().findViewById(R.id.photo).performClick();
        // The album choice starts the picker for a result. The extra getNextStartedActivity drains
        // the same start from the plain queue, so a later next() sees the following screen.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        // A four-byte temp file is enough to answer the picker; its file URI returns as RESULT_OK.
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static DialogFragment sheet(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && f.isAdded()) return (DialogFragment) f;
        return null;
    }

    static View row(RecyclerView list, int pos) {
        return laidOut(list).getChildAt(pos);
    }

    /** The row of the list showing this text in the view with that id. */
    static View rowWith(RecyclerView list, int id, String text) {
        View row = find(list, id, text);
        if (row == null) throw new AssertionError("no row " + text);
        return row;
    }

    static View find(RecyclerView list, int id, String text) {
        // The search covers the list's current children after layout, so the row must be among the
        // laid-out ones.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    static int count(String table, java.util.function.Predicate<JsonObject> p) {
        return backend.filter(table, p).size();
    }

    static String field(JsonObject o, String name) {
        // A null object, an absent name or JSON null all read as "", so comparisons never hit
        // null; for example, field(null, "x") gives "".
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
