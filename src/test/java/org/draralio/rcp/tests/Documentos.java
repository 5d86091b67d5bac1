/*
 * Shared helpers for the entity document tests. fixture stores the base records once, guarded by
 * the "D10" entity type, and factura builds on it to store an invoice. artigo types a code into an
 * emission view. run executes a view action while a display timer closes error dialogs and
 * collects their texts. All records go through ColibriDatabase's manager, and each store must
 * return no messages.
 */
package org.draralio.rcp.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Armazens;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Templates;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * What the entity documents' tests stand on, stored once through the manager: clients (entity type
 * "D10", client 1), an invoice "FT10" and a receipt "RC10" of series "S" (the lines' columns and unit a new database has), VAT codes of 23% and 6%,
 * articles "D10A" (23%) and "D10B" (6%), a warehouse "D10W" when the parameters name none.
 */
public final class Documentos {

	/**
	 * Not instantiable; only static helpers.
	 */
	private Documentos() {
	}

	public static void fixture() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// Every record below is created together, so the existing "D10" type means they are all
		// stored already.
		if (manager.existsEntidadestipos("D10"))
			return;
		final Entidadestipos tipo = new Entidadestipos(manager, "D10");
		tipo.setDescricao("Clientes D10");
		assertTrue(manager.storeEntidadestipos(tipo).isEmpty());
		final Templates template = new Templates(manager, "D10");
		template.setDescricao("Documento");
		// Type FT10 and type RC10 both use this template.
		template.setTabela(5);
		assertTrue(manager.storeTemplates(template).isEmpty());
		// the stock's warehouse, when the parameters have none
		if (manager.getParametros().getArmazem() == null) {
			assertTrue(manager.storeArmazens(new Armazens(manager, "D10W")).isEmpty());
			manager.getParametros().setArmazem(manager.loadArmazens("D10W"));
			assertTrue(manager.storeParametros(manager.getParametros()).isEmpty());
		}
		// Two document types differing in kind, tax type, pending value and article movement.
		tipo("FT10", "Vendas D10", 1, 1, 1, 2);
		tipo("RC10", "Recibos D10", 2, 25, 0, 0);
		for (String[] codigo : new String[][] {{"D10N", "23"}, {"D10R", "6"}}) {
			final Codigosiva codigoiva = new Codigosiva(manager, codigo[0]);
			codigoiva.setDescricao(codigo[0]);
			codigoiva.setTaxa(new BigDecimal(codigo[1]));
			assertTrue(manager.storeCodigosiva(codigoiva).isEmpty());
		}
		for (String[] codigo : new String[][] {{"D10A", "D10N"}, {"D10B", "D10R"}}) {
			final Artigos artigo = new Artigos(manager, codigo[0]);
			artigo.setDescricao("Artigo " + codigo[0]);
			artigo.setCodigoiva(manager.loadCodigosiva(codigo[1]));
			assertTrue(manager.storeArtigos(artigo).isEmpty());
		}
		final Entidades cliente = new Entidades(manager, "D10");
		cliente.setNumero(1);
		cliente.setNome("Cliente D10");
		assertTrue(manager.storeEntidades(cliente).isEmpty());
	}

	/**
	 * Builds a document type of "D10" entities that moves entities, with template "D10" and a
	 * single series "S", and stores it.
	 */
	private static void tipo(String codigo, String descricao, int tipodocumento, int tipodocumentosaft, int valorpendente, int movimentaartigos) {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Documentostipos tipo = new Documentostipos(manager, codigo, 1);
		tipo.setDescricao(descricao);
		tipo.setTipoentidade(manager.loadEntidadestipos("D10"));
		tipo.setTipodocumento(tipodocumento);
		tipo.setTipodocumentosaft(tipodocumentosaft);
		tipo.setMovimentaentidades(1);
		tipo.setValorpendente(valorpendente);
		tipo.setMovimentaartigos(movimentaartigos);
		tipo.setTemplate(List.of(manager.loadTemplates("D10")));
		final Documentosseries serie = tipo.createSeries();
		serie.setSerie("S");
		tipo.setSeries(List.of(serie));
		assertTrue(manager.storeDocumentostipos(tipo).isEmpty());
	}

	/** An invoice for client 1 stored through the manager: 2 x 10.00 at 23% (24.60). */
	public static Entidadesdocumentos factura() {
		// Runs fixture first, so FT10, client 1 and article D10A exist.
		fixture();
		final DatabaseManager manager = ColibriDatabase.getManager();
		// Each call stores a new invoice, so repeated calls add documents.
		final Entidadesdocumentos factura = new Entidadesdocumentos(manager, "FT10");
		factura.setEntidade(manager.loadEntidades("D10", 1));
		final Entidadesdocumentoslinhas linha = factura.createLinhasdocumento();
		linha.setArtigo("D10A");
		linha.setQuantidade(new BigDecimal("2"));
		linha.setPreco(BigDecimal.TEN);
		factura.addLinhasdocumento(linha);
		assertTrue(manager.storeEntidadesdocumentos(factura).isEmpty());
		return factura;
	}

	/** Types an article's code and Enter in the lines tab's article field, as a scanner or the user would. */
	public static void artigo(EntidadesEmissaoView view, String codigo) {
		// The field is found by its hint text; the first barcode suffix makes it act as on Enter.
		// It fails if no field matches.
		for (Text text : UI.find(view.getParent(), Text.class)) {
			if (LABELS.entidadesdocumentoslinhas_artigo.toString().equals(text.getMessage())) {
				text.setText(codigo + Artigos.BARCODE_SUFFIX[0]);
				return;
			}
		}
		throw new AssertionError("no article field");
	}

	/** Runs the action of a view and waits until its jobs are done; the errors it showed, under any title (their dialogs closed). */
	public static List<String> run(ColibriViewPart<?> view, Runnable action) {
		// Display.getCurrent is null off the UI thread, so run must be called from it.
		final Display display = Display.getCurrent();
		final List<String> errors = new ArrayList<>();
		final boolean[] done = {false};
		// Every 100 ms, each visible error MessageDialog is recorded and closed with OK. The timer
		// reschedules itself until done is set.
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				if (done[0])
					return;
				for (Shell shell : display.getShells()) {
					// The error icon is compared by identity with the display's system image.
					if (shell.isVisible() && shell.getData() instanceof MessageDialog && ((MessageDialog) shell.getData()).getImage() == display.getSystemImage(SWT.ICON_ERROR)) {
						errors.add(UI.text(shell));
						UI.press(shell, "OK");
					}
				}
				display.timerExec(100, this);
			}
		});
		try {
			action.run();
			// Waits until the view's jobs end; then one more dispatch pass handles events still
			// queued.
			UI.waitUntil(() -> !view.isBusy());
			UI.waitUntil(() -> {
				display.readAndDispatch();
				return true;
			});
		} finally {
			// Set in finally, so the timer stops even when the action throws.
			done[0] = true;
		}
		// Texts are trimmed, so the comparisons ignore surrounding whitespace.
		return errors.stream().map(String::trim).collect(Collectors.toList());
	}
}
