/*
 * Finds or creates this app's own calendar in the system calendar provider, so that reminders have
 * a calendar to be written into. checkAndAddCalendarAccount first looks the calendar up by account
 * name and type. If none is found, it inserts one and then looks it up again, so the id it returns
 * always comes from a query. Every failure, whether a missing provider, a refused insert or an
 * exception, comes back as -1.
 */
package com.zalritix.videosdk.ui.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历账户：预约提醒写入日历前，先找到（没有就建立）一个可写的日历账户
 */
public class EventReminderUtils {
    /**
     * The provider's calendars table; both the lookup and the insert use this URI.
     */
    private static final String CALENDARS_URL = "content://com.android.calendar/calendars";
    private static final String CALENDARS_NAME = "yst";
    private static final String CALENDARS_ACCOUNT_NAME = "yst@zalritix.com";
    private static final String CALENDARS_ACCOUNT_TYPE = "com.zalritix.videosdk";
    private static final String CALENDARS_DISPLAY_NAME = "预约提醒";

    /**
     * 日历账户的 id：已有本应用账户时取第一个，没有时新建一个；失败返回 -1
     */
    public static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        }
        long addId = addCalendarAccount(context);
        // The inserted row id is only checked for its sign; the id handed back is the one re-read
        // by the query, which is still -1 if the new row cannot be found.
        if (addId >= 0) {
            return checkCalendarAccount(context);
        }
        return -1;
    }

    private static int checkCalendarAccount(Context context) {
        Cursor userCursor = null;
        try {
            userCursor = context.getContentResolver().query(Uri.parse(CALENDARS_URL), null,
                    CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND "
                            + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                    new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
            // A null cursor and an empty result both mean the account does not exist yet.
            if (userCursor == null || userCursor.getCount() <= 0) {
                return -1;
            }
            userCursor.moveToFirst();
            // If several calendars share this account, the first row in the provider's order wins.
            return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
        } catch (Exception e) {
            return -1;
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access lets the app add events to this calendar.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The calendar provider accepts new rows in the calendars table only from a sync adapter,
        // and these three query parameters mark the insert as one for this account.
        Uri calendarUri = Uri.parse(CALENDARS_URL).buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        try {
            Uri result = context.getContentResolver().insert(calendarUri, value);
            // parseId reads the trailing number of the new row's URI; a null URI means the
            // provider refused the insert.
            return result == null ? -1 : ContentUris.parseId(result);
        } catch (Exception e) {
            return -1;
        }
    }
}
