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

import com.google.android.material.tabs.TabLayout;
import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.server.BackendServer;
import com.sg.jallanor.utils.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What the host does for every test: the backend stand-in, the main looper, started screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in and points service.url at it. */
    public static BackendServer startServer() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        // Set only after start(), because url() needs the bound port.
        System.setProperty("service.url", server.url());
        return server;
    }

    /** Stops the stand-in, if one was started, and unsets service.url. */
    public static void stopServer(BackendServer server) throws IOException {
        // Cleared before shutdown so a failing shutdown still leaves no URL for the next test.
        System.clearProperty("service.url");
        if (server != null) server.shutdown();
    }

    /** A service that answers each path of bodies with its JSON, any other with 404; service.url points at it. */
    public static MockWebServer replying(Map<String, String> bodies) throws IOException {
        MockWebServer service = new MockWebServer();
        service.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matches the encoded path only; query strings are ignored.
                String body = bodies.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        // Port 0 binds a free port on loopback, and service.url is built from the port it got.
        service.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("service.url", "http://127.0.0.1:" + service.getPort());
        return service;
    }

    /** Points service.url at a local port nothing listens on. */
    public static void closedService() throws IOException {
        // The socket is closed when the try ends, so nothing listens on the port it took.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("service.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /**
     * The state LoadingActivity leaves behind (database name, token), and singletons of the app that
     * would otherwise keep the previous test's database, dialogs and players.
     */
    public static void signedInState() throws Exception {
        // Nulling these makes the database singleton rebuild for the database name saved below.
        for (String name : new String[]{"instance", "dbUtils", "resourceCache", "languageCache", "msgCache"}) {
            setStatic(com.sg.jallanor.sqlitedb.DbManager.class, name, null);
        }
        setStatic(com.sg.jallanor.utils.ProgressDialogUtils.class, "mProgressDialogView", null);
        setStatic(com.sg.jallanor.ali.MediaUtil.class, "instance", null);
        // ButterKnife's click debounce re-enables itself from the main looper, which a test may leave unrun
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Every test starts as a non-VIP user with a token, so the free-user limits apply.
        BaseRecordApplication.setIsVip(false);
        BaseRecordApplication.setToken("test-token");
        PreferencesUtils.saveDbNameByAccount(RuntimeEnvironment.getApplication(), BaseRecordApplication.getCurrentUserId());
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
            // Idling first lets results posted by background threads reach the views before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is always tried at least once before the timeout can fail the test.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // A real-time pause that gives background threads time to work between rounds.
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, waiting for it if a background thread starts it. */
    public static Intent nextStarted(long timeoutMs) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Each call takes the intent off Robolectric's started-activity queue, so one started
        // screen is returned only once.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Opens the next started screen as Android would; it must be of the given class. */
    public static <T extends Activity> T openNext(Class<T> type) throws InterruptedException {
        return startNext(type).get();
    }

    /** Like openNext, keeping the screen's controller (to pause, resume or hand it a new intent). */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> type) throws InterruptedException {
        Intent intent = nextStarted(5000);
        assertNotNull(intent.getComponent());
        assertTrue("started " + intent.getComponent().getClassName(),
                intent.getComponent().getClassName().equals(type.getName()));
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A tap on the screen's view; idling lets ButterKnife's click debounce take the next tap. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** Hands the picker's result back to the screen that started it with the request. */
    public static void returnResult(Activity caller, Intent request, Activity picker) {
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Selects the home screen's bottom tab. */
    public static void selectTab(HomeActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.bottom_tab_layout)).getTabAt(tab).select();
        idle();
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
        // A view that is not VISIBLE hides its whole subtree, INVISIBLE as well as GONE.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; the rest are collected depth first, in child order.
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
    public static ActivityController<HomeActivity> startApp() throws InterruptedException {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The notice must be the latest alert when the app starts.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return startNext(HomeActivity.class);
    }

    /** Like idleUntil, but moves the main looper's clock on a second each round (postDelayed polls). */
    public static void runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        idleUntil(() -> {
            // Each round advances the looper's clock by a second, while the timeout counts real
            // milliseconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** The list's row that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row among the visible texts wins; a text shown in several rows finds only
            // the first.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /**
     * A WAV as the app records it (8000 Hz, stereo, 16-bit): silence, with a 440 Hz tone of amplitude
     * 8000 from each given start to end second.
     */
    public static File writeWav(File file, int seconds, int... toneFromTo) throws IOException {
        // toneFromTo holds start and end seconds in pairs; writeWav(f, 3, 1, 2) gives 3 s with a
        // tone on frames 8000–15999.
        return wav(file, 8000, 2, tone(seconds * 8000, i -> {
            for (int t = 0; t < toneFromTo.length; t += 2) {
                if (i >= toneFromTo[t] * 8000 && i < toneFromTo[t + 1] * 8000) return true;
            }
            return false;
        }));
    }

    /** 8000 Hz stereo samples: a 440 Hz tone of amplitude 8000 on the frames where loud holds, else silence. */
    public static short[] tone(int frames, IntPredicate loud) {
        short[] samples = new short[frames * 2];
        for (int i = 0; i < frames; i++) {
            // Left and right get the same sample. 2 * Math.PI makes the product a double, so the
            // division by 8000 is not integer division.
            samples[2 * i] = samples[2 * i + 1] = (short) (loud.test(i) ? 8000 * Math.sin(2 * Math.PI * 440 * i / 8000) : 0);
        }
        return samples;
    }

    /** A 16-bit PCM WAV of the (interleaved) samples. */
    public static File wav(File file, int rate, int channels, short[] samples) throws IOException {
        byte[] data = pcm(samples);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the 36 header bytes after it plus the data; the fmt chunk is 16 bytes.
        // At 8000 Hz stereo the byte rate is 8000 × 2 × 2 = 32000 and the block align is 4.
        header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(data.length);
        // Creates the parent directories so the file can be written into a cache directory that
        // may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(data);
        }
        return file;
    }

    /** Little-endian 16-bit PCM bytes of the samples. */
    public static byte[] pcm(short[] samples) {
        // Two bytes per sample, least significant first, as the WAV format needs.
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : samples) bytes.putShort(sample);
        return bytes.array();
    }

    /** Feeds the microphone the PCM bytes, then silence (one stateful source, as the host needs). */
    public static void feedMicrophone(byte[] audio) {
        // The read position sits in an array so the anonymous source can advance it.
        int[] pos = {0};
        ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                for (int i = 0; i < size; i++, pos[0]++) {
                    // After the fed bytes run out, every read returns zeros, so recording can go
                    // on in silence.
                    data[off + i] = pos[0] < audio.length ? audio[pos[0]] : 0;
                }
                // A read always fills the whole request, whether or not it is blocking.
                return size;
            }
        };
        // Every AudioRecord gets the same source, so recording resumed after a pause goes on from
        // where the last read stopped.
        ShadowAudioRecord.setSourceProvider(record -> source);
    }

    /** A device media store for a test: subclasses answer query(); nothing is written to it. */
    public abstract static class MediaProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Returns no MIME type; only query() is meant to be answered.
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
