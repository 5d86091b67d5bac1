package org.draralio.api.database;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * A record of one of the company database's tables.
 */
public interface IDatabaseModel {

	/** What is about to be done with a record; validate(ACTION) says what stands against it. */
	public enum ACTION {INSERT, UPDATE, DELETE}

	/** Accessor names of a model's properties, as the beans read them. */
	public enum METHODS {
		GET, SET, IS;

		/** The accessor of a field's property: getDescricao for artigos_descricao. */
		public String name(FIELDS field) {
			return name().toLowerCase() + Character.toUpperCase(field.name.charAt(0)) + field.name.substring(1);
		}
	}

	/** How a record shows in the lists: the colour of its row. */
	public enum STATUS {NONE, OK, ALERT, ERROR, DISABLED}

	public STATUS getStatus();

	public boolean isEditable(FIELDS field);

	public Object getValue(TableFieldKey key);

	public boolean setValue(TableFieldKey key, Object value);

}
