package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.entregas;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.model.Entidadesdocumentosentregas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

/**
 * Container para adicionar objetos novos ao fim da tabela.
 * 
 */
public class EntidadesEmissaoTab10Container extends TableLayoutContainer<Entidadesdocumentosentregas>
{
	// Tab que contém a Tabela
	private final EntidadesEmissaoTab10 tab;

	/**
	 * Cria um Container para adicionar objetos novos ao fim da tabela.
	 * 
	 * @param viewer
	 *            Visualizador SWT de tabela
	 * @param tableLayout
	 *            Disposição da tabela e preferências
	 * @param tab
	 *            Tab de Documentos de Entidades
	 */
	public EntidadesEmissaoTab10Container(TableViewer viewer, SWTTableLayout tableLayout, EntidadesEmissaoTab10 tab)
	{
		super(viewer, tableLayout);
		this.tab = tab;
	}

	@Override
	public Entidadesdocumentosentregas getNewObject()
	{
		// New rows are created by the document itself, not by the container.
		return tab.getView().getParameters().getDocumentoentidades().createEntregaspagamento();
	}

	/**
	 * @throws UnsupportedOperationException
	 *             Operação indisponível neste container
	 */
	@Override
	public void createObject()
	{
		// Rows change only through the tab's table editor actions. Calling any of these four
		// container operations throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * @throws UnsupportedOperationException
	 *             Operação indisponível neste container
	 */
	@Override
	public void copyObject()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * @throws UnsupportedOperationException
	 *             Operação indisponível neste container
	 */
	@Override
	public MessageList insertObject()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * @throws UnsupportedOperationException
	 *             Operação indisponível neste container
	 */
	@Override
	public MessageList removeObject()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Does nothing, because cells are edited through the table editor.
	 */
	@Override
	public void editObject()
	{

	}

	/**
	 * Retorna as entregas do próprio documento, sem usar a query.
	 */
	@Override
	public Collection<Entidadesdocumentosentregas> retrieveObjects(QueryDefinition query)
	{
		// The query argument is ignored and may be anything, including null.
		return tab.getView().getParameters().getDocumentoentidades().getEntregaspagamento();
	}
}
