/*
 * Issues invoices through the emission view and communicates them from ComunicacaoView to a local
 * ATServer. Setup stores document type FCM with series CA and CB, saves AT credentials in the
 * parameters and registers only CA. Three invoices are then issued in CA and one in CB.
 * Communicating is confirmed with yes, and the error dialog the job opens afterwards is captured.
 * It must name the CB invoice, which keeps send state 1 and the refusal message. Each CA invoice
 * gets state 2, a valid hash and a message starting with "Documento comunicado". The server and
 * address property are torn down in finally.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.at;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.at.ATWebservice;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.tests.Documentos;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.at.ATServer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;

/**
 * The invoices issued in their view wait to be communicated and are sent to the tax authority
 * (its stand-in) from Serviços › Comunicação, opened as the menu does once the licence allows it;
 * each answer is stored on its document.
 */
class ComunicacaoViewTest {

	private static Documentosseries serie(DatabaseManager manager, String nome) {
		// Picks the stored series with this name from FCM; get() throws if the type has none by
		// that name.
		return manager.loadDocumentostipos("FCM").getSeries().stream().filter(serie -> nome.equals(serie.getSerie())).findFirst().get();
	}

	/** An invoice of client 1 in the series (1 x 10.00), issued in its view as the user does: its key. */
	private static String documento(EntidadesEmissaoView view, String serie) {
		// Selects the series in whichever combo lists it.
		UI.select(UI.find(view.getParent(), Combo.class).stream().filter(combo -> combo.indexOf(serie) >= 0).findFirst().get(), serie);
		// The key is read once the series is chosen and before saving, and is returned so the
		// saved document can be loaded later.
		final String key = view.getParameters().getDocumentoentidades().getKey();
		view.getText_entidade().setText("1");
		Documentos.artigo(view, "D10A");
		// The first line's price is set to 10 after the article is added.
		view.getParameters().getDocumentoentidades().getLinhasdocumento().get(0).setPreco(BigDecimal.TEN);
		assertEquals(List.of(), Documentos.run(view, view.gravarRegistoAction::run));
		return key;
	}

	@Test
	void sendsThePendingDocumentsAndKeepsTheRefusedOnePending() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		Documentos.fixture();
		final Documentostipos facturas = new Documentostipos(manager, "FCM", 1);
		facturas.setDescricao("Comunicação CM");
		facturas.setTipoentidade(manager.loadEntidadestipos("D10"));
		facturas.setTipodocumento(1);
		facturas.setTipodocumentosaft(1);
		facturas.setMovimentaentidades(1);
		facturas.setTemplate(List.of(manager.loadTemplates("D10")));
		final Documentosseries registada = facturas.createSeries();
		registada.setSerie("CA");
		final Documentosseries outra = facturas.createSeries();
		outra.setSerie("CB");
		facturas.setSeries(List.of(registada, outra));
		assertTrue(manager.storeDocumentostipos(facturas).isEmpty());

		final ATServer server = new ATServer(0);
		final IWorkbenchPage page = UI.window().getActivePage();
		try {
			server.start();
			// Both web service addresses point at the same local server, joined by a comma.
			System.setProperty(ATWebservice.ADDRESSES_PROPERTY, server.getAddress("testes") + "," + server.getAddress("producao"));
			final Parametros parametros = manager.loadParametros(0);
			parametros.setAtutilizador("501964843/1");
			parametros.setAtpassword("segredo");
			assertTrue(manager.storeParametros(parametros).isEmpty());
			// The manager is refreshed after the parameters are stored, before the series is
			// registered.
			manager.refresh();
			// Only CA is registered; CB is left unregistered, and that is the series whose invoice
			// the server refuses.
			assertTrue(manager.registerDocumentosseries(serie(manager, "CA").getKey()).isEmpty());

			final EntidadesEmissaoView emissao = (EntidadesEmissaoView) new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, manager.loadDocumentostipos("FCM"))).run(false);
			final String[] enviados = {documento(emissao, "CA"), documento(emissao, "CA"), documento(emissao, "CA")};
			final String recusado = documento(emissao, "CB");
			// Closing the emission view asks whether to abandon, and the answer is yes.
			UI.during(LABELS.pergunta_operacao_abandonar.toString(), shell -> UI.press(shell, IDialogConstants.YES_LABEL), () -> page.hideView(emissao));

			new ColibriViewAction(new ViewParameters(ComunicacaoView.ID)).run();
			final ComunicacaoView view = (ComunicacaoView) page.findView(ComunicacaoView.ID);
			// the question and the job's errors are titled after the operation
			UI.during(LABELS.operacao_registo_comunicar.toString(), dialog -> UI.press(dialog, IDialogConstants.YES_LABEL), () -> view.comunicarRegistoAction.runWithEvent(null));
			final String[] error = {null};
			// The handler is set after the action returns because the job's error dialog opens
			// later. The wait below needs both the captured text and the job's end.
			UI.whenShellOpens(LABELS.operacao_registo_comunicar.toString(), dialog -> {
				error[0] = UI.text(dialog);
				UI.press(dialog, IDialogConstants.OK_LABEL);
			});
			UI.waitUntil(() -> error[0] != null && !view.isBusy());
			// The error lists the refused document's key with the server's message, and shows the
			// full text if the check fails.
			assertTrue(error[0].contains(recusado + ": Série CB não comunicada"), error[0]);

			for (String enviado : enviados) {
				final Entidadesdocumentos documento = manager.loadEntidadesdocumentos(enviado);
				assertEquals(2, documento.getEstadoenvio());
				assertTrue(documento.isHashValid());
				assertTrue(documento.getWebservice$Mensagem().startsWith("Documento comunicado"), documento.getWebservice$Mensagem());
			}
			final Entidadesdocumentos pendente = manager.loadEntidadesdocumentos(recusado);
			assertEquals(1, pendente.getEstadoenvio());
			assertEquals("Série CB não comunicada", pendente.getWebservice$Mensagem());
			page.hideView(view);
		} finally {
			server.stop();
			System.clearProperty(ATWebservice.ADDRESSES_PROPERTY);
		}
	}
}
