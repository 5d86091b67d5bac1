package org.draralio.api.database.filter;

import java.math.BigDecimal;
import java.util.Date;

import org.dma.java.util.TimeDateUtils;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.FieldType;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * The comparisons of one field of a filter: rule.equal(a).or() then rule.equal(b) is "a or b".
 */
public class FilterMapRule extends FilterFieldMap {

	private static final long serialVersionUID = 1L;

	public final TableFieldKey key;

	public FilterMapRule(TableFieldKey key) {
		this.key = key;
	}

	public FilterMapRule(FIELDS... fields) {
		this(new TableFieldKey(fields));
	}

	@Override
	public boolean add(FilterOperandMap operand) {
		operand.convert(key.field());
		return super.add(operand);
	}

	/** Adds "equal to the value". */
	public FilterMapRule equal(Object value) {
		add(new FilterOperandMap(OPERATORS.MATH.EQUAL, text(value)));
		return this;
	}

	/** Adds "equal to" without a value yet (a search's blank to fill in). */
	public FilterMapRule equal() {
		add(new FilterOperandMap(OPERATORS.MATH.EQUAL));
		return this;
	}

	/** Adds "not equal to the value". */
	public FilterMapRule notEqual(Object value) {
		add(new FilterOperandMap(OPERATORS.MATH.NOT_EQUAL, text(value)));
		return this;
	}

	/** The next comparison is joined with or. */
	public FilterMapRule or() {
		add(OPERATORS.LOGICAL.OR);
		return this;
	}

	/** A copy of this rule (the operands are shared: they do not change). */
	public FilterMapRule copy() {
		final FilterMapRule copy = new FilterMapRule(key);
		for (int i = 0; i < size(); i++) {
			if (i > 0)
				copy.add(getLogicalOperators(i - 1));
			copy.add(get(i));
		}
		return copy;
	}

	/** A value as the operand's text, in the format the field's type reads back. */
	private String text(Object value) {
		if (value == null)
			return null;
		if (value instanceof Date)
			return key.field().type == FieldType.TIME ? TimeDateUtils.getTimeFormatted((Date) value) : TimeDateUtils.getDateFormatted((Date) value);
		if (value instanceof Boolean)
			return OPERANDS.VALUES.BOOLEAN.get((Boolean) value).value;
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).toPlainString();
		return value.toString();
	}

}
