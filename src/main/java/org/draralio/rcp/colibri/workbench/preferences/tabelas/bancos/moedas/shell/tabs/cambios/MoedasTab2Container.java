/*
 * Supplies the rows of the exchange-rate table from the currency held by the owning tab's shell.
 * New rows come from that currency's createCambios, and retrieveObjects ignores the query and
 * returns its getCambios collection. insertObject, removeObject, createObject and copyObject
 * always throw UnsupportedOperationException, and editObject does nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.tabs.cambios;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Moedascambios;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class MoedasTab2Container extends TableLayoutContainer<Moedascambios> {
	
	private final MoedasTab2 tab;
	
	public MoedasTab2Container(TableViewer viewer, SWTTableLayout tableLayout, MoedasTab2 tab) {
		super(viewer, tableLayout);
		this.tab = tab;
	}
	@Override
	public Moedascambios getNewObject() {
		return tab.getShell().getMoeda().createCambios();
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
	public Collection<Moedascambios> retrieveObjects(QueryDefinition query) {
		// The query argument is never read, so every retrieval shows exactly the collection the
		// currency currently holds.
		return tab.getShell().getMoeda().getCambios(); 
	}
}
