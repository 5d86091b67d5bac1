/*
 * Serves the document-lines table from the current entity document in the view parameters rather
 * than from a query. New rows are created by that same document, and each refresh first resets the
 * tab_ivas and tab_entregas tabs of the same view. Insert, remove, create and copy throw
 * UnsupportedOperationException, and editObject does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class EntidadesEmissaoTab1Container extends TableLayoutContainer<Entidadesdocumentoslinhas> {
	private final EntidadesEmissaoTab1 tab;

	public EntidadesEmissaoTab1Container(TableViewer viewer, SWTTableLayout tableLayout, EntidadesEmissaoTab1 tab) {
		super(viewer, tableLayout);
		this.tab = tab;
	}

	@Override
	public Entidadesdocumentoslinhas getNewObject() {
		// The new line is obtained from the current document, not constructed here.
		return tab.getView().getParameters().getDocumentoentidades().createLinhasdocumento();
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

	public void editObject() {}

	@Override
	public Collection<Entidadesdocumentoslinhas> retrieveObjects(QueryDefinition query) {
		// The query argument is ignored, so the table always shows the document's full line list.
		return tab.getView().getParameters().getDocumentoentidades().getLinhasdocumento();
	}

	@Override
	public void refreshTable() {
		// Both sibling tabs are reset before the base refresh, so every change to the lines also
		// resets those two tabs.
		tab.getView().getTab_ivas().reset();
		tab.getView().getTab_entregas().reset();
		super.refreshTable();
	}
}
