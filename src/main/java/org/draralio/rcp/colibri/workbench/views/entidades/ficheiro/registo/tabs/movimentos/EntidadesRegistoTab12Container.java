/*
 * Loads and lists the movements of the entity shown in the owning tab, backed by a table layout
 * container with dynamic loading. The query is narrowed to that entity and to one saldo type
 * before the database call. The tab is read-only: creating, copying, inserting or removing rows
 * throws, and editing opens the related document in the issue view when the user is allowed.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.movimentos;

import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesmovimentos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesRegistoTab12Container extends TableLayoutContainer<Entidadesmovimentos> {

    private final EntidadesRegistoTab12 tab;

    /**
     * Construtor
     *
     * @param viewer
     * @param tableLayout
     * @param tab
     */
    public EntidadesRegistoTab12Container(
            final TableViewer viewer,
            final SWTTableLayout tableLayout,
            final EntidadesRegistoTab12 tab) {
        // Rows load dynamically and are sorted in descending order by default.
        super(viewer,
                tableLayout,
                TABLE_DINAMIC_LOAD,
                CustomTable.SORT_DIRECTION.DESCENDING);
        this.tab = tab;
    }

    @Override
    public Entidadesmovimentos getNewObject() {
        // Each mutating operation throws, so any action routed to it fails rather than changing
        // movements from this tab.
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
        // Verifica se o utilizador tem permissão para editar o documento
        if (ColibriDatabase.getManager()
                .getUtilizador()
                .hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
            // Needs a selected row. The movement's key is used to load the entity document, which
            // then opens in the issue view. Without the edit permission on entity documents the
            // call silently does nothing.
            final Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(((Entidadesmovimentos) getSelectionElement()).getKey());
            new ColibriViewAction(
                    new ViewParameters(
                            EntidadesEmissaoView.ID,
                            documento)).run();
        }
    }

    @Override
    public Collection<Entidadesmovimentos> retrieveObjects(final QueryDefinition query) {
        // Adds both rules to the query passed in, which is then reused for the fetch: entity equal
        // to the key of the entity in the view's parameters, and saldo type equal to 0. Rows of
        // other entities or saldo types never reach the table.
        query.setRule(
                new FilterMapRule(FIELDS.entidadesmovimentos_entidade, FIELDS.entidades_key)
                        .equal(tab.getView().getParameters().getEntidade().getKey()))
                .setRule(
                        new FilterMapRule(FIELDS.entidadesmovimentos_tiposaldo)
                                .equal(Integer.valueOf(0)));

        return ColibriDatabase.getManager().getEntidadesmovimentosCollection(query);
    }
}
