/* Stand-in for the Nebula FormattedText widget (outside code that can't be had here): written from this program's calls. */
package org.eclipse.nebula.widgets.formattedtext;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * java.util.Date values in a SimpleDateFormat pattern of digits and separators (e.g. "yyyy-MM-dd",
 * "HH:mm:ss"), used both to edit and to display.
 */
public class DateTimeFormatter extends AbstractFormatter {

	private final String pattern;
	private final SimpleDateFormat format;

	public DateTimeFormatter(String pattern, Locale locale) {
		this.pattern = pattern;
		format = new SimpleDateFormat(pattern, locale);
		format.setLenient(false);
	}

	/** Digits where the pattern has letters, the pattern's own separators elsewhere. */
	@Override
	protected boolean accepts(String string) {
		if (string.length() > pattern.length()) {
			return false;
		}
		for (int i = 0; i < string.length(); i++) {
			final char c = string.charAt(i);
			final char p = pattern.charAt(i);
			if (Character.isLetter(p) ? !Character.isDigit(c) : c != p) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected Object parse(String string) {
		if (string.length() != pattern.length()) {
			return null;
		}
		final ParsePosition position = new ParsePosition(0);
		final Date date = format.parse(string, position);
		return position.getIndex() == string.length() ? date : null;
	}

	@Override
	protected String format(Object value, boolean edit) {
		return format.format(value);
	}

	@Override
	protected Object convert(Object value) {
		if (value instanceof Calendar) {
			return ((Calendar) value).getTime();
		}
		return value instanceof Date ? value : null;
	}

}
