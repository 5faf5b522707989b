/*
 * Drives the real-time "record and transcribe" screen and the plain recorder screen through
 * Robolectric, opening each from its shortcut on the home screen as a user would. Each test feeds
 * the shadowed microphone a known tone/silence/tone signal and taps through record, pause,
 * translate and save. It then checks the saved WAV byte for byte against the screen's PCM cache
 * file and the fed audio, and checks the library entry the save creates. Setup and teardown reset
 * app singletons, the microphone source, service.url and every screen opened, so that no test sees
 * another's state.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.record.RecordActivity;
import com.sg.jallanor.activity.record.RecordAndTranslatingActivity;
import com.sg.jallanor.activity.record.SelectTranslateWindowActivity;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.server.BackendServer;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.TimerUtils;
import com.sg.pririlio.file.SdcardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Real-time record and transcribe, and the recorder. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * One second of audio is 8000 frames × 2 channels × 2 bytes = 32000 bytes; byte counts are
     * turned into seconds by dividing by it.
     */
    private static final int SECOND = 32000; // bytes of 8 kHz stereo 16-bit PCM
    private BackendServer server;
    /**
     * The exact bytes handed to the microphone, kept so assertStartsAsFed can compare a recording
     * against them; null in tests that never feed audio.
     */
    private byte[] fed;
    /**
     * Controllers of the screens opened by fromHome, collected so tearDown can take each one
     * through the rest of its lifecycle.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Resets the app's static singletons and signed-in state before each test, then grants
        // RECORD_AUDIO so permission checks for the recorder pass.
        TestSupport.signedInState();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        // stopServer clears service.url even when server is null, which covers the tests that
        // never start a backend.
        TestSupport.stopServer(server);
        // Pause, stop, destroy runs in lifecycle order, so a screen opened by one test does not
        // carry into the next.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Drops the source installed by feedMicrophone, so a later test does not read leftover
        // audio.
        ShadowAudioRecord.clearSource();
    }

    /** Feeds the microphone: 1 s tone, 0.5 s silence, 1 s tone, then silence. */
    private void feedToneSilenceTone() {
        // 2.5 s of audio is SECOND × 5 / 2 = 80000 bytes; the loop below writes 20000 frames of 4
        // bytes each, which fills it exactly.
        ByteBuffer audio = ByteBuffer.allocate(SECOND * 5 / 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int frame = 0; frame < 8000 * 5 / 2; frame++) {
            // Loud for frames 0–7999 (the first second) and 12000–19999 (from 1.5 s on), silent
            // for frames 8000–11999 (the 0.5 s gap).
            boolean loud = frame < 8000 || frame >= 12000;
            // A 400 Hz sine of amplitude 8000 fits in a short; the same sample goes to both
            // channels, so left and right are identical.
            short sample = (short) (loud ? 8000 * Math.sin(2 * Math.PI * 400 * frame / 8000.0) : 0);
            audio.putShort(sample).putShort(sample);
        }
        // The buffer's backing array is exactly the 80000 bytes written; feedMicrophone returns
        // zeros once they are used up.
        fed = audio.array();
        TestSupport.feedMicrophone(fed);
    }

    /** Opens the screen from its shortcut on the voice tab, as a user does. */
    private <T extends Activity> T fromHome(int shortcut, Class<T> type) throws Exception {
        // setup() takes the home screen to resumed, and idling runs its posted work before the
        // shortcut is tapped.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        home.findViewById(shortcut).performClick();
        // Waits up to 5 s for the intent the tap started, asserts that it targets the expected
        // class, and builds that screen from it.
        ActivityController<T> screen = TestSupport.startNext(type);
        screens.add(screen);
        return screen.get();
    }

    /** "翻译" → the language picker → "English", its result delivered back. */
    private static void translateToEnglish(Activity activity) throws Exception {
        // Tapping the translate area starts the language picker; openNext builds the picker from
        // the intent that was started.
        TestSupport.click(activity, R.id.translate_layout);
        SelectTranslateWindowActivity picker = TestSupport.openNext(SelectTranslateWindowActivity.class);
        TestSupport.click(picker, R.id.english);
        // Delivers the picker's result code and intent to the caller as a result for the picker's
        // own start intent.
        TestSupport.returnResult(activity, picker.getIntent(), picker);
    }

    /** TimerUtils' elapsed seconds, shared by all its instances. */
    private static Field timerCount() throws Exception {
        // Reads the private field by reflection; get(null) and set(null, …) below work only
        // because the field is static.
        Field field = TimerUtils.class.getDeclaredField("count");
        field.setAccessible(true);
        return field;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps "保存" in the title bar, types the name into the input dialog and confirms. */
    private static void saveAs(Activity activity, String name) {
        // The title bar's right button opens a name-input dialog, which becomes the latest alert.
        TestSupport.click(activity, R.id.right_layout);
        AlertDialog dialog = TestSupport.latestAlert();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles after the click, so the main-looper work the button posts has run before the
        // caller asserts.
        TestSupport.idle();
    }

    private static ResourceModel libraryItem(String name) {
        // Scans the database's resource cache for an exact name match and returns the first hit; a
        // missing item fails the test.
        List<ResourceModel> items = DbManager.getInstance().resourceCache().getResources();
        for (ResourceModel item : items) {
            if (item.getName().equals(name)) return item;
        }
        throw new AssertionError(name + " not in the library");
    }

    /** The WAV header describes 8 kHz stereo 16-bit PCM and the data that follows it. */
    private static byte[] wavData(File wav) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4));
        // RIFF chunk size is the file length minus the 8 bytes of "RIFF" and the size field.
        assertEquals(bytes.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(bytes, 8, 8));
        // Format 1 is uncompressed PCM; then 2 channels, 8000 Hz and a byte rate of 32000 = 8000 ×
        // 4.
        assertEquals(1, header.getShort(20));
        assertEquals(2, header.getShort(22));
        assertEquals(8000, header.getInt(24));
        assertEquals(SECOND, header.getInt(28));
        // Block align is 2 channels × 2 bytes = 4, at 16 bits per sample.
        assertEquals(4, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(bytes, 36, 4));
        // The data size equals the length minus the 44-byte header, so nothing follows the
        // samples; only those samples are returned.
        assertEquals(bytes.length - 44, header.getInt(40));
        return Arrays.copyOfRange(bytes, 44, bytes.length);
    }

    /** The recording holds the fed samples, with nothing lost across pauses. */
    private void assertStartsAsFed(byte[] data) {
        // Compares only the shared prefix, since a recording can run past the 2.5 s fed (the
        // source then gives silence) or stop short of it; a 3 s recording of 96000 bytes is
        // checked on its first 80000.
        int n = Math.min(data.length, fed.length);
        assertArrayEquals(Arrays.copyOf(fed, n), Arrays.copyOf(data, n));
    }

    private static File pcmFile(Activity activity) throws Exception {
        // mFileName is looked up on the activity's own runtime class and resolved against the PCM
        // cache directory of SdcardManager.
        Field field = activity.getClass().getDeclaredField("mFileName");
        field.setAccessible(true);
        return new File(SdcardManager.instance().getPcmCache(), (String) field.get(activity));
    }

    @Test
    public void recordTranscribeTranslateAndSave() throws Exception {
        server = TestSupport.startServer();
        feedToneSilenceTone();
        RecordAndTranslatingActivity activity = fromHome(R.id.record_and_translating_layout, RecordAndTranslatingActivity.class);

        // The first tap starts recording and transcription.
        TestSupport.click(activity, R.id.record_image);
        // The two tones, separated by half a second of silence, are expected back as two sentences
        // of 1.0 s each.
        String sentences = "第1句，时长1.0秒。第2句，时长1.0秒。";
        TestSupport.idleUntil(() -> text(activity, R.id.translation_edit_text).equals(sentences), 10000);
        // The word count is the character count of the text: each sentence here has 11 characters,
        // so the label reads "22字".
        assertEquals(sentences.length() + "字", text(activity, R.id.word_text));

        // A second tap pauses; the status shows the pause text and the operation bar becomes
        // visible.
        TestSupport.click(activity, R.id.record_image);
        assertEquals(activity.getString(R.string.pause), text(activity, R.id.status_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.operation_layout).getVisibility());

        translateToEnglish(activity);
        String translation = "[en] " + sentences;
        TestSupport.idleUntil(() -> text(activity, R.id.translate_content).equals(translation), 10000);
        assertEquals(View.GONE, activity.findViewById(R.id.translate_loading).getVisibility());

        // An empty name is refused with a toast, and the screen stays open.
        saveAs(activity, "");
        assertEquals("请输入文件名称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        saveAs(activity, "会议");
        assertTrue(activity.isFinishing());
        File wav = new File(SdcardManager.instance().getAudioCache(), "会议.wav");
        byte[] data = wavData(wav);
        // The WAV's data is the PCM cache file byte for byte, so saving adds the header and
        // changes no samples.
        assertArrayEquals(Files.readAllBytes(pcmFile(activity).toPath()), data);
        assertStartsAsFed(data);
        ResourceModel item = libraryItem("会议.wav");
        assertEquals(wav.getPath(), item.getPath());
        assertEquals(sentences, item.getIdentifyingCopy());
        assertEquals(translation, item.getContent());
        assertEquals(0, item.getStatus());
        // Duration is checked to within one second of the data length over 32000 (for example
        // 96000 bytes → 3).
        assertTrue(Math.abs(Math.round(data.length / (double) SECOND) - item.getDuration()) <= 1);
    }

    @Test
    public void failedTranslationThenLeavingUnsavedAsksAndDeletesThePcm() throws Exception {
        // service.url points at a closed port, so translation must fail; the test still expects
        // transcribed text to appear.
        TestSupport.closedService();
        feedToneSilenceTone();
        RecordAndTranslatingActivity activity = fromHome(R.id.record_and_translating_layout, RecordAndTranslatingActivity.class);
        TestSupport.click(activity, R.id.record_image);
        TestSupport.idleUntil(() -> text(activity, R.id.translation_edit_text).startsWith("第1句"), 10000);
        TestSupport.click(activity, R.id.record_image);
        File pcm = pcmFile(activity);
        // The PCM cache file holds audio before the user tries to leave.
        assertTrue(pcm.length() > 0);
        translateToEnglish(activity);
        TestSupport.idleUntil(() -> text(activity, R.id.translate_loading).startsWith("翻译失败"), 10000);

        // The hardware back key, while unsaved, asks for confirmation instead of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = TestSupport.latestAlert();
        assertEquals("录音未保存，您确定要退出吗?", shadowOf(ask).getMessage().toString());
        // Declining keeps the screen open and the PCM file on disk.
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertTrue(pcm.exists());

        // The title bar's back button asks the same question; confirming finishes the screen and
        // deletes the PCM file.
        TestSupport.click(activity, R.id.left_layout);
        press(TestSupport.latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertFalse(pcm.exists());
    }

    @Test
    public void freeUserIsStoppedAtSixtySecondsAndOfferedVip() throws Exception {
        feedToneSilenceTone();
        RecordAndTranslatingActivity activity = fromHome(R.id.record_and_translating_layout, RecordAndTranslatingActivity.class);
        // Starting the shared counter at 58 means about two seconds of recording reach the
        // 60-second cap for a non-VIP user.
        timerCount().set(null, 58L);
        TestSupport.click(activity, R.id.record_image);
        TestSupport.idleUntil(() -> text(activity, R.id.status_text).equals(activity.getString(R.string.pause)), 5000);
        // The counter stops at exactly 60 and the button offers to record again.
        assertEquals(60L, timerCount().get(null));
        assertEquals(activity.getString(R.string.start_record_again), text(activity, R.id.record_text));

        // At the cap, tapping record again opens the payment screen instead of resuming.
        TestSupport.click(activity, R.id.record_image);
        TestSupport.openNext(PayActivity.class);
    }

    @Test
    public void recorderRecordsPausesResumesAndSaves() throws Exception {
        feedToneSilenceTone();
        RecordActivity activity = fromHome(R.id.recorder, RecordActivity.class);
        // The PCM path is known before recording starts, so the file can be watched as it grows.
        File pcm = pcmFile(activity);

        TestSupport.click(activity, R.id.record_image);
        assertEquals(activity.getString(R.string.recording), text(activity, R.id.record_text));
        TestSupport.idleUntil(() -> !text(activity, R.id.time_text).equals("00:00:00"), 5000);
        TestSupport.click(activity, R.id.record_image);
        assertEquals(activity.getString(R.string.start_record_again), text(activity, R.id.record_text));
        // While paused, the file must not grow across 300 ms of real time plus a looper idle.
        long paused = pcm.length();
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(paused, pcm.length());
        TestSupport.click(activity, R.id.record_image);
        // After resuming, it must gain at least one more second of audio, 32000 bytes, within 5 s.
        TestSupport.idleUntil(() -> pcm.length() >= paused + SECOND, 5000);

        saveAs(activity, "笔记");
        assertTrue(activity.isFinishing());
        File wav = new File(SdcardManager.instance().getAudioCache(), "笔记.wav");
        byte[] data = wavData(wav);
        assertArrayEquals(Files.readAllBytes(pcm.toPath()), data);
        assertStartsAsFed(data);
        ResourceModel item = libraryItem("笔记.wav");
        assertEquals(wav.getPath(), item.getPath());
        // Unlike the transcribe screen, the recorder's library entry stores the file size, and its
        // duration is the exact rounded length in seconds.
        assertEquals(wav.length(), item.getSize());
        assertEquals(Math.round(data.length / (double) SECOND), item.getDuration());
    }

    @Test
    public void recorderRefusesSavingNothingAndAsksBeforeLeavingUnsaved() throws Exception {
        RecordActivity activity = fromHome(R.id.recorder, RecordActivity.class);
        // Saving before any recording shows a toast, and leaving with nothing recorded finishes at
        // once without a dialog.
        TestSupport.click(activity, R.id.right_layout);
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
        TestSupport.click(activity, R.id.left_layout);
        assertTrue(activity.isFinishing());

        RecordActivity second = fromHome(R.id.recorder, RecordActivity.class);
        TestSupport.click(second, R.id.record_image);
        // About 300 ms of recording is enough for leaving to count as unsaved and to ask first.
        Thread.sleep(300);
        TestSupport.click(second, R.id.left_layout);
        assertFalse(second.isFinishing());
        AlertDialog ask = TestSupport.latestAlert();
        assertEquals("录音未保存，您确定要退出吗?", shadowOf(ask).getMessage().toString());
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertTrue(second.isFinishing());
        // Confirming the exit deletes that screen's PCM cache file.
        assertFalse(pcmFile(second).exists());
    }
}
