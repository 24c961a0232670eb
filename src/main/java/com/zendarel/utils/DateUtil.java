/*
 * Formats dates as yyyy-MM-dd strings in the default time zone, and converts milliseconds to whole
 * seconds.
 */
package com.zendarel.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static String getCurrentSunday() {
		String thisTime;
		Calendar calendar = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		calendar = Calendar.getInstance();
		// Maps Monday to Saturday onto 1 to 6 and Sunday onto 7, so adding 7 minus that value
		// lands on the Sunday that ends the current Monday-based week. From a Monday it moves 6
		// days ahead; on a Sunday it stays on today.
		int wday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (wday == 0) {
			wday = 7;
		}
		calendar.add(Calendar.DATE, -wday + 7);
		thisTime = simpleDateFormat.format(calendar.getTime());

		return thisTime;
	}

	public static String getCurrentMonthLastDay() {
		String thisTime;
		Calendar calendar = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		calendar = Calendar.getInstance();

		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

		thisTime = simpleDateFormat.format(calendar.getTime());
		return thisTime;
	}

	public static String long2String(long currentTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(currentTime);
	}

	public static String getDateByDay(int addDay) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The calendar is lenient, so days past the month's end roll into the next month: January
		// 31 plus 1 gives February 1.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + addDay);
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * @param input: millisecond
	 * @return: timestamp(second) 
	 */
	public static Long ms2STimestamp(Long input) {
		// Rounds half up to the nearest second, so 1500 gives 2 and 1499 gives 1. A null input
		// throws when it is unboxed.
		return (long)Math.rint(Math.round(input*1.0/1000));
	}
}
