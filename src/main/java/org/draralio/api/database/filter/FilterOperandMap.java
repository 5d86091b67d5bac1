package org.draralio.api.database.filter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.dma.java.util.TimeDateUtils;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * One comparison of a filter's field: the operator and the operand (a value as text, another
 * field's key, or a variable's name). An operand without value is left out of the query.
 */
public class FilterOperandMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final OPERATORS.MATH operator;
	private final String value;
	private final OPERANDS.TYPES type;

	/** The value converted to the field's type; set when the operand joins a rule. */
	private transient Object converted;

	public FilterOperandMap(OPERATORS.MATH operator) {
		this(operator, null);
	}

	public FilterOperandMap(OPERATORS.MATH operator, String value) {
		this(operator, value, OPERANDS.TYPES.VALUE);
	}

	public FilterOperandMap(OPERATORS.MATH operator, String value, OPERANDS.TYPES type) {
		this.operator = operator;
		this.value = value;
		this.type = type;
	}

	public OPERATORS.MATH getOperator() {
		return operator;
	}

	/** The operand as text (the value, the field key's text or the variable's name); null when empty. */
	public String getValue() {
		return value;
	}

	public OPERANDS.TYPES getType() {
		return type;
	}

	/** True when the operand takes part in the query. */
	public boolean hasValue() {
		return value != null && !value.isEmpty();
	}

	/** The value in the field's Java type (a variable's current value); null when empty or unreadable. */
	public Object getConverted() {
		return converted;
	}

	/** Works out the converted value for the field compared. */
	void convert(FIELDS field) {
		converted = null;
		if (!hasValue())
			return;
		switch (type) {
		case VAR:
			final OPERANDS.VARS var = OPERANDS.VARS.find(value);
			converted = var == null ? null : var.value();
			break;
		case FIELD:
			converted = TableFieldKey.valueOf(value);
			break;
		default:
			converted = convert(field, value);
			break;
		}
	}

	/** A value's text in the field's type (null when it cannot be read). */
	public static Object convert(FIELDS field, String text) {
		try {
			switch (field.type) {
			case DATE:
				return new SimpleDateFormat(TimeDateUtils.DATE_PATTERN).parse(text);
			case TIME:
				final java.util.Date time = new SimpleDateFormat(TimeDateUtils.TIME_PATTERN).parse(text);
				return field.javaType() == java.sql.Time.class ? new java.sql.Time(time.getTime()) : time;
			case INTEGER:
				if (field.javaType() == Long.class || field.javaType() == long.class)
					return Long.valueOf(text.trim());
				return Integer.valueOf(text.trim());
			case DECIMAL:
				return new BigDecimal(text.trim().replace(',', '.'));
			case BOOLEAN:
				return Boolean.valueOf(OPERANDS.VALUES.BOOLEAN.TRUE.value.equals(text));
			case BINARY:
				return OPERANDS.VALUES.BINARY.get(text);
			default:
				return text;
			}
		} catch (ParseException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
