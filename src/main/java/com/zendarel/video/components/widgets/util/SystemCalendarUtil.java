/*
 * Adds and removes system calendar events through the CalendarContract provider. Adding takes the
 * first calendar the provider returns, inserts the event, then inserts a 10-minute alert reminder
 * tied to the new event's id. Deleting matches events by exact description, so the same
 * description must be passed to both calls. Every failure comes back as false, including the
 * SecurityException thrown without calendar permission.
 */
package com.zendarel.video.components.widgets.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历事件：添加带提醒的事件、按描述删除事件
 */
public class SystemCalendarUtil {

    /**
     * 开始前提醒（分钟）
     */
    private static final int REMIND_MINUTES = 10;

    public static boolean addCalendarEvent(Context context, String title, String description, long startTime, long endTime) {
        try {
            long calendarId = getCalendarId(context);
            // A negative id means the query returned no calendar at all.
            if (calendarId < 0) {
                return false;
            }
            ContentResolver resolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            // Marks the event as having alarms, matching the reminder row inserted below.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires a time zone for each event. The device default is used, and
            // startTime and endTime are epoch milliseconds.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The returned URI ends with the new event's id, so .../events/42 gives 42; a
            // non-numeric segment throws and ends as false.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, REMIND_MINUTES);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If the reminder insert fails, the event already added stays in the calendar, yet
            // false is returned.
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteCalendarEvent(Context context, String description) {
        try {
            // Removes every event in every calendar whose description equals the argument; false
            // when nothing matched.
            int rows = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.DESCRIPTION + "=?", new String[]{description});
            return rows > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static long getCalendarId(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            // Only the first row is read; with no selection or sort order, which calendar that is
            // depends on the provider.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
