/*
 * Backs the document-type table: it loads rows through the database manager for a query, and keeps
 * one working record, tipodocumento, that the create, copy and edit paths fill before opening
 * DocumentostiposShell. The shell reads that record back through getTipodocumento and saves it by
 * calling insertObject with its pre-commit callbacks. Removal works on the current table
 * selection. After a successful store or delete the workbench is marked dirty, and every outcome
 * goes through updateTable with the returned message list.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.DocumentostiposShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class DocumentostiposContainer extends TableSearchContainer<Documentostipos>{

	/**
	 * Replaced before each shell opens; an open shell reads whatever object is held here when it
	 * calls getTipodocumento.
	 */
	private Documentostipos tipodocumento;	
	public Documentostipos getTipodocumento() { return tipodocumento; }
	
	private final Shell parent;


	public DocumentostiposContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent){
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Documentostipos getNewObject() {
		return new Documentostipos(ColibriDatabase.getManager(), "", 1);
	}

	public MessageList insertObject() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The callbacks go to storeDocumentostipos together with the working record; an empty returned
	 * list is taken as success.
	 */
	public MessageList insertObject(MethodCallback... preCommit) {
		MessageList error = ColibriDatabase.getManager().storeDocumentostipos(tipodocumento, preCommit);
		if (error.isEmpty())
			ColibriUI.markDirty();
		return updateTable(error);
	}
	
	public MessageList removeObject() {
		// Reads the selected row's codigo, so a selection has to exist; DocumentostiposValidator
		// disables the remove action when there is none or the row cannot be removed.
		MessageList error = ColibriDatabase.getManager().deleteDocumentostipos(getSelectionElement().getCodigo());
		if (error.isEmpty())
			ColibriUI.markDirty();
		return updateTable(error);
	}

	public void createObject() {
		tipodocumento = getNewObject();
		new DocumentostiposShell(parent, this).open();
	}

	public void copyObject() {
		// The record is reloaded by codigo and the shell edits the result of cleanCopy, not the
		// loaded record itself.
		tipodocumento = ColibriDatabase.getManager().loadDocumentostipos(getSelectionElement().getCodigo()).cleanCopy();
		new DocumentostiposShell(parent, this).open();
	}
		
	public void editObject() {
		// Without EditarRegisto permission on this table the method returns without opening
		// anything or reporting why.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.documentostipos, Utilizadores.COMMANDS.EditarRegisto)){
			tipodocumento = ColibriDatabase.getManager().loadDocumentostipos(getSelectionElement().getCodigo());
			new DocumentostiposShell(parent, this).open();
		}
	}

	@Override
	public Collection<Documentostipos> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getDocumentostiposCollection(query);
	}
		
}
