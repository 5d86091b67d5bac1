package org.draralio.api.database.mapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A field reached from a table through its relations, e.g. (entidades_tipoentidade,
 * entidadestipos_codigo) is the code of an entity's type. It keys the columns of the lists and
 * the rules of the filters.
 */
public class TableFieldKey implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Separates the fields in name() and toString(). */
	public static final String SEPARATOR = ".";

	private final FIELDS[] fields;

	public TableFieldKey(FIELDS... fields) {
		if (fields.length == 0)
			throw new IllegalArgumentException("A key needs at least one field");
		this.fields = fields.clone();
	}

	public FIELDS[] getFields() {
		return fields.clone();
	}

	/** The field the key ends at. */
	public FIELDS field() {
		return fields[fields.length - 1];
	}

	/** The key of the first field alone (the table's own field). */
	public TableFieldKey root() {
		return new TableFieldKey(fields[0]);
	}

	public int length() {
		return fields.length;
	}

	/** The bean property path, e.g. "tipomorada.codigo": the column property of the editors. */
	public String name() {
		final StringBuilder sb = new StringBuilder();
		for (FIELDS field : fields) {
			if (sb.length() > 0)
				sb.append(SEPARATOR);
			sb.append(field.name);
		}
		return sb.toString();
	}

	/** True when the name is this key's name() (a column property). */
	public boolean equals(String name) {
		return name().equals(name);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TableFieldKey && Arrays.equals(fields, ((TableFieldKey) obj).fields);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(fields);
	}

	/** The constant names, e.g. "entidades_tipoentidade.entidadestipos_codigo" (read by valueOf). */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (FIELDS field : fields) {
			if (sb.length() > 0)
				sb.append(SEPARATOR);
			sb.append(field.name());
		}
		return sb.toString();
	}

	/** The key written by toString(). */
	public static TableFieldKey valueOf(String text) {
		final List<FIELDS> list = new ArrayList<FIELDS>();
		for (String name : text.trim().split("\\" + SEPARATOR))
			list.add(FIELDS.valueOf(name.trim()));
		return new TableFieldKey(list.toArray(new FIELDS[list.size()]));
	}

}
