/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import java.util.Calendar;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

/**
 * A date widget read and set as a Calendar (the date at 00:00).
 */
public class CustomDateTime extends DateTime {

	public CustomDateTime(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {}

	public Calendar getCalendar() {
		final Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(getYear(), getMonth(), getDay());
		return calendar;
	}

	public void setDate(Calendar calendar) {
		setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

}
