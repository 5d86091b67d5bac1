/*
 * Supplies the price table with the current article's price lines. New rows come from the
 * article's createPrecos, and retrieveObjects ignores its query and returns the article's own
 * collection. The insert, remove, create and copy operations throw UnsupportedOperationException,
 * while editObject does nothing, so rows are changed only through the table editor.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.precos;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Artigosprecos;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class ArtigosRegistoTab3Container extends TableLayoutContainer<Artigosprecos> {

	private final ArtigosRegistoTab3 tab;

	public ArtigosRegistoTab3Container(TableViewer tableViewer, SWTTableLayout tableLayout, ArtigosRegistoTab3 tab) {
		super(tableViewer, tableLayout);
		this.tab = tab;
	}

	@Override
	public Artigosprecos getNewObject() {
		// Asks the current article to create the new price line.
		return tab.getView().getParameters().getArtigo().createPrecos();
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

	public void editObject() {
	}

	public void copyObject() {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Artigosprecos> retrieveObjects(QueryDefinition queryDefinition) {
		// The query definition is not used; the rows are the article's price collection as it
		// stands when this is called.
		return tab.getView().getParameters().getArtigo().getPrecos();
	}

}
