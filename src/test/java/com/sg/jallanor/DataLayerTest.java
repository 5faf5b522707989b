/*
 * Exercises the SQLite-backed caches reached through the DbManager singleton. It covers the
 * language cache's short recent list, in-place updates of resource and message rows (matched by id
 * or by task id), and resource queries sorted by a column name or looked up by id, including ids
 * that contain a quote and a sort string with extra SQL appended. The exact counts and orders
 * asserted assume the stores hold only what each test saved.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.model.TranslateLanguageModel;
import com.sg.jallanor.model.TranslateMsgModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.sqlitedb.cache.LanguageCache;
import com.sg.jallanor.sqlitedb.cache.MsgCache;
import com.sg.jallanor.sqlitedb.cache.ResourceCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the library rests on: the language cache, in-place updates, where/orderBy. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the size and order assertions below depend on the state it sets
        // up.
        TestSupport.signedInState();
    }

    @Test
    public void languageCacheKeepsTheThreeNewestListedNewestFirst() {
        LanguageCache cache = DbManager.getInstance().languageCache();
        // Id 3 is saved twice. After 1, 2, 3, 4 the list is 4, 3, 2, and id 1 drops out as the
        // oldest. The expected 4, 3, 2 shows that the repeated 3 neither adds a second entry nor
        // moves to the front.
        for (int id : new int[]{1, 2, 3, 4, 3}) {
            cache.save(new TranslateLanguageModel(id, "语言" + id, "lang" + id, 0, "Y", "yuyan" + id));
        }
        List<Integer> ids = new ArrayList<>();
        for (TranslateLanguageModel model : cache.getList()) {
            ids.add(model.id);
        }
        assertEquals(Arrays.asList(4, 3, 2), ids);
        // Checks that the constructor's third argument ends up in otherName on the newest entry,
        // id 4.
        assertEquals("lang4", cache.getList().get(0).otherName);
    }

    @Test
    public void saveOrUpdateChangesTheRowInPlace() {
        ResourceCache resources = DbManager.getInstance().resourceCache();
        resources.save(resource("r1", "一.wav", 100, 5));
        resources.save(resource("r2", "二.wav", 200, 6));
        // Order matters here: the two updates that follow find r2 only through the task id this
        // line sets.
        resources.updateTaskIdById("r2", "task-2");
        resources.updateByTaskId("task-2", "识别的文字");
        resources.updateTranslatesByTaskId("task-2", "the text");
        // There is no row with this id; the size of 2 asserted below shows that the call inserts
        // nothing.
        resources.updateTaskIdById("missing", "task-9");

        List<ResourceModel> stored = resources.getResources();
        assertEquals(2, stored.size());
        // Index 0 is expected to be r1, whose task id no update touched.
        assertNull(stored.get(0).getTaskId());
        ResourceModel updated = resources.getResourceById("r2");
        // Name and size were never named in any update, so they must survive the three partial
        // updates.
        assertEquals("二.wav", updated.getName());
        assertEquals("task-2", updated.getTaskId());
        assertEquals("识别的文字", updated.getIdentifyingCopy());
        assertEquals("the text", updated.getContent());
        assertEquals(200, updated.getSize());

        MsgCache messages = DbManager.getInstance().msgCache();
        messages.saveMsg(message("m1", true));
        messages.saveMsg(message("m2", false));
        // Only m2's path changes; m1 keeps a null path, and both keep the laterality they were
        // saved with.
        messages.updatePathById("m2", "/sdcard/m2.mp3");
        List<TranslateMsgModel> msgs = messages.getMsgList();
        assertEquals(2, msgs.size());
        assertNull(msgs.get(0).getPath());
        assertEquals(true, msgs.get(0).isLaterality());
        assertEquals("/sdcard/m2.mp3", msgs.get(1).getPath());
        assertEquals(false, msgs.get(1).isLaterality());
    }

    @Test
    public void whereAndOrderByReturnTheRightRowsInOrder() {
        ResourceCache resources = DbManager.getInstance().resourceCache();
        // The apostrophe in both id and name checks that saving and lookup by id still match
        // quoted text.
        resources.save(resource("a'1", "它's.wav", 200, 9));
        resources.save(resource("b", "b.wav", 300, 7));
        resources.save(resource("c", "c.wav", 100, 8));

        // Sizes are a'1=200, b=300, c=100, so true gives descending order 300, 200, 100. Durations
        // are 9, 7, 8, so false gives ascending order b, c, a'1.
        assertEquals(Arrays.asList("b", "a'1", "c"), resourceIds(resources.getResourcesBySort("f_size", true)));
        assertEquals(Arrays.asList("b", "c", "a'1"), resourceIds(resources.getResourcesBySort("f_duration", false)));
        assertEquals("它's.wav", resources.getResourceById("a'1").getName());
        // "a" is a prefix of "a'1"; the null result shows that lookup by id is an exact match.
        assertNull(resources.getResourceById("a"));

        // Sorting descending by duration puts a'1 (9) first, so only a'1 is deleted.
        resources.deleteResources(resources.getResourcesBySort("f_duration", true).subList(0, 1));
        assertEquals(Arrays.asList("b", "c"), resourceIds(resources.getResources()));
        // A sort string carrying a second statement yields an empty list, and the count of 2 that
        // follows shows the table is still there.
        assertEquals(0, resources.getResourcesBySort("f_size; DROP TABLE ResourceEntity", true).size());
        assertEquals(2, resources.getResources().size());
    }

    /**
     * Path and task id stay unset; created time is the current clock.
     */
    private static ResourceModel resource(String id, String name, long size, long duration) {
        ResourceModel model = new ResourceModel();
        model.setResourceId(id);
        model.setName(name);
        model.setSize(size);
        model.setDuration(duration);
        model.setCreatedTime(System.currentTimeMillis());
        return model;
    }

    /**
     * Every message gets the same text; only id and laterality differ.
     */
    private static TranslateMsgModel message(String id, boolean left) {
        TranslateMsgModel model = new TranslateMsgModel();
        model.setId(id);
        model.setMsg("你好");
        model.setTranslatedMsg("hello");
        model.setLaterality(left);
        return model;
    }

    /**
     * Keeps list order, so list equality in the asserts also checks ordering.
     */
    private static List<String> resourceIds(List<ResourceModel> models) {
        List<String> ids = new ArrayList<>();
        for (ResourceModel model : models) {
            ids.add(model.getResourceId());
        }
        return ids;
    }
}
