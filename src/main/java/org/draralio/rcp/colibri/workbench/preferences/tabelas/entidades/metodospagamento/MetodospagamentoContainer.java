/*
 * Backs the payment methods table and holds the single record that a MetodospagamentoShell dialog
 * works on. createObject starts a new record and copyObject a reloaded, cloned one. editObject
 * uses the reloaded record, but only for a user with the EditarRegisto permission. Each then opens
 * the dialog over the parent shell. insertObject stores that record, removeObject deletes the
 * selected row by code, and both pass the result through updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Metodospagamento;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento.shell.MetodospagamentoShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

/**
 * Table of payment methods. It also holds the single record that the dialog opened from here
 * works on.
 */
public class MetodospagamentoContainer extends TableSearchContainer<Metodospagamento>
{
	// Database

	public Metodospagamento getMetodopagamento()
	{
		return metodopagamento;
	}
	/**
	 * Replaced on each create, copy or edit. The open dialog binds to whichever object was here
	 * when it was built.
	 */
	private Metodospagamento metodopagamento;

	// Shell
	private final Shell parent;

	// Methods

	public MetodospagamentoContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent)
	{
		super(viewer, tableLayout);

		this.parent = parent;
	}

	public Metodospagamento getNewObject()
	{
		// A new record starts with an empty code, which the user fills in.
		return new Metodospagamento(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject()
	{
		return updateTable(ColibriDatabase.getManager().storeMetodospagamento(metodopagamento));
	}

	public MessageList removeObject()
	{
		// Deletion goes by the code of the selected row.
		return updateTable(ColibriDatabase.getManager().deleteMetodospagamento(((Metodospagamento) getSelectionElement()).getCodigo()));
	}

	public void createObject()
	{
		metodopagamento = getNewObject();

		new MetodospagamentoShell(parent, this).open();
	}

	public void copyObject()
	{
		// Loaded by the selected row's code and passed through cloneCopy. The dialog works on what
		// cloneCopy returns.
		metodopagamento = ColibriDatabase.getManager().loadMetodospagamento(((Metodospagamento) getSelectionElement()).getCodigo()).cloneCopy();

		new MetodospagamentoShell(parent, this).open();
	}

	public void editObject()
	{
		// Without the EditarRegisto permission for this table, the method returns without opening
		// anything or showing a message.
		if(ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.metodospagamento, Utilizadores.COMMANDS.EditarRegisto))
		{
			metodopagamento = ColibriDatabase.getManager().loadMetodospagamento(((Metodospagamento) getSelectionElement()).getCodigo());

			new MetodospagamentoShell(parent, this).open();
		}
	}

	@Override
	public Collection<Metodospagamento> retrieveObjects(QueryDefinition query)
	{
		// Supplies the rows for the given query from the database manager.
		return ColibriDatabase.getManager().getMetodospagamentoCollection(query);
	}
}
