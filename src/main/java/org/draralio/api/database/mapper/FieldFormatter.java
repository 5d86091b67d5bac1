package org.draralio.api.database.mapper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.dma.java.input.FieldFormat;
import org.dma.java.util.TimeDateUtils;
import org.draralio.api.language.Language;
import org.eclipse.nebula.widgets.formattedtext.DateTimeFormatter;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;
import org.eclipse.nebula.widgets.formattedtext.IntegerFormatter;
import org.eclipse.nebula.widgets.formattedtext.NumberFormatter;
import org.eclipse.nebula.widgets.formattedtext.StringFormatter;

/**
 * The input and display format of a field: its type and size, whether it is typed in upper case
 * (codes) and whether it is virtual (worked out by the model, not stored, so it cannot be
 * searched).
 */
public class FieldFormatter extends FieldFormat {

	private final FieldType fieldType;
	private final boolean uppercase;
	private final boolean virtual;
	private final boolean formatted;

	/** A formatted text is typed through a formatter even when it is plain text. */
	FieldFormatter(FieldType fieldType, SIZE size, boolean uppercase, boolean virtual, boolean formatted) {
		super(fieldType.type, size, new char[0]);
		this.fieldType = fieldType;
		this.uppercase = uppercase;
		this.virtual = virtual;
		this.formatted = formatted;
	}

	public boolean isUppercase() {
		return uppercase;
	}

	public boolean isVirtual() {
		return virtual;
	}

	/** The pattern of a number with the format's decimals, e.g. #,##0.00. */
	private String decimalPattern() {
		final int scale = getSize().scale;
		if (scale == 0)
			return "#,##0";
		final char[] zeros = new char[scale];
		Arrays.fill(zeros, '0');
		return "#,##0." + new String(zeros);
	}

	/** The typing formatter of the field's text control; null for the other texts and types. */
	public ITextFormatter getTextFormatter(Locale locale) {
		switch (fieldType) {
		case INTEGER:
			final char[] digits = new char[Math.max(1, getSize().size)];
			Arrays.fill(digits, '#');
			return new IntegerFormatter(new String(digits), locale);
		case DECIMAL:
			return new NumberFormatter(decimalPattern(), locale);
		case DATE:
			return new DateTimeFormatter(TimeDateUtils.DATE_PATTERN, locale);
		case TIME:
			return new DateTimeFormatter(TimeDateUtils.TIME_PATTERN, locale);
		case STRING:
			return formatted ? new StringFormatter(getSize().size) : null;
		default:
			return null;
		}
	}

	/** The value as text: numbers with the format's decimals, dates and times in their patterns. */
	public String format(Object value) {
		if (value == null)
			return "";
		switch (fieldType) {
		case DECIMAL:
			if (value instanceof Number)
				return new DecimalFormat(decimalPattern(), new DecimalFormatSymbols(Language.LOCALE))
						.format(value instanceof BigDecimal ? value : new BigDecimal(value.toString()));
			break;
		case DATE:
			if (value instanceof Date)
				return new SimpleDateFormat(TimeDateUtils.DATE_PATTERN).format((Date) value);
			break;
		case TIME:
			if (value instanceof Date)
				return new SimpleDateFormat(TimeDateUtils.TIME_PATTERN).format((Date) value);
			break;
		default:
			break;
		}
		return value.toString();
	}

}
