package org.draralio.api.database.mapper;

import org.draralio.api.database.ILabelFormatter;

/**
 * A column of a table's lists: its key and the field the key ends at.
 */
public class TableColumn {

	public final TableFieldKey key;
	public final FIELDS field;

	TableColumn(TableFieldKey key) {
		this.key = key;
		this.field = key.field();
	}

	/**
	 * The column's caption: the first field's label; a related record's other field follows in
	 * parentheses (e.g. "Código IVA (Taxa)").
	 */
	public String label(ILabelFormatter formatter) {
		final FIELDS[] fields = key.getFields();
		final String first = fields[0].label.format(formatter);
		if (fields.length == 1 || field.isKey())
			return first;
		return first + " (" + field.label.format(formatter) + ")";
	}

}
