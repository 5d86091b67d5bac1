/*
 * Connects the warehouses table to the database manager: it creates, loads, copies, stores and
 * deletes Armazens records and opens an ArmazensShell to edit them. The create, copy and edit
 * paths each set the armazem field before opening the shell, and the shell reads that field
 * through getArmazem. insertObject stores whatever object the field holds at that moment. Store
 * and delete results pass through updateTable so the table follows the change, and searches go to
 * the manager with a query definition.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Armazens;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens.shell.ArmazensShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class ArmazensContainer extends TableSearchContainer<Armazens> {

    //--------------------------------------------------------------------------
    // VARIABLES
    //--------------------------------------------------------------------------

    /** Armazem. */
    private Armazens armazem;

    /** Parent Shell (*window location*). */
    private final Shell parent;

    //--------------------------------------------------------------------------
    // INSTANCE
    //--------------------------------------------------------------------------

    public Armazens getArmazem() {
        return armazem;
    }

    /**
     * parent is the shell that the editing windows are opened over.
     */
    public ArmazensContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
        super(viewer, tableLayout);
        this.parent = parent;
    }

    //--------------------------------------------------------------------------
    // TABLE CONTAINER
    //--------------------------------------------------------------------------

    @Override
    public Armazens getNewObject() {
        return new Armazens(ColibriDatabase.getManager(), "");
    }

    @Override
    public MessageList insertObject() {
        return updateTable(ColibriDatabase.getManager().storeArmazens(armazem));
    }

    @Override
    public MessageList removeObject() {
        // Deletes by the code of the selected row, not by the armazem field, so it works without
        // any editing window having been opened.
        return updateTable(ColibriDatabase.getManager().deleteArmazens(getSelectionElement().getCodigo()));
    }

    //----------------------------------------------------------
    // CREATE / COPY / EDITAR
    //----------------------------------------------------------

    @Override
    public void createObject() {
        armazem = getNewObject();
        new ArmazensShell(parent, this).open();
    }

    @Override
    public void copyObject() {
        // The shell edits the result of cloneCopy, not the record as loaded, so saving goes
        // through the create path with the copied values.
        armazem = ColibriDatabase.getManager().loadArmazens(getSelectionElement().getCodigo()).cloneCopy();
        new ArmazensShell(parent, this).open();
    }

    @Override
    public void editObject() {
        // Without EditarRegisto on armazens nothing happens: no shell opens and armazem keeps its
        // previous value.
        if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.armazens, Utilizadores.COMMANDS.EditarRegisto)) {
            armazem = ColibriDatabase.getManager().loadArmazens(getSelectionElement().getCodigo());
            new ArmazensShell(parent, this).open();
        }
    }

    //----------------------------------------------------------
    // SEARCH
    //----------------------------------------------------------

    @Override
    public Collection<Armazens> retrieveObjects(QueryDefinition query) {
        return ColibriDatabase.getManager().getArmazensCollection(query);
    }
}
