/*
 * Covers YstFileUtils and YstGsonUtils as used for an offline list cache, and YstPreferencesUtils
 * as a typed store. The cache test shows that a missing file reads as an empty string and that a
 * second write to the same name replaces the first content rather than appending. The preference
 * test shows that get returns the default until a value is stored, returns stored int and boolean
 * values, and falls back to the default after clear.
 */
package com.zalritix.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The feed's offline cache (json written to a file, read back as a list) and the preference
 * counters the tabs keep.
 */
@RunWith(RobolectricTestRunner.class)
public class YstCacheFileTest {

    public static class Item {
        String title;
        int id;

        Item(String title, int id) {
            this.title = title;
            this.id = id;
        }
    }

    @Test
    public void cacheRoundTripAndMissingFileIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", YstFileUtils.readTxt(context, "none.txt"));

        YstFileUtils.writeTxtToFile(context, YstGsonUtils.objectToJson(
                Arrays.asList(new Item("新闻", 1), new Item("体育", 2))), "cache.txt");
        YstFileUtils.writeTxtToFile(context, YstGsonUtils.objectToJson(
                Arrays.asList(new Item("电影", 3))), "cache.txt");
        // jsonToArrayList is given the element class because the list's generic type is erased at
        // run time; a single item coming back shows the first write was overwritten.
        List<Item> items = YstGsonUtils.jsonToArrayList(YstFileUtils.readTxt(context, "cache.txt"), Item.class);
        assertEquals(1, items.size());
        assertEquals("电影", items.get(0).title);
        assertEquals(3, items.get(0).id);
    }

    @Test
    public void preferencesKeepTheTypeOfTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // An int default reads an int, and the boolean key below is read with a boolean default;
        // the value's type follows the default passed.
        assertEquals(-1, YstPreferencesUtils.get(context, "live_reserve_index", -1));
        YstPreferencesUtils.put(context, "live_reserve_index", 4);
        YstPreferencesUtils.put(context, "PermissionInit", true);
        assertEquals(4, YstPreferencesUtils.get(context, "live_reserve_index", -1));
        assertEquals(true, YstPreferencesUtils.get(context, "PermissionInit", false));
        YstPreferencesUtils.clear(context);
        assertEquals(-1, YstPreferencesUtils.get(context, "live_reserve_index", -1));
    }
}
