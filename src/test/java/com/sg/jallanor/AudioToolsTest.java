/*
 * Robolectric tests cover three tools reached from the home screen's tools tab, video to audio,
 * format conversion and cutting, and also check SoundFile's frame gains and WAV writing directly.
 * Inputs are built in the test: WAV files from ramp samples, and an MP4 whose MP3 sound track is
 * encoded with LAME and muxed with mp4parser, then listed through a content provider registered
 * under the media store authority. Screens are opened from the signed-in home activity, pickers
 * are built from the intents started for a result, and results are checked in the resource cache
 * and by reading the written files back. The extracted track is compared by its sample bytes, the
 * MP3's length by decoding it with JLayer, and WAVs by their header fields and raw samples.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.boxes.Container;
import com.google.android.material.tabs.TabLayout;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;
import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.activity.record.AudioChangeActivity;
import com.sg.jallanor.activity.record.CutAudioActivity;
import com.sg.jallanor.activity.record.FormatActivity;
import com.sg.jallanor.activity.record.VideoActivity;
import com.sg.jallanor.activity.record.VideoSelectPreviewActivity;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.ProgressDialogUtils;
import com.sg.jallanor.views.TitleView;
import com.sg.jallanor.views.sound.SoundFile;
import com.sg.pririlio.file.SdcardManager;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Video to audio, audio conversion, cut, and the SoundFile rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {

    /**
     * Created signed in for each test; openTool and openCut both launch from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.signedInState();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    // ---- video to audio ----

    @Test
    public void confirmedVideoLeavesItsSoundTrackInTheLibrary() throws Exception {
        File video = videoWithSound();
        VideoActivity screen = openVideos(video);
        select(screen, 0);
        click(screen.findViewById(R.id.confirm_photo_btn));

        assertTrue(screen.isFinishing());
        List<ResourceModel> library = DbManager.getInstance().resourceCache().getResources();
        // Exactly one new library entry is expected from one selected video.
        assertEquals(1, library.size());
        ResourceModel item = library.get(0);
        assertEquals(1, item.getStatus());
        // The 2.5 s clip is stored as 2, so durations here are whole seconds.
        assertEquals(2, item.getDuration());
        assertTrue(item.getName().startsWith("提取视频") && item.getName().endsWith(".mp3"));
        // The output lands in the shared audio cache directory under its generated name.
        assertEquals(SdcardManager.instance().getAudioCache() + "/" + item.getName(), item.getPath());
        assertEquals(new File(item.getPath()).length(), item.getSize());

        // Only the sound track survives; the subtitle track of the source is dropped.
        List<Track> out = MovieCreator.build(item.getPath()).getTracks();
        assertEquals(1, out.size());
        assertEquals("soun", out.get(0).getHandler());
        // The output's samples match the source sound track byte for byte.
        assertArrayEquals(sampleBytes(soundTrack(video)), sampleBytes(out.get(0)));
    }

    @Test
    public void aVideoWhoseSoundCannotBeReadIsReportedAndTheScreenStays() throws Exception {
        File damaged = scratch("损坏.mp4");
        // An empty file named as an MP4 has no readable sound track.
        assertTrue(damaged.createNewFile());
        VideoActivity screen = openVideos(damaged);
        select(screen, 0);
        click(screen.findViewById(R.id.confirm_photo_btn));

        assertEquals("提取音频失败", ShadowToast.getTextOfLatestToast());
        // On failure the screen stays open and nothing is added to the library.
        assertFalse(screen.isFinishing());
        assertTrue(DbManager.getInstance().resourceCache().getResources().isEmpty());
    }

    @Test
    public void previewDeleteClearsTheSelection() throws Exception {
        VideoActivity screen = openVideos(videoWithSound());
        select(screen, 0);
        // Selecting a cell shows the check mark; an unselected cell shows an empty mark.
        assertEquals("√", mark(screen));
        click(screen.findViewById(R.id.preview_btn));

        // Preview is started for a result, so its deletion must be returned to the video screen.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        VideoSelectPreviewActivity preview = Robolectric.buildActivity(VideoSelectPreviewActivity.class, started.intent).setup().get();
        click(preview.findViewById(R.id.delete_txt));
        assertTrue(preview.isFinishing());
        TestSupport.returnResult(screen, started.intent, preview);
        TestSupport.idle();

        assertFalse(screen.isFinishing());
        // The returned deletion clears the mark on the grid.
        assertEquals("", mark(screen));
        // With nothing selected, confirming neither finishes the screen nor saves anything.
        click(screen.findViewById(R.id.confirm_photo_btn));
        assertFalse(screen.isFinishing());
        assertTrue(DbManager.getInstance().resourceCache().getResources().isEmpty());
    }

    // ---- audio conversion ----

    @Test
    public void libraryWavBecomesAnMp3OfTheSameLength() throws Exception {
        // 16000 frames of stereo at 8000 Hz make a 2 s WAV, registered with a 2 s duration.
        libraryItem(TestSupport.wav(new File(SdcardManager.instance().getAudioCache(), "tone.wav"), 8000, 2, ramp(16000, 2)), 2);
        AudioChangeActivity screen = convert(R.id.mp3_layout);
        // Conversion runs in the background; the screen finishing marks its end, waited for up to
        // 30000.
        TestSupport.idleUntil(screen::isFinishing, 30000);

        File mp3 = new File(SdcardManager.instance().getAudioCache(), "转换格式tone.mp3");
        // Decoded length may differ from 2.0 by up to 0.2 s, allowing for encoder padding.
        assertEquals(2.0, decodedSeconds(mp3), 0.2);
        // The output name gets a prefix, so no file named like the source but with the new
        // extension is written.
        assertFalse(new File(SdcardManager.instance().getAudioCache(), "tone.mp3").exists());
        ResourceModel item = newest();
        assertEquals("转换格式tone.mp3", item.getName());
        assertEquals(mp3.getPath(), item.getPath());
        assertEquals(mp3.length(), item.getSize());
        assertEquals(1, item.getStatus());
        assertFalse(ProgressDialogUtils.isShow());
    }

    @Test
    public void libraryWavBecomesTheSameWavAndAacIsRefused() throws Exception {
        File source = TestSupport.wav(new File(SdcardManager.instance().getAudioCache(), "tone.wav"), 8000, 2, ramp(16000, 2));
        libraryItem(source, 2);
        AudioChangeActivity screen = convert(R.id.wav_layout);
        TestSupport.idleUntil(screen::isFinishing, 30000);

        File wav = new File(SdcardManager.instance().getAudioCache(), "转换格式tone.wav");
        // Converting WAV to WAV yields a file byte-identical to the source.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(wav.toPath()));
        assertEquals("转换格式tone.wav", newest().getName());
        assertEquals(1, newest().getStatus());
        // Two entries: the source and its converted copy.
        assertEquals(2, DbManager.getInstance().resourceCache().getResources().size());

        // Choosing AAC is refused with a toast, the progress dialog is dismissed, the screen stays
        // and the library keeps two entries.
        AudioChangeActivity refused = convert(R.id.aac_layout);
        TestSupport.idleUntil(() -> "暂不支持该音频格式".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(ProgressDialogUtils.isShow());
        assertFalse(refused.isFinishing());
        assertEquals(2, DbManager.getInstance().resourceCache().getResources().size());
    }

    // ---- cut ----

    @Test
    @Config(qualifiers = "w851dp-h640dp-mdpi")
    public void cutSavesTheChosenSpanAsANewWav() throws Exception {
        // 40000 stereo frames at 8000 Hz make a 5 s source.
        short[] samples = ramp(40000, 2);
        File source = TestSupport.wav(new File(SdcardManager.instance().getAudioCache(), "five.wav"), 8000, 2, samples);
        CutAudioActivity cut = openCut(source);
        // The title shows the name without extension and the duration as 00:00:05.
        assertTrue(TestSupport.texts(cut.getWindow().getDecorView()).containsAll(Arrays.asList("five", "00:00:05")));
        View wave = cut.findViewById(R.id.audio_wave);
        // Draws the wave view onto a bitmap of its own size so its drawing code runs.
        wave.draw(new Canvas(Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888)));
        // Seek bar progress is in milliseconds here: start at 1000 and end at 3000 select the span
        // the expected bytes below cover.
        TestSupport.<SeekBar>view(cut, R.id.start_seek_bar).setProgress(1000);
        TestSupport.<SeekBar>view(cut, R.id.end_seek_bar).setProgress(3000);
        // The title bar's right action opens a naming dialog rather than saving at once.
        click(TestSupport.<TitleView>view(cut, R.id.title_view).getRightLayout());
        AlertDialog dialog = TestSupport.latestAlert();
        ((EditText) shadowOf(dialog).getView()).setText("片段");
        // Confirming saves the span under the typed name with a .wav extension.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        assertTrue(cut.isFinishing());
        File part = new File(SdcardManager.instance().getAudioCache(), "片段.wav");
        // Frames 8000 to 24000 are 1 s to 3 s at 8000 Hz, doubled because the samples interleave
        // two channels.
        byte[] expected = TestSupport.pcm(Arrays.copyOfRange(samples, 8000 * 2, 24000 * 2));
        byte[] written = Files.readAllBytes(part.toPath());
        // The file is a 44-byte header followed by exactly the chosen samples.
        assertEquals(44 + expected.length, written.length);
        assertArrayEquals(expected, Arrays.copyOfRange(written, 44, written.length));
        ResourceModel item = newest();
        assertEquals("片段.wav", item.getName());
        assertEquals(part.getPath(), item.getPath());
        // Two seconds, from 1 s to 3 s.
        assertEquals(2, item.getDuration());
    }

    @Test
    public void cutRefusesAnEndNotAfterTheStartAndAnUnreadableFile() throws Exception {
        File source = TestSupport.wav(new File(SdcardManager.instance().getAudioCache(), "five.wav"), 8000, 2, ramp(40000, 2));
        CutAudioActivity cut = openCut(source);
        // An end earlier than the start is rejected with a toast before any naming dialog opens.
        TestSupport.<SeekBar>view(cut, R.id.start_seek_bar).setProgress(3000);
        TestSupport.<SeekBar>view(cut, R.id.end_seek_bar).setProgress(1000);
        click(TestSupport.<TitleView>view(cut, R.id.title_view).getRightLayout());
        assertEquals("结束时间需晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.latestAlert());
        assertFalse(cut.isFinishing());

        File notWav = new File(SdcardManager.instance().getAudioCache(), "noise.mp3");
        // Four bytes with a .mp3 name cannot be read as a WAV.
        Files.write(notWav.toPath(), new byte[]{(byte) 0xFF, (byte) 0xFB, 0x10, 0x00});
        CutAudioActivity unreadable = openCut(notWav);
        // Opening the unreadable file shows the toast at once.
        assertEquals("无法读取该音频文件", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees a toast raised by the save attempt itself.
        ShadowToast.reset();
        click(TestSupport.<TitleView>view(unreadable, R.id.title_view).getRightLayout());
        assertEquals("无法读取该音频文件", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.latestAlert());
        // Neither refused cut saved anything.
        assertTrue(DbManager.getInstance().resourceCache().getResources().isEmpty());
    }

    // ---- the rules ----

    @Test
    public void frameGainsAreTheRmsOfEach1024Samples() throws Exception {
        // mono: a silent frame, a frame at 1000, a square wave of +-3000, then half a frame at -200
        short[] samples = new short[1024 * 3 + 512];
        // 3584 samples make three full frames of 1024 and a half frame of 512.
        Arrays.fill(samples, 1024, 2048, (short) 1000);
        for (int i = 2048; i < 3072; i++) samples[i] = (short) (i % 2 == 0 ? 3000 : -3000);
        Arrays.fill(samples, 3072, samples.length, (short) -200);
        SoundFile mono = SoundFile.create(TestSupport.wav(scratch("mono.wav"), 16000, 1, samples).getPath());
        assertEquals(16000, mono.getSampleRate());
        assertEquals(1024, mono.getSamplesPerFrame());
        // The trailing half frame still counts, so 3.5 frames round up to 4.
        assertEquals(4, mono.getNumFrames());
        // The last gain of 200 shows the partial frame's RMS is taken over its own 512 samples;
        // averaging over 1024 would give about 141.
        assertArrayEquals(new int[]{0, 1000, 3000, 200}, mono.getFrameGains());

        // stereo: both channels count; left 600 and right 800 give sqrt((600^2 + 800^2) / 2)
        short[] stereo = new short[1024 * 2];
        for (int i = 0; i < stereo.length; i += 2) {
            stereo[i] = 600;
            stereo[i + 1] = -800;
        }
        SoundFile both = SoundFile.create(TestSupport.wav(scratch("stereo.wav"), 8000, 2, stereo).getPath());
        // sqrt((360000 + 640000) / 2) is about 707.1; the gain is the integer part. The 2048
        // shorts are 1024 stereo frames, so one frame results.
        assertArrayEquals(new int[]{707}, both.getFrameGains());
    }

    @Test
    public void writtenSpanKeepsTheSourceFormatAndSamples() throws Exception {
        // 16000 mono samples at 16000 Hz make a 1 s source.
        short[] samples = ramp(16000, 1);
        SoundFile sound = SoundFile.create(TestSupport.wav(scratch("src.wav"), 16000, 1, samples).getPath());
        File span = scratch("span.wav");
        // Writes frames 4000 to 12000, which is 8000 frames or 0.5 s.
        sound.writeWav(span, 4000, 12000);

        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(span.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        byte[] data = TestSupport.pcm(Arrays.copyOfRange(samples, 4000, 12000));
        assertEquals(44 + data.length, wav.limit());
        // The RIFF size field is the file length minus the 8 bytes of the RIFF tag and size.
        assertEquals(36 + data.length, wav.getInt(4));
        // Offsets 20 to 34 hold format 1, one channel, the rate, byte rate 16000 * 2 = 32000,
        // block align 2 and 16 bits per sample.
        assertEquals(1, wav.getShort(20));
        assertEquals(1, wav.getShort(22));
        assertEquals(16000, wav.getInt(24));
        assertEquals(32000, wav.getInt(28));
        assertEquals(2, wav.getShort(32));
        assertEquals(16, wav.getShort(34));
        assertEquals(data.length, wav.getInt(40));
        assertArrayEquals(data, Arrays.copyOfRange(wav.array(), 44, wav.limit()));
        // Reading the span back gives 500, so duration is in milliseconds.
        assertEquals(500, SoundFile.create(span.getPath()).getDuration());
    }

    // ---- helpers ----

    /** The videos the device's media store lists: one row per file, no thumbnails. */
    public static class VideoProvider extends TestSupport.MediaProvider {
        /**
         * Static because the provider is created by Robolectric; openVideos sets it before
         * registering the provider.
         */
        static File video;


        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                // Any other query, such as for thumbnails, gets an empty cursor with the thumbnail
                // columns.
                return new MatrixCursor(new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA});
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION});
            // One row: id 7, a date added, the file path and a 2500 ms duration.
            cursor.addRow(new Object[]{7, 1700000000L, video.getPath(), 2500L});
            return cursor;
        }
    }

    /** A 2.5 s MP4 holding an MP3 sound track (a 440 Hz tone, 44.1 kHz mono) and a subtitle track. */
    private static File videoWithSound() throws Exception {
        // 44.1 kHz, 16-bit, mono, signed little-endian PCM input.
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(44100, 16, 1, true, false));
        // 110250 samples at 44100 Hz make 2.5 s.
        short[] tone = new short[110250];
        for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
        byte[] pcm = TestSupport.pcm(tone);
        byte[] buffer = new byte[encoder.getMP3BufferSize()];
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        for (int at = 0; at < pcm.length; at += encoder.getPCMBufferSize()) {
            // PCM is fed in chunks of the encoder's input size; the last chunk is shorter.
            mp3.write(buffer, 0, encoder.encodeBuffer(pcm, at, Math.min(encoder.getPCMBufferSize(), pcm.length - at), buffer));
        }
        // Flushes the frames still buffered in the encoder.
        mp3.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();

        Movie movie = new Movie();
        movie.addTrack(new MP3TrackImpl(new MemoryDataSourceImpl(mp3.toByteArray())));
        TextTrackImpl subtitles = new TextTrackImpl();
        // One subtitle line spanning the whole 2500 ms clip.
        subtitles.getSubs().add(new TextTrackImpl.Line(0, 2500, "你好"));
        movie.addTrack(subtitles);
        Container container = new DefaultMp4Builder().build(movie);
        File video = scratch("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            container.writeContainer(out.getChannel());
        }
        return video;
    }

    private static Track soundTrack(File video) throws Exception {
        // Returns the first track whose handler is sound, failing if the MP4 has none.
        for (Track track : MovieCreator.build(video.getPath()).getTracks()) {
            if (track.getHandler().equals("soun")) return track;
        }
        throw new AssertionError("no sound track in " + video);
    }

    /**
     * Concatenates every sample's bytes so two tracks can be compared with one array comparison.
     */
    private static byte[] sampleBytes(Track track) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Sample sample : track.getSamples()) {
            sample.writeTo(java.nio.channels.Channels.newChannel(out));
        }
        return out.toByteArray();
    }

    private <T extends Activity> T openTool(int index, Class<T> screen) throws Exception {
        // Tab index 2 holds the tools grid; index selects the tool cell.
        TestSupport.selectTab(home, 2);
        AbsListView tools = home.findViewById(R.id.tool_grid_view);
        click(tools.getChildAt(index).findViewById(R.id.tool_layout));
        return TestSupport.openNext(screen);
    }

    private VideoActivity openVideos(File video) throws Exception {
        // Must be set before the provider is registered and queried.
        VideoProvider.video = video;
        Robolectric.setupContentProvider(VideoProvider.class, MediaStore.AUTHORITY);
        VideoActivity screen = openTool(4, VideoActivity.class);
        AbsListView grid = screen.findViewById(R.id.video_view);
        // The grid loads asynchronously; waits up to 10000 for the single video cell.
        TestSupport.idleUntil(() -> grid.getChildCount() == 1, 10000);
        return screen;
    }

    private static void select(VideoActivity screen, int position) {
        AbsListView grid = screen.findViewById(R.id.video_view);
        click(grid.getChildAt(position).findViewById(R.id.select_btn));
    }

    /**
     * Reads the mark of the first cell only.
     */
    private static String mark(VideoActivity screen) {
        AbsListView grid = screen.findViewById(R.id.video_view);
        return ((TextView) grid.getChildAt(0).findViewById(R.id.select_mark)).getText().toString();
    }

    /** Opens the conversion screen, picks the first library file and the given format. */
    private AudioChangeActivity convert(int formatId) throws Exception {
        AudioChangeActivity screen = openTool(5, AudioChangeActivity.class);
        // The tab at index 1 lists the library files the tests saved.
        TestSupport.<TabLayout>view(screen, R.id.tab_layout).getTabAt(1).select();
        TestSupport.idle();
        AbsListView files = screen.findViewById(R.id.cloud_files);
        click(files.getChildAt(0).findViewById(R.id.change_view));

        // The format picker is started for a result and its choice returned to the conversion
        // screen.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        FormatActivity format = Robolectric.buildActivity(FormatActivity.class, started.intent).setup().get();
        click(format.findViewById(formatId));
        TestSupport.returnResult(screen, started.intent, format);
        // Conversion starts as soon as the format result arrives, shown by the progress dialog.
        assertTrue(ProgressDialogUtils.isShow());
        return screen;
    }

    private CutAudioActivity openCut(File source) throws Exception {
        // Cleared so latestAlert returns null unless this cut screen opened a dialog.
        ShadowAlertDialog.reset();
        // The title is the file name cut at its first dot, and the duration passed is 5 s.
        CutAudioActivity.showCutAudio(home, source.getName().replaceAll("\\..*", ""), source.getPath(), 5);
        return TestSupport.openNext(CutAudioActivity.class);
    }

    private static File scratch(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    private static void libraryItem(File file, long seconds) {
        ResourceModel model = new ResourceModel();
        model.setResourceId(UUID.randomUUID().toString());
        model.setName(file.getName());
        model.setPath(file.getPath());
        model.setSize(file.length());
        model.setDuration(seconds);
        // Dated a minute back so files the test creates are newer and newest picks them.
        model.setCreatedTime(System.currentTimeMillis() - 60000);
        model.setStatus(1);
        model.setIdentifyingCopy("");
        model.setContent("");
        DbManager.getInstance().resourceCache().save(model);
    }

    private static ResourceModel newest() {
        // Keeps the first of equally timed entries and returns null for an empty library.
        ResourceModel newest = null;
        for (ResourceModel model : DbManager.getInstance().resourceCache().getResources()) {
            if (newest == null || model.getCreatedTime() > newest.getCreatedTime()) newest = model;
        }
        return newest;
    }

    private static void click(View view) {
        // Fails when no click listener was attached, then idles so the click's work runs.
        assertTrue(view.performClick());
        TestSupport.idle();
    }

    /** Samples (interleaved) that differ from each other, so any shifted span shows. */
    private static short[] ramp(int frames, int channels) {
        short[] samples = new short[frames * channels];
        // Values run from -10000 to 9999; since 7 and 20000 share no factor, any 20000 consecutive
        // samples differ, e.g. index 0 gives -10000 and index 1 gives -9993.
        for (int i = 0; i < samples.length; i++) samples[i] = (short) ((i * 7) % 20000 - 10000);
        return samples;
    }

    private static double decodedSeconds(File mp3) throws Exception {
        Bitstream stream = new Bitstream(new FileInputStream(mp3));
        Decoder decoder = new Decoder();
        long frames = 0;
        int rate = 0;
        Header header;
        while ((header = stream.readFrame()) != null) {
            SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, stream);
            rate = output.getSampleFrequency();
            // Buffer length counts interleaved samples, so dividing by the channel count gives
            // frames.
            frames += output.getBufferLength() / output.getChannelCount();
            stream.closeFrame();
        }
        stream.close();
        // Frames over the sample rate give seconds; with no decodable frame both are zero and the
        // result is NaN.
        return (double) frames / rate;
    }
}
