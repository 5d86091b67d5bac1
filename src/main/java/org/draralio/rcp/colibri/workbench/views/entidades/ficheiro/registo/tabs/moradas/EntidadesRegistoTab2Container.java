/*
 * Feeds the address table from the view's current entity. retrieveObjects ignores the query and
 * returns the entity's addresses, and getNewObject asks the entity to create a new address.
 * insertObject, removeObject, createObject and copyObject throw UnsupportedOperationException, and
 * editObject does nothing. The table editor's postInsert and postRemove are what write row changes
 * back to the entity.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.moradas;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Entidadesmoradas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class EntidadesRegistoTab2Container extends TableLayoutContainer<Entidadesmoradas> {
    // FRAME
    private final EntidadesRegistoTab2 tab;
    // constructor
	public EntidadesRegistoTab2Container(TableViewer tableViewer, SWTTableLayout tableLayout, EntidadesRegistoTab2 tab) {
		super(tableViewer, tableLayout);
		this.tab=tab;
	}
	@Override
	public Entidadesmoradas getNewObject() {
		return tab.getView().getParameters().getEntidade().createMoradas();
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
	}
	@Override
	public Collection<Entidadesmoradas> retrieveObjects(QueryDefinition query) {
		return tab.getView().getParameters().getEntidade().getMoradas();
	}
}
