/*
 * Table container for the entity movements view, loading rows dynamically in descending sort
 * order. Rows are read-only here, because every creation, insertion, removal and copy method
 * throws. Editing opens the document behind the selected movement in the document emission view,
 * but only for users with edit permission on the documents table. Each retrieval narrows the query
 * to movements of the view's current entity type.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.movimentos;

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
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesMovimentosContainer extends TableSearchContainer<Entidadesmovimentos> {

	private final EntidadesMovimentosView view;

	public EntidadesMovimentosContainer(TableViewer viewer, SWTTableLayout tableLayout, EntidadesMovimentosView view) {
		super(viewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);
		this.view = view;
	}

	@Override
	public Entidadesmovimentos getNewObject() {
		// These five methods throw, so any action that reaches them fails at runtime.
		throw new UnsupportedOperationException();
	}

	@Override
	public MessageList insertObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MessageList removeObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void copyObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void editObject() {
		Utilizadores user = ColibriDatabase.getManager().getUtilizador();
		// Without EditarRegisto permission on entidadesdocumentos the method returns silently and
		// opens nothing.
		if (user.hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
			// The cast and the later getKey call assume that an element is selected. The
			// movement's key is passed directly as the document key to load.
			Entidadesmovimentos movimento = (Entidadesmovimentos) getSelectionElement();
			Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(movimento.getKey());
			// The action opens EntidadesEmissaoView with the loaded document as its parameter.
			ColibriViewAction action = new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, documento));
			action.run();
		}
	}

	@Override
	public Collection<Entidadesmovimentos> retrieveObjects(QueryDefinition query) {
		// The rule follows the path from movement document type to that type's entity type and
		// then to the entity type's code, and requires equality with the view's entity type code.
		// For example, a code "C" returns only movements whose document type belongs to entity
		// type C. The rule is set on the query object that was passed in.
		query.setRule(new FilterMapRule(new FIELDS[]{FIELDS.entidadesmovimentos_tipodocumento, FIELDS.documentostipos_tipoentidade, FIELDS.entidadestipos_codigo}).equal(view.getParameters().getTipoentidade().getCodigo()));
		return ColibriDatabase.getManager().getEntidadesmovimentosCollection(query);
	}

}
