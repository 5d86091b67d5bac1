/*
 * Tests of the entity list for type E8 and of the record view it opens. @BeforeAll stores the type
 * and a postal code and rebuilds the menu tree, so open() can reach the list through the type's
 * tree node, and @AfterEach hides the list and record views. The tests cover the fast search, a
 * saved search, applying and saving a layout, export and copy, creating a client through the
 * record view, and a report preview limited to the list's filter. Clients stored by client()
 * remain in the shared database, so each test uses its own numbers.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.dma.java.util.ClipboardManager;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.manager.tasks.TemplatesTask;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.tests.Relatorios;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.tests.FileChooser;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;
import org.draralio.rcp.colibri.workbench.views.tree.model.ITreeNode;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewReference;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The list of an entity type, opened from the tree, and the record it opens. */
class EntidadesFicheiroViewTest {

	private static final String TIPO = "E8";

	@BeforeAll
	static void tipo() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidadestipos tipoentidade = new Entidadestipos(manager, TIPO);
		tipoentidade.setDescricao("Clientes E8");
		assertTrue(manager.storeEntidadestipos(tipoentidade).isEmpty());
		final Codigospostais codigopostal = new Codigospostais(manager, "4808-001");
		codigopostal.setLocalidade("Guimarães");
		assertTrue(manager.storeCodigospostais(codigopostal).isEmpty());
		ColibriUI.markDirty();
		ColibriUI.update();
	}

	@AfterEach
	void close() {
		// Any view whose id begins with the list id is hidden, as is the record view, so each test
		// starts without them.
		for (IViewReference reference : UI.window().getActivePage().getViewReferences()) {
			if (reference.getId().startsWith(EntidadesFicheiroView.ID) || reference.getId().equals(EntidadesRegistoView.ID))
				UI.window().getActivePage().hideView(reference);
		}
	}

	/** Opens the list of the test's type as its node in the tree does. */
	static EntidadesFicheiroView open() {
		// Every child labelled as the entity list under the "Clientes E8" group is run, as a click
		// on that tree node would.
		for (ITreeNode group : ColibriUI.getMenuTree()) {
			if (group.getText().equals("Clientes E8")) {
				for (ITreeNode node : group.getChildren()) {
					if (node.getText().equals(LABELS.menutree_entidades_ficheiro.toString()))
						node.run();
				}
			}
		}
		// The list is keyed by the type code as its secondary id; the helper waits until the view
		// is initialized before returning it.
		final EntidadesFicheiroView view = (EntidadesFicheiroView) UI.window().getActivePage().findViewReference(EntidadesFicheiroView.ID, TIPO).getView(false);
		UI.waitUntil(view::isInitialized);
		return view;
	}

	/** The record view open on the key (a new record: on the type). */
	static EntidadesRegistoView record(String secondaryId) {
		final IViewReference reference = UI.window().getActivePage().findViewReference(EntidadesRegistoView.ID, secondaryId);
		return reference == null ? null : (EntidadesRegistoView) reference.getView(false);
	}

	/** Types the NIF (its field follows the VIES button). */
	static void nif(EntidadesRegistoView record, String nif) {
		// The button is looked up once for its parent's children and again for its index among
		// them; the NIF text is the control at the next index.
		final List<Control> siblings = List.of(UI.button(record.getParent(), LABELS.entidades_nif_button.toString()).getParent().getChildren());
		((Text) siblings.get(siblings.indexOf(UI.button(record.getParent(), LABELS.entidades_nif_button.toString())) + 1)).setText(nif);
	}

	/** Stores a client of the test's type. */
	static Entidades client(int numero, String nome, String nif) {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidades entidade = new Entidades(manager, TIPO);
		entidade.setNumero(numero);
		entidade.setNome(nome);
		entidade.setNif(nif);
		assertTrue(manager.storeEntidades(entidade).isEmpty());
		return entidade;
	}

	/** Presses the view's button of this operation (its text or tip). */
	static void press(EntidadesFicheiroView view, LABELS label) {
		// Buttons are searched under the table's grandparent; the first whose text or tooltip
		// equals the label key receives a Selection event, and when none matches the test fails.
		for (Button button : UI.find(view.getTableContainer().getTable().getParent().getParent(), Button.class)) {
			if (label.key().equals(button.getText()) || label.key().equals(button.getToolTipText())) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/**
	 * Each row is its first two cells joined by "|", for example "11|Bruno Costa", so the result
	 * follows the current column order.
	 */
	static List<String> rows(EntidadesFicheiroView view) {
		final List<String> rows = new ArrayList<>();
		for (TableItem item : view.getTableContainer().getTable().getItems())
			rows.add(item.getText(0) + "|" + item.getText(1));
		return rows;
	}

	@Test
	void searchesAppliesASavedSearchAndALayoutExportsAndCopies() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		client(11, "Bruno Costa", "100000002");
		final Entidades carla = client(12, "Carla Dias", "100000010");
		final Pesquisas pesquisa = new Pesquisas(manager, 3);
		pesquisa.setCodigo("E8P");
		pesquisa.setDescricao("Carla E8");
		pesquisa.setFiltro(new FilterMap(TABLES.entidades).addRule(new FilterMapRule(FIELDS.entidades_nome).equal("Carla Dias")));
		assertTrue(manager.storePesquisas(pesquisa).isEmpty());
		final Layouts layout = new Layouts(manager, "entidadesE8");
		layout.setDescricao("Nome e número E8");
		layout.setTabela(4);
		layout.setLayout(new TableLayoutArray(new TableFieldKey(FIELDS.entidades_nome), new TableFieldKey(FIELDS.entidades_numero)));
		assertTrue(manager.storeLayouts(layout).isEmpty());
		// The combos are refreshed so that the new search and layout are listed when the view
		// opens.
		ComboManager.update(TABLES.pesquisas);
		ComboManager.update(TABLES.layouts);

		final EntidadesFicheiroView view = open();
		// By their use in this class, combo 0 holds the saved searches, 1 the templates, 2 the
		// layouts and 3 the field of the fast search.
		final List<Combo> combos = UI.find(view.getTableContainer().getTable().getParent().getParent(), Combo.class);
		final Text pesquisar = UI.find(view.getTableContainer().getTable().getParent().getParent(), Text.class).get(0);
		// the fast search: a part of the name
		UI.select(combos.get(3), LABELS.entidades_nome.toString());
		// The lower-case "costa" still finds "Bruno Costa", as the assert below requires.
		pesquisar.setText("costa");
		view.pesquisarRegistoAction.run();
		assertEquals(List.of("11|Bruno Costa"), rows(view));
		// the saved search
		UI.select(combos.get(0), "E8P - Carla E8");
		press(view, LABELS.operacao_filtro_aplicar);
		assertEquals(List.of("12|Carla Dias"), rows(view));
		// the layout, applied and saved with the columns moved
		UI.select(combos.get(2), "entidadesE8 - Nome e número E8");
		press(view, LABELS.operacao_layout_aplicar);
		final Table table = view.getTableContainer().getTable();
		assertEquals(LABELS.entidades_nome.toString(), table.getColumn(0).getText());
		// Moving the number column first and saving stores the layout as number then name, which
		// fields() reads back in that order.
		table.setColumnOrder(new int[] {1, 0});
		press(view, LABELS.operacao_layout_gravar);
		assertEquals(List.of(FIELDS.entidades_numero, FIELDS.entidades_nome), fields(manager.loadLayouts("entidadesE8")));

		// the export of the rows shown (none selected), in the saved layout applied again
		press(view, LABELS.operacao_layout_aplicar);
		// The list is reloaded with the saved search's filter, so only Carla's row is exported.
		view.getTableContainer().updateTable(pesquisa.userCopy().getFiltroToMap());
		final File folder = Files.createTempDirectory("e8").toFile();
		// FileChooser.answer sets the folder returned by the export's folder dialog.
		FileChooser.answer(folder);
		view.exportarRegistoAction.run();
		final File[] files = folder.listFiles();
		assertEquals(1, files.length);
		// The export writes a header of column labels and then one row, each joined by ";", in the
		// saved column order.
		assertEquals(List.of(LABELS.entidades_numero + ";" + LABELS.entidades_nome, "12;Carla Dias"), Files.readAllLines(files[0].toPath()));

		// the copy of the selected row: to the clipboard, and back to the field waiting for a pick
		final Text field = new Text(view.getTableContainer().getTable().getParent(), SWT.BORDER);
		ExecutionManager.register(field, EntidadesFicheiroView.ID, TIPO, new Action() {
		}, ' ').addResponse(new Action() {
			@Override
			public void run() {
				field.setText(ClipboardManager.getClipboard(Entidades.class).iterator().next().getNome());
			}
		});
		field.notifyListeners(SWT.KeyDown, key(' '));
		table.setSelection(0);
		// setSelection sends no Selection event in SWT, so one is sent by hand for the view to
		// take up the selected row.
		table.notifyListeners(SWT.Selection, new Event());
		view.copiarRegistoAction.run();
		assertEquals(List.of(carla.getKey()), ClipboardManager.getClipboard(Entidades.class).stream().map(Entidades::getKey).toList());
		assertEquals("Carla Dias", field.getText());
		// The registration is removed and the field disposed so that neither is left behind for
		// later tests.
		ExecutionManager.unregister(field);
		field.dispose();
	}

	private static Event key(char character) {
		// The character and the keyCode are both set to the same char.
		final Event event = new Event();
		event.character = character;
		event.keyCode = character;
		return event;
	}

	private static List<FIELDS> fields(Layouts layout) {
		// The layout's field keys are mapped to their FIELDS in layout order.
		final List<FIELDS> fields = new ArrayList<>();
		for (TableFieldKey key : layout.getLayoutArray())
			fields.add(key.field());
		return fields;
	}

	@Test
	void createsAClientFromTheList() {
		final EntidadesFicheiroView view = open();
		view.novoRegistoAction.run();
		final EntidadesRegistoView record = record(TIPO);
		assertNotNull(record);
		UI.type(record.getParent(), LABELS.entidades_numero, "1");
		UI.type(record.getParent(), LABELS.entidades_nome, "Ana Lopes");
		nif(record, "123456789");
		// The postal code typed here is the one stored in @BeforeAll.
		UI.type(record.getParent(), LABELS.entidades_codigopostal, "4808-001");
		record.gravarRegistoAction.run();
		// a new record once stored closes its view; the next Novo opens an empty one
		UI.waitUntil(() -> record(TIPO) == null);
		// The stored client is loaded by the key generated from the type and number 1, and its row
		// must then appear in the list.
		final Entidades entidade = ColibriDatabase.getManager().loadEntidades(Entidades.generateKey(TIPO, 1));
		assertEquals("Ana Lopes", entidade.getNome());
		assertTrue(rows(view).contains("1|Ana Lopes"));
		view.novoRegistoAction.run();
		// A second Novo opens the record for the type with no name set.
		assertNull(record(TIPO).getParameters().getEntidade().getNome());
	}

	@Test
	void previewsTheTemplateChosenWithTheRowsOfTheListsFilter() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		client(21, "Rui Relatorio E8", "100000029");
		client(22, "Sara Relatorio E8", "100000037");
		final Templates template = new Templates(manager, "E8L");
		template.setDescricao("Lista E8");
		template.setTabela(3);
		template.setTipo(1);
		template.setLayout("entidades_numero;entidades_nome");
		// The template's own filter limits it to type E8; the list below narrows it further to
		// Sara.
		template.setFiltro("entidades_tipoentidade.entidadestipos_codigo = \"E8\"");
		assertTrue(manager.storeTemplates(template).isEmpty());
		assertTrue(new TemplatesTask(manager).importDesign(Relatorios.template("lista"), "E8L").isEmpty());
		ComboManager.update(TABLES.templates);

		final EntidadesFicheiroView view = open();
		UI.select(UI.find(view.getTableContainer().getTable().getParent().getParent(), Combo.class).get(1), "E8L - Lista E8");
		// The list is filtered to Sara alone, and the report text must then contain Sara but not
		// Rui, so the preview follows the list's filter.
		view.getTableContainer().updateTable(new FilterMap(TABLES.entidades).addRule(new FilterMapRule(FIELDS.entidades_nome).equal("Sara Relatorio E8")));
		// The system browser is turned off so that the report opens as a ReportView, and it is set
		// back to its default in the finally block.
		RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setValue(false);
		try {
			UI.waitUntil(view.emitirRelatorioAction::isEnabled);
			press(view, LABELS.operacao_relatorio_emitir);
			// The report view is found by the prefix "E8L.", and the test polls until it appears.
			UI.waitUntil(() -> Relatorios.reportView("E8L.") != null);
		} finally {
			RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setToDefault();
		}
		final IViewReference shown = Relatorios.reportView("E8L.");
		final String text = Relatorios.text(new File(((ReportView) shown.getPart(false)).getParameters().getFile().url));
		UI.window().getActivePage().hideView(shown);
		assertTrue(text.contains("Lista E8") && text.contains("Sara Relatorio E8") && !text.contains("Rui Relatorio E8"), text);
	}
}
