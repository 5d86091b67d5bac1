package org.draralio.api.database.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * The records of one table for its combos: all of them, or those of a group (the secondary id:
 * the tabela of searches, templates, layouts, families and groups, the currency of exchange
 * rates, the entity type of document types, the document type of series).
 */
public class TableManager {

	private final DatabaseManager manager;
	public final TABLES table;

	TableManager(DatabaseManager manager, TABLES table) {
		this.manager = manager;
		this.table = table;
	}

	/** All the table's records, in its order. */
	public Collection<IDatabaseModel> getCollection() {
		return records(null, null);
	}

	/** The records of a group of the table. */
	public Collection<IDatabaseModel> getCollection(Object secondaryId) {
		return records(restriction(), secondaryId);
	}

	/** The JDOQL path the secondary id is compared with. */
	private String restriction() {
		switch (table) {
		case pesquisas:
		case templates:
		case layouts:
		case familias:
		case grupos:
			return "tabela";
		case moedascambios:
			return "moeda.codigo";
		case documentostipos:
			return "tipoentidade.codigo";
		case documentosseries:
			return "tipodocumento.codigo";
		default:
			throw new IllegalArgumentException("Table " + table + " has no groups");
		}
	}

	private Collection<IDatabaseModel> records(String path, Object secondaryId) {
		final List<IDatabaseModel> records = new ArrayList<IDatabaseModel>();
		for (Object record : manager.list(table, table.modelClass(), path == null ? null : path + " == :p0", 1, secondaryId))
			records.add((IDatabaseModel) record);
		return records;
	}

	/**
	 * The texts of the records' field: the key's values (e.g. the codes); with no key the
	 * records' own texts (e.g. "code - description"), for the combo's items.
	 */
	public String[] getArray(TableFieldKey key) {
		final Collection<IDatabaseModel> records = getCollection();
		final String[] array = new String[records.size()];
		int i = 0;
		for (IDatabaseModel record : records) {
			final Object value = key == null ? record : record.getValue(key);
			array[i++] = value == null ? "" : value.toString();
		}
		return array;
	}

	/** The table's record of a key; null when there is none. */
	public IDatabaseModel load(Object key) {
		return (IDatabaseModel) manager.load(table.modelClass(), key, -1);
	}

}
