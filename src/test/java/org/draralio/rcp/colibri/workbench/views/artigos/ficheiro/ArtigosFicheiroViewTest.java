/*
 * The test drives the article list and record views end to end against the database returned by
 * ColibriDatabase.getManager(). It stores two price lists and a component article, then opens the
 * list through ColibriViewAction and a new record from the list's Novo action. It checks that
 * validation refuses a record with no code, then fills two prices and a composition directly on
 * the record's Artigos object, saves, and reads back what was stored. Finally it refreshes the
 * list, selects the stored article and removes it through the confirmation question. Both views
 * are looked up on the same workbench page and hidden at the end.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosprecos;
import org.draralio.api.database.model.Precarios;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoViewTest;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;

/** An article created from the list with two prices and a component, found, and removed. */
class ArtigosFicheiroViewTest {

	/**
	 * Every store and load the test makes goes through this one manager, including the reads that
	 * check what the record view saved.
	 */
	private static final DatabaseManager MANAGER = ColibriDatabase.getManager();

	/** The open view of this id. */
	private static IViewPart view(IWorkbenchPage page, String id) {
		// getView(false) returns null for a reference whose part has not been created, and does
		// not create it, so only a view that is actually open matches; with no match the
		// AssertionError fails the test at once instead of passing null on to the cast.
		for (IViewReference reference : page.getViewReferences()) {
			if (reference.getId().equals(id) && reference.getView(false) != null)
				return reference.getView(false);
		}
		throw new AssertionError("no view " + id);
	}

	@Test
	void createsAnArticleWithPricesPerPriceListAndAComponentAndRemovesIt() {
		// Runs the layout helper of ArtigosEmissaoViewTest with these arguments before any data is
		// stored or any view is opened.
		ArtigosEmissaoViewTest.layout("T9ART", 0);
		for (String codigo : new String[] {"T9P1", "T9P2"}) {
			final Precarios precario = new Precarios(MANAGER, codigo);
			precario.setDescricao(codigo);
			assertTrue(MANAGER.storePrecarios(precario).isEmpty());
		}
		final Artigos componente = new Artigos(MANAGER, "T9C");
		componente.setDescricao("Componente");
		assertTrue(MANAGER.storeArtigos(componente).isEmpty());

		new ColibriViewAction(new ViewParameters(ArtigosFicheiroView.ID)).run();
		final IWorkbenchPage page = UI.window().getActivePage();
		final ArtigosFicheiroView lista = (ArtigosFicheiroView) view(page, ArtigosFicheiroView.ID);
		// Novo opens the record view, and the test edits the record's Artigos from its parameters
		// directly rather than through the view's widgets.
		lista.novoRegistoAction.run();
		final ArtigosRegistoView registo = (ArtigosRegistoView) view(page, ArtigosRegistoView.ID);
		final Artigos artigo = registo.getParameters().getArtigo();

		// without a code the record is refused with the field's message
		artigo.setDescricao("Artigo T9");
		// With only a description set, validateAll must report an error and the save action must
		// be invalid; the code is then set and validation run again so that the later save is not
		// blocked.
		registo.getValidationManager().validateAll();
		assertTrue(registo.getValidationManager().hasError());
		assertFalse(registo.gravarRegistoAction.isValid());
		artigo.setCodigo("T9Z");
		registo.getValidationManager().validateAll();

		// a price per price list, and a component
		registo.getTab_precos().adicionarLinhaAction.run();
		registo.getTab_precos().adicionarLinhaAction.run();
		registo.cancelEditing();
		// The copy gives index access to the price lines in the collection's iteration order.
		final List<Artigosprecos> precos = new ArrayList<>(artigo.getPrecos());
		for (int i = 0; i < 2; i++) {
			precos.get(i).setPrecario(MANAGER.loadPrecarios("T9P" + (i + 1)));
			precos.get(i).setPrecoiva(new BigDecimal(10 * (i + 1)));
		}
		// the component pasted as the composition tab's paste does (the tab itself shows only with the licence's full permissions)
		artigo.setComposicao(artigo.paste().componentes(List.of(MANAGER.loadArtigos("T9C"))));
		// The paste yields one component, whose quantity is set to 2 here.
		artigo.getComposicao().iterator().next().setQuantidade(new BigDecimal(2));

		registo.getValidationManager().validateAll();
		registo.gravarRegistoAction.run();
		// The save completes asynchronously, so the test polls until the record view is no longer
		// busy and the article exists before it loads anything.
		UI.waitUntil(() -> !registo.isBusy() && MANAGER.existsArtigos("T9Z"));
		final Artigos stored = MANAGER.loadArtigos("T9Z");
		// new price lines are in the parameters' unit
		final String unidade = precos.get(0).getUnidademedida() == null ? null : precos.get(0).getUnidademedida().getCodigo();
		// compareTo ignores scale, so a stored 10.00 still equals BigDecimal.TEN.
		assertEquals(0, BigDecimal.TEN.compareTo(MANAGER.loadArtigosprecos(Artigosprecos.generateKey("T9Z", "T9P1", unidade, null, null)).getPrecoiva()));
		assertEquals(0, new BigDecimal(20).compareTo(MANAGER.loadArtigosprecos(Artigosprecos.generateKey("T9Z", "T9P2", unidade, null, null)).getPrecoiva()));
		assertEquals("T9C", stored.getComposicao().iterator().next().getComponente().getCodigo());

		// found in the list, and removed from it
		lista.actualizarRegistoAction.run();
		assertTrue(lista.getTableContainer().getCollection().contains(stored));
		lista.getTableContainer().getViewer().setSelection(new StructuredSelection(stored));
		// UI.during answers Yes in the dialog titled as a question while the remove action runs;
		// after that the article must no longer load.
		UI.during(DIALOG_TYPES.QUESTION.title(), question -> UI.press(question, IDialogConstants.YES_LABEL),
				() -> lista.anularRegistoAction.run());
		assertNull(MANAGER.loadArtigos("T9Z"));
		page.hideView(registo);
		page.hideView(lista);
	}

}
