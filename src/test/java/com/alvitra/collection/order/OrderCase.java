/*
 * Gives the order tests short ways to open screens, reach rows inside pager tabs, answer confirm
 * popups and pickers, add photos and read backend rows. Helpers that must wait for screen state do
 * so through waitFor, so tests can call them right after an asynchronous load starts. Screens are
 * built with Robolectric's buildActivity(...).setup(), so each activity returned is already
 * created, started and resumed.
 */
package com.alvitra.collection.order;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.appraisal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Helpers of the order tests: screens, the confirm popup, the picker, photos and the stand-in's rows. */
abstract class OrderCase extends AppTestCase {

    /**
     * Extras come as alternating key and value pairs, e.g. open(X.class, ID, "103", ITYPE, 1); an
     * odd count fails on the last key. A value that is neither Integer nor String must be
     * Serializable, or the cast throws.
     */
    static <T extends Activity> T open(Class<T> c, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            // The unboxing cast selects the int overload; an Integer object would otherwise match
            // putExtra's Serializable overload first.
            if (v instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) v);
            else if (v instanceof String) i.putExtra((String) extras[k], (String) v);
            else i.putExtra((String) extras[k], (Serializable) v);
        }
        return open(i);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent i) {
        try {
            // The class is taken from the intent's component, so intents caught with
            // getNextStartedActivity can be opened directly; a class that cannot be loaded becomes
            // IllegalStateException.
            Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildActivity(c, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads one field of a backend row as a string through Backend.str.
     */
    static String field(String table, String id, String f) {
        return Backend.str(row(table, id), f);
    }

    /** Waits until a row of the stand-in's table has the value. */
    static void waitForField(String table, String id, String f, String value) {
        waitFor(() -> value.equals(field(table, id, f)));
    }

    /** The tab's order list of an order screen (tab pages are the pager's fragments). */
    static RecyclerView tab(FragmentActivity a, int index) {
        ViewPager pager = a.findViewById(pagerId(a));
        // Tab 0 is the pager's starting page, so only the other tabs are selected first.
        if (index != 0) pager.setCurrentItem(index);
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Every tab page holds its order list under the shared id R.id.recycle.
        return f.getView().findViewById(R.id.recycle);
    }

    static int pagerId(Activity a) {
        // Auction screens contain pai_viewpager; any screen without it is taken to use
        // shop_viewpager.
        return a.findViewById(R.id.pai_viewpager) != null ? R.id.pai_viewpager : R.id.shop_viewpager;
    }

    static View item(RecyclerView list, int pos, int id) {
        // Rows exist only after the adapter binds, so the view holder at pos is awaited before its
        // child view is looked up.
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Answers "确定" on the confirm popup (PopUtils.showSimple). */
    static void confirm() {
        // Uses the most recent popup in the app, so it must follow the click that opened the
        // confirm popup; R.id.config is that popup's confirm button.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.config).performClick();
    }

    /** Waits for the picker (PopUtils.ShowPopList) and takes its first row. */
    static void pickFirst() {
        // The picker's 确定 is clicked without moving its list, and the tests rely on that to get
        // the first row.
        waitFor(() -> picker() != null);
        picker().performClick();
        // With an always-true condition, waitFor runs once and does not wait on any state.
        waitFor(() -> true);
    }

    static View picker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that are closed are skipped, and the first showing dialog that has a 确定 text
            // is used.
            View ok = d.isShowing() ? find(d.getWindow().getDecorView(), "确定") : null;
            if (ok != null) return ok;
        }
        return null;
    }

    static View find(View v, String text) {
        // Depth-first search; Buttons are TextViews, so a button labelled 确定 matches as well.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String toast() {
        // Only the latest toast is read, so each check must come straight after the click that
        // raised it.
        return ShadowToast.getTextOfLatestToast();
    }

    static DialogFragment sheet(FragmentActivity a) {
        // Returns the first DialogFragment the activity holds, which here is the photo sheet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) return (DialogFragment) f;
        return null;
    }

    /** Adds a photo as a user does: the add cell, "相册上传" in the bottom sheet, then the system picker's answer. */
    static void addPhoto(FragmentActivity a, RecyclerView images) throws Exception {
        // The camera and storage permissions are granted up front so that any permission check in
        // the add flow passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The add cell is the adapter's last item, so after one photo has been added the count is
        // 2 and the add cell is at position 1.
        item(images, images.getAdapter().getItemCount() - 1, R.id.order_add).performClick();
        waitFor(() -> sheet(a) != null);
        sheet(a).getDialog().findViewById(R.id.photo).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        File png = File.createTempFile("evidence", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The captured picker intent is answered with RESULT_OK and the file URI of an 8 by 8 PNG
        // written to a temporary file.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> true);
    }
}
