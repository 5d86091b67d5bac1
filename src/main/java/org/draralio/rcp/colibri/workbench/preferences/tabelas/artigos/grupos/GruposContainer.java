/*
 * Lists, creates, copies, edits, stores and removes the Grupos records that share one tabela
 * value, for a searchable table viewer. The grupo field holds the record being edited.
 * createObject, copyObject and editObject set it and then open a GruposShell, which binds its
 * fields to it. insertObject later stores that same object, so the shell must not swap it.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Grupos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos.shell.GruposShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class GruposContainer extends TableSearchContainer<Grupos>  {

	/**
	 * Each path sets this before opening a GruposShell, because the shell binds to it in its
	 * constructor. It stays null until the first create, copy or edit.
	 */
	private Grupos grupo;

	private final Shell parent;
	private final Integer tabela;
	
	public Grupos getGrupo() {
		return grupo;
	}

	public GruposContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent, final Integer tabela) {
		super(viewer, tableLayout);
		this.parent = parent;
		this.tabela = tabela;
	}
	
	@Override
	public Grupos getNewObject() {
		// New records take this container's tabela, which matches the filter used in
		// retrieveObjects.
		return new Grupos(ColibriDatabase.getManager(), tabela);
	}
	
	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeGrupos(grupo));
	}

	public MessageList removeObject() {
		// Deletes by the codigo of the selected row. GruposValidator disables the remove action
		// when no row is selected.
		return updateTable(ColibriDatabase.getManager().deleteGrupos(((Grupos) getSelectionElement()).getCodigo()));
	}

	public void createObject() {
		this.grupo = getNewObject();
		new GruposShell(parent, this).open();
	}

	public void copyObject() {
		// Loads the selected record fresh from the database before cloning, so the copy starts
		// from stored values rather than the row shown in the table.
		grupo = ColibriDatabase.getManager().loadGrupos(((Grupos) getSelectionElement()).getCodigo()).cloneCopy();
		new GruposShell(parent, this).open();
	}

	public void editObject() {
		// Without the EditarRegisto permission on the grupos table, nothing opens and grupo keeps
		// its previous value.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.grupos, Utilizadores.COMMANDS.EditarRegisto)) {
			grupo = ColibriDatabase.getManager().loadGrupos(((Grupos) getSelectionElement()).getCodigo());
			new GruposShell(parent, this).open();
		}
	}
	
	@Override
	public Collection<Grupos> retrieveObjects(final QueryDefinition query) {
		// Restricts the query to groups whose tabela equals this container's, so the list shows
		// one tabela at a time.
		query.setRule(new FilterMapRule(FIELDS.grupos_tabela).equal(tabela));
		return ColibriDatabase.getManager().getGruposCollection(query);
	}

}
