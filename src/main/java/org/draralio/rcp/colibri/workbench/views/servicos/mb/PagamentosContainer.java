/*
 * A table container for payment responses that only supports viewing and opening a linked
 * document. The new, insert, remove, create and copy operations all throw
 * UnsupportedOperationException. Editing a row opens that payment's document in the document
 * issuing view.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.mb;

import org.dma.eclipse.swt.viewers.TableViewerContainer;
import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.services.payment.PaymentServiceResponseType;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public abstract class PagamentosContainer extends TableViewerContainer<PaymentServiceResponseType> {
	private final PagamentosView view;

	public PagamentosContainer(final TableViewer viewer, final PagamentosView view) {
		// Rows start sorted in ascending order.
		super(viewer, CustomTable.SORT_DIRECTION.ASCENDING);
		this.view = view;
	}

	@Override
	public PaymentServiceResponseType getNewObject() {
		throw new UnsupportedOperationException();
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
		// Uses the document key of the selected payment. When the key is null, or the user lacks
		// edit permission on entidadesdocumentos, nothing happens; otherwise the document is
		// loaded and opened in EntidadesEmissaoView through a view action.
		final String key = getSelectionElement().getDocumentoKey();

		if (key != null && ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
			final Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(key);
			final ViewParameters parameters = new ViewParameters(EntidadesEmissaoView.ID, documento);

			final ColibriViewAction action = new ColibriViewAction(parameters);
			action.run();
		}
	}

}
