/*
 * Supplies the rows of the communication tab: the entidadesdocumentosatws records of the document
 * being emitted. The container passes a query to retrieveObjects, which narrows it to the current
 * document's key before the database call. Create, copy, insert and remove all throw, and edit
 * does nothing, so this table cannot change data.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.comunicacao;

import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidadesdocumentosatws;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class EntidadesEmissaoTab11Container extends TableLayoutContainer<Entidadesdocumentosatws> {

	private final EntidadesEmissaoTab11 tab;

	public EntidadesEmissaoTab11Container(TableViewer viewer, SWTTableLayout tableLayout, EntidadesEmissaoTab11 tab) {
		// Rows start sorted in descending order.
		super(viewer, tableLayout, 0, CustomTable.SORT_DIRECTION.DESCENDING);
		this.tab = tab;
	}

	// ///////////////////////////////////////////////
	// TABLE MODEL ACTIONS
	// ///////////////////////////////////////////////

	@Override
	public Entidadesdocumentosatws getNewObject() {
		// Any attempt to add a row through the table model fails with
		// UnsupportedOperationException, as do the other model actions below except edit.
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
	 * Left empty, so an edit request on a row is ignored rather than failing.
	 */
	public void editObject() {
	}

	@Override
	public Collection<Entidadesdocumentosatws> retrieveObjects(QueryDefinition query) {

		// The key is read from the view parameters on each retrieval, so a reload follows
		// whichever document the view currently holds.
		query.addRule(new FilterMapRule(new FIELDS[] { FIELDS.entidadesdocumentosatws_documento, FIELDS.entidadesdocumentos_key }).equal(tab
				.getView().getParameters().getDocumentoentidades().getKey()));

		return ColibriDatabase.getManager().getEntidadesdocumentosatwsCollection(query);
	}
}
