/*
 * Formats timestamps for display. getTimeInfo builds a relative Chinese label by comparing the
 * instant with the start of today, of yesterday and of the current year. getYMD gives a full date,
 * and getLongTime parses a date-time string back to milliseconds.
 */
package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Datetime {
	public static String getTimeInfo(long milliseconds) {
		long haomiao = System.currentTimeMillis() - milliseconds;
		// The extra second keeps a just-created timestamp from showing 0秒前; e.g. 90 000 ms ago
		// becomes 91 000, shown as 1分前.
		haomiao += 1000;

		String timeinfo = "";
		Calendar currentTime = Calendar.getInstance();
		Calendar calendar_today_begin = Calendar.getInstance();
		calendar_today_begin.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
		calendar_today_begin.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
		calendar_today_begin.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));
		calendar_today_begin.set(Calendar.HOUR_OF_DAY, 0);
		calendar_today_begin.set(Calendar.MINUTE, 0);
		calendar_today_begin.set(Calendar.SECOND, 0);
		
		Calendar calendar_yesterday_begin = Calendar.getInstance();
		calendar_yesterday_begin.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
		calendar_yesterday_begin.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
		// On the 1st of a month, day 0 is accepted by the lenient default Calendar and rolls back
		// to the previous month's last day.
		calendar_yesterday_begin.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH)-1);
		calendar_yesterday_begin.set(Calendar.HOUR_OF_DAY, 0);
		calendar_yesterday_begin.set(Calendar.MINUTE, 0);
		calendar_yesterday_begin.set(Calendar.SECOND, 0);

		Calendar calendar_year_begin = Calendar.getInstance();
		calendar_year_begin.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
		calendar_year_begin.set(Calendar.MONTH, 0);
		calendar_year_begin.set(Calendar.DAY_OF_MONTH, 1);
		calendar_year_begin.set(Calendar.HOUR_OF_DAY, 0);
		calendar_year_begin.set(Calendar.MINUTE, 0);
		calendar_year_begin.set(Calendar.SECOND, 0);
		
		// currentTime is reused for the target instant only after all three boundaries have been
		// built from the real current time.
		currentTime.setTimeInMillis(milliseconds);

		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		String datetime_string = s.format(new Date(milliseconds));
		if (currentTime.after(calendar_today_begin)) {
			if (haomiao < 60000) {
				timeinfo = haomiao / 1000 + "秒前";
			} else if (haomiao < 3600000) {
				timeinfo = haomiao / 1000 / 60 + "分前";
			} else {
				timeinfo = haomiao / 1000 / 60 / 60 + "小时前";
			}
		} else if(currentTime.after(calendar_yesterday_begin) && currentTime.before(calendar_today_begin)) {
			// An instant from yesterday that is less than an hour old, such as one just before
			// midnight, still shows minutes.
			if (haomiao < 60 * 60 * 1000) {
				timeinfo = haomiao / 1000 / 60 + "分前";
			} else {
				timeinfo = "昨天";
			}
		} else if (currentTime.after(calendar_year_begin)) {
			// The split fields keep the leading zeros from yyyy-MM-dd, e.g. 05月04日.
			timeinfo = datetime_string.split("-")[1] + "月"
					+ datetime_string.split("-")[2] + "日";
		} else {
			timeinfo = datetime_string.split("-")[0] + "年"
					+ datetime_string.split("-")[1] + "月"
					+ datetime_string.split("-")[2] + "日";
		}

		return timeinfo;
	}

	public static String getYMD(long milliseconds) {

		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		String datetime_string = s.format(new Date(milliseconds));

		return datetime_string.split("-")[0] + "年"
				+ datetime_string.split("-")[1] + "月"
				+ datetime_string.split("-")[2] + "日";
	}

	
	public static Long getLongTime(String string) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		Date d = new Date();
		try {
			d = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a ParseException d keeps its initial new Date(), so the current time is returned
		// instead of an error.
		return d.getTime();
	}
	
}
