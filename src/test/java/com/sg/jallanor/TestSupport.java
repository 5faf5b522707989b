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

import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.server.BackendServer;
import com.sg.jallanor.utils.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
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
        // ButterKnife's click debounce re-enables itself from the main looper, which a test may leave unrun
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

    /** Starts the app as a user does (LoadingActivity, agree to the notice) and returns the home screen. */
    public static HomeActivity startApp() throws InterruptedException {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return openNext(HomeActivity.class);
    }

    /** Like idleUntil, but moves the main looper's clock on a second each round (postDelayed polls). */
    public static void runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** The list's row that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /**
     * A WAV as the app records it (8000 Hz, stereo, 16-bit): silence, with a 440 Hz tone of amplitude
     * 8000 from each given start to end second.
     */
    public static File writeWav(File file, int seconds, int... toneFromTo) throws IOException {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + seconds * rate * 4).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + seconds * rate * 4).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 2).putInt(rate).putInt(rate * 4)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(seconds * rate * 4);
        for (int i = 0; i < seconds * rate; i++) {
            boolean tone = false;
            for (int t = 0; t < toneFromTo.length; t += 2) {
                tone |= i >= toneFromTo[t] * rate && i < toneFromTo[t + 1] * rate;
            }
            short sample = (short) (tone ? 8000 * Math.sin(2 * Math.PI * 440 * i / rate) : 0);
            wav.putShort(sample).putShort(sample);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    /** A device media store for a test: subclasses answer query(); nothing is written to it. */
    public abstract static class MediaProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
