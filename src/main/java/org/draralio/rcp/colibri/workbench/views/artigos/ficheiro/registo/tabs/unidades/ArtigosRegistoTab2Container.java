/*
 * Supplies the rows of the units table straight from the article held in the view's parameters,
 * not from a database query. New rows are created by that article. The create, copy, insert and
 * remove operations throw, and edit does nothing, so row changes go through the table editor.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.unidades;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Artigosunidades;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class ArtigosRegistoTab2Container extends TableLayoutContainer<Artigosunidades> {

	private final ArtigosRegistoTab2 tab;
	
	/** Constructor */
	public ArtigosRegistoTab2Container(TableViewer tableViewer, SWTTableLayout tableLayout, ArtigosRegistoTab2 tab) {
		super(tableViewer, tableLayout);
		this.tab = tab;
	}
	@Override
	public Artigosunidades getNewObject() {
		// A new unit row is made by the current article, so the row is tied to that article from
		// the start.
		return this.tab.getView().getParameters().getArtigo().createUnidades();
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
	public Collection<Artigosunidades> retrieveObjects(QueryDefinition queryDefinition) {
		// Ignores queryDefinition and returns the article's own unit collection, so a reload shows
		// whatever the editor last wrote back.
		return this.tab.getView().getParameters().getArtigo().getUnidades();
	}
}
