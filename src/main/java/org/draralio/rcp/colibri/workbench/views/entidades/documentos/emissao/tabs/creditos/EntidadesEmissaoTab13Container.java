/*
 * Retrieves and opens the document lines shown on the tab: lines whose linhaorigem points at one
 * of the current document's lines and whose tipo is 1. retrieveObjects joins one equality per line
 * key of the current document with OR, and queries only when the resulting query is not empty;
 * otherwise it returns an empty list. Rows cannot be created, copied, inserted or removed. Editing
 * a row opens the emission view for the document that owns that line, if the user may edit
 * documents.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.creditos;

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

public class EntidadesEmissaoTab13Container extends TableLayoutContainer<Entidadesdocumentoslinhas> {

	private final EntidadesEmissaoTab13 tab;

	public EntidadesEmissaoTab13Container(TableViewer viewer, SWTTableLayout tableLayout, EntidadesEmissaoTab13 tab) {
		// TABLE_DINAMIC_LOAD comes from TableLayoutContainer, and rows start sorted in descending
		// order.
		super(viewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);
		this.tab = tab;
	}

	// ///////////////////////////////////////////////
	// TABLE MODEL ACTIONS
	// ///////////////////////////////////////////////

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

	public void editObject() {
		// Without the EditarRegisto permission on entidadesdocumentos, the call silently does
		// nothing.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
			// The full document is loaded by the key of the selected line's documento before a new
			// emission view is opened on it.
			Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(
					((Entidadesdocumentoslinhas) getSelectionElement()).getDocumento().getKey());
			new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, documento)).run();
		}
	}

	@Override
	public Collection<Entidadesdocumentoslinhas> retrieveObjects(QueryDefinition query) {
		// Matches linhaorigem against line keys. For example, if the current document's lines have
		// keys 7 and 9, the rule ends up as equal(7) or equal(9).
		FilterMapRule rule = new FilterMapRule(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_linhaorigem,
				FIELDS.entidadesdocumentoslinhas_key });
		for (Entidadesdocumentoslinhas linha : tab.getView().getParameters().getDocumentoentidades().getLinhasdocumento()) {
			// Calling or() after each value makes the next equality an alternative; a document
			// with no lines adds no values at all.
			rule.equal(linha.getKey()).or();
		}
		query.setRule(rule);
		// If the query reports empty, no database call is made and an empty list is returned.
		if (!query.isEmpty()) {
			// A further rule restricts the results to lines whose tipo equals 1.
			query.setRule(new FilterMapRule(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_tipo }).equal(Integer.valueOf(1)));
			return ColibriDatabase.getManager().getEntidadesdocumentoslinhasCollection(query);
		}
		return new ArrayList<Entidadesdocumentoslinhas>();
	}
}
