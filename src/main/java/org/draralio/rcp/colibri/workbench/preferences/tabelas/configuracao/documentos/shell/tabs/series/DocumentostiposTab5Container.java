/*
 * Feeds the series table from the document type held by the shell instead of running a query.
 * Reads return getSeries, and new rows come from createSeries. Insert, remove, create and copy
 * throw UnsupportedOperationException, and editObject does nothing. Row changes instead go through
 * the table editor, which writes the collection back with setSeries.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.series;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

/**
 * Documentos (Shell Tabs 5) - DocumentostiposTab5Container
 */

public class DocumentostiposTab5Container extends TableLayoutContainer<Documentosseries>
{
	private final DocumentostiposTab5 tab;
	  
	public DocumentostiposTab5Container(TableViewer viewer, SWTTableLayout tableLayout, DocumentostiposTab5 tab)
	{
		super(viewer, tableLayout);
		this.tab = tab;
	}
 
	@Override
	public Documentosseries getNewObject()
	{
		return tab.getShell().getTipodocumento().createSeries();
	}
	
	public MessageList insertObject()  
	{
		throw new UnsupportedOperationException();
	}

	public MessageList removeObject()  
	{
		throw new UnsupportedOperationException();
	}

	public void createObject()
	{
		throw new UnsupportedOperationException();
	}

	public void copyObject()
	{
		throw new UnsupportedOperationException();
	}
	
	public void editObject()
	{
	}
	
	@Override
	public Collection<Documentosseries> retrieveObjects(QueryDefinition query)
	{
		return tab.getShell().getTipodocumento().getSeries();
	}
}
