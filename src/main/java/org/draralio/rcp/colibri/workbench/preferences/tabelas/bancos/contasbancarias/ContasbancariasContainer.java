/*
 * Backs the bank-accounts table: retrieveObjects supplies the rows, and createObject, copyObject
 * and editObject each set the contabancaria field before opening ContasbancariasShell with this
 * container, which can read the record through getContabancaria. insertObject stores that same
 * field, so one of those three must have run first. removeObject deletes by the selected row's
 * code. Both the store and the delete results pass through updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Contasbancarias;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias.shell.ContasbancariasShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class ContasbancariasContainer extends TableSearchContainer<Contasbancarias>{

	/**
	 * Record handed to the open shell; null until createObject, copyObject or editObject assigns
	 * it.
	 */
	private Contasbancarias contabancaria;

	public Contasbancarias getContabancaria() {
		return contabancaria;
	}

	private final Shell parent;

	public ContasbancariasContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}
	
	@Override
	public Contasbancarias getNewObject() {
		return new Contasbancarias(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeContasbancarias(contabancaria));
	}

	public MessageList removeObject() {
		// Needs a selected row; the validator disables the remove action when the selection is
		// null.
		return updateTable(ColibriDatabase.getManager().deleteContasbancarias(getSelectionElement().getCodigo()));
	}

	public void createObject() {
		contabancaria = getNewObject();
		new ContasbancariasShell(parent, this).open();
	}

	public void copyObject() {
		// Needs a selected row; the validator disables duplicate when nothing is selected. The
		// shell receives the result of cloneCopy, not the loaded record itself.
		contabancaria = ColibriDatabase.getManager().loadContasbancarias(getSelectionElement().getCodigo()).cloneCopy();
		new ContasbancariasShell(parent, this).open();
	}	

	public void editObject() {
		 // Without the edit permission nothing happens: contabancaria keeps its previous value and
		 // no shell opens.
		 if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.contasbancarias, Utilizadores.COMMANDS.EditarRegisto)) {
			contabancaria = ColibriDatabase.getManager().loadContasbancarias(getSelectionElement().getCodigo());
			new ContasbancariasShell(parent, this).open();
		 }
	}

	@Override
	public Collection<Contasbancarias> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getContasbancariasCollection(query);
	}
	
}
