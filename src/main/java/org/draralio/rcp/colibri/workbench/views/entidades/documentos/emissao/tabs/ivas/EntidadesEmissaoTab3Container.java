/*
 * Supplies rows to the tax tab's table as a read-only list. retrieveObjects returns the tax table
 * held by the view's current document parameters, reached through the owning tab. getNewObject,
 * inserting, removing, creating and copying throw UnsupportedOperationException, and editing does
 * nothing.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.ivas;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Entidadesdocumentosivas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class EntidadesEmissaoTab3Container extends TableLayoutContainer<Entidadesdocumentosivas>
{
	
	private final EntidadesEmissaoTab3 tab;
	
	public EntidadesEmissaoTab3Container( TableViewer tableViewer, SWTTableLayout tableLayout, EntidadesEmissaoTab3 tab )
	{
		super( tableViewer, tableLayout );
		this.tab = tab;
	}
	
	@Override
	public Entidadesdocumentosivas getNewObject()
	{
		throw new UnsupportedOperationException();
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
	};
	
	@Override
	public Collection<Entidadesdocumentosivas> retrieveObjects( final QueryDefinition query )
	{
		// The query is ignored, so the rows are whatever collection the document holds at call
		// time.
		return tab.getView().getParameters().getDocumentoentidades().getTabelaiva();
	}
}
