/*
 * Backs the entity type table: it fetches rows through the database manager, and it stores or
 * deletes an entity type. createObject, copyObject and editObject first set tipoentidade and then
 * open an EntidadestiposShell given this container, which exposes that object through
 * getTipoentidade. After a store or delete, the UI is marked dirty only on success, and
 * updateTable receives the error list either way.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades.shell.EntidadestiposShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class EntidadestiposContainer extends TableSearchContainer<Entidadestipos> {

	/**
	 * Stays null until the first create, copy or edit; each of those replaces it before opening
	 * the shell.
	 */
	private Entidadestipos tipoentidade;
	private final Shell parent;

	public Entidadestipos getTipoentidade() {
		return tipoentidade;
	}

	public EntidadestiposContainer(final TableViewer viewer, final SWTTableLayout tableLayout, final Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Entidadestipos getNewObject() {
		return new Entidadestipos(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		// An empty message list means the store succeeded; only then is the UI marked dirty. The
		// list is still passed through updateTable, and the caller receives its return value.
		final MessageList error = ColibriDatabase.getManager().storeEntidadestipos(tipoentidade);
		if (error.isEmpty()) {
			ColibriUI.markDirty();
		}
		return updateTable(error);
	}

	public MessageList removeObject() {
		// Deletes by the code of the selected row, so a selection is required;
		// EntidadestiposValidator disables the delete action when nothing is selected.
		final MessageList error = ColibriDatabase.getManager().deleteEntidadestipos(getSelectionElement().getCodigo());
		if (error.isEmpty()) {
			ColibriUI.markDirty();
		}
		return updateTable(error);
	}

	public void createObject() {
		tipoentidade = getNewObject();
		new EntidadestiposShell(parent, this).open();
	}

	public void copyObject() {
		// Reloads the selected record from the database and clones it, so the shell edits a copy
		// rather than the stored record.
		tipoentidade = ColibriDatabase.getManager().loadEntidadestipos(getSelectionElement().getCodigo()).cloneCopy();
		new EntidadestiposShell(parent, this).open();
	}

	public void editObject() {
		final Utilizadores utilizador = ColibriDatabase.getManager().getUtilizador();
		// Without the EditarRegisto permission this returns silently, and no shell is opened.
		if (utilizador.hasPermission(TABLES.entidadestipos, Utilizadores.COMMANDS.EditarRegisto)) {
			tipoentidade = ColibriDatabase.getManager().loadEntidadestipos(getSelectionElement().getCodigo());
			new EntidadestiposShell(parent, this).open();
		}
	}

	@Override
	public Collection<Entidadestipos> retrieveObjects(final QueryDefinition query) {
		return ColibriDatabase.getManager().getEntidadestiposCollection(query);
	}

}
