package org.draralio.api.database.mapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * The columns a record keeps (a layout's, a template's): a list of keys stored as text, the keys
 * separated by ';'.
 */
public class TableLayoutArray extends ArrayList<TableFieldKey> {

	private static final long serialVersionUID = 1L;

	public static final String SEPARATOR = ";";

	public TableLayoutArray(TableFieldKey... keys) {
		super(Arrays.asList(keys));
	}

	public TableLayoutArray(Collection<TableFieldKey> keys) {
		super(keys);
	}

	/** The array written by toString(); empty for null or "". Keys that cannot be read are left out. */
	public static TableLayoutArray valueOf(String text) {
		final TableLayoutArray array = new TableLayoutArray();
		if (text != null) {
			for (String key : text.split(SEPARATOR)) {
				try {
					if (!key.trim().isEmpty())
						array.add(TableFieldKey.valueOf(key));
				} catch (IllegalArgumentException e) {
					// not a field (any more)
				}
			}
		}
		return array;
	}

	/** The text of the array (as toString()), e.g. for an export. */
	public String toText() {
		return toString();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (TableFieldKey key : this) {
			if (sb.length() > 0)
				sb.append(SEPARATOR);
			sb.append(key);
		}
		return sb.toString();
	}

}
