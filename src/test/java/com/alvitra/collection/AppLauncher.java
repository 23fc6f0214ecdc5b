package com.alvitra.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * The start command (not a test: surefire's default includes skip it). Starts the backend stand-in, points
 * the proxy at it, starts the launcher activity as Android would with the real App, runs the main looper,
 * follows the activities each screen starts (and back when one finishes), prints the on-screen views with
 * their texts and saves a screenshot. A step finds its view on the screen or in the popup it shows:
 *   mvn -q test -Dtest=AppLauncher [-Dlaunch.activity=com.alvitra.collection.activity.X]
 *       [-Dlaunch.extras=KEY=s:text,KEY2=i:1,KEY3=b:true] [-Dlaunch.seconds=6]
 *       [-Dlaunch.login=13800000001] [-Dlaunch.steps=type:id=text,click:id,pull:id=up,wait:2] [-Dlaunch.png=target/screenshot.png]
 * launch.seconds and wait:N are simulated main-looper time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private Activity current;
    /** The screens under the current one, each with the intent that started the one above it. */
    private final java.util.ArrayDeque<Object[]> back = new java.util.ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        Backend backend = Backend.start().useAsProxy();
        SoLoader.setInTestMode();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        String forced = System.getProperty("launch.activity");
        if (forced != null) intent = new Intent().setClassName(pkg, forced);
        String extras = System.getProperty("launch.extras", "");
        for (String kv : extras.split(",")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            String v = p[1].substring(2);
            switch (p[1].charAt(0)) {
                case 'i': intent.putExtra(p[0], Integer.parseInt(v)); break;
                case 'b': intent.putExtra(p[0], Boolean.parseBoolean(v)); break;
                default: intent.putExtra(p[0], v);
            }
        }
        String user = System.getProperty("launch.login");
        if (user != null) AppTestCase.loginAs(user);
        start(intent);
        idle(Long.getLong("launch.seconds", 6));
        for (String step : System.getProperty("launch.steps", "").split(",")) {
            if (step.isEmpty()) continue;
            String[] s = step.split(":", 2);
            if (s[0].equals("wait")) {
                idle(Long.parseLong(s[1]));
                continue;
            }
            String[] target = s[1].split("=", 2);
            int id = current.getResources().getIdentifier(target[0], "id", pkg);
            View v = current.findViewById(id);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (v == null && pop != null && pop.isShowing()) v = pop.getContentView().findViewById(id);
            if (v == null) throw new AssertionError("no view " + target[0] + " on " + current.getClass().getSimpleName());
            if (s[0].equals("type")) ((EditText) v).setText(target[1]);
            else if (s[0].equals("pull")) AppTestCase.drag(v, "up".equals(target[1]) ? -1 : 1);
            else v.performClick();
            idle(2);
            System.out.println("Step " + step + ", toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = current.getWindow().getDecorView();
        System.out.println("On screen: " + current.getClass().getName());
        dump(root, 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // the first draw starts Glide's cross-fades; draw again once they have run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.png", "target/screenshot.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + png);
        backend.stop();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + cls.getName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper for the given simulated seconds, following each activity a screen starts. */
    private void idle(long seconds) throws Exception {
        for (long i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25); // lets the stand-in's answers and images arrive
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                back.push(new Object[]{current, next});
                start(next);
            } else if (current.isFinishing() && !back.isEmpty()) { // back to the screen below, with the result
                Object[] below = back.pop();
                Activity done = current;
                current = (Activity) below[0];
                try {
                    shadowOf(current).receiveResult((Intent) below[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                }
                System.out.println("Back to " + current.getClass().getName());
            }
        }
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID && v.getResources() != null) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
