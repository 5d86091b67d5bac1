/*
 * Checks the Multibanco payments view against a local payment server in two rounds. The view is
 * opened first without the back-office key, which must raise an error dialog, and then with it.
 * The payment client finds the server through a system property set before any view opens, while
 * mb writes and clears the entity, sub-entity and key in parameters record 0. In the second round
 * three payments are posted, and the table must list only the two matching the configured entity.
 * It must sort by value and open the paid document on default selection. The finally block resets
 * the parameters, stops the server and clears the property in every outcome.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.mb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.at.ATWebservice;
import org.draralio.api.services.payment.PaymentServiceClient;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.tests.Documentos;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.payment.PaymentServer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;

/**
 * The Multibanco payments the provider (its stand-in) reports, in Serviços › Pagamentos opened
 * as the menu does once the licence allows it; sorted by a column, and a payment opens its document;
 * the provider's refusal is shown.
 */
class PagamentosViewTest {

	/**
	 * Loads parameters record 0, overwrites the three Multibanco fields, stores them and refreshes
	 * the manager so the view reads the new values; passing three nulls clears them, as the
	 * finally block does.
	 */
	private static void mb(DatabaseManager manager, String entidade, String subentidade, String chave) {
		final Parametros parametros = manager.loadParametros(0);
		parametros.setMbentidade(entidade);
		parametros.setMbsubentidade(subentidade);
		parametros.setMbchavebackoffice(chave);
		// The store returns a collection that the test expects to be empty, so any message from
		// the store fails the test here.
		assertTrue(manager.storeParametros(parametros).isEmpty());
		manager.refresh();
	}

	/**
	 * Reads one column from every row in the table's current order, which is what the sort
	 * assertions compare.
	 */
	private static List<String> column(CustomTable table, int column) {
		final List<String> texts = new ArrayList<>();
		for (TableItem item : table.getItems())
			texts.add(item.getText(column));
		return texts;
	}

	@Test
	void listsTheReportedPaymentsAndOpensTheirDocuments() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidadesdocumentos documento = Documentos.factura();

		// The test never builds a URL from a port; each endpoint's address is read back through
		// getAddress, for "pagamentos" and "pagar".
		final PaymentServer server = new PaymentServer(0);
		final IWorkbenchPage page = UI.window().getActivePage();
		try {
			server.start();
			// Set before any view opens, so the view's client reaches this server and not the
			// default URL.
			System.setProperty(PaymentServiceClient.URL_PROPERTY, server.getAddress("pagamentos"));
			// without the back-office key the provider refuses: its reason is shown and nothing listed
			mb(manager, "21234", "123", null);
			// A one-element array, because the dialog lambda cannot assign a local variable.
			final String[] error = {null};
			// The dialog handler is registered with the menu option's title and runs while the
			// view action opens the view.
			UI.during(LABELS.menuoption_servicos_pagamentos.toString(), dialog -> {
				error[0] = UI.text(dialog);
				UI.press(dialog, IDialogConstants.OK_LABEL);
			}, () -> new ColibriViewAction(new ViewParameters(PagamentosView.ID)).run());
			// String.valueOf turns a missing dialog (null) into "null", so the check fails with a
			// readable message instead of throwing.
			assertTrue(String.valueOf(error[0]).contains("Chave de backoffice em falta"), error[0]);
			// Closes the view left open by the refused run, so the next run opens it again and
			// fetches with the key.
			page.hideView(page.findView(PagamentosView.ID));

			mb(manager, "21234", "123", "chave-backoffice");
			// paid at ATMs: two to the company's entity, one to another
			for (String[] pagamento : new String[][] {{"21234", "123456789", "30.00"}, {"21234", "123000017", "5.50"}, {"29999", "999000001", "7.00"}}) {
				// Each payment goes to the server as XML and refers to the same invoice, so both
				// listed rows point to that document.
				ATWebservice.post(server.getAddress("pagar"), null, "<pagamento><entidade>" + pagamento[0] + "</entidade><subentidade>123</subentidade><referencia>" + pagamento[1]
						+ "</referencia><valor>" + pagamento[2] + "</valor><documento>" + documento.getKey() + "</documento></pagamento>");
			}

			new ColibriViewAction(new ViewParameters(PagamentosView.ID)).run();
			final PagamentosView view = (PagamentosView) page.findView(PagamentosView.ID);
			final CustomTable table = UI.find(view.getParent(), CustomTable.class).get(0);
			// Rows are numbered 1 and 2 for the two payments to entity 21234; the 29999 payment is
			// absent.
			assertEquals(List.of("1", "2"), column(table, PagamentosView.COLUMNS.ID.ordinal()));
			assertEquals(List.of(documento.getKey(), documento.getKey()), column(table, PagamentosView.COLUMNS.FACTURA.ordinal()));

			// The first click on the value header sorts ascending by number: 5.50 before 30.00,
			// although a text sort would put "30.00" first.
			table.getColumn(PagamentosView.COLUMNS.VALOR.ordinal()).notifyListeners(SWT.Selection, new Event());
			assertEquals(List.of("5.50", "30.00"), column(table, PagamentosView.COLUMNS.VALOR.ordinal()));
			// A second click on the same header reverses the order.
			table.getColumn(PagamentosView.COLUMNS.VALOR.ordinal()).notifyListeners(SWT.Selection, new Event());
			assertEquals(List.of("30.00", "5.50"), column(table, PagamentosView.COLUMNS.VALOR.ordinal()));

			// After the descending sort, row 0 is the 30.00 payment; DefaultSelection acts as a
			// double-click and opens its document.
			table.setSelection(0);
			table.notifyListeners(SWT.DefaultSelection, new Event());
			IViewReference emissao = null;
			// Keeps the last reference whose id is the emission view's, since getViewReferences
			// lists every view on the page.
			for (IViewReference reference : page.getViewReferences()) {
				if (reference.getId().equals(EntidadesEmissaoView.ID))
					emissao = reference;
			}
			// getView(false) reads the already-created part without restoring it, and its
			// parameters carry the opened document.
			assertEquals(documento.getKey(), ((EntidadesEmissaoView) emissao.getView(false)).getParameters().getDocumentoentidades().getKey());
			page.hideView(emissao);
			page.hideView(view);
		} finally {
			// Runs even after a failed assertion, so later tests see no Multibanco parameters, no
			// running server and no URL override.
			mb(manager, null, null, null);
			server.stop();
			System.clearProperty(PaymentServiceClient.URL_PROPERTY);
		}
	}
}
