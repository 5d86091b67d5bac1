/* Stand-in for the Nebula FormattedText widget (outside code that can't be had here): written from this program's calls. */
package org.eclipse.nebula.widgets.formattedtext;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * BigDecimal values in a DecimalFormat pattern (e.g. "#,##0.00"): displayed with the pattern,
 * edited without grouping, with at most the pattern's decimals.
 */
public class NumberFormatter extends AbstractFormatter {

	private final DecimalFormat displayFormat;
	private final DecimalFormat editFormat;
	private final Pattern accepted;

	public NumberFormatter(String editPattern, Locale locale) {
		displayFormat = createFormat(editPattern, locale);
		editFormat = createFormat(editPattern, locale);
		editFormat.setGroupingUsed(false);
		displayFormat.setParseBigDecimal(true);
		editFormat.setParseBigDecimal(true);
		final DecimalFormatSymbols symbols = editFormat.getDecimalFormatSymbols();
		final int fraction = maxFractionDigits(editFormat);
		accepted = Pattern.compile("\\s*" + Pattern.quote(String.valueOf(symbols.getMinusSign())) + "?\\d{0,"
				+ maxIntegerDigits(editPattern) + "}"
				+ (fraction > 0 ? "(" + Pattern.quote(String.valueOf(symbols.getDecimalSeparator())) + "\\d{0," + fraction + "})?" : "")
				+ "\\s*");
	}

	protected DecimalFormat createFormat(String pattern, Locale locale) {
		return new DecimalFormat(pattern, new DecimalFormatSymbols(locale));
	}

	protected int maxIntegerDigits(String pattern) {
		return 18;
	}

	protected int maxFractionDigits(DecimalFormat format) {
		return format.getMaximumFractionDigits();
	}

	@Override
	protected boolean accepts(String string) {
		return accepted.matcher(string).matches();
	}

	@Override
	protected Object parse(String string) {
		for (final DecimalFormat format : new DecimalFormat[] { editFormat, displayFormat }) {
			final ParsePosition position = new ParsePosition(0);
			final Number number = format.parse(string, position);
			if (number != null && position.getIndex() == string.length()) {
				return number instanceof BigDecimal ? number : new BigDecimal(number.toString());
			}
		}
		return null;
	}

	@Override
	protected String format(Object value, boolean edit) {
		return (edit ? editFormat : displayFormat).format(value);
	}

	@Override
	protected Object convert(Object value) {
		if (value instanceof BigDecimal || value == null) {
			return value;
		}
		return value instanceof Number ? new BigDecimal(value.toString()) : null;
	}

}
