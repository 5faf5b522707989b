/*
 * Drives audio import end to end under Robolectric. A fake media-store provider serves rows the
 * test lists, the home screen opens the import screen, and the test grants the storage permission
 * by hand. Picking a row then either shows a free or paid limit message, or opens the detail
 * screen, which uploads to a local BackendServer, shows the transcript and saves a library row.
 * The file browser opened from the import screen's title bar is covered too. Each test starts a
 * server and registers DeviceAudio fresh; tearDown stops the server.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.record.AudioDetailActivity;
import com.sg.jallanor.activity.record.DistinguishActivity;
import com.sg.jallanor.activity.record.FileActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.model.UserInfo;
import com.sg.jallanor.server.BackendServer;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.jallanor.views.TitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Import and transcribe a device audio file, and the file browser. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /** The device's media store: one row per audio file, as the test lists them. */
    public static class DeviceAudio extends TestSupport.MediaProvider {
        /**
         * Static, so it outlives a single test; setUp clears it before each one.
         */
        static final List<Map<String, Object>> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds the cursor with exactly the requested columns and ignores selection, args and
            // sortOrder. Rows therefore come back in ROWS order, and a column missing from a row's
            // map is returned as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) builder.add(row.get(column));
            }
            return cursor;
        }
    }

    private BackendServer server;
    /**
     * Real files written here by writeWav are what the detail screen uploads and what the saved
     * row's size is compared against.
     */
    private final File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

    @Before
    public void setUp() throws Exception {
        // Kept in a field so tearDown can stop it and the upload-failure test can shut it down
        // early.
        server = TestSupport.startServer();
        TestSupport.signedInState();
        DeviceAudio.ROWS.clear();
        Robolectric.setupContentProvider(DeviceAudio.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /** Newest first, as the app asks the media store. */
    static void listed(String path, long durationMs, long size) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(path).getName());
        row.put(MediaStore.Audio.Media.DATA, path);
        row.put(MediaStore.Audio.Media.DURATION, durationMs);
        row.put(MediaStore.Audio.Media.SIZE, size);
        // Each call gets a smaller value than the one before: the first row 1700000000, the second
        // 1699999999. So the order in which listed is called is also newest-first order.
        row.put(MediaStore.Audio.Media.DATE_MODIFIED, 1700000000L - DeviceAudio.ROWS.size());
        DeviceAudio.ROWS.add(row);
    }

    /** Home → "导入文件" → the import screen, the storage permission granted by the user. */
    static DistinguishActivity openImport(HomeActivity home) throws Exception {
        // Lets the home screen finish pending main-looper work before the click.
        TestSupport.idle();
        home.findViewById(R.id.import_file_layout).performClick();
        DistinguishActivity screen = TestSupport.openNext(DistinguishActivity.class);
        // The import screen asks for the permission as soon as it opens; Robolectric records the
        // request, and the assert checks that the system's permission request intent was started.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The grant is made on the application shadow so later permission checks pass, and the
        // result is then delivered to the screen directly, as if the user had granted it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.idle();
        return screen;
    }

    static void pick(DistinguishActivity screen, String name) {
        // Clicks the list row showing this text, then idles so the click's handlers and any dialog
        // or activity start run.
        TestSupport.row(screen.findViewById(android.R.id.list), name).performClick();
        TestSupport.idle();
    }

    @Test
    public void pickedDeviceAudioIsUploadedTranscribedAndSaved() throws Exception {
        // This file exists only as a media-store row; its 90 000 ms duration stops it at the limit
        // dialog.
        File lecture = new File(music, "讲座.mp3");
        File meeting = TestSupport.writeWav(new File(music, "会议.wav"), 30, 2, 4, 10, 13);
        listed(lecture.getPath(), 90_000, 1_400_000);
        listed(meeting.getPath(), 30_000, meeting.length());
        DistinguishActivity screen = openImport(TestSupport.startApp().get());

        pick(screen, "讲座.mp3");
        AlertDialog offer = TestSupport.latestAlert();
        assertEquals("最大时长不超过60秒", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the free-limit dialog starts PayActivity.
        assertEquals(PayActivity.class.getName(), TestSupport.nextStarted(1000).getComponent().getClassName());

        pick(screen, "会议.wav");
        // 30 000 ms is within the free limit, so the detail screen opens and shows 00:00:30.
        AudioDetailActivity detail = TestSupport.openNext(AudioDetailActivity.class);
        EditText text = detail.findViewById(R.id.translation_edit_text);
        // The transcript arrives asynchronously from the local server; this waits until the edit
        // text is non-empty, up to 20000.
        TestSupport.runUntil(() -> text.length() > 0, 20000);
        assertEquals("第1段语音，时长2.0秒第2段语音，时长3.0秒", text.getText().toString());
        assertEquals("00:00:30", ((TextView) detail.findViewById(R.id.real_time_text)).getText().toString());
        List<ResourceModel> library = DbManager.getInstance().resourceCache().getResources();
        assertEquals(1, library.size());
        ResourceModel item = library.get(0);
        // The stored duration is 30, which is 30 000 ms in whole seconds. The size equals the
        // file's length, and the identifying copy equals the shown transcript.
        assertEquals(Arrays.asList("会议.wav", meeting.getPath(), 30L, meeting.length(), text.getText().toString()),
                Arrays.asList(item.getName(), item.getPath(), item.getDuration(), item.getSize(), item.getIdentifyingCopy()));
        // The task id comes from the server and must be set on the saved row.
        assertFalse(item.getTaskId().isEmpty());
    }

    @Test
    public void freeLimitsOfferPayAndPaidLimitsOnlyWarn() throws Exception {
        // 3 MB breaks the free size limit of 2M but is within the paid limit.
        listed("/sdcard/Music/大.wav", 30_000, 3 * 1024 * 1024);
        // The detail screen is expected to get a duration extra of 60, so 60 999 ms counts as 60 s
        // and passes the 60-second free limit.
        listed("/sdcard/Music/满.wav", 60_999, 2 * 1024 * 1024);
        // 2 h + 1 s is one second over the paid two-hour limit.
        listed("/sdcard/Music/长.mp3", 2 * 3600_000 + 1000, 5 * 1024 * 1024);
        // One byte over 200 MB breaks the paid size limit.
        listed("/sdcard/Music/巨.wav", 7000_000, 200 * 1024 * 1024 + 1);
        DistinguishActivity screen = openImport(TestSupport.startApp().get());

        pick(screen, "大.wav");
        AlertDialog offer = TestSupport.latestAlert();
        assertEquals("文件大小不超过2M", shadowOf(offer).getMessage().toString());
        // The negative button only closes the offer; nothing is started.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        pick(screen, "满.wav");
        Intent detail = TestSupport.nextStarted(1000);
        assertEquals(AudioDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(60, detail.getLongExtra("duration", 0));

        // an already-paid user, as the app keeps one
        UserInfo paid = PreferencesUtils.getUserInfo(screen);
        // Paid status is set both in the stored user info and in the application flag, and the
        // checks below expect the paid limits to apply.
        paid.setIsVip(1);
        paid.setEndTime(-1);
        PreferencesUtils.saveUserInfo(screen, paid);
        BaseRecordApplication.setIsVip(true);
        // Remembered so the test can show that the paid over-limit picks open no new dialog.
        AlertDialog last = TestSupport.latestAlert();
        pick(screen, "长.mp3");
        assertEquals("最大时长不超过2小时", ShadowToast.getTextOfLatestToast());
        pick(screen, "巨.wav");
        assertEquals("文件大小不超过200M", ShadowToast.getTextOfLatestToast());
        assertEquals(last, TestSupport.latestAlert());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The same 3 MB file that was refused on the free plan now opens the detail screen.
        pick(screen, "大.wav");
        assertEquals(AudioDetailActivity.class.getName(), TestSupport.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void failedUploadIsReportedAndNothingSaved() throws Exception {
        File meeting = TestSupport.writeWav(new File(music, "会议.wav"), 3, 1, 2);
        listed(meeting.getPath(), 3000, meeting.length());
        DistinguishActivity screen = openImport(TestSupport.startApp().get());
        // Shut down after the import screen opened, so only the upload made from the detail screen
        // fails.
        server.shutdown();

        pick(screen, "会议.wav");
        TestSupport.openNext(AudioDetailActivity.class);
        TestSupport.idleUntil(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // A failed upload must leave the library empty.
        assertTrue(DbManager.getInstance().resourceCache().getResources().isEmpty());
    }

    @Test
    public void fileBrowserPicksAWavAndSaveClosesDetailAndImport() throws Exception {
        // Without a mounted state the browser would not list external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "采访");
        File interview = TestSupport.writeWav(new File(folder, "访谈.wav"), 3, 1, 2);
        // The text file sits in the same folder, and the listing asserted below shows only the wav
        // and the back row, so non-audio files are left out.
        assertTrue(new File(folder, "提纲.txt").createNewFile());
        // A browsed file has no media-store row, so its duration comes from the retriever; 3000 ms
        // shows as 00:00:03.
        ShadowMediaMetadataRetriever.addMetadata(interview.getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        HomeActivity home = TestSupport.startApp().get();
        DistinguishActivity screen = openImport(home);

        ((TitleView) screen.findViewById(R.id.title_view)).getRightLayout().performClick();
        FileActivity browser = TestSupport.openNext(FileActivity.class);
        ViewGroup files = browser.findViewById(R.id.file_list_recycler);
        TextView place = browser.findViewById(R.id.file_folder);
        TestSupport.idle();
        TestSupport.row(files, "采访").performClick();
        TestSupport.idle();
        assertEquals("手机存储/采访", place.getText().toString());
        assertEquals(Arrays.asList("返回上一级", "访谈.wav"), TestSupport.texts(files));
        // The back row returns to the root and its label.
        TestSupport.row(files, "返回上一级").performClick();
        TestSupport.idle();
        assertEquals("手机存储", place.getText().toString());
        TestSupport.row(files, "采访").performClick();
        TestSupport.idle();
        TestSupport.row(files, "访谈.wav").performClick();

        AudioDetailActivity detail = TestSupport.openNext(AudioDetailActivity.class);
        // Picking a file finishes the browser as the detail screen opens.
        assertTrue(browser.isFinishing());
        TitleView title = detail.findViewById(R.id.title_view);
        assertTrue(TestSupport.texts(title).containsAll(Arrays.asList("访谈.wav", "保存")));
        assertEquals("00:00:03", ((TextView) detail.findViewById(R.id.real_time_text)).getText().toString());
        EditText text = detail.findViewById(R.id.translation_edit_text);
        TestSupport.runUntil(() -> text.length() > 0, 20000);
        assertEquals("第1段语音，时长1.0秒", text.getText().toString());

        // Saving from the title bar shows a toast and finishes both the detail and import screens,
        // while home stays open.
        title.getRightLayout().performClick();
        assertEquals("已存储", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertTrue(screen.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void fileBrowserOnAStorageRootThatCannotBeListedShowsNoFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DistinguishActivity screen = openImport(TestSupport.startApp().get());
        // The storage root is made a plain file, not a directory, so listing it gives nothing. The
        // browser still shows the root label and an empty list.
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdcard");
        assertTrue(root.createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());

        ((TitleView) screen.findViewById(R.id.title_view)).getRightLayout().performClick();
        FileActivity browser = TestSupport.openNext(FileActivity.class);
        TestSupport.idle();
        assertEquals("手机存储", ((TextView) browser.findViewById(R.id.file_folder)).getText().toString());
        assertEquals(new ArrayList<String>(), TestSupport.texts(browser.findViewById(R.id.file_list_recycler)));
    }
}
