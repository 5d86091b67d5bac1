/*
 * Backs the viaturas table and holds the one record that a ViaturasShell dialog edits.
 * createObject, copyObject and editObject each set that record first and then open the dialog over
 * the parent shell. The dialog binds its fields onto the record and calls insertObject to store
 * it. Removal goes by the selected row's code. Each store or delete result passes through
 * updateTable, and the returned messages go back to the caller.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.model.Viaturas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas.shell.ViaturasShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

/**
 * Table of viaturas that also holds the record open in ViaturasShell, read through getViatura.
 */
public class ViaturasContainer extends TableSearchContainer<Viaturas> {

	/**
	 * Replaced on each create, copy or edit. The dialog binds to whatever object is here when the
	 * dialog is built.
	 */
	private Viaturas viatura;
	private final Shell parent;

	public Viaturas getViatura() {
		return viatura;
	}

	public ViaturasContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Viaturas getNewObject() {
		return new Viaturas(ColibriDatabase.getManager(), "");
	}

	/**
	 * A new record and an edited one go through the same store call, with whatever the dialog has
	 * bound into viatura.
	 */
	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeViaturas(viatura));
	}

	public MessageList removeObject() {
		return updateTable(ColibriDatabase.getManager().deleteViaturas(getSelectionElement().getCodigo()));
	}

	public void createObject() {
		viatura = getNewObject();
		new ViaturasShell(parent, this).open();
	}

	public void copyObject() {
		// The record is loaded by the selected row's code and then passed through cloneCopy, and
		// the dialog works on what cloneCopy returns.
		viatura = ColibriDatabase.getManager().loadViaturas(getSelectionElement().getCodigo()).cloneCopy();
		new ViaturasShell(parent, this).open();
	}

	public void editObject() {
		// Without EditarRegisto permission nothing opens.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.viaturas, Utilizadores.COMMANDS.EditarRegisto)) {
			// Editing reloads the record by code rather than using the row object shown in the
			// table.
			viatura = ColibriDatabase.getManager().loadViaturas(getSelectionElement().getCodigo());
			new ViaturasShell(parent, this).open();
		}
	}

	@Override
	public Collection<Viaturas> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getViaturasCollection(query);
	}
}
