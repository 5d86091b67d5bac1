package org.draralio.api.database;

import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableLayoutArray;

/**
 * A record that holds the columns of a list (layouts, searches, templates).
 */
public interface ILayoutModel {

	/** The table the columns belong to. */
	public TABLES table();

	public DatabaseManager getManager();

	/** The chosen columns, in order. */
	public TableLayoutArray getLayoutArray();

}
