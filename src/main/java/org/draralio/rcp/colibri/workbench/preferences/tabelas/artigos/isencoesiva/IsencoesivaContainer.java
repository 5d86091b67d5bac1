/*
 * Manages the searchable table of Isencoesiva records and holds the one record that the edit
 * dialog works on. createObject, copyObject and editObject each set that record before opening
 * IsencoesivaShell, which reads it back through getIsencaoiva and binds its fields to it. The
 * dialog's save calls insertObject, which stores that same record and hands the result to
 * updateTable. Rows come from retrieveObjects, which asks the database manager with the given
 * query.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Isencoesiva;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva.shell.IsencoesivaShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class IsencoesivaContainer extends TableSearchContainer<Isencoesiva> {
  
  /**
   * Record the open dialog edits; create, copy and edit replace it, so insertObject stores
   * whichever was set last.
   */
  private Isencoesiva isencaoiva;
  
  public Isencoesiva getIsencaoiva() {
    return isencaoiva;
  }
  
  private final Shell parent;
  
  public IsencoesivaContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
    super(viewer, tableLayout);
    this.parent = parent;
  }
  
  @Override
  public Isencoesiva getNewObject() {
    return new Isencoesiva(ColibriDatabase.getManager(), "");
  }
  
  public MessageList insertObject() {
    return updateTable(ColibriDatabase.getManager().storeIsencoesiva(isencaoiva));
  }
  
  public MessageList removeObject() {
    // Deletes by the code of the selected row; the cast relies on the viewer holding Isencoesiva
    // elements.
    return updateTable(ColibriDatabase.getManager().deleteIsencoesiva(((Isencoesiva) getSelectionElement()).getCodigo()));
  }
  
  public void createObject() {
    isencaoiva = getNewObject();
    new IsencoesivaShell(parent, this).open();
  }
  
  public void copyObject() {
    // Loads the selected record again by its code and opens the dialog on the result of cloneCopy.
    isencaoiva = ColibriDatabase.getManager().loadIsencoesiva(((Isencoesiva) getSelectionElement()).getCodigo()).cloneCopy();
    new IsencoesivaShell(parent, this).open();
  }
  
  public void editObject() {
    // Without the EditarRegisto permission on this table nothing opens and no message is shown.
    if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.isencoesiva, Utilizadores.COMMANDS.EditarRegisto)) {
      isencaoiva = ColibriDatabase.getManager().loadIsencoesiva(((Isencoesiva) getSelectionElement()).getCodigo());
      new IsencoesivaShell(parent, this).open();
    }
  }
  
  @Override
  public Collection<Isencoesiva> retrieveObjects(QueryDefinition query) {
    return ColibriDatabase.getManager().getIsencoesivaCollection(query);
  }
  
}
