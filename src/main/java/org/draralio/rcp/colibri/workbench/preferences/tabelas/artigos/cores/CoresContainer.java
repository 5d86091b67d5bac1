/*
 * Connects the colour table viewer to the database manager. The create, copy and edit operations
 * each put a record into the shared field cor and then open a CoresShell on it. That shell later
 * calls insertObject, which stores the same record. Remove and search go straight to the manager.
 * Each store or delete result passes through updateTable, and the message list that comes back is
 * returned to the caller.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Cores;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores.shell.CoresShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

/**
 * Gere as operações das colunas
 *
 */
public class CoresContainer extends TableSearchContainer<Cores> {

    // Objecto em edição
    private Cores cor;
    /**
     * Owner shell for every CoresShell opened by createObject, copyObject and editObject.
     */
    private final Shell parent;

    public Cores getCor() {
        return cor;
    }

    public CoresContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
        super(viewer, tableLayout);
        this.parent = parent;
    }

    @Override
    public Cores getNewObject() {
        // Builds a new, unsaved record on the shared manager. CoresShellValidator later rejects
        // its code if that code already exists.
        return new Cores(ColibriDatabase.getManager(), "");
    }

    /**
     * Operação da base de dados
     */
    public MessageList insertObject() {
        // Stores whatever cor currently holds. It must therefore follow createObject, copyObject
        // or editObject, because that record is the one the shell's bindings have been writing
        // into.
        return updateTable(ColibriDatabase.getManager().storeCores(cor));
    }

    public MessageList removeObject() {
        // Deletes by the code of the selected row, so a selection must exist. CoresValidator
        // disables the remove action when there is none.
        return updateTable(ColibriDatabase.getManager().deleteCores(getSelectionElement().getCodigo()));
    }

    public void createObject() {
        cor = getNewObject();
        new CoresShell(parent, this).open();
    }

    /**
     * Operação da base de dados
     */
    public void copyObject() {
        // Loads the selected record by its code, then opens the shell on the result of cloneCopy
        // rather than on the loaded record itself.
        cor = ColibriDatabase.getManager().loadCores(getSelectionElement().getCodigo()).cloneCopy();
        new CoresShell(parent, this).open();
    }

    /**
     * Operação da base de dados
     */
    public void editObject() {
        // Verifica permissões de utilizador
        if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.cores, Utilizadores.COMMANDS.EditarRegisto)) {
            // Only runs when the permission check passes. Without that permission nothing opens
            // and cor keeps its previous value.
            cor = ColibriDatabase.getManager().loadCores(getSelectionElement().getCodigo());
            new CoresShell(parent, this).open();
        }
    }

    /**
     * Devolve as cores após uma consulta
     */
    @Override
    public Collection<Cores> retrieveObjects(QueryDefinition query) {
        // The query passed in is handed unchanged to the manager, which returns the rows shown in
        // the table.
        return ColibriDatabase.getManager().getCoresCollection(query);
    }
}
