/*
 * Manages the table of families that belong to one table number and holds the single record being
 * created, copied or edited. createObject, copyObject and editObject set the shared familia field
 * and then open a FamiliasShell on this container. The shell reads that record back through
 * getFamilia and saves it with insertObject. Searches always go through retrieveObjects, which
 * filters by the table number, and store and delete results pass through updateTable and come back
 * as a MessageList.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Familias;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias.shell.FamiliasShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class FamiliasContainer extends TableSearchContainer<Familias> {

	/**
	 * The record the open dialog works on. It is null until createObject, copyObject or editObject
	 * runs, and insertObject stores whatever it holds, so one of those must run first.
	 */
	private Familias familia;
	private final Shell parent;
	private final Integer tabela;

	public Familias getFamilia() {
		return familia;
	}

	public FamiliasContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent, Integer tabela) {
		super(viewer, tableLayout);
		this.parent = parent;
		this.tabela = tabela;
	}

	@Override
	public Familias getNewObject() {
		// New records carry this container's table number, so once stored they show up in the same
		// filtered list.
		return new Familias(ColibriDatabase.getManager(), tabela);
	}

	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeFamilias(familia));
	}

	public MessageList removeObject() {
		// Deletes by the code of the selected row. FamiliasValidator disables the anular action
		// when nothing is selected.
		return updateTable(ColibriDatabase.getManager().deleteFamilias(getSelectionElement().getCodigo()));
	}

	public void createObject() {
		familia = getNewObject();
		new FamiliasShell(parent, this).open();
	}

	public void copyObject() {
		// Reloads the selected record by code instead of using the row object, then works on its
		// cloneCopy.
		familia = ColibriDatabase.getManager().loadFamilias(getSelectionElement().getCodigo()).cloneCopy();
		new FamiliasShell(parent, this).open();
	}

	public void editObject() {
		// Without EditarRegisto permission on the families table the call does nothing: no record
		// is loaded and no dialog opens.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.familias, Utilizadores.COMMANDS.EditarRegisto)) {
			familia = ColibriDatabase.getManager().loadFamilias(getSelectionElement().getCodigo());
			new FamiliasShell(parent, this).open();
		}
	}

	@Override
	public Collection<Familias> retrieveObjects(QueryDefinition query) {
		// Every search is limited to rows whose familias_tabela equals this container's table
		// number, whatever the caller put in the query.
		query.setRule(new FilterMapRule(new FIELDS[] { FIELDS.familias_tabela }).equal(tabela));
		return ColibriDatabase.getManager().getFamiliasCollection(query);
	}

}
