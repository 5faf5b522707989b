/*
 * Tests the home screen's library tab (index 1) and voice tab (index 0), using items saved
 * straight into the resource cache. openLibrary saves three items with distinct sizes and ages and
 * opens tab 1. Rows are read by forcing measure and layout on the ListView so child views exist.
 * Menu actions go through the title bar's popup window. openHome sets controller, home and list,
 * which every helper reads, so it must run before rows, row, menu or search.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.activity.record.DistinguishActivity;
import com.sg.jallanor.activity.record.RecordActivity;
import com.sg.jallanor.activity.record.RecordAndTranslatingActivity;
import com.sg.jallanor.activity.record.SortResourceActivity;
import com.sg.jallanor.activity.record.TranslateActivity;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The library (文件库 tab) and the 语音识别 tab. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Kept so the banner test can drive home through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.signedInState();
    }

    @Test
    public void libraryListsNewestFirstAndSortPickerReordersBySizeAscending() throws Exception {
        openLibrary();
        // Ages 0, 1000 and 2000 make Note.wav the newest, so it comes first.
        assertEquals(Arrays.asList("Note.wav", "录音.wav", "会议.wav"), rows());
        // Sizes are shown with a B suffix, such as 100B for a 100-byte file.
        assertTrue(TestSupport.texts(list).containsAll(Arrays.asList("100B", "300B")));

        menu(R.id.sort_resource);
        // The picker is started for a result, so the test builds it with the same intent and later
        // hands its result back to home.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        SortResourceActivity picker = Robolectric.buildActivity(SortResourceActivity.class, request.intent).setup().get();
        // The picker marks the current order, created time descending, and not size ascending.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.create_time_desc).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.file_size_asc).getVisibility());
        picker.findViewById(R.id.file_size_asc_layout).performClick();
        assertTrue(picker.isFinishing());
        TestSupport.returnResult(home, request.intent, picker);
        TestSupport.idle();
        // Size ascending: Note 100, 会议 200, 录音 300.
        assertEquals(Arrays.asList("Note.wav", "会议.wav", "录音.wav"), rows());
    }

    @Test
    public void keyboardSearchMatchesPinyinKeypadDigitsAndTextAndCancelShowsAll() throws Exception {
        openLibrary();
        menu(R.id.search_resource);
        // The title bar is hidden while the search bar is shown.
        assertEquals(View.GONE, home.findViewById(R.id.title_view).getVisibility());
        // Matches by pinyin "lu", by keypad digits "58" (l on 5, u on 8), case-insensitively by
        // "NOTE", and by the initials "hy" of 会议.
        assertEquals(Arrays.asList("录音.wav"), search("lu"));
        assertEquals(Arrays.asList("录音.wav"), search("58"));
        assertEquals(Arrays.asList("Note.wav"), search("NOTE"));
        assertEquals(Arrays.asList("会议.wav"), search("hy"));
        assertEquals(new ArrayList<String>(), search("xyz"));

        // Cancel brings the title back, hides the search bar and restores the full newest-first
        // list.
        home.findViewById(R.id.cancel_search).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.search_view).getVisibility());
        assertEquals(Arrays.asList("Note.wav", "录音.wav", "会议.wav"), rows());
    }

    @Test
    public void manageModeDeletesTheSelectedItemFromScreenAndDatabase() throws Exception {
        openLibrary();
        menu(R.id.manage_resource);
        // Manage mode swaps the bottom tab bar for the action bar.
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.bottom_tab_layout).getVisibility());

        // Delete with nothing selected only shows a toast; the database and the screen both keep
        // all three items.
        home.findViewById(R.id.delete).performClick();
        assertEquals("请选择您需要删除得音频", ShadowToast.getTextOfLatestToast());
        assertEquals(3, DbManager.getInstance().resourceCache().getResources().size());
        assertEquals(3, rows().size());

        // Position 1 in newest-first order is 录音.wav, the item deleted here.
        row(1).findViewById(R.id.select_icon).performClick();
        TestSupport.idle();
        home.findViewById(R.id.delete).performClick();
        TestSupport.idle();
        assertEquals(Arrays.asList("Note.wav", "会议.wav"), rows());
        List<String> stored = new ArrayList<>();
        for (ResourceModel model : DbManager.getInstance().resourceCache().getResources()) {
            stored.add(model.getName());
        }
        // The screen lists newest first, but the cache returns the remaining rows oldest first.
        assertEquals(Arrays.asList("会议.wav", "Note.wav"), stored);
    }

    @Test
    public void selectAllAndCancelAllToggleEveryRow() throws Exception {
        openLibrary();
        menu(R.id.manage_resource);
        TextView all = home.findViewById(R.id.all_select);
        assertEquals("全选", all.getText().toString());

        // With one row already ticked, select-all must still tick all three, not toggle each one.
        row(0).findViewById(R.id.select_icon).performClick();
        TestSupport.idle();
        all.performClick();
        TestSupport.idle();
        assertEquals("取消全选", all.getText().toString());
        assertEquals(Arrays.asList(true, true, true), selected());

        all.performClick();
        TestSupport.idle();
        assertEquals("全选", all.getText().toString());
        assertEquals(Arrays.asList(false, false, false), selected());

        // Ticking every row by hand also flips the label to 取消全选.
        for (int i = 0; i < 3; i++) {
            row(i).findViewById(R.id.select_icon).performClick();
            TestSupport.idle();
        }
        assertEquals("取消全选", all.getText().toString());
    }

    @Test
    public void voiceTabListsTheFiveNewestItems() throws Exception {
        // Seven items with rising ages; only the five newest are expected on the voice tab.
        for (int i = 0; i < 7; i++) {
            save("文件" + i + ".wav", 10 + i, 1000L * i);
        }
        openHome(0);
        assertEquals(Arrays.asList("文件6.wav", "文件5.wav", "文件4.wav", "文件3.wav", "文件2.wav"), rows());
        // With items present, no empty-state footer is added.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void voiceTabWithoutItemsShowsTheEmptyFooterAndItsShortcutsOpenTheirScreens() throws Exception {
        openHome(0);
        assertEquals(new ArrayList<String>(), rows());
        // An empty list gets exactly one footer carrying the empty-state text.
        assertEquals(1, list.getFooterViewsCount());
        assertTrue(TestSupport.texts(list).contains("暂无文件，快去录音吧"));

        int[] shortcuts = {R.id.record_and_translating_layout, R.id.import_file_layout, R.id.recorder, R.id.translation};
        Class<?>[] screens = {RecordAndTranslatingActivity.class, DistinguishActivity.class, RecordActivity.class,
                TranslateActivity.class};
        // Each shortcut must start its own screen; openNext returns the activity that was started.
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            @SuppressWarnings("unchecked")
            Activity opened = TestSupport.openNext((Class<Activity>) screens[i]);
            assertTrue(screens[i].isInstance(opened));
        }
    }

    @Test
    public void voiceTabBannerAdvancesEveryThreeSecondsUntilHomeIsClosed() throws Exception {
        openHome(0);
        ViewPager banner = home.findViewById(R.id.viewpager);
        int first = banner.getCurrentItem();
        // One 3-second interval moves the banner forward one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first + 1, banner.getCurrentItem());

        // After leaving the voice tab and coming back, the banner still moves one page per 3
        // seconds, not two.
        TestSupport.selectTab(home, 1);
        TestSupport.selectTab(home, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first + 2, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first + 3, banner.getCurrentItem());

        // Once home is destroyed, nine more seconds must not move the banner.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(first + 3, banner.getCurrentItem());
    }

    /**
     * Sizes 200, 300 and 100 also give durations of 20, 30 and 10 through save.
     */
    private void openLibrary() throws Exception {
        String[] names = {"会议.wav", "录音.wav", "Note.wav"};
        int[] sizes = {200, 300, 100};
        for (int i = 0; i < 3; i++) {
            save(names[i], sizes[i], 1000L * i);
        }
        openHome(1);
    }

    private void openHome(int tab) {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        TestSupport.selectTab(home, tab);
        list = home.findViewById(android.R.id.list);
    }

    /** Saves an item as the recording screens do, with a real file of the given size. */
    private static void save(String name, int size, long age) throws Exception {
        // A random file name gives each item its own real file, and the stored size is that file's
        // length.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), UUID.randomUUID() + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ResourceModel model = new ResourceModel();
        model.setResourceId(UUID.randomUUID().toString());
        model.setName(name);
        model.setPath(file.getPath());
        model.setSize(file.length());
        // Integer division: a 300-byte item gets a duration of 30.
        model.setDuration(size / 10);
        // Created times sit in the past relative to now, and a larger age means a newer item.
        model.setCreatedTime(System.currentTimeMillis() - 100000 + age);
        DbManager.getInstance().resourceCache().save(model);
    }

    private void menu(int item) {
        // Opens the title's overflow popup, then clicks the given item in the latest popup window.
        home.findViewById(R.id.title_view).findViewById(R.id.right_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        TestSupport.idle();
    }

    private List<String> search(String keyword) {
        EditText input = home.findViewById(R.id.search_input_et);
        input.setText(keyword);
        // Sends the keyboard's search action, which is what runs the search; setting the text
        // alone is not enough here.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        return rows();
    }

    private View row(int position) {
        layout();
        // Child indexes include header views, so the position is shifted past them.
        return list.getChildAt(position + list.getHeaderViewsCount());
    }

    private List<String> rows() {
        layout();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.file_name_view);
            // Header and footer children have no file name view and are skipped.
            if (name != null) names.add(((TextView) name).getText().toString());
        }
        return names;
    }

    /** Whether each row shows the checked icon. */
    private List<Boolean> selected() {
        List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ImageView icon = row(i).findViewById(R.id.select_icon);
            // A row counts as checked when its icon was created from ico_xuanzhong.
            selected.add(shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ico_xuanzhong);
        }
        return selected;
    }

    private void layout() {
        // The ListView creates child views only after layout; a fixed, tall exact size lets
        // getChildAt reach the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
