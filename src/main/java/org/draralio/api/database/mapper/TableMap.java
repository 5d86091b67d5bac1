package org.draralio.api.database.mapper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The columns of a table: its own fields and, for each relation, the fields of the related
 * table (e.g. the code and description of an article's VAT code). Built on first use, since
 * TABLES and FIELDS refer to each other.
 */
public class TableMap {

	private final TABLES table;
	private Map<TableFieldKey, TableColumn> columns;

	TableMap(TABLES table) {
		this.table = table;
	}

	private synchronized Map<TableFieldKey, TableColumn> columns() {
		if (columns == null) {
			final Map<TableFieldKey, TableColumn> map = new LinkedHashMap<TableFieldKey, TableColumn>();
			for (FIELDS field : FIELDS.values()) {
				if (field.table != table || field.isCollection())
					continue;
				if (field.relation() == null) {
					put(map, new TableFieldKey(field));
				} else {
					for (FIELDS related : FIELDS.values()) {
						if (related.table == field.relation() && related.relation() == null)
							put(map, new TableFieldKey(field, related));
					}
				}
			}
			columns = Collections.unmodifiableMap(map);
		}
		return columns;
	}

	private static void put(Map<TableFieldKey, TableColumn> map, TableFieldKey key) {
		map.put(key, new TableColumn(key));
	}

	/** True for a column of the table's lists. */
	public boolean containsKey(TableFieldKey key) {
		return columns().containsKey(key);
	}

	/** The columns of the table's lists, in the order of FIELDS. */
	public Set<TableFieldKey> keySet() {
		return columns().keySet();
	}

	/**
	 * The column of a key: one of keySet(), or any other path that follows the relations from
	 * this table (e.g. the relation field alone); null for a key of another table.
	 */
	public TableColumn get(TableFieldKey key) {
		final TableColumn column = columns().get(key);
		return column != null ? column : isPath(key) ? new TableColumn(key) : null;
	}

	private boolean isPath(TableFieldKey key) {
		TABLES current = table;
		for (FIELDS field : key.getFields()) {
			if (current == null || field.table != current)
				return false;
			current = field.relation();
		}
		return true;
	}

	/** The key of the table's records (codigo, key or user); null when the table has no such field here. */
	public TableFieldKey getKey() {
		final String property = table.keyProperty();
		for (FIELDS field : FIELDS.values()) {
			if (field.table == table && field.name.equals(property))
				return new TableFieldKey(field);
		}
		return null;
	}

}
