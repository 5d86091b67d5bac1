/*
 * Backs the sizes table: it loads rows for a query and keeps, in one field, the record being
 * created, copied or edited. createObject, copyObject and editObject set that field and then open
 * a TamanhosShell for it. The shell binds to that same object and saves it through insertObject.
 * Removing and copying read the viewer's current selection.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Tamanhos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos.shell.TamanhosShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class TamanhosContainer extends TableSearchContainer<Tamanhos> {
	/**
	 * Shared with the open TamanhosShell through getTamanho. It must be set before the shell is
	 * built, because the shell binds its fields to it in its constructor.
	 */
	private Tamanhos tamanho;
	private final Shell parent;
	
	public Tamanhos getTamanho() {
		return tamanho;
	}
	
	public TamanhosContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Tamanhos getNewObject() {
		return new Tamanhos(ColibriDatabase.getManager(), "");
	}
	
	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeTamanhos(tamanho));
	}

	public MessageList removeObject() {
		// Needs a selected row; the page's validator disables the remove action when nothing is
		// selected.
		return updateTable(ColibriDatabase.getManager().deleteTamanhos(getSelectionElement().getCodigo()));
	}
	
	public void createObject() {
		tamanho = getNewObject();
		new TamanhosShell(parent, this).open();
	}
	
	public void copyObject() {
		tamanho = ColibriDatabase.getManager().loadTamanhos(getSelectionElement().getCodigo()).cloneCopy();
		new TamanhosShell(parent, this).open();
	}
	
	public void editObject() {
		// Without the edit permission nothing happens and no shell opens.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.tamanhos, Utilizadores.COMMANDS.EditarRegisto)) {
			tamanho = ColibriDatabase.getManager().loadTamanhos(getSelectionElement().getCodigo());
			new TamanhosShell(parent, this).open();
		}
	}

	@Override
	public Collection<Tamanhos> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getTamanhosCollection(query);
	}
	
}
