/* Stand-in for the Nebula FormattedText widget (outside code that can't be had here): written from this program's calls. */
package org.eclipse.nebula.widgets.formattedtext;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Integer values. Each digit of the edit pattern ('#' or '0') is a digit that may be typed when
 * the pattern has no grouping; display uses the pattern.
 */
public class IntegerFormatter extends NumberFormatter {

	public IntegerFormatter(String editPattern, Locale locale) {
		super(editPattern, locale);
	}

	@Override
	protected int maxIntegerDigits(String pattern) {
		if (pattern.indexOf(',') >= 0) {
			return 10;
		}
		int digits = 0;
		for (final char c : pattern.toCharArray()) {
			if (c == '#' || c == '0') {
				digits++;
			}
		}
		return digits;
	}

	@Override
	protected int maxFractionDigits(DecimalFormat format) {
		return 0;
	}

	@Override
	protected Object parse(String string) {
		final Object number = super.parse(string);
		try {
			return number == null ? null : Integer.valueOf(((java.math.BigDecimal) number).intValueExact());
		} catch (ArithmeticException e) {
			return null;
		}
	}

	@Override
	protected Object convert(Object value) {
		return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
	}

	@Override
	protected DecimalFormat createFormat(String pattern, Locale locale) {
		final DecimalFormat format = new DecimalFormat(pattern, new DecimalFormatSymbols(locale));
		format.setParseIntegerOnly(true);
		return format;
	}

}
