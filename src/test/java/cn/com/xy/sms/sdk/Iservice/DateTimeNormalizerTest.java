/*
 * Checks that both forms of convertDateLong fill what a text lacks from a base time, use noon when
 * no time is given, and return -1 when no date is found. Expected values are built with the
 * default calendar, the same way parsed times are read, so they agree in any time zone.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateTimeNormalizerTest {

	static long at(int year, int mon, int day, int hour, int min) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the current seconds and milliseconds. Without it, the expected times
		// would carry them and never equal the parsed ones.
		c.clear();
		// Calendar months start at 0, so mon - 1 lets callers write 12 for December.
		c.set(year, mon - 1, day, hour, min);
		return c.getTimeInMillis();
	}

	@Test
	void relativeFormTakesWhatTheTextLacksFromTheBaseAndNoonForNoTime() {
		Date base = new Date(at(2020, 6, 1, 9, 0));
		assertEquals(at(2020, 10, 26, 14, 30), DateTimeNormalizer.convertDateLong("10月26日14:30", base, true, false, true));
		assertEquals(at(2026, 12, 20, 8, 15), DateTimeNormalizer.convertDateLong("2026-12-2008:15", base, true, false, true));
		assertEquals(at(2026, 12, 20, 12, 0), DateTimeNormalizer.convertDateLong("2026-12-20", base, true, false, true));
		// The text has no year, so 2020 comes from base.
		assertEquals(at(2020, 12, 20, 12, 0), DateTimeNormalizer.convertDateLong("12月20日", base, true, false, true));
	}

	@Test
	void absoluteFormReadsAgainstTheCurrentTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(DateTimeNormalizer.convertDateLong("12月20日08:15"));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), c.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
		assertEquals(20, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, c.get(Calendar.MINUTE));
	}

	@Test
	void textWithNoDateGivesMinusOne() {
		assertEquals(-1, DateTimeNormalizer.convertDateLong("明天见"));
		assertEquals(-1, DateTimeNormalizer.convertDateLong(null, new Date(), true, false, true));
	}
}
