package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.composicao;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Artigoscomposicao;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

/**
 * Table rows come from the article held in the view's parameters, not from a database query.
 */
public class ArtigosRegistoTab4Container extends TableLayoutContainer<Artigoscomposicao> {

	private final ArtigosRegistoTab4 tab;

	public ArtigosRegistoTab4Container(TableViewer tableViewer, SWTTableLayout tableLayout, ArtigosRegistoTab4 tab) {
		super(tableViewer, tableLayout);
		this.tab = tab;
	}

	@Override
	public Artigoscomposicao getNewObject() {
		// New lines are created by the article itself.
		return tab.getView().getParameters().getArtigo().createComposicao();
	}

	/**
	 * Line changes go through the table editor, which writes them back to the article.
	 */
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

	@Override
	public Collection<Artigoscomposicao> retrieveObjects(QueryDefinition queryDefinition) {
		// queryDefinition is ignored; the article's own composition is returned.
		return tab.getView().getParameters().getArtigo().getComposicao();
	}

}
