/*
 * Holds calendar rows in memory, one list per table, with the table named by the first path
 * segment of the URI. query returns every row of that table as a cursor and ignores the
 * projection, selection and sort order. insert stores a copy of the values under a new id. delete
 * removes the row whose id ends the URI. update changes nothing, and query, insert and delete are
 * synchronized on the provider.
 */
package com.zalritix.videosdk;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's system calendar (authority com.android.calendar), which Robolectric
 * does not have: in-memory calendars, events and reminders tables, each row a map of its values
 * plus "_id". Registered by the tests with Robolectric.setupContentProvider.
 */
public class CalendarProviderStandIn extends ContentProvider {
    /**
     * Keyed by table name, such as "events"; each list keeps its rows in insertion order.
     */
    private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
    /**
     * One counter for all tables, so an id is unique across calendars, events and reminders; the
     * first insert gets 1.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        // A URI with no path segments maps to the table "".
        String name = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        // A table is created on first use, so querying a table never written returns an empty
        // cursor rather than failing.
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = table(uri);
        List<String> columns = new ArrayList<>();
        // The cursor's columns are "_id" followed by every key seen in any row, in the order first
        // met.
        columns.add("_id");
        for (ContentValues row : rows) {
            for (String key : row.keySet()) {
                if (!columns.contains(key)) {
                    columns.add(key);
                }
            }
        }
        // title and description are always columns, so a reader of them finds the column even in
        // an empty table.
        for (String c : new String[]{"title", "description"}) {
            if (!columns.contains(c)) {
                columns.add(c);
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.size()];
            for (int i = 0; i < values.length; i++) {
                // A row lacking one of the columns gives null there.
                values[i] = row.get(columns.get(i));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put("_id", id);
        table(uri).add(row);
        // clearQuery drops any query parameters, so inserting at .../events?x=1 with id 3 returns
        // .../events/3.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // The id is the URI's last path segment; the selection and its arguments are ignored.
        long id = ContentUris.parseId(uri);
        List<ContentValues> rows = table(uri);
        int before = rows.size();
        // Ids are unique, so this removes at most one row and the method returns 0 or 1.
        rows.removeIf(r -> r.getAsLong("_id") == id);
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
