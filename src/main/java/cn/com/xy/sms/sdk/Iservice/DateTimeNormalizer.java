/*
 * Splits a text into a date part and a trailing time part. It has
 * ParseSimpleBubbleUtil.parseTimeStr turn them into year, mon, day, hour and min fields, then has
 * getMsgTime fill the missing fields from a base time.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the date and time written in a text, such as "10月26日14:30", "2026-12-2008:15" or
 * "12月20日", as epoch milliseconds.
 */
public class DateTimeNormalizer {
	/**
	 * The time part at the end of the text. A date and a time are joined with nothing between, so
	 * the leftmost match that reaches the end is taken: "2026-12-2008:15" gives "08:15".
	 */
	static Pattern timePa = Pattern.compile("\\d{1,2}[:：时点]\\d{1,2}分?$");

	/**
	 * Absolute form: the text is read against the current time.
	 */
	public static long convertDateLong(String text) {
		return convertDateLong(text, new Date(), true, false, true);
	}

	/**
	 * Relative form: a year, month or day that the text lacks comes from base, and a missing time
	 * is 12:00 (see ParseSimpleBubbleUtil.getMsgTime). Returns -1 when the text holds no date or
	 * time. Every caller passes true, false, true for the three flags, which change nothing here.
	 */
	public static long convertDateLong(String text, Date base, boolean flag1, boolean flag2, boolean flag3) {
		if (ParseSimpleBubbleUtil.isNull(text)) {
			return -1;
		}
		// Spaces and line breaks are removed first, so "12月20日 08:15" joins into the form timePa
		// expects. After that the time must sit at the very end of the text.
		String dateStr = text.replace("\n", "").replace(" ", "");
		String timeStr = null;
		Matcher m = timePa.matcher(dateStr);
		if (m.find()) {
			timeStr = m.group();
			// The date part keeps only what comes before the match, so "10月26日14:30" gives the
			// date "10月26日" and the time "14:30".
			dateStr = dateStr.substring(0, m.start());
		}
		HashMap<String, Integer> dateTime = ParseSimpleBubbleUtil.parseTimeStr(dateStr, timeStr);
		if (dateTime == null || dateTime.isEmpty()) {
			return -1;
		}
		return ParseSimpleBubbleUtil.getMsgTime(base.getTime(), dateTime);
	}
}
