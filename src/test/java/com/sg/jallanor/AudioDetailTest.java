/*
 * Robolectric tests drive the audio detail screen through the test backend that TestSupport
 * starts, with a signed-in state and every shadowed MediaPlayer reporting a 3000 ms track. Each
 * test saves a WAV as a ResourceModel in the resource cache, then opens the screen either from the
 * library tab or through the static showAudioDetail launcher with no transcript. Pickers the
 * screen starts for a result are built from the started intent, clicked, and their result is
 * handed back before the main looper idles. Assertions read player state, icon resource ids,
 * toasts, the clipboard, share intents, stored fields and the request count of a mock service.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.record.AudioDetailActivity;
import com.sg.jallanor.activity.record.SelectShareActivity;
import com.sg.jallanor.activity.record.SelectTranslateWindowActivity;
import com.sg.jallanor.activity.record.VoiceSpeedActivity;
import com.sg.jallanor.ali.MediaUtil;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.server.BackendServer;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.jallanor.utils.ProgressDialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The audio detail screen, opened from the library. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailTest {

    /** The host's player, which also keeps the playback params it is given. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Null until setPlaybackParams is first called; getPlaybackParams returns whatever was
         * last stored.
         */
        private PlaybackParams params;

        /**
         * Keeps the params so a test can read back the speed the screen applied, for example 1.5
         * after choosing that speed and pressing play.
         */
        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }
    }

    /**
     * Used both as the saved transcript and as the text the test backend's transcription yields,
     * which the transcription test compares against.
     */
    private static final String TRANSCRIPT = "第1段语音，时长1.0秒";

    /**
     * Started fresh in setUp and stopped in tearDown; the translation test shuts it down partway
     * through to force a failure.
     */
    private BackendServer server;
    /**
     * The item last written by save; stored() and openWithoutTranscript read its id, name, path,
     * time and size.
     */
    private ResourceModel item;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signedInState();
        // Every source reports a 3000 ms duration and a 0 preparation delay, so a track finishes
        // once the main looper has idled past 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when a test has already shut the server down.
        TestSupport.stopServer(server);
    }

    /** A 3 s recording in the library, saved as the app saves one; then opened from the library tab. */
    private AudioDetailActivity openFromLibrary(String transcript, String taskId) throws Exception {
        save(transcript, taskId);
        HomeActivity home = TestSupport.startApp().get();
        // Tab index 1 holds the library list.
        TestSupport.selectTab(home, 1);
        // The row is found by the saved file name, so save must run before the app starts.
        TestSupport.row(home.findViewById(android.R.id.list), "访谈.wav").performClick();
        return TestSupport.openNext(AudioDetailActivity.class);
    }

    private void save(String transcript, String taskId) throws Exception {
        // Written into the app's files directory so the stored path points at a real file.
        File wav = TestSupport.writeWav(new File(RuntimeEnvironment.getApplication().getFilesDir(), "访谈.wav"), 3, 1, 2);
        item = new ResourceModel();
        item.setResourceId("item-1");
        item.setName(wav.getName());
        item.setPath(wav.getPath());
        // Matches the 3 s length of the written WAV and of the shadowed player.
        item.setDuration(3);
        item.setSize(wav.length());
        item.setIdentifyingCopy(transcript);
        // A null task id together with an empty transcript makes the screen offer transcribing, as
        // the free-user test shows.
        item.setTaskId(taskId);
        item.setCreatedTime(DateUtils.getTime());
        // An empty content field means no translation has been stored yet.
        item.setContent("");
        DbManager.getInstance().resourceCache().save(item);
    }

    /** The screen opened for a library id with no transcript passed, as a list read before transcribing does. */
    private AudioDetailActivity openWithoutTranscript(String id) throws Exception {
        // A plain Activity launches the screen, so nothing is passed but the arguments below.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The transcript argument is "", so the screen must take its text from the stored item, or
        // offer transcribing when the id is not found.
        AudioDetailActivity.showAudioDetail(list, id, item.getName(), 3, item.getPath(), "", item.getCreatedTime(), item.getSize(), 0);
        return TestSupport.openNext(AudioDetailActivity.class);
    }

    private ResourceModel stored() {
        // Reads the cached row back by id, so it reflects whatever the screen saved after a
        // translation or transcription.
        return DbManager.getInstance().resourceCache().getResourceById(item.getResourceId());
    }

    /** Opens the picker the screen started for a result, taps the choice and hands the result back. */
    private static void choose(Activity caller, Class<? extends Activity> picker, int choice) throws Exception {
        // Waits up to 1000 for the screen's next started intent, which is the picker request.
        Intent request = TestSupport.nextStarted(1000);
        Activity screen = Robolectric.buildActivity(picker, request).setup().get();
        TestSupport.click(screen, choice);
        // Each picker is expected to finish itself as soon as a choice is tapped.
        assertTrue(screen.isFinishing());
        TestSupport.returnResult(caller, request, screen);
        // Idling lets the caller process the returned result before the test checks it.
        TestSupport.idle();
    }

    private static int icon(AudioDetailActivity detail, int id) {
        // Compares icons by the mipmap id their drawable was created from rather than by pixels.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playAndPauseSwitchIconWaveAndTimer() throws Exception {
        AudioDetailActivity detail = openFromLibrary(TRANSCRIPT, "task-1");
        assertEquals(TRANSCRIPT, ((EditText) detail.findViewById(R.id.translation_edit_text)).getText().toString());
        TextView time = detail.findViewById(R.id.time_text);
        ImageView wave = detail.findViewById(R.id.wave_image_view);
        MediaPlayer player = MediaUtil.getInstance().getPlayer();

        TestSupport.click(detail, R.id.start_play);
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.ico_zanting, icon(detail, R.id.start_play));
        assertTrue(((Animatable) wave.getDrawable()).isRunning());
        // Waits up to 5000 for the timer to leave zero, which proves it is ticking.
        TestSupport.idleUntil(() -> !time.getText().toString().equals("00:00:00"), 5000);

        TestSupport.click(detail, R.id.start_play);
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.ico_kaishi, icon(detail, R.id.start_play));
        assertFalse(((Animatable) wave.getDrawable()).isRunning());
        // Pausing resets the timer text to zero rather than freezing it.
        assertEquals("00:00:00", time.getText().toString());

        // playing again starts the track, and its timer, from the beginning
        TestSupport.click(detail, R.id.start_play);
        TestSupport.idleUntil(() -> !time.getText().toString().equals("00:00:00"), 5000);
        // The first change after restarting is one second, showing the count starts again from
        // zero.
        assertEquals("00:00:01", time.getText().toString());
        // Four seconds of idling passes the 3 s track end, so completion must restore the play
        // icon and stop the wave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.ico_kaishi, icon(detail, R.id.start_play));
        assertFalse(((Animatable) wave.getDrawable()).isRunning());
    }

    @Test
    @Config(shadows = ShadowSpeedMediaPlayer.class)
    public void speedPickerAndSpeakerToggleSetThePlayer() throws Exception {
        AudioDetailActivity detail = openFromLibrary(TRANSCRIPT, "task-1");
        // This icon is shown before any toggle, matching the earpiece state the second toggle
        // returns to.
        assertEquals(R.mipmap.tony_yangshengqi, icon(detail, R.id.play_horn_setting));

        TestSupport.click(detail, R.id.play_speed_setting);
        choose(detail, VoiceSpeedActivity.class, R.id.speed_1_5);
        assertEquals(R.mipmap.iv_speed_1_5, icon(detail, R.id.play_speed_setting));
        TestSupport.click(detail, R.id.start_play);
        // The speed is applied when playback starts, which is why play is pressed before reading
        // it back.
        assertEquals(1.5f, MediaUtil.getInstance().getPlayer().getPlaybackParams().getSpeed(), 0);
        TestSupport.click(detail, R.id.start_play); // stop, and with it the shared timer

        TestSupport.click(detail, R.id.play_horn_setting);
        assertEquals("已切换到扬声器模式", ShadowToast.getTextOfLatestToast());
        // The stored setting "1" selects the speaker, which plays on STREAM_MUSIC; "0" selects the
        // earpiece and STREAM_VOICE_CALL.
        assertEquals("1", PreferencesUtils.getVoicePlaySetting(detail));
        assertEquals(R.mipmap.tony_ico_tingtong, icon(detail, R.id.play_horn_setting));
        assertEquals(AudioManager.STREAM_MUSIC, playedOnStream(detail));
        TestSupport.click(detail, R.id.play_horn_setting);
        assertEquals("已切换到听筒模式", ShadowToast.getTextOfLatestToast());
        assertEquals("0", PreferencesUtils.getVoicePlaySetting(detail));
        assertEquals(R.mipmap.tony_yangshengqi, icon(detail, R.id.play_horn_setting));
        assertEquals(AudioManager.STREAM_VOICE_CALL, playedOnStream(detail));
    }

    /** Plays and stops; the stream the player was set to play on. */
    private static int playedOnStream(AudioDetailActivity detail) {
        // The stream type is only set on the player when playback starts, so the helper plays once
        // and stops to leave the player idle.
        TestSupport.click(detail, R.id.start_play);
        int stream = shadowOf(MediaUtil.getInstance().getPlayer()).getTheAudioStreamType();
        TestSupport.click(detail, R.id.start_play);
        return stream;
    }

    @Test
    public void translateCopyAndShareTheTranscript() throws Exception {
        AudioDetailActivity detail = openFromLibrary(TRANSCRIPT, "task-1");
        TextView translation = detail.findViewById(R.id.translate_content);

        TestSupport.click(detail, R.id.translate_icon_layout);
        choose(detail, SelectTranslateWindowActivity.class, R.id.english);
        // Waits up to 10000 for the backend's translation, which prefixes the transcript with
        // "[en] ".
        TestSupport.idleUntil(() -> translation.length() > 0, 10000);
        assertEquals("[en] " + TRANSCRIPT, translation.getText().toString());
        // The translation is also persisted into the item's content field.
        assertEquals("[en] " + TRANSCRIPT, stored().getContent());

        TestSupport.click(detail, R.id.ic_copy);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy takes the transcript, not the translation.
        assertEquals(TRANSCRIPT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        TestSupport.click(detail, R.id.ic_output);
        choose(detail, SelectShareActivity.class, R.id.share_content);
        // Choosing to share the content launches a chooser wrapping an ACTION_SEND intent carrying
        // the transcript as text.
        Intent chooser = TestSupport.nextStarted(1000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(TRANSCRIPT, share.getStringExtra(Intent.EXTRA_TEXT));

        // With the backend down, the next translation request fails and the loading label must
        // show the failure text.
        server.shutdown();
        TestSupport.click(detail, R.id.translate_icon_layout);
        choose(detail, SelectTranslateWindowActivity.class, R.id.english);
        TextView state = detail.findViewById(R.id.translate_loading);
        TestSupport.idleUntil(() -> state.getText().toString().equals("翻译失败"), 10000);
    }

    @Test
    public void freeUserTranscribesFourTimesThenIsOfferedPay() throws Exception {
        // An empty transcript and no task id make the record layout visible.
        AudioDetailActivity detail = openFromLibrary("", null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.record_layout).getVisibility());
        EditText text = detail.findViewById(R.id.translation_edit_text);
        String lastTask = null;
        for (int i = 0; i < 4; i++) {
            // Clearing the field first lets runUntil detect the newly transcribed text rather than
            // the previous one.
            text.setText("");
            TestSupport.click(detail, R.id.translate_icon_text);
            TestSupport.runUntil(() -> text.length() > 0, 20000);
            assertEquals(TRANSCRIPT, text.getText().toString());
            assertEquals(TRANSCRIPT, stored().getIdentifyingCopy());
            // Each transcription creates a new task id, so four runs give four distinct ids.
            assertNotEquals(lastTask, stored().getTaskId());
            lastTask = stored().getTaskId();
        }
        // The fifth attempt opens PayActivity instead of transcribing, and no progress dialog is
        // left showing.
        TestSupport.click(detail, R.id.translate_icon_text);
        assertEquals(PayActivity.class.getName(), TestSupport.nextStarted(1000).getComponent().getClassName());
        assertFalse(ProgressDialogUtils.isShow());
    }

    @Test
    public void openedWithoutTheTranscriptShowsTheStoredOneAndAnUnknownIdOffersTranscribing() throws Exception {
        save(TRANSCRIPT, "task-1");
        // The same recording is saved a second time under a new id with a stored translation, so
        // the screen must load both fields from the cache.
        item.setResourceId("item-2");
        item.setContent("[en] " + TRANSCRIPT);
        DbManager.getInstance().resourceCache().save(item);

        AudioDetailActivity detail = openWithoutTranscript("item-2");
        assertEquals(TRANSCRIPT, ((EditText) detail.findViewById(R.id.translation_edit_text)).getText().toString());
        assertEquals("[en] " + TRANSCRIPT, ((TextView) detail.findViewById(R.id.translate_content)).getText().toString());

        // An id with no cached row falls back to the record layout.
        AudioDetailActivity unknown = openWithoutTranscript("deleted");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.record_layout).getVisibility());
    }

    @Test
    public void aFailedTranscriptionTaskIsReportedAndNotPolledAgain() throws Exception {
        // An empty transcript with a task id makes the opened screen poll the service for that
        // task's result.
        save("", "task-2");
        // The mock service answers the result path with a failure status for task-2.
        MockWebServer service = TestSupport.replying(Map.of("/sts-server/fileback",
                "{\"TaskId\":\"task-2\",\"StatusCode\":\"41050002\",\"StatusText\":\"FILE_DECODE_FAILED\"}"));
        try {
            openWithoutTranscript("item-1");
            TestSupport.runUntil(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
            // Twelve seconds of main-looper time, with short real sleeps for background work, give
            // any repeated poll the chance to run.
            for (int i = 0; i < 3; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                Thread.sleep(200);
            }
            // A single request proves polling stopped after the failed status.
            assertEquals(1, service.getRequestCount());
        } finally {
            service.shutdown();
        }
    }
}
