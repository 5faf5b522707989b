package com.sg.jallanor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.server.BackendServer;
import com.sg.jallanor.utils.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the host does for every test: the backend stand-in, the main looper, started screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in and points service.url at it. */
    public static BackendServer startServer() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        System.setProperty("service.url", server.url());
        return server;
    }

    /**
     * The state LoadingActivity leaves behind (database name, token), and singletons of the app that
     * would otherwise keep the previous test's database, dialogs and players.
     */
    public static void signedInState() throws Exception {
        for (String name : new String[]{"dataBase", "dbUtils", "resourceCache", "languageCache", "msgCache"}) {
            setStatic(com.sg.jallanor.sqlitedb.DbManager.class, name, null);
        }
        setStatic(com.sg.jallanor.utils.ProgressDialogUtils.class, "mProgressDialogView", null);
        setStatic(com.sg.jallanor.ali.MediaUtil.class, "instance", null);
        // ButterKnife ignores clicks until its posted re-enable runs; a test that ends right after a click drops it
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        BaseRecordApplication.setIsVip(false);
        BaseRecordApplication.setToken("test-token");
        PreferencesUtils.saveDbNameByAccount(RuntimeEnvironment.getApplication(), BaseRecordApplication.getUserId_2());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, waiting for it if a background thread starts it. */
    public static Intent nextStarted(long timeoutMs) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Opens the next started screen as Android would; it must be of the given class. */
    public static <T extends Activity> T openNext(Class<T> type) throws InterruptedException {
        Intent intent = nextStarted(5000);
        assertNotNull(intent.getComponent());
        assertTrue("started " + intent.getComponent().getClassName(),
                intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
