/*
 * Backs the Codigosiva table with one working record, codigoiva, that create, copy and edit fill
 * before opening a CodigosivaShell on it. The shell reads that same record back through
 * getCodigoiva and binds its widgets to it. Saving stores the working record and removing deletes
 * the selected row's code. Both pass the database result through updateTable and return its
 * MessageList. Table rows are fetched by retrieveObjects with the given query.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva.shell.CodigosivaShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class CodigosivaContainer extends TableSearchContainer<Codigosiva> {

	/**
	 * The record the open editor works on. It is replaced on each create, copy or edit and is null
	 * until one of them has run.
	 */
	private Codigosiva codigoiva;
	private final Shell parent;

	public Codigosiva getCodigoiva() {
		return codigoiva;
	}

	/**
	 * Main Constructor
	 */
	public CodigosivaContainer(TableViewer tableViewer, SWTTableLayout tableLayout, Shell parent) {
		super(tableViewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Codigosiva getNewObject() {
		// A fresh record with an empty code, so the code is typed in the editor.
		return new Codigosiva(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		// Stores whatever record the last create, copy or edit left in codigoiva, so one of them
		// must have run first.
		return updateTable(ColibriDatabase.getManager().storeCodigosiva(codigoiva));
	}

	public MessageList removeObject() {
		return updateTable(ColibriDatabase.getManager().deleteCodigosiva(getSelectionElement().getCodigo()));
	}

	public void createObject() {
		codigoiva = getNewObject();
		new CodigosivaShell(parent, this).open();
	}

	public void copyObject() {
		// Loads the selected row again and clones it, so the editor works on the clone and not on
		// the loaded record.
		codigoiva = ColibriDatabase.getManager().loadCodigosiva(getSelectionElement().getCodigo()).cloneCopy();
		new CodigosivaShell(parent, this).open();
	}

	public void editObject() {
		// The editor opens only when the current user holds the edit permission on this table.
		// Otherwise the call does nothing and shows no message.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.codigosiva, Utilizadores.COMMANDS.EditarRegisto)) {
			codigoiva = ColibriDatabase.getManager().loadCodigosiva(getSelectionElement().getCodigo());
			new CodigosivaShell(parent, this).open();
		}
	}

	@Override
	public Collection<Codigosiva> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getCodigosivaCollection(query);
	}
}
