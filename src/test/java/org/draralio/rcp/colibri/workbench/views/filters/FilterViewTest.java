/*
 * Exercises a saved search from the entity list. The test stores type F8 with two clients, plus a
 * search F8P whose filter keeps names equal to the first client's. It then selects the search in
 * the list's combo and presses the edit button, which opens a FilterView under the type as
 * secondary id. Changing the name criterion and saving stores the new filter as the user's filter
 * under the search code, while the search row keeps its own. Running the search fills the list
 * with only the second client. close hides the list and filter views after the test.
 */
package org.draralio.rcp.colibri.workbench.views.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.EntidadesFicheiroView;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewReference;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A saved search edited from a list, kept as the user's own, and run into the list. */
class FilterViewTest {

	/**
	 * Type code, also the secondary id under which the filter editor opens.
	 */
	private static final String TIPO = "F8";

	@AfterEach
	void close() {
		for (IViewReference reference : UI.window().getActivePage().getViewReferences()) {
			if (reference.getId().equals(EntidadesFicheiroView.ID) || reference.getId().equals(FilterView.ID))
				UI.window().getActivePage().hideView(reference);
		}
	}

	@Test
	void editsASavedSearchKeepsItForTheUserAndRunsItIntoTheList() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidadestipos tipoentidade = new Entidadestipos(manager, TIPO);
		tipoentidade.setDescricao("Clientes F8");
		assertTrue(manager.storeEntidadestipos(tipoentidade).isEmpty());
		// Both clients share one NIF, so only the name filter can tell them apart.
		for (String[] client : new String[][] {{"1", "Joana Pinto"}, {"2", "Luís Pinto"}}) {
			final Entidades entidade = new Entidades(manager, TIPO);
			entidade.setNumero(Integer.valueOf(client[0]));
			entidade.setNome(client[1]);
			entidade.setNif("100000010");
			assertTrue(manager.storeEntidades(entidade).isEmpty());
		}
		final Pesquisas pesquisa = new Pesquisas(manager, 3);
		pesquisa.setCodigo("F8P");
		pesquisa.setDescricao("Nome F8");
		pesquisa.setFiltro(new FilterMap(TABLES.entidades).addRule(new FilterMapRule(FIELDS.entidades_nome).equal("Joana Pinto")));
		assertTrue(manager.storePesquisas(pesquisa).isEmpty());
		// Refreshes the searches combo data after storing, before the list that shows it is
		// opened.
		ComboManager.update(TABLES.pesquisas);

		// the list's button opens the editor on the selected search
		final EntidadesFicheiroView list = (EntidadesFicheiroView) new ColibriViewAction(new ViewParameters(EntidadesFicheiroView.ID, tipoentidade)).run(false);
		// The search combo is the first combo under the table's grandparent composite. Its items
		// read as code, " - ", description.
		UI.select(UI.find(list.getTableContainer().getTable().getParent().getParent(), Combo.class).get(0), "F8P - Nome F8");
		for (Button button : UI.find(list.getTableContainer().getTable().getParent().getParent(), Button.class)) {
			// The edit button is matched on the label's key, not its translated text, in either
			// its tooltip or its text.
			if (LABELS.operacao_filtro_editar.key().equals(button.getToolTipText()) || LABELS.operacao_filtro_editar.key().equals(button.getText()))
				button.notifyListeners(SWT.Selection, new Event());
		}
		final FilterView view = (FilterView) UI.window().getActivePage().findViewReference(FilterView.ID, TIPO).getView(false);
		final Text nome = texts(view, "Joana Pinto");
		nome.setText("Luís Pinto");
		view.gravarRegistoAction.runWithEvent(null);
		// The user's filter is stored under the search code as the FilterMap's string form, so it
		// is compared against a map built the same way.
		assertEquals(new FilterMap(TABLES.entidades).addRule(new FilterMapRule(FIELDS.entidades_nome).equal("Luís Pinto")).toString(),
				manager.loadUtilizadoresfiltros("F8P"));
		// the search itself is left as it was
		assertTrue(manager.loadPesquisas("F8P").getFiltroToText().contains("Joana Pinto"));

		// Running the search replaces the list's rows. Column 1 holds the name, and only the
		// edited name's client must remain.
		view.pesquisarRegistoAction.runWithEvent(null);
		final List<String> rows = new ArrayList<>();
		for (TableItem item : list.getTableContainer().getTable().getItems())
			rows.add(item.getText(1));
		assertEquals(List.of("Luís Pinto"), rows);
	}

	/**
	 * Finds the editor's text field by its current content, since the fields carry no labels to
	 * search by; the test fails if none matches.
	 */
	private static Text texts(FilterView view, String text) {
		for (Text field : UI.find(view.getParent(), Text.class)) {
			if (field.getText().equals(text))
				return field;
		}
		throw new AssertionError("no field " + text);
	}
}
