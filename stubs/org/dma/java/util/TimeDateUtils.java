/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time and date helpers. Dates are formatted "yyyy-MM-dd", times "HH:mm:ss".
 */
public class TimeDateUtils {

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String TIME_PATTERN = "HH:mm:ss";

	/** Now. */
	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}

	public static int getCurrentYear() {
		return getCalendar().get(Calendar.YEAR);
	}

	/** Today, at midnight. */
	public static Date getCurrentDate() {
		Calendar c = getCalendar();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The time as a plain date (same instant). */
	public static Date getDate(Time time) {
		return new Date(time.getTime());
	}

	public static String getDateFormatted(Date date) {
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	public static String getTimeFormatted(Date date) {
		return new SimpleDateFormat(TIME_PATTERN).format(date);
	}

	/** The current time. */
	public static String getTimeFormatted() {
		return getTimeFormatted(new Date());
	}

}
