package org.draralio.api.database.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The comparisons of one field of a filter, in order, and the logical operators that join them
 * (getLogicalOperators(i) joins operand i to operand i + 1; AND unless another was added).
 */
public class FilterFieldMap extends ArrayList<FilterOperandMap> {

	private static final long serialVersionUID = 1L;

	private final List<OPERATORS.LOGICAL> logical = new ArrayList<OPERATORS.LOGICAL>();
	private OPERATORS.LOGICAL pending;

	/** The operator that joins the next operand added to the previous one. */
	public void add(OPERATORS.LOGICAL operator) {
		pending = operator;
	}

	@Override
	public boolean add(FilterOperandMap operand) {
		if (!isEmpty())
			logical.add(pending == null ? OPERATORS.LOGICAL.AND : pending);
		pending = null;
		return super.add(operand);
	}

	/** The operator between operand index and operand index + 1. */
	public OPERATORS.LOGICAL getLogicalOperators(int index) {
		return logical.get(index);
	}

	@Override
	public void clear() {
		super.clear();
		logical.clear();
		pending = null;
	}

}
