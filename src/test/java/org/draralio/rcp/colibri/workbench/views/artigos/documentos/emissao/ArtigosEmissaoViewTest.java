/*
 * Enters a stock document through ArtigosEmissaoView and follows it to the stored stock, the
 * movements view and its annulment. Two warehouses, two articles, layouts, and a stock-moving
 * document type with one series are stored first, and opening the view starts document T9ENT/T9/1.
 * A save with a line lacking its article is refused and stores nothing. Once the line is complete,
 * the save raises stock line by line and moves the form to the next number. Back at the stored
 * document, a failed save keeps the form as edited, and annulling removes the document and its
 * stock rows.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.LAYOUTS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.api.database.model.Armazens;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Artigosdocumentoslinhas;
import org.draralio.api.database.model.Artigosexistencias;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Templates;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas.ArtigosEmissaoTab1;
import org.draralio.rcp.colibri.workbench.views.artigos.movimentos.ArtigosMovimentosView;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;

/** A stock document entered, its movements listed, and removed again. */
public class ArtigosEmissaoViewTest {

	private static final DatabaseManager MANAGER = ColibriDatabase.getManager();

	/** A layout of the table (Layouts tabela) with its default columns. */
	public static Layouts layout(String codigo, int tabela) {
		final Layouts layout = new Layouts(MANAGER, codigo);
		layout.setDescricao(codigo);
		layout.setTabela(tabela);
		final TableLayoutArray array = new TableLayoutArray();
		// Every default column of the layout's table is added, so the layout shows the table's
		// standard columns.
		for (TableFieldKey key : LAYOUTS.getLayout(layout.table()))
			array.add(key);
		layout.setLayout(array.toString());
		assertTrue(MANAGER.storeLayouts(layout).isEmpty());
		// Reloaded, so the caller gets the row as stored rather than the instance built here.
		return MANAGER.loadLayouts(codigo);
	}

	private static Artigos artigo(String codigo) {
		final Artigos artigo = new Artigos(MANAGER, codigo);
		artigo.setDescricao(codigo);
		assertTrue(MANAGER.storeArtigos(artigo).isEmpty());
		return MANAGER.loadArtigos(codigo);
	}

	/**
	 * Gives the article's entries in that warehouse without trailing zeros, e.g. 5.00 as "5", or
	 * "-" when the article has no stock row there.
	 */
	private static String existencias(String artigo, String armazem) {
		for (Artigosexistencias existencias : MANAGER.loadArtigos(artigo).getExistencias()) {
			if (existencias.getArmazem().getCodigo().equals(armazem))
				return existencias.getEntradas().stripTrailingZeros().toPlainString();
		}
		return "-";
	}

	private static void waitFor(ArtigosEmissaoView view) {
		// Each save, move and annul below is followed by this wait until the view is no longer
		// busy, before its results are checked.
		UI.waitUntil(() -> !view.isBusy());
	}

	@Test
	void entersAStockDocumentListsItsMovementsAndRemovesIt() {
		for (String codigo : new String[] {"T9A1", "T9A2"})
			assertTrue(MANAGER.storeArmazens(new Armazens(MANAGER, codigo)).isEmpty());
		artigo("T9X");
		artigo("T9Y");
		layout("T9MOV", 1);
		final Documentostipos tipo = new Documentostipos(MANAGER, "T9ENT", 0);
		tipo.setDescricao("Entrada T9");
		tipo.setMovimentaartigos(1);
		tipo.setLayout(layout("T9LIN", 3));
		final Templates template = new Templates(MANAGER, "T9DOC");
		template.setDescricao("T9DOC");
		template.setTabela(2);
		assertTrue(MANAGER.storeTemplates(template).isEmpty());
		tipo.setTemplate(List.of(MANAGER.loadTemplates("T9DOC")));
		final Documentosseries serie = new Documentosseries(tipo, 1);
		serie.setSerie("T9");
		tipo.setSeries(List.of(serie));
		assertTrue(MANAGER.storeDocumentostipos(tipo).isEmpty());

		new ColibriViewAction(new ViewParameters(ArtigosEmissaoView.ID, MANAGER.loadDocumentostipos("T9ENT"))).run();
		final IWorkbenchPage page = UI.window().getActivePage();
		final ArtigosEmissaoView view = (ArtigosEmissaoView) page.getActivePart();
		final ArtigosEmissaoTab1 linhas = (ArtigosEmissaoTab1) view.getTabFolder().getItem(0);
		final Artigosdocumentos documento = view.getParameters().getDocumentoartigos();
		// The key joins type, series and number.
		assertEquals("T9ENT/T9/1", documento.getKey());

		// two lines for two warehouses, the first one still without its article
		linhas.adicionarLinhaAction.run();
		// Each added line opens its cell editor; cancelling the edit leaves the line in the
		// document.
		linhas.getTableEditor().cancelEditing();
		linhas.adicionarLinhaAction.run();
		linhas.getTableEditor().cancelEditing();
		final List<Artigosdocumentoslinhas> lines = new ArrayList<>(documento.getLinhasdocumento());
		final String[][] values = {{"T9X", "T9A1", "5"}, {"T9Y", "T9A2", "3"}};
		for (int i = 1; i >= 0; i--) {
			lines.get(i).setArmazem(MANAGER.loadArmazens(values[i][1]));
			lines.get(i).setQuantidade(new BigDecimal(values[i][2]));
			if (i == 1)
				lines.get(i).setArtigo(MANAGER.loadArtigos(values[i][0]));
		}

		// a line without an article is refused with its message
		final String[] error = {null};
		// The outer handler records the error dialog's text; the inner one confirms the save
		// operation's own dialog.
		UI.during(DIALOG_TYPES.ERROR.title(), dialog -> {
			error[0] = UI.text(dialog);
			UI.press(dialog, IDialogConstants.OK_LABEL);
		}, () -> UI.during(LABELS.operacao_registo_gravar.toString(), dialog -> UI.press(dialog, IDialogConstants.OK_LABEL), () -> {
			assertTrue(view.gravarRegistoAction.isEnabled());
			view.gravarRegistoAction.run();
			waitFor(view);
		}));
		assertTrue(error[0] != null && error[0].contains("1:"), String.valueOf(error[0]));
		// Nothing was stored.
		assertNull(MANAGER.loadArtigosdocumentos(documento.getKey()));

		lines.get(0).setArtigo(MANAGER.loadArtigos("T9X"));
		view.gravarRegistoAction.run();
		waitFor(view);
		// Stock follows each line: 5 of T9X in T9A1 and 3 of T9Y in T9A2.
		assertEquals("5", existencias("T9X", "T9A1"));
		assertEquals("3", existencias("T9Y", "T9A2"));
		assertEquals("T9ENT/T9/2", view.getParameters().getDocumentoartigos().getKey(), "a new document follows, numbered next");

		// The movements, by the document that made them
		new ColibriViewAction(new ViewParameters(ArtigosMovimentosView.ID)).run();
		final ArtigosMovimentosView movimentos = (ArtigosMovimentosView) page.getActivePart();
		final List<String> keys = new ArrayList<>();
		for (Object movimento : movimentos.getTableContainer().getCollection())
			keys.add(movimento.toString());
		// A movement's key is the document key followed by its line number.
		assertTrue(keys.containsAll(List.of("T9ENT/T9/1/1", "T9ENT/T9/1/2")), keys.toString());
		page.hideView(movimentos);

		// back at the stored document, Anular takes its stock back
		view.registoAnteriorAction.run();
		waitFor(view);
		assertEquals("T9ENT/T9/1", view.getParameters().getDocumentoartigos().getKey());
		// a failed save of the stored document keeps it, with its new line, in the form
		linhas.adicionarLinhaAction.run();
		linhas.getTableEditor().cancelEditing();
		UI.during(DIALOG_TYPES.ERROR.title(), dialog -> UI.press(dialog, IDialogConstants.OK_LABEL),
				() -> UI.during(LABELS.operacao_registo_gravar.toString(), dialog -> UI.press(dialog, IDialogConstants.OK_LABEL), () -> {
			view.gravarRegistoAction.run();
			waitFor(view);
		}));
		assertEquals("T9ENT/T9/1", view.getParameters().getDocumentoartigos().getKey());
		assertEquals(3, view.getParameters().getDocumentoartigos().getLinhasdocumento().size());
		UI.during(DIALOG_TYPES.QUESTION.title(), question -> UI.press(question, IDialogConstants.YES_LABEL), () -> {
			view.anularRegistoAction.run();
			waitFor(view);
		});
		// Once annulled, the document is gone and both articles lose their stock rows, so
		// existencias returns "-".
		assertNull(MANAGER.loadArtigosdocumentos("T9ENT/T9/1"));
		assertEquals("-", existencias("T9X", "T9A1"));
		assertEquals("-", existencias("T9Y", "T9A2"));
		// Closed so later tests start without it.
		page.hideView((IViewPart) view);
	}

}
