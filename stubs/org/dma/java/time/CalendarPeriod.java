/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.time;

import java.util.Calendar;

/**
 * A period from a start to an end calendar date.
 */
public class CalendarPeriod {

	private final Calendar startDate;
	private final Calendar endDate;

	public CalendarPeriod(Calendar startDate, Calendar endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

}
