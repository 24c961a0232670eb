/*
 * Passes two batches of records to g.a with one path in a temporary folder, appends a malformed
 * line by hand, reads the file back with g.a, and checks the single merged JSON line and that no
 * lock file remains.
 */
package com.xiaomi.a.c;

import static org.junit.Assert.assertEquals;

import com.xiaomi.a.a.c_2;
import com.xiaomi.a.a.d;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The performance record file: records with the same key are summed, bad ones are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class gTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordsMergeByKeyAndReadBack() throws Exception {
        String path = new File(tmp.getRoot(), "perf").getPath();
        // Of the four entries, only the records with counts 3 and 2 are expected to count: b is 3
        // + 2 = 5 and c is 120 + 50 = 170, so the count -1 record and the null add nothing.
        g.a(path, new d[]{record(3, 120), record(-1, 5)});
        g.a(path, new d[]{record(2, 50), null});
        Files.write(new File(path).toPath(), "bad#key%%%1#1\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);

        List<String> read = g.a(path);
        assertEquals(1, read.size());
        JSONObject json = new JSONObject(read.get(0));
        assertEquals(5, json.getLong("b"));
        assertEquals(170, json.getLong("c"));
        assertEquals("push", json.getString("f"));
        assertEquals(false, new File(path + ".lock").exists());
    }

    /**
     * Every field except b and c gets a fixed value, so the records differ only in count and cost.
     */
    private static c_2 record(long count, long cost) {
        c_2 r = new c_2();
        r.e = 1;
        r.f = "push";
        r.g = 2;
        r.a = 3;
        r.b = count;
        r.c = cost;
        return r;
    }
}
