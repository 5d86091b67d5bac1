/*
 * Supplies the rows for the movements tab: lines whose origin movement matches the key of a
 * document referenced by the current document's lines, limited to tipo 1. The table is read only:
 * create, copy, insert, remove and getNewObject all throw UnsupportedOperationException. The one
 * action, editObject, opens EntidadesEmissaoView on the selected line's document.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.movimentos;

import java.util.ArrayList;
import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesEmissaoTab12Container extends TableLayoutContainer<Entidadesdocumentoslinhas> {

  private final EntidadesEmissaoTab12 tab;

  public EntidadesEmissaoTab12Container(TableViewer tableViewer, SWTTableLayout tableLayout, EntidadesEmissaoTab12 tab) {
    // Load mode and default descending sort are fixed here for this table.
    super(tableViewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);
    this.tab = tab;
  }

  @Override
  public Entidadesdocumentoslinhas getNewObject() {
    throw new UnsupportedOperationException();
  }

  public MessageList insertObject() {
    throw new UnsupportedOperationException();
  }

  public MessageList removeObject() {
    throw new UnsupportedOperationException();
  }

  public void createObject() {
    throw new UnsupportedOperationException();
  }

  public void copyObject() {
    throw new UnsupportedOperationException();
  }

  /**
   * Does nothing unless the current user holds EditarRegisto on entidadesdocumentos. The document
   * is loaded again from the database by the selected line's document key, and the view is opened
   * with that loaded object.
   */
  public void editObject() {
    if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
      Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(getSelectionElement().getDocumento().getKey());
      new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, documento)).run();
    }
  }

  @Override
  public Collection<Entidadesdocumentoslinhas> retrieveObjects(final QueryDefinition query) {
    // procurar todas as linhas cujo movimento origem seja igual ao documento origem e o tipo seja movimento
    FilterMapRule rule = new FilterMapRule(FIELDS.entidadesdocumentoslinhas_movimentoorigem, FIELDS.entidadesmovimentos_key);
    for (Entidadesdocumentoslinhas linha : tab.getView().getParameters().getDocumentoentidades().getLinhasdocumento()) {
      rule.equal(linha.getDocumento().getKey()).or();
    }
    query.setRule(rule);

    // When the query reports itself empty, no database call is made and a new empty list is
    // returned; otherwise a second rule limits the result to tipo equal to 1.
    if (!query.isEmpty()) {
      query.setRule(new FilterMapRule(FIELDS.entidadesdocumentoslinhas_tipo).equal(1));
      return ColibriDatabase.getManager().getEntidadesdocumentoslinhasCollection(query);
    }
    return new ArrayList<Entidadesdocumentoslinhas>();
  }

}
