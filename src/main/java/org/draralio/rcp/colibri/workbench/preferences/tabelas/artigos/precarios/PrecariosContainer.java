/*
 * Holds the price list record that the edit dialog works on, and runs the table's load, store and
 * delete calls through the database manager. createObject, copyObject and editObject each set
 * precario first and only then open a PrecariosShell, whose constructor binds its fields to
 * getPrecario(). insertObject later stores that same object.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Precarios;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios.shell.PrecariosShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class PrecariosContainer extends TableSearchContainer<Precarios> {
    
	/**
	 * Record shown in the open dialog, replaced on each create, copy or edit and read by
	 * PrecariosShell through getPrecario().
	 */
	private Precarios precario;
	
    private final Shell parent;
    
    public Precarios getPrecario() {
		return precario;
	}

	public PrecariosContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
        super(viewer, tableLayout);
        this.parent = parent;
    }
    
    @Override
    public Precarios getNewObject() {
        return new Precarios(ColibriDatabase.getManager(), "");
    }
    
    // MODELING
    
    public MessageList insertObject() {
        // Stores whatever precario holds at save time, so one of the UI methods must have set it
        // first. The store result goes through updateTable and is returned for the caller to show.
        return updateTable(ColibriDatabase.getManager().storePrecarios(precario));
    }
    
    public MessageList removeObject() {
        // The cast and getCodigo assume a selected row. PrecariosValidator disables the remove
        // action when nothing is selected.
        return updateTable(ColibriDatabase.getManager().deletePrecarios(((Precarios) getSelectionElement()).getCodigo()));
    }
    
	// UI
    
    public void createObject() {
    	precario = getNewObject();
        new PrecariosShell(parent, this).open();
    }
    
    public void copyObject() {
    	// Reloads the selected record from the database and edits its cloneCopy rather than the
    	// loaded instance.
    	precario = ColibriDatabase.getManager().loadPrecarios(((Precarios) getSelectionElement()).getCodigo()).cloneCopy();
        new PrecariosShell(parent, this).open();
    }
    
    public void editObject() {
        // Without the edit permission no dialog opens and no message is shown.
        if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.precarios, Utilizadores.COMMANDS.EditarRegisto)) {
        	precario = ColibriDatabase.getManager().loadPrecarios(((Precarios) getSelectionElement()).getCodigo());
            new PrecariosShell(parent, this).open();
        }
    }
    
    // DATABASE
    
    @Override
    public Collection<Precarios> retrieveObjects(QueryDefinition query) {
        return ColibriDatabase.getManager().getPrecariosCollection(query);
    }
    
}
