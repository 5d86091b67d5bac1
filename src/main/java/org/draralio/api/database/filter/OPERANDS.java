package org.draralio.api.database.filter;

import org.dma.java.util.TimeDateUtils;
import org.draralio.api.database.ColibriDatabase;

/**
 * The operands of the filters: what an operand holds and the fixed values of the yes/no and
 * image fields.
 */
public final class OPERANDS {

	private OPERANDS() {
	}

	/** A value typed by the user, another field of the record, or a variable (e.g. today). */
	public enum TYPES {
		VALUE, FIELD, VAR
	}

	/** The fixed values of the fields picked from a list of two. */
	public static final class VALUES {

		private VALUES() {
		}

		/** A yes/no field. */
		public enum BOOLEAN {
			FALSE("false", "Não"), TRUE("true", "Sim");

			/** The combo items, in order. */
			public static final String[] ITEMS = { FALSE.label, TRUE.label };

			/** The operand's text. */
			public final String value;
			public final String label;

			BOOLEAN(String value, String label) {
				this.value = value;
				this.label = label;
			}

			public static BOOLEAN get(Boolean value) {
				return Boolean.TRUE.equals(value) ? TRUE : FALSE;
			}
		}

		/** A file or image field: empty or not. */
		public enum BINARY {
			EMPTY("0", "Vazio"), FILLED("1", "Preenchido");

			/** The combo items, in order. */
			public static final String[] ITEMS = { EMPTY.label, FILLED.label };

			/** The operand's text. */
			public final String value;
			public final String label;

			BINARY(String value, String label) {
				this.value = value;
				this.label = label;
			}

			/** EMPTY for null, an empty array or EMPTY's text, FILLED otherwise. */
			public static BINARY get(Object value) {
				if (value == null || EMPTY.value.equals(value) || (value instanceof byte[] && ((byte[]) value).length == 0))
					return EMPTY;
				return FILLED;
			}
		}
	}

	/** The variables an operand can name: their value when the filter runs. */
	public enum VARS {
		/** Today, at midnight. */
		DATA_ACTUAL("data actual"),
		/** The user logged in. */
		UTILIZADOR("utilizador");

		public final String label;

		VARS(String label) {
			this.label = label;
		}

		public Object value() {
			switch (this) {
			case DATA_ACTUAL:
				return TimeDateUtils.getCurrentDate();
			default:
				return ColibriDatabase.getManager() == null || ColibriDatabase.getManager().getUtilizador() == null ? null
						: ColibriDatabase.getManager().getUtilizador().getUser();
			}
		}

		/** The variable named; null when none is. */
		public static VARS find(String name) {
			for (VARS var : values()) {
				if (var.name().equalsIgnoreCase(name))
					return var;
			}
			return null;
		}
	}

}
