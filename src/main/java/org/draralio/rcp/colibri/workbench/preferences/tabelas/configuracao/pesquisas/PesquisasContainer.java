/*
 * Wraps the Pesquisas search table: rows come from the database manager, and create, copy and edit
 * each put a record in the pesquisa field before opening a PesquisasShell bound to this container.
 * insertObject stores whatever that field holds, so it relies on one of those three having run
 * first. removeObject, copyObject and editObject all act on the current table selection.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas.shell.PesquisasShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class PesquisasContainer extends TableSearchContainer<Pesquisas> {

	/**
	 * Record the open shell works on; null until createObject, copyObject or editObject runs, and
	 * replaced by each call.
	 */
	private Pesquisas pesquisa;

	public Pesquisas getPesquisa() {
		return pesquisa;
	}

	private final Shell parent;

	public PesquisasContainer(TableViewer viewer, SWTTableLayout tableLayout,
			Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Pesquisas getNewObject() {
		return new Pesquisas(ColibriDatabase.getManager(), 0);
	}

	public MessageList insertObject() {
		// The result of storing the pending record goes through updateTable, and updateTable's
		// result is what callers receive.
		return updateTable(ColibriDatabase.getManager().storePesquisas(
				pesquisa));
	}

	public MessageList removeObject() {
		// getCodigo is called on the selection directly, which is why the validator disables this
		// action when nothing is selected.
		return updateTable(ColibriDatabase.getManager().deletePesquisas(
				getSelectionElement().getCodigo()));
	}

	public void createObject() {
		pesquisa = getNewObject();
		new PesquisasShell(parent, this).open();
	}

	public void copyObject() {
		// The copy starts from the record loaded by the selected code, and the shell gets its
		// cloneCopy result, not the loaded record.
		pesquisa = ColibriDatabase.getManager().loadPesquisas(
				getSelectionElement().getCodigo()).cloneCopy();
		new PesquisasShell(parent, this).open();
	}

	public void editObject() {
		// Without the EditarRegisto permission on this table, editing does nothing at all, with no
		// message.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(
				TABLES.pesquisas, Utilizadores.COMMANDS.EditarRegisto)) {
			pesquisa = ColibriDatabase.getManager().loadPesquisas(
					getSelectionElement().getCodigo());
			new PesquisasShell(parent, this).open();
		}
	}

	@Override
	public Collection<Pesquisas> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getPesquisasCollection(query);
	}
}
