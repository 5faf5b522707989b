/*
 * Robolectric tests of the voice translator screen and its language picker, plus direct checks of
 * the sectioned adapter's position arithmetic and of the picker adapter's letter lookup. Every
 * test starts signed in, and every media source reports 1000 ms. A turn is simulated by queuing a
 * synthesized tone in the microphone through TestSupport and tapping a speaker button twice.
 * Results are read from the message list, from DbManager's message cache, from the WAV files on
 * disk, and from toasts and started activities. tearDown stops the recorder singleton and the
 * backend, which only one test starts.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.record.TranslateActivity;
import com.sg.jallanor.activity.record.TranslateSelectActivity;
import com.sg.jallanor.adapter.LanguageSelectAdapter;
import com.sg.jallanor.ali.MediaUtil;
import com.sg.jallanor.ali.RecordUtils;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.common.LanguageData;
import com.sg.jallanor.model.SelectLanguageModel;
import com.sg.jallanor.model.TranslateLanguageModel;
import com.sg.jallanor.model.TranslateMsgModel;
import com.sg.jallanor.server.BackendServer;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.jallanor.views.BaseSectionedAdapter;
import com.sg.jallanor.views.SideBar;
import com.sg.pririlio.file.SdcardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Voice translator, the sectioned list and the letter index. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    /**
     * Null unless a test starts the backend; tearDown hands it to stopServer either way.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.signedInState();
        // Every data source the app sets is given 1000 ms of duration and no preparation delay, so
        // the shadow player can prepare and play whatever audio the screen loads.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // Stops the shared recorder so that a recording left running by one test does not carry
        // into the next.
        RecordUtils.getInstance().stop();
        TestSupport.stopServer(server);
    }

    @Test
    @Config(qualifiers = "land")  // a short list, so the side bar can bring a late section to the top
    public void pickedSecondLanguageIsShownAndListedFirstNextTime() throws Exception {
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        TranslateSelectActivity picker = openPicker(translate);
        ListView languages = picker.findViewById(android.R.id.list);
        // The picker finishes itself as soon as a language row is tapped.
        clickRow(languages, "日语");
        assertTrue(picker.isFinishing());
        // The picker was built by hand, so its result is passed back to the translator explicitly.
        deliverResult(translate, picker);
        assertEquals("日语", TestSupport.<TextView>view(translate, R.id.second_language).getText().toString());
        assertEquals("日本語", TestSupport.<TextView>view(translate, R.id.second_country_name).getText().toString());

        picker = openPicker(translate);
        languages = picker.findViewById(android.R.id.list);
        // After a pick, a recent-languages section holding the picked language comes first, and
        // the alphabetic sections follow it, starting at D.
        assertEquals(Arrays.asList("常用语音", "日语", "D", "德语"), TestSupport.texts(languages).subList(0, 4));
        SideBar sideBar = picker.findViewById(R.id.sidebar);
        // With nine equal slots, 6.5/9 of the height is the middle of slot 6, spanning 6/9 to 7/9
        // of the bar.
        float y = sideBar.getHeight() * 6.5f / 9;  // "X", the 7th of the bar's 9 letters
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
        // Advances the paused main looper by 600 ms, so that work the touch posted with a delay
        // has run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The touched letter's header is now the top visible row, followed by the first language
        // in that section.
        assertEquals(Arrays.asList("X", "西班牙语"), TestSupport.texts(languages).subList(0, 2));
    }

    @Test
    public void speakersTakeTurnsAndTheFifthFreeTapOpensPay() throws Exception {
        server = TestSupport.startServer();
        // Stored before the screen is built, so Japanese is already the second language without
        // going through the picker.
        TranslateLanguageModel japanese = LanguageData.getLanguages().stream()
                .filter(l -> l.getName().equals("日语")).findFirst().get();
        PreferencesUtils.saveSelectSecondLanguage(RuntimeEnvironment.getApplication(), japanese);
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        ListView messages = translate.findViewById(android.R.id.list);

        speak(translate, R.id.first_country_layout, 500);
        // The first turn counts as done once one message is saved and its playback has started.
        TestSupport.idleUntil(() -> savedMessages().size() == 1 && MediaUtil.getInstance().getPlayer().isPlaying(), 10000);
        speak(translate, R.id.second_country_layout, 500);
        // The second turn counts as done once a second message is saved with a non-empty audio
        // path.
        TestSupport.idleUntil(() -> savedMessages().size() == 2 && savedMessages().get(1).getPath().length() > 0, 10000);

        List<TranslateMsgModel> saved = savedMessages();
        // The text each 500 ms turn is expected to be recognized as; both turns read as sentence 1
        // of their own recording.
        String sentence = "第1句，时长0.5秒。";
        // The first speaker's message is saved with laterality false, and the second speaker's
        // with true.
        assertEquals(Arrays.asList(false, true), Arrays.asList(saved.get(0).isLaterality(), saved.get(1).isLaterality()));
        for (TranslateMsgModel model : saved) {
            assertTrue(model.getPath().startsWith(SdcardManager.instance().getAudioCache()));
            byte[] wav = Files.readAllBytes(new File(model.getPath()).toPath());
            // Each file must exceed the 44-byte WAV header and begin with RIFF.
            assertTrue(wav.length > 44 && new String(wav, 0, 4, StandardCharsets.US_ASCII).equals("RIFF"));
        }
        // Each row shows the recognized text and then the translation, tagged with the target
        // language: ja for the first speaker, zh for the second.
        assertEquals(Arrays.asList(sentence, "[ja] " + sentence), TestSupport.texts(messages.getChildAt(0)));
        assertEquals(Arrays.asList(sentence, "[zh] " + sentence), TestSupport.texts(messages.getChildAt(1)));
        assertEquals("left", side(messages.getChildAt(0)));
        assertEquals("right", side(messages.getChildAt(1)));
        // Pausing first means the isPlaying check below can only pass if the row's play button
        // restarts playback.
        MediaUtil.getInstance().pause();
        messages.getChildAt(0).findViewById(R.id.play_audio).performClick();
        assertTrue(MediaUtil.getInstance().getPlayer().isPlaying());

        // Each turn taps twice, so two turns make four taps; this is the fifth, and for a user who
        // is not VIP it opens the pay screen instead of recording.
        TestSupport.click(translate, R.id.first_country_layout);
        assertEquals(PayActivity.class.getName(), TestSupport.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void pullingDownAndConfirmingClearsTheHistory() throws Exception {
        TranslateMsgModel old = new TranslateMsgModel();
        old.setId("old");
        old.setMsg("你好。");
        old.setTranslatedMsg("[en] 你好。");
        old.setPath("");
        // An empty path means this history entry has no audio.
        DbManager.getInstance().msgCache().saveMsg(old);
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        ListView messages = translate.findViewById(android.R.id.list);
        TestSupport.idle();
        // The saved entry is listed on load, with its original text and its translation.
        assertEquals(Arrays.asList("你好。", "[en] 你好。"), TestSupport.texts(messages));

        ViewGroup refresh = translate.findViewById(R.id.refreshLayout);
        float x = refresh.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // A pull down from y = 10: ten moves of 40 px, one every 16 ms, reach y = 410, where the
        // finger lifts after a 400 px drag.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 10 + 40 * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 410, 0));
        // The pull shows the deleting label in the header and opens a confirmation dialog instead
        // of refreshing.
        assertEquals("正在删除", TestSupport.<TextView>view(translate, R.id.txt).getText().toString());

        // Confirming empties both the list and the database.
        TestSupport.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(0, messages.getAdapter().getCount());
        assertTrue(savedMessages().isEmpty());
    }

    @Test
    public void blockedUnheardAndUntranslatedTurnsSaveNothingAndVipIsNotLimited() throws Exception {
        TestSupport.closedService();
        // VIP, so the tap count below never opens the pay screen.
        BaseRecordApplication.setIsVip(true);
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        ListView messages = translate.findViewById(android.R.id.list);

        // A tone of zero length, so the microphone delivers only silence.
        feed(0);
        TestSupport.click(translate, R.id.first_country_layout);
        TestSupport.click(translate, R.id.second_country_layout);
        // While the first speaker is still being recognized, tapping the other speaker is refused
        // with the recognizing toast.
        assertEquals("正在识别中...", ShadowToast.getTextOfLatestToast());
        TestSupport.click(translate, R.id.first_country_layout);
        // Stopping a silent recording gives the not-heard toast and adds no message.
        assertEquals("我没听清，请您再说一遍", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages.getAdapter().getCount());

        speak(translate, R.id.second_country_layout, 500);
        TestSupport.idleUntil(() -> "翻译失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The recognized turn is shown, but since translation failed it has no translation line
        // and nothing is saved.
        assertEquals(Arrays.asList("第1句，时长0.5秒。"), TestSupport.texts(messages));
        assertTrue(savedMessages().isEmpty());
        // Three taps plus the two inside speak make five, yet no activity was started, because the
        // user is VIP.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void flatPositionsMapToSectionsWithOneHeaderEach() {
        // Three sections, one of them empty. The flat list is header 0, two rows, header 1, header
        // 2 and three rows: eight positions, because even an empty section keeps its header.
        int[] sizes = {2, 0, 3};
        BaseSectionedAdapter adapter = new BaseSectionedAdapter() {
            @Override
            public Object getItem(int section, int position) {
                return section + ":" + position;
            }

            @Override
            public long getItemId(int section, int position) {
                // The id encodes the section and the position as section * 10 + position, so
                // section 2, position 1 gives 21.
                return section * 10 + position;
            }

            @Override
            public int getSectionCount() {
                return sizes.length;
            }

            @Override
            public int getCountForSection(int section) {
                return sizes[section];
            }

            @Override
            public View getItemView(int section, int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(RuntimeEnvironment.getApplication());
                view.setText("row " + section + ":" + position);
                return view;
            }

            @Override
            public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
                TextView view = new TextView(RuntimeEnvironment.getApplication());
                view.setText("header " + section);
                return view;
            }
        };
        List<String> items = new ArrayList<>();
        List<String> views = new ArrayList<>();
        for (int p = 0; p < adapter.getCount(); p++) {
            items.add(adapter.getSectionForPosition(p) + ":" + adapter.getPositionInSectionForPosition(p)
                    + (adapter.isSectionHeader(p) ? "H" : "") + "=" + adapter.getItem(p));
            views.add(((TextView) adapter.getView(p, null, null)).getText() + "/" + adapter.getItemViewType(p));
        }
        // Headers report position -1 within their section, and getItem on a header passes that -1
        // through.
        assertEquals(Arrays.asList("0:-1H=0:-1", "0:0=0:0", "0:1=0:1", "1:-1H=1:-1", "2:-1H=2:-1",
                "2:0=2:0", "2:1=2:1", "2:2=2:2"), items);
        // View type 0 is a header and type 1 is a row, and getView calls the matching header or
        // item method.
        assertEquals(Arrays.asList("header 0/0", "row 0:0/1", "row 0:1/1", "header 1/0", "header 2/0",
                "row 2:0/1", "row 2:1/1", "row 2:2/1"), views);
        // Flat position 6 is section 2, position 1, which gives 2 * 10 + 1.
        assertEquals(21, adapter.getItemId(6));
    }

    @Test
    public void letterPositionIsTheFirstRowOfItsSection() {
        List<SelectLanguageModel> sections = new ArrayList<>();
        SelectLanguageModel recent = new SelectLanguageModel();
        recent.setLetter("常用语音");
        recent.getLanguageList().add(new TranslateLanguageModel(9, "日语", "日本語", 0, "#", "ja"));
        sections.add(recent);
        sections.addAll(LanguageData.getSelectLanguages());
        LanguageSelectAdapter adapter = new LanguageSelectAdapter(RuntimeEnvironment.getApplication(), sections);

        // getPosition gives the first row after the letter's header, not the header itself, so the
        // position before it is a header.
        int x = adapter.getPosition('X');
        assertEquals(16, x);
        assertTrue(adapter.isSectionHeader(x - 1));
        assertEquals("X", sections.get(adapter.getSectionForPosition(x)).getLetter());
        // The recent header is at 0, its row at 1, the D header at 2, and the first D row at 3.
        assertEquals(3, adapter.getPosition('D'));
        // A letter with no section gives -1, and the lookup is case-sensitive, so a lowercase x
        // does not find X.
        assertEquals(-1, adapter.getPosition('#'));
        assertEquals(-1, adapter.getPosition('x'));
    }

    private TranslateSelectActivity openPicker(TranslateActivity translate) {
        TestSupport.click(translate, R.id.second_language);
        // peek leaves the request queued, so deliverResult can still take it later with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(translate).peekNextStartedActivityForResult().intent;
        TranslateSelectActivity picker = Robolectric.buildActivity(TranslateSelectActivity.class, intent).setup().get();
        // Lets the picker fill its list before the caller reads it.
        TestSupport.idle();
        return picker;
    }

    private static void deliverResult(Activity caller, Activity picker) {
        TestSupport.returnResult(caller, shadowOf(caller).getNextStartedActivityForResult().intent, picker);
    }

    /** Scrolls the list until the row with the name shows, then taps it. */
    private static void clickRow(ListView list, String name) {
        for (int p = 0; p < list.getCount(); p++) {
            // Scrolls to p and lays the list out, because only the rows currently on screen exist
            // as children.
            list.setSelection(p);
            TestSupport.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                // A row matches only when its sole text is the name, so headers and other rows are
                // skipped.
                if (TestSupport.texts(list.getChildAt(i)).equals(Arrays.asList(name))) {
                    list.getChildAt(i).performClick();
                    return;
                }
            }
        }
        // Reached only after every position has been scrolled to without finding the name.
        throw new AssertionError(name + " not listed");
    }

    /** One turn: taps the speaker button, feeds a tone and its trailing silence, taps again. */
    private void speak(Activity activity, int button, int toneMs) throws InterruptedException {
        // The audio is queued before the first tap, so the microphone has it when recording
        // starts.
        feed(toneMs);
        TextView live = activity.findViewById(R.id.record_text);
        TestSupport.click(activity, button);
        // Waits up to 5000 ms for the live text to end in a full stop, meaning a sentence was
        // recognized, before the second tap stops the turn.
        TestSupport.idleUntil(() -> live.getText().toString().endsWith("。"), 5000);
        TestSupport.click(activity, button);
    }

    /** The microphone: a 440 Hz tone of the given length (8000 Hz stereo 16-bit), then silence. */
    private static void feed(int toneMs) {
        // At 8000 Hz a millisecond holds 8 samples, so 500 ms becomes 4000 samples.
        TestSupport.feedMicrophone(TestSupport.pcm(TestSupport.tone(toneMs * 8, i -> true)));
    }

    private static List<TranslateMsgModel> savedMessages() {
        return DbManager.getInstance().msgCache().getMsgList();
    }

    /** Which side of its row a message sits on. */
    private static String side(View row) {
        View bubble = (View) row.findViewById(R.id.msg).getParent();
        boolean atStart = bubble.getLeft() == row.getPaddingLeft();
        boolean atEnd = bubble.getRight() == row.getWidth() - row.getPaddingRight();
        // The bubble is left when it is flush with the left padding edge only, and right when it
        // is flush with the right padding edge only; it is both when it spans the row or touches
        // neither edge.
        return atStart && !atEnd ? "left" : atEnd && !atStart ? "right" : "both";
    }
}
