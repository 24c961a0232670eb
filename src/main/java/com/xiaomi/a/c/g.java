/*
 * Keeps running totals of performance records in a text file, one line per key in the form
 * key%%%count#cost, where the key joins four c_2 fields with '#'. The public writer locks a
 * sibling path + ".lock" file, loads the existing lines through c, adds each new record's count
 * and cost to any stored totals, and rewrites the whole file. The public reader takes the same
 * lock, parses each line back into a c_2 through d and b, and returns each record's b() string.
 * Malformed lines and parse failures are skipped, so neither call fails.
 */
package com.xiaomi.a.c;

import android.text.TextUtils;

import com.xiaomi.a.a.c_2;
import com.xiaomi.a.a.d;
import com.xiaomi.channel.commonutils.logger.b_2;
import com.xiaomi.push.jd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 性能统计文件的读写类
 */
public final class g {

    /**
     * @param path 存储性能记录信息的文件
     * @return 读取的记录列表
     */
    public static List<String> a(String path) {
        // An empty list comes back for an empty path or a missing file; if reading throws part
        // way, the lines parsed before the exception are still returned.
        List<String> readRecords = new ArrayList<String>();
        if (TextUtils.isEmpty(path)) {
            return readRecords;
        }

        File file = new File(path);
        if (!file.exists()) {
            return readRecords;
        }

        FileLock lock = null;
        RandomAccessFile raf = null;
        BufferedReader reader = null;
        File lockFile = null;
        try {
            // The lock is taken on a separate path + ".lock" file, not on the data file, so the
            // reader and the writer queue on the same lock only while both use this exact suffix;
            // the reader deletes the lock file in finally.
            lockFile = new File(path + ".lock");
            jd.b(lockFile);
            raf = new RandomAccessFile(lockFile, "rw");
            lock = raf.getChannel().lock();
            // 1. Read file to records.
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = reader.readLine()) != null) {
                c_2 perfRecord = null;
                // A line such as "1#pkg#2#3%%%4#100" splits into the key "1#pkg#2#3" and the value
                // "4#100"; any text after a second "%%%" is ignored.
                String[] linePart = line.split("%%%");
                if (linePart.length < 2 || TextUtils.isEmpty(linePart[0]) || TextUtils.isEmpty(linePart[1])) {
                    continue;
                }
                perfRecord = d(linePart[0]);
                long[] valueLong;
                // 仅在键解析成功时才解析数值
                if (perfRecord != null && (valueLong = b(linePart[1])) != null) {
                    // The value "4#100" gives count 4 and cost 100; a value with no '#' gets {0,0}
                    // from b, so such a line is still returned, with zero counters.
                    perfRecord.b = valueLong[0];
                    perfRecord.c = valueLong[1];
                } else {
                    perfRecord = null;
                }
                if (perfRecord != null) {
                    readRecords.add(perfRecord.b());
                }
            }
        } catch (Exception e) {
            b_2.a(e);
        } finally {
            // The lock is released before raf is handed to jd.a; the isValid check skips the
            // release when the lock is already invalid.
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    b_2.a(e);
                }
            }
            jd.a(raf);
            jd.a(reader);
            if (lockFile != null) {
                lockFile.delete();
            }
        }
        return readRecords;
    }

    /**
     * Reads the same line format into a raw key-to-value map, without locking and without parsing
     * values; the public writer calls it while holding the lock, and a repeated key keeps the
     * value from its last line.
     */
    private static HashMap<String, String> c(String path) {
        HashMap<String, String> readMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(path)) {
            return readMap;
        }

        File file = new File(path);
        if (!file.exists()) {
            return readMap;
        }

        BufferedReader reader = null;
        try {
            // 1. Read config.
            reader = new BufferedReader(new FileReader(file));

            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] linePart = line.split("%%%");
                if (linePart.length < 2 || TextUtils.isEmpty(linePart[0]) || TextUtils.isEmpty(linePart[1])) {
                    continue;
                }

                readMap.put(linePart[0], linePart[1]);
            }
        } catch (Exception e) {
            b_2.a(e);
        } finally {
            jd.a(reader);
        }

        return readMap;
    }

    /**
     * Replaces the file: the old one is deleted and every entry is written as key%%%value in
     * HashMap iteration order, so line order is not kept; an empty map returns before deletion and
     * leaves the file untouched.
     */
    private static void a(String path, HashMap<String, String> map) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (map == null || map.size() == 0) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            for (String key : map.keySet()) {
                String value = map.get(key);
                String line = key + "%%%" + value;
                writer.write(line);
                writer.newLine();
            }
        } catch (Exception e) {
            b_2.a(e);
        } finally {
            jd.a(writer);
        }
    }

    /**
     * @param path    作为待写入文件的路径
     * @param records 写入的性能记录对象列表
     */
    public static void a(String path, d[] records) {
        if (records.length <= 0) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            // Reading, merging and writing must all happen while this lock is held, otherwise two
            // writers could read the same old totals and one update would be lost.
            File lockFile = new File(path + ".lock");
            jd.b(lockFile);
            raf = new RandomAccessFile(lockFile, "rw");
            lock = raf.getChannel().lock();
            // 1. Read file to records.
            HashMap<String, String> map = c(path);
            // 2. Merge input records and records from file.
            for (d record : records) {
                if (record != null) {
                    // Each record is cast to c_2 for its key, count b and cost c; records with an
                    // empty key, a count of zero or less, or a negative cost are skipped.
                    String key = g.a((c_2) record);
                    long count = ((c_2) record).b;
                    long cost = ((c_2) record).c;
                    if (TextUtils.isEmpty(key) || count <= 0 || cost < 0) {
                        continue;
                    }

                    String value = map.get(key);
                    if (TextUtils.isEmpty(value)) {
                        value = count + "#" + cost;
                    } else {
                        // Merge example: the stored value "4#100" plus a record with count 2 and
                        // cost 50 becomes "6#150"; a stored value that fails to parse or has a
                        // non-positive count is replaced by the record's own numbers.
                        long[] preValues = b(value);
                        if (preValues != null && preValues[0] > 0 && preValues[1] >= 0) {
                            value = (count + preValues[0]) + "#" + (cost + preValues[1]);
                        } else {
                            value = count + "#" + cost;
                        }
                    }
                    map.put(key, value);
                }
            }

            // 3. Write all records to disk.
            a(path, map);
        } catch (Throwable e) {
            // Every Throwable is caught, so a failed write never reaches the caller, and finally
            // still releases the lock.
            b_2.c("failed to write perf to file ");
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    b_2.a(e);
                }
            }
            jd.a(raf);
        }
    }

    /**
     * Turns "count#cost" into {count, cost}, trimming both parts; fewer than two parts give {0,0},
     * and a non-numeric part gives null.
     */
    private static long[] b(String value) {
        long[] result = new long[2];
        try {
            String[] temp = value.split("#");
            if (temp.length >= 2) {
                result[0] = Long.parseLong(temp[0].trim());
                result[1] = Long.parseLong(temp[1].trim());
            }
        } catch (Exception e) {
            b_2.a(e);
            result = null;
        }
        return result;
    }

    /**
     * Parses the four-part key back into the c_2 fields e, f, g and a, where e, g and a must be
     * integers; too few parts, an empty part or a number-format error give null.
     */
    private static c_2 d(String record) {
        c_2 perf = null;
        try {
            String[] ids = TextUtils.isEmpty(record) ? null : record.split("#");
            if (ids != null && ids.length >= 4) {
                if (!(TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1]) || TextUtils.isEmpty(ids[2])
                        || TextUtils.isEmpty(ids[3]))) {
                    perf = new c_2();
                    perf.e = Integer.parseInt(ids[0]);
                    perf.f = ids[1];
                    perf.g = Integer.parseInt(ids[2]);
                    perf.a = Integer.parseInt(ids[3]);
                }
            }
        } catch (Exception e) {
            b_2.c("parse per key error");
        }
        return perf;
    }

    /**
     * Builds the key in the order d parses it, so the two must change together; for example e=1,
     * f="pkg", g=2, a=3 gives "1#pkg#2#3".
     */
    public static String a(c_2 perfRecord) {
        return perfRecord.e + "#" + perfRecord.f + "#" + perfRecord.g + "#" + perfRecord.a;
    }
}
