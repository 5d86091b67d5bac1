/*
 * Backs the Condicoespagamento table by loading rows through the database manager and holding the
 * single object being created, copied or edited. Each of createObject, copyObject and editObject
 * sets that object before opening the edit shell, which reads it back through
 * getCondicaopagamento. insertObject then stores it and passes the result to updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoespagamento;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Condicoespagamento;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoespagamento.shell.CondicoespagamentoShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class CondicoespagamentoContainer extends TableSearchContainer<Condicoespagamento>
{
	// Database

	public Condicoespagamento getCondicaopagamento()
	{
		return condicaopagamento;
	}
	/**
	 * Null until createObject, copyObject or editObject runs; insertObject stores whatever object
	 * it holds at that moment.
	 */
	private Condicoespagamento condicaopagamento;

	// Shell
	private final Shell parent;

	// Methods

	public CondicoespagamentoContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent)
	{
		super(viewer, tableLayout);

		this.parent = parent;
	}

	public Condicoespagamento getNewObject()
	{
		return new Condicoespagamento(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject()
	{
		return updateTable(ColibriDatabase.getManager().storeCondicoespagamento(condicaopagamento));
	}

	public MessageList removeObject()
	{
		// Relies on a selected row; the page's validator disables the cancel action, which calls
		// this method, when nothing is selected.
		return updateTable(ColibriDatabase.getManager().deleteCondicoespagamento(((Condicoespagamento) getSelectionElement()).getCodigo()));
	}

	public void createObject()
	{
		condicaopagamento = getNewObject();

		new CondicoespagamentoShell(parent, this).open();
	}

	public void copyObject()
	{
		// Reloads the selected record by its code before cloning it, instead of cloning the row
		// object shown in the table.
		condicaopagamento = ColibriDatabase.getManager().loadCondicoespagamento(((Condicoespagamento) getSelectionElement()).getCodigo()).cloneCopy();

		new CondicoespagamentoShell(parent, this).open();
	}

	public void editObject()
	{
		// Without the edit permission nothing happens: no object is loaded and no shell opens.
		if(ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.condicoespagamento, Utilizadores.COMMANDS.EditarRegisto))
		{
			condicaopagamento = ColibriDatabase.getManager().loadCondicoespagamento(((Condicoespagamento) getSelectionElement()).getCodigo());

			new CondicoespagamentoShell(parent, this).open();
		}
	}

	@Override
	public Collection<Condicoespagamento> retrieveObjects(QueryDefinition query)
	{
		return ColibriDatabase.getManager().getCondicoespagamentoCollection(query);
	}
}
