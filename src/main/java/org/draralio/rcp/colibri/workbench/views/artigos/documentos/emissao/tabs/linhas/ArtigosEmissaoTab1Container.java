/*
 * Adapts the generic table container to the document's lines. Rows come straight from the lines
 * collection of the view's document, and the query argument is ignored. New rows are created by
 * that document. Record-level insert, remove, create and copy throw UnsupportedOperationException
 * and edit does nothing; lines are changed through ArtigosEmissaoTab1TableEditor instead.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Artigosdocumentoslinhas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class ArtigosEmissaoTab1Container extends TableLayoutContainer<Artigosdocumentoslinhas> {

	private final ArtigosEmissaoTab1 tab;

	public ArtigosEmissaoTab1Container(TableViewer viewer, SWTTableLayout tableLayout, ArtigosEmissaoTab1 tab) {
		super(viewer, tableLayout);
		this.tab = tab;
	}

	@Override
	public Artigosdocumentoslinhas getNewObject() {
		// The new line is made by createLinhasdocumento of the current document, not constructed
		// here.
		return tab.getView().getParameters().getDocumentoartigos().createLinhasdocumento();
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
	}

	@Override
	public Collection<Artigosdocumentoslinhas> retrieveObjects(QueryDefinition query) {
		// Returns the document's own collection, whatever the query holds.
		return tab.getView().getParameters().getDocumentoartigos().getLinhasdocumento();
	}

}
