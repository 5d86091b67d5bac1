package org.draralio.api.database.filter;

import org.draralio.api.database.mapper.FieldType;

/**
 * The operators of the filters: the logical ones that join a field's operands and the
 * comparisons of a field with an operand.
 */
public final class OPERATORS {

	private OPERATORS() {
	}

	/** Joins two operands of a field. */
	public enum LOGICAL {
		AND("e"), OR("ou");

		/** The combo items, in order. */
		public static final String[] ITEMS = { AND.label, OR.label };

		public final String label;

		LOGICAL(String label) {
			this.label = label;
		}

		public static LOGICAL get(int index) {
			return values()[index];
		}
	}

	/** Compares a field with an operand; symbol is how the filter text writes it. */
	public enum MATH {
		EQUAL("=", "igual a"),
		NOT_EQUAL("<>", "diferente de"),
		GREATER(">", "maior que"),
		GREATER_EQUAL(">=", "maior ou igual a"),
		LESS("<", "menor que"),
		LESS_EQUAL("<=", "menor ou igual a"),
		CONTAINS("CONTEM", "contém"),
		STARTS_WITH("COMECA", "começa por"),
		ENDS_WITH("TERMINA", "termina em");

		public final String symbol;
		public final String label;

		MATH(String symbol, String label) {
			this.symbol = symbol;
			this.label = label;
		}

		/** The operator written as symbol; null when none is. */
		public static MATH ofSymbol(String symbol) {
			for (MATH math : values()) {
				if (math.symbol.equalsIgnoreCase(symbol))
					return math;
			}
			return null;
		}

		/** The operators a field type offers, in the order of its combo. */
		public enum GROUPS {
			TEXT(CONTAINS, EQUAL, NOT_EQUAL, STARTS_WITH, ENDS_WITH, GREATER_EQUAL, LESS_EQUAL),
			NUMBER(EQUAL, NOT_EQUAL, GREATER, GREATER_EQUAL, LESS, LESS_EQUAL),
			LIST(EQUAL, NOT_EQUAL);

			public final MATH[] operators;
			public final String[] labels;

			GROUPS(MATH... operators) {
				this.operators = operators;
				this.labels = new String[operators.length];
				for (int i = 0; i < operators.length; i++)
					labels[i] = operators[i].label;
			}

			/** The operator's position in the group; -1 when the group lacks it. */
			public int indexOf(MATH operator) {
				for (int i = 0; i < operators.length; i++) {
					if (operators[i] == operator)
						return i;
				}
				return -1;
			}

			/** The group of a field type. */
			public static GROUPS find(FieldType type) {
				switch (type) {
				case STRING:
				case LONGSTRING:
					return TEXT;
				case BOOLEAN:
				case BINARY:
					return LIST;
				default:
					return NUMBER;
				}
			}
		}
	}

}
