/*
 * Supplies the rows of the existencias table. retrieveObjects ignores the query and returns the
 * existencias collection of whichever artigo the view's parameters hold at call time, so each
 * retrieval follows the current artigo. Asking for a new object, or inserting, removing, creating
 * or copying one, throws UnsupportedOperationException. editObject does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.existencias;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Artigosexistencias;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class ArtigosRegistoTab10Container extends TableLayoutContainer<Artigosexistencias> {
	//- CLASS ATTRIBUTES
	private final ArtigosRegistoTab10 tab;	
	//- Simple CONSTRUCTOR
	public ArtigosRegistoTab10Container(TableViewer tableViewer, SWTTableLayout tableLayout, ArtigosRegistoTab10 tab) {
		super(tableViewer, tableLayout);
		this.tab = tab;
	}
	//- TABLE-LAYOUT ARTIGOS-EXISTENCIAS
	@Override
	public Artigosexistencias getNewObject() {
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
	}
	@Override
	public Collection<Artigosexistencias> retrieveObjects(QueryDefinition query) {
		// The collection is returned as the artigo holds it; no copy is made here.
		return tab.getView().getParameters().getArtigo().getExistencias();
	}
}
