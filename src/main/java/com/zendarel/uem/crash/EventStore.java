/*
 * Persists crash and event records in the tab_data table of uemdata.db; each row holds a numeric
 * type, a data string and a millisecond timestamp. saveRecord stores type 404 rows whose text is
 * deflated, AES-encrypted and hex-encoded before insertion. insertCrashRecord stores type 909 rows
 * as given. countByType and deleteByType count and clear rows by type, and one shared instance is
 * rebuilt whenever it or its helper is missing.
 */
package com.zendarel.uem.crash;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.zendarel.uem.crash.db.CrashDatabaseHelper;

public final class EventStore {
    private static EventStore instance;
    private CrashDatabaseHelper dbHelper;

    private EventStore(Context context) {
        this.dbHelper = null;
        this.dbHelper = new CrashDatabaseHelper(context, "uemdata.db");
    }

    /**
     * Falls back to an empty string when the key is missing or reading throws.
     */
    public static String getChannel(Context context) {
        String fallback = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            return sharedPreferences != null ? sharedPreferences.getString("channelValue2", fallback) : fallback;
        } catch (Exception unused) {
            return fallback;
        }
    }

    /**
     * The UTF-8 bytes are deflated, the key is forced to exactly 16 characters, and the AES output
     * is hex-encoded. A 20-character key keeps its first 16 characters, while a key such as abc is
     * padded with '0' to abc0000000000000. Any failure yields an empty string, which saveRecord
     * treats as nothing to store.
     */
    private static String encryptPayload(String data, String key) {
        byte[] compressed = null;
        try {
            try {
                compressed = deflate(data.getBytes("utf-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
            int length = key.length();
            if (length > 16) {
                key = key.substring(0, 16);
            } else {
                while (length < 16) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(key);
                    stringBuffer.append("0");
                    key = stringBuffer.toString();
                    length = key.length();
                }
            }
            // Sixteen single-byte characters give a 16-byte key, which SecretKeySpec with AES uses
            // as a 128-bit key.
            return toHex(aesEncrypt(compressed, key.getBytes()));
        } catch (Exception ignored) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Each byte becomes two hex digits, hence the doubled capacity. Masking with 15 removes
        // sign extension: for byte -1, (-1 >> 4) & 15 = 15 and -1 & 15 = 15, so it prints FF.
        StringBuffer stringBuffer = new StringBuffer(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(digits[(bytes[i] >> 4) & 15]);
            stringBuffer.append(digits[bytes[i] & 15]);
        }
        return stringBuffer.toString();
    }

    public static void log(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            return;
        }
    }

    private static byte[] aesEncrypt(byte[] data, byte[] key) {
        try {
            // The IV is the 16 bytes of sixteen ASCII '0' characters and is the same on every
            // call; CBC needs exactly one 16-byte block here.
            IvParameterSpec ivParameterSpec = new IvParameterSpec("0000000000000000".getBytes("UTF-8"));
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. A failure returns null, which toHex turns into an
            // empty string.
            instance.init(1, secretKeySpec, ivParameterSpec);
            return instance.doFinal(data);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * The context is used only when a new instance is built; an existing instance keeps the helper
     * it was created with.
     */
    public static EventStore getInstance(Context context) {
        EventStore dataStore = instance;
        if (dataStore == null || dataStore.dbHelper == null) {
            instance = new EventStore(context);
        }
        return instance;
    }

    // Returns the input unchanged if compression fails
    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setInput(data);
        deflater.finish();
        // The stream starts at the input's size. Each deflate call fills at most 1024 bytes of the
        // buffer, and the loop runs until the deflater reports that all input has been compressed.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length);
        try {
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                byteArrayOutputStream.write(buffer, 0, deflater.deflate(buffer));
            }
            data = byteArrayOutputStream.toByteArray();
        } catch (Exception ignored) {
        } catch (Throwable th) {
            try {
                byteArrayOutputStream.close();
            } catch (IOException ignored) {
            }
            throw th;
        }
        try {
            byteArrayOutputStream.close();
        } catch (IOException ignored) {
        }
        deflater.end();
        return data;
    }

    /**
     * Hashes the default-charset bytes of text into 32 uppercase hex characters; encryptPayload
     * keeps only the first 16 as its key.
     */
    private static String md5Hex(String text) {
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = text.getBytes();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            int length = digest.length;
            char[] hex = new char[(length << 1)];
            int pos = 0;
            for (int i = 0; i < length; i++) {
                byte value = digest[i];
                // pos advances by two per byte: the high nibble goes to hex[pos] and the low
                // nibble to hex[pos + 1].
                int next = pos + 1;
                hex[pos] = digits[(value >>> 4) & 15];
                pos = next + 1;
                hex[next] = digits[value & 15];
            }
            return new String(hex);
        } catch (Exception unused) {
            return null;
        }
    }

    public final void deleteByType(int type) {
        if (this.dbHelper != null) {
            try {
                this.dbHelper.getWritableDatabase().delete("tab_data", "type=?", new String[]{String.valueOf(type)});
            } catch (Exception unused) {
            }
        }
    }

    public final void saveRecord(String record, Context context) {
        if (!TextUtils.isEmpty(record)) {
            // The key always comes from the same fixed text, so every saved record is encrypted
            // with the same key.
            String encryptPayload = encryptPayload(record, md5Hex("dbinsert"));
            if (!TextUtils.isEmpty(encryptPayload) && this.dbHelper != null) {
                try {
                    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("type", Integer.valueOf(404));
                    contentValues.put("data", encryptPayload);
                    contentValues.put("time", Long.valueOf(System.currentTimeMillis()));
                    writableDatabase.insert("tab_data", null, contentValues);
                } catch (Exception unused) {
                    // After a failure the helper is rebuilt from the given context and the insert
                    // is tried once more. The new helper stays in the field for later calls, and a
                    // second failure drops the record.
                    try {
                        this.dbHelper = new CrashDatabaseHelper(context, "uemdata.db");
                        SQLiteDatabase retryDatabase = this.dbHelper.getWritableDatabase();
                        ContentValues retryValues = new ContentValues();
                        retryValues.put("type", Integer.valueOf(404));
                        retryValues.put("data", encryptPayload);
                        retryValues.put("time", Long.valueOf(System.currentTimeMillis()));
                        retryDatabase.insert("tab_data", null, retryValues);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public final int countByType(int type) {
        int count = 0;
        if (this.dbHelper != null) {
            Cursor cursor = null;
            try {
                // Counts matching rows by querying the data column and taking the cursor size. No
                // match or any error gives 0, and the cursor is closed on every path.
                cursor = this.dbHelper.getReadableDatabase().query("tab_data", new String[]{"data"}, "type= ? ", new String[]{String.valueOf(type)}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    count = cursor.getCount();
                }
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception unused) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                    }
                }
                throw th;
            }
        }
        return count;
    }

    /**
     * Unlike saveRecord, this stores the text under type 909 without compression or encryption and
     * does not retry.
     */
    public final void insertCrashRecord(String record) {
        if (this.dbHelper != null) {
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", Integer.valueOf(909));
                contentValues.put("data", record);
                contentValues.put("time", Long.valueOf(System.currentTimeMillis()));
                writableDatabase.insert("tab_data", null, contentValues);
            } catch (Exception unused) {
            }
        }
    }
}
