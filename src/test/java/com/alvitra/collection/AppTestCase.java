package com.alvitra.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.User;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.mvp.view.IActivityView;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.StorageUtil;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * Base of the tests: the backend stand-in on a loopback port behind the proxy setting, SoLoader's test
 * mode (the host's part, before App.onCreate), then the real App.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestCase {
    protected static Backend backend;

    @Before
    public void startApp() throws IOException {
        if (backend == null) backend = Backend.start().useAsProxy();
        backend.reset();
        SoLoader.setInTestMode();
        RuntimeEnvironment.getApplication();
        Contexts.setSessionId("");
        Contexts.setItype("");
        Contexts.setUserInfo(null); // what a screen cached for the last test's user
        Contexts.setBean(null); // and the lookups that screens cache, as a new process starts without them
        Contexts.setFuPhone(null);
        Contexts.setIsDown(false);
        Contexts.setTypeList(null);
        Contexts.setResultList(null);
    }

    /**
     * Answers still on their way belong to this test: they land here, not in the next test's set-up
     * (where a late frame would find no application yet).
     */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 50 && (i < 3 || backend.busy()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Logs in with the seeded password through the app's presenter and keeps the session as LoginActivity
     * does (stored setting and Contexts).
     */
    public static void loginAs(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", phone);
        map.put("type", "2");
        map.put("passWord", "abc12345");
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getLogin(map);
        BaseModel<User> body = r.await("getLongin");
        if (!"200".equals(body.getCode())) throw new AssertionError(body.getMessage());
        StorageUtil.saveSetting(RuntimeEnvironment.getApplication(), ContantParmer.SESSIONID, body.getData().sessionId);
        StorageUtil.saveSetting(RuntimeEnvironment.getApplication(), ContantParmer.ITYPE, body.getData().itype);
        Contexts.setSessionId(body.getData().sessionId);
        Contexts.setItype(body.getData().itype);
    }

    /** Logs in and caches the user info as MineFragment and MoneyActivity do after user/getUserInfo. */
    public static UserInfo loginWithInfo(String phone) {
        loginAs(phone);
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getUserData(false);
        BaseModel<UserInfo> body = r.await("getUserData");
        Contexts.setUserInfo(body.getData());
        return body.getData();
    }

    /** Lays the list out tall enough for every row and returns it. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The text of view id in every row the list shows (laid out tall enough for all rows). */
    public static List<String> rows(RecyclerView list, int id) {
        laidOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            out.add(v instanceof TextView ? ((TextView) v).getText().toString() : "");
        }
        return out;
    }

    public static void awaitCount(RecyclerView list, int n) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
    }

    /** Waits until the list holds n rows and returns their texts of view id. */
    public static List<String> awaitRows(RecyclerView list, int n, int id) {
        awaitCount(list, n);
        return rows(list, id);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static void awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static JsonObject row(String table, String id) {
        return backend.find(table, "id", id);
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A finger drag over the refresh layout: up (-1) pulls for more, down (1) pulls to refresh. */
    public static void drag(View v, int dir) {
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c instanceof android.widget.ScrollView) c.scrollTo(0, dir > 0 ? 0 : ((ViewGroup) c).getChildAt(0).getHeight());
        }
        long t = SystemClock.uptimeMillis();
        float y = 600;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int step = 1; step <= 10; step++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 300, y + dir * step * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300, y + dir * 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** An IActivityView that records each call as "method" with its first argument. */
    public static class Recorder {
        public final List<String> calls = new ArrayList<>();
        public final List<Object> args = new ArrayList<>();
        public final IActivityView view = (IActivityView) Proxy.newProxyInstance(IActivityView.class.getClassLoader(),
                new Class<?>[]{IActivityView.class}, (p, m, a) -> {
                    if (m.getDeclaringClass() == Object.class) return m.invoke(this, a);
                    calls.add(m.getName());
                    args.add(a == null ? null : a[0]);
                    return null;
                });

        /** Waits for a call of the method and returns its argument. */
        @SuppressWarnings("unchecked")
        public <T> T await(String method) {
            waitFor(() -> calls.contains(method));
            return (T) args.get(calls.indexOf(method));
        }
    }
}
