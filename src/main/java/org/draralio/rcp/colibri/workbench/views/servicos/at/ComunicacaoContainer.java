/*
 * Table container for ComunicacaoView listing Entidadesdocumentos records, loaded dynamically with
 * no default sort direction. Only editing is supported; creating, copying, inserting and removing
 * throw UnsupportedOperationException. Editing loads the selected record by key and opens
 * EntidadesEmissaoView with it.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.at;

import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class ComunicacaoContainer extends TableSearchContainer<Entidadesdocumentos> {

    private final ComunicacaoView view;

    public ComunicacaoContainer(TableViewer viewer, SWTTableLayout tableLayout, ComunicacaoView view) {
        super(viewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.NONE);
        this.view = view;
    }

    @Override
    public Entidadesdocumentos getNewObject() {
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

    public void editObject() {
        // Without the EditarRegisto permission on the table the call does nothing.
        if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
            Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(getSelectionElement().getKey());

            new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, documento)).run();
        }
    }

    @Override
    public Collection<Entidadesdocumentos> retrieveObjects(QueryDefinition query) {
        // The default of entidadesdocumentos_estadoenvio equal to 1 is added only when the query
        // has no rule on that field, so a caller's own rule on it wins.
        if (!query.containsKey(new TableFieldKey(FIELDS.entidadesdocumentos_estadoenvio)))
            query.setRule(new FilterMapRule(FIELDS.entidadesdocumentos_estadoenvio).equal(1));

        // Sorted by creation date, then by series number reached through the series relation, then
        // by document number.
        return ColibriDatabase.getManager().getEntidadesdocumentosCollection(
                query.addOrdering(new TableFieldKey(FIELDS.entidadesdocumentos_datacriacao), new TableFieldKey(FIELDS.entidadesdocumentos_seriedocumento, FIELDS.documentosseries_numero), new TableFieldKey(FIELDS.entidadesdocumentos_numerodocumento)));
    }

}
