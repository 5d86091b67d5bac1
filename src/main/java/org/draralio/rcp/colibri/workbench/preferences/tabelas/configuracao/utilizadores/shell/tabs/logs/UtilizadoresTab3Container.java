/*
 * Supplies log rows for the logs table, dynamically loaded and sorted descending. Only reading is
 * supported: the create, copy, insert and remove operations throw UnsupportedOperationException,
 * and editObject does nothing. retrieveObjects narrows each query to the user currently held by
 * the shell.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.logs;

import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Utilizadoreslogs;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class UtilizadoresTab3Container extends TableLayoutContainer<Utilizadoreslogs>
{
	private final UtilizadoresTab3 tab;

	public UtilizadoresTab3Container(TableViewer viewer, SWTTableLayout tableLayout, UtilizadoresTab3 tab)
	{
		super(viewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);

		this.tab = tab;
	}

	@Override
	public Utilizadoreslogs getNewObject()
	{
		throw new UnsupportedOperationException();
	}

	public MessageList insertObject()
	{
		throw new UnsupportedOperationException();
	}

	public MessageList removeObject()
	{
		throw new UnsupportedOperationException();
	}

	public void createObject()
	{
		throw new UnsupportedOperationException();
	}

	public void copyObject()
	{
		throw new UnsupportedOperationException();
	}

	public void editObject()
	{

	}

	@Override
	public Collection<Utilizadoreslogs> retrieveObjects(QueryDefinition query)
	{
		// The rule is set on every query passed in, matching both fields against the shell user's
		// current name, so a renamed or different user is picked up on the next load.
		query.setRule(new FilterMapRule(new FIELDS[]{FIELDS.utilizadoreslogs_user, FIELDS.utilizadores_user}).equal(tab.getShell().getUtilizador().getUser()));
		return ColibriDatabase.getManager().getUtilizadoreslogsCollection(query);
	}
}
