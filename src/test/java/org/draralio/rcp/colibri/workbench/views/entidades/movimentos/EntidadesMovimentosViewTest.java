/*
 * Follows an invoice from the D10 current-account view to a receipt that settles it. The invoice
 * made by the Documentos fixture must appear as a movement with its whole total pending. It is
 * then copied and pasted into a new RC10 receipt for entity 1. After the receipt is saved and the
 * view refreshed, the same movement must show nothing pending. The receipt view is hidden once
 * saved, and the movements view is hidden in finally.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesmovimentos;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.tests.Documentos;
import org.draralio.rcp.tests.UI;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;

/** The current account of an entity type; a receipt pasted from it settles an invoice. */
class EntidadesMovimentosViewTest {

	/**
	 * Waits until the table's collection holds the movement with this key, since the view fills it
	 * after opening. It then selects that row and returns the element.
	 */
	private static Entidadesmovimentos movimento(EntidadesMovimentosView view, String key) {
		UI.waitUntil(() -> view.getTableContainer().getCollection().stream().anyMatch(m -> m.getKey().equals(key)));
		final List<Entidadesmovimentos> movimentos = view.getTableContainer().getCollection();
		for (int i = 0; i < movimentos.size(); i++) {
			if (movimentos.get(i).getKey().equals(key)) {
				view.getTableContainer().selectElement(i);
				return movimentos.get(i);
			}
		}
		throw new AssertionError(key);
	}

	@Test
	void showsAnInvoicesMovementAndAReceiptCopiedFromItSettlesIt() {
		final Entidadesdocumentos factura = Documentos.factura();
		final EntidadesMovimentosView view = (EntidadesMovimentosView) new ColibriViewAction(new ViewParameters(EntidadesMovimentosView.ID, ColibriDatabase.getManager().loadEntidadestipos("D10"))).run(false);
		final IWorkbenchPage page = view.getSite().getPage();
		try {
			final Entidadesmovimentos movimento = movimento(view, factura.getKey());
			// compareTo ignores scale, so a stored 24.6 still matches 24.60, where
			// BigDecimal.equals would not.
			assertEquals(0, new BigDecimal("24.60").compareTo(movimento.getTotalbruto()));
			assertEquals(0, new BigDecimal("24.60").compareTo(movimento.getValorpendente()));
			view.copiarRegistoAction.run();

			final EntidadesEmissaoView recibo = (EntidadesEmissaoView) new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, ColibriDatabase.getManager().loadDocumentostipos("RC10"))).run(false);
			recibo.getText_entidade().setText("1");
			// The paste runs through Documentos.run, as the save does below; it must leave one
			// line totalling the invoice's pending value.
			Documentos.run(recibo, recibo.colarRegistoAction::run);
			assertEquals(1, recibo.getParameters().getDocumentoentidades().getLinhasdocumento().size());
			assertEquals(0, new BigDecimal("24.60").compareTo(recibo.getParameters().getDocumentoentidades().getTotal()));
			// Saving must report an empty list of errors.
			assertEquals(List.of(), Documentos.run(recibo, recibo.gravarRegistoAction::run));
			page.hideView(recibo);

			Documentos.run(view, view.actualizarRegistoAction::run);
			// The movement is fetched again after the refresh rather than reusing the earlier
			// object, whose pending value was read before the receipt existed.
			assertEquals(0, BigDecimal.ZERO.compareTo(movimento(view, factura.getKey()).getValorpendente()), "settled");
			assertNotNull(ColibriDatabase.getManager().loadEntidadesdocumentos("RC10", "S", 1));
		} finally {
			page.hideView(view);
		}
	}
}
