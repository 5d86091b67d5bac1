package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.tests.Documentos;
import org.draralio.rcp.tests.UI;
import org.junit.jupiter.api.Test;

/** F10: entity documents entered and saved in their view. */
class EntidadesEmissaoViewTest {

	private static EntidadesEmissaoView open(String tipodocumento) {
		Documentos.fixture();
		return (EntidadesEmissaoView) new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, ColibriDatabase.getManager().loadDocumentostipos(tipodocumento))).run(false);
	}

	private static void close(EntidadesEmissaoView view) {
		UI.during(LABELS.pergunta_operacao_abandonar.toString(), shell -> UI.press(shell, "Yes"), () -> view.getSite().getPage().hideView(view));
	}

	private static void linha(Entidadesdocumentoslinhas linha, String quantidade, String preco, String desconto) {
		linha.setQuantidade(new BigDecimal(quantidade));
		linha.setPreco(new BigDecimal(preco));
		linha.setValordesconto(new BigDecimal(desconto));
	}

	private static void assertValor(String expected, BigDecimal actual) {
		assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
	}

	@Test
	void savesAnInvoiceWithItsTotalsVatNumberMovementAndStock() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final EntidadesEmissaoView view = open("FT10");
		try {
			final int numero = view.getParameters().getDocumentoentidades().getNumerodocumento();
			view.getText_entidade().setText("1");
			assertEquals("Cliente D10", view.getParameters().getDocumentoentidades().getNome());
			Documentos.artigo(view, "D10A");
			Documentos.artigo(view, "D10A");
			Documentos.artigo(view, "D10B");
			final List<Entidadesdocumentoslinhas> linhas = view.getParameters().getDocumentoentidades().getLinhasdocumento();
			assertEquals(3, linhas.size());
			linha(linhas.get(0), "2", "10", "2");
			linha(linhas.get(1), "1", "5.555", "0");
			linha(linhas.get(2), "3", "4", "0");
			assertEquals(2, view.getParameters().getDocumentoentidades().getTabelaiva().size(), "the VAT summary follows the lines");

			assertTrue(view.gravarRegistoAction.isEnabled());
			assertEquals(List.of(), Documentos.run(view, view.gravarRegistoAction::run));
			assertEquals(Integer.valueOf(numero + 1), view.getParameters().getDocumentoentidades().getNumerodocumento(), "a new document follows");

			final Entidadesdocumentos factura = manager.loadEntidadesdocumentos("FT10", "S", numero);
			assertValor("37.56", factura.getTotalbruto());
			assertValor("2.00", factura.getTotaldesconto());
			assertValor("35.56", factura.getTotalliquido());
			assertValor("6.14", factura.getTotaliva());
			assertValor("41.70", factura.getTotal());
			assertValor("5.42", factura.getTabelaiva().get(0).getValoriva());
			assertValor("0.72", factura.getTabelaiva().get(1).getValoriva());
			assertTrue(factura.isAssinado() && factura.isHashValid());
			assertEquals(Integer.valueOf(numero), manager.loadDocumentostipos("FT10").getSeries().iterator().next().getNumero());
			assertTrue(manager.loadArtigos("D10A").getSaidas().compareTo(new BigDecimal("3")) >= 0);
			assertTrue(manager.loadEntidades("D10", 1).getSaldoreal().compareTo(new BigDecimal("41.70")) >= 0);

			// the stored invoice, shown again: cancelled with the invoices' message, it stays
			view.reset(factura);
			UI.waitUntil(view.anularRegistoAction::isEnabled);
			UI.during(LABELS.pergunta_registo_anular.toString(), shell -> UI.press(shell, "Yes"), () -> Documentos.run(view, view.anularRegistoAction::run));
			assertEquals("A", manager.loadEntidadesdocumentos(factura.getKey()).getEstadoToText());
			view.reset(manager.loadEntidadesdocumentos(factura.getKey()));
			assertFalse(view.anularRegistoAction.isValid(), "cancelled once");
		} finally {
			close(view);
		}
	}

	@Test
	void refusesADocumentWithNoLines() {
		final EntidadesEmissaoView view = open("RC10");
		try {
			final Entidadesdocumentos documento = view.getParameters().getDocumentoentidades();
			final Integer numero = ColibriDatabase.getManager().loadDocumentostipos("RC10").getSeries().iterator().next().getNumero();
			view.getText_entidade().setText("1");
			assertTrue(view.gravarRegistoAction.isEnabled());
			final List<String> errors = Documentos.run(view, view.gravarRegistoAction::run);
			assertTrue(errors.get(0).contains(LABELS.entidadesdocumentos_tab_linhas.toString()), errors.toString());
			assertNull(ColibriDatabase.getManager().loadEntidadesdocumentos(documento.getKey()));
			assertEquals(numero, ColibriDatabase.getManager().loadDocumentostipos("RC10").getSeries().iterator().next().getNumero());
		} finally {
			close(view);
		}
	}
}
