/*
 * Backs the postal-code table on the preferences page: it loads rows through the database manager
 * for each query and keeps the single record that a CodigospostaisShell dialog works on.
 * createObject, copyObject and editObject each set codigopostal first and then open a shell with
 * this container, so getCodigopostal and insertObject act on that same record. removeObject
 * deletes whichever row is selected in the table. Both insertObject and removeObject pass the
 * manager's MessageList result through updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais.shell.CodigospostaisShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class CodigospostaisContainer extends TableSearchContainer<Codigospostais> {
  /**
   * Null until createObject, copyObject or editObject runs. It is replaced on each of those calls,
   * so only one record is ever being worked on at a time.
   */
  private Codigospostais codigopostal;
  private final Shell parent;

  public Codigospostais getCodigopostal() {
    return this.codigopostal;
  }

  public CodigospostaisContainer(final TableViewer viewer, final SWTTableLayout tableLayout, final Shell parent) {
    super(viewer, tableLayout, TABLE_DINAMIC_LOAD);
    this.parent = parent;
  }

  @Override
  public Codigospostais getNewObject() {
    // Creates a new, unsaved record bound to the current manager. createObject uses it as the
    // starting point for a new entry.
    return new Codigospostais(ColibriDatabase.getManager(), "");
  }

  public MessageList insertObject() {
    // Stores whatever the last create, copy or edit left in codigopostal. One of those methods
    // must have run first, or the field is still null.
    return updateTable(ColibriDatabase.getManager().storeCodigospostais(this.codigopostal));
  }

  public MessageList removeObject() {
    // Casts the selected row and deletes it by its code. CodigospostaisValidator disables the
    // remove action when nothing is selected.
    return updateTable(ColibriDatabase.getManager().deleteCodigospostais(((Codigospostais) this.getSelectionElement()).getCodigo()));
  }
  
  public void createObject() {
    this.codigopostal = getNewObject();
    new CodigospostaisShell(parent, this).open();
  }
  
  public void copyObject() {
    // Reloads the selected record from the database by its code, and the shell gets the cloneCopy
    // result rather than the loaded record itself.
    this.codigopostal = ColibriDatabase.getManager().loadCodigospostais(((Codigospostais) getSelectionElement()).getCodigo()).cloneCopy();
    new CodigospostaisShell(parent, this).open();
  }

  public void editObject() {
    // Without the EditarRegisto permission the method does nothing: codigopostal keeps its old
    // value and no shell opens.
    if (ColibriDatabase.getManager().getUtilizador().hasPermission(
        TABLES.codigospostais, Utilizadores.COMMANDS.EditarRegisto)) {
      this.codigopostal = ColibriDatabase.getManager().loadCodigospostais(((Codigospostais) getSelectionElement()).getCodigo());
      new CodigospostaisShell(parent, this).open();
    }
  }
  
  @Override
  public Collection<Codigospostais> retrieveObjects(final QueryDefinition query) {
    return ColibriDatabase.getManager().getCodigospostaisCollection(query);
  }
}
