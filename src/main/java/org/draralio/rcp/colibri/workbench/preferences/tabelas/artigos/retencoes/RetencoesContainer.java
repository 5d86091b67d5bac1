/*
 * Keeps the Retencoes record being created, copied or edited, and opens a RetencoesShell on it.
 * createObject, copyObject and editObject each set the retencao field before they open the shell,
 * because the shell reads that field back through getRetencao to bind its widgets. insertObject
 * later stores that same object. Table rows come from retrieveObjects, and the results of store
 * and delete are passed through updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Retencoes;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes.shell.RetencoesShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class RetencoesContainer extends TableSearchContainer<Retencoes> {
	
	/**
	 * Shared with RetencoesShell through getRetencao. It stays null until one of the create, copy
	 * or edit methods runs.
	 */
	private Retencoes retencao;
	private final Shell parent;

	public Retencoes getRetencao() {
		return retencao;
	}	
		
	public RetencoesContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
		super(viewer, tableLayout);	
		this.parent = parent; 
	}

	@Override
	public Retencoes getNewObject() {
		return new Retencoes(ColibriDatabase.getManager(), ""); 
	}
	 	
	public MessageList insertObject() { 
		return updateTable(ColibriDatabase.getManager().storeRetencoes(retencao));
	}

	public MessageList removeObject() { 
		return updateTable(ColibriDatabase.getManager().deleteRetencoes(getSelectionElement().getCodigo()));
	}
	
	public void createObject() {
		retencao = getNewObject();
		new RetencoesShell(parent, this).open();
	}
	
	public void copyObject() { 		
		// Loads the selected row by codigo and keeps the result of cloneCopy, so the shell works
		// on that object rather than on the one loadRetencoes returned.
		retencao = ColibriDatabase.getManager().loadRetencoes(getSelectionElement().getCodigo()).cloneCopy();
		new RetencoesShell(parent, this).open();
	}
	
	public void editObject() {		
		// Without the EditarRegisto permission on retencoes nothing happens: no record is loaded
		// and no shell opens.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.retencoes, Utilizadores.COMMANDS.EditarRegisto)) {
			retencao = ColibriDatabase.getManager().loadRetencoes(getSelectionElement().getCodigo());
			new RetencoesShell(parent, this).open();
		}		
	}
	
	@Override
	public Collection<Retencoes> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getRetencoesCollection(query);
	}	
}
