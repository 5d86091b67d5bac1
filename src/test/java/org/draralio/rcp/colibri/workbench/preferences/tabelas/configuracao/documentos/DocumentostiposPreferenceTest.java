/*
 * Drives the document types' page of the Tabelas dialog across its tabs. It also checks that the
 * navigation tree picks up changes only once the dialog has closed. The test first stores an
 * entity type and a template so that the form's lists offer them. It then creates a type, reorders
 * and removes series, checks the stored values, and duplicates the type. After the dialog closes
 * it checks the tree, edits the copy and deletes the original in a second dialog, and checks the
 * tree again. At the end it deletes what it created and refreshes the tree.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.views.tree.model.ITreeNode;
import org.draralio.rcp.tests.Forms;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The document types' page with its tabs; the navigation tree shows a new type once the dialog closes. */
class DocumentostiposPreferenceTest {

	/** Selects the first item of the list or combo after the label that starts with this text. */
	private static void choose(Composite tab, LABELS label, String text) {
		final Control field = UI.field(tab, label);
		// The field is either a Combo or an SWT List; the List is written with its full name
		// because java.util.List is imported.
		final String[] items = field instanceof Combo ? ((Combo) field).getItems() : ((org.eclipse.swt.widgets.List) field).getItems();
		for (int i = 0; i < items.length; i++) {
			// The first item that starts with the text wins. With an empty text, every item
			// matches, so the first item is chosen.
			if (items[i].startsWith(text)) {
				if (field instanceof Combo)
					((Combo) field).select(i);
				else
					((org.eclipse.swt.widgets.List) field).select(i);
				// select does not send a Selection event, so one is sent here for the form to take
				// the choice.
				field.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		// No item starting with the text was found, so the choice fails the test instead of
		// leaving the field unset.
		throw new AssertionError("no item " + text);
	}

	/** Adds a series on the Séries tab: its line is edited as it is added, Enter applies. */
	private static void addSerie(Shell form, String serie) {
		TabelasPage.addLine(Forms.tab(form, LABELS.documentostipos_tab_series), serie);
	}

	private static List<String> series(String codigo) {
		return ColibriDatabase.getManager().loadDocumentostipos(codigo).getSeries().stream().map(Documentosseries::getSerie).toList();
	}

	/** The document types under an entity type's Documentos in the tree. */
	private static List<String> tree(String tipoentidade) {
		for (ITreeNode group : ColibriUI.getMenuTree()) {
			if (group.getText().equals(tipoentidade)) {
				final List<String> texts = new ArrayList<>();
				// The group's second child is the Documentos node. getChildren is copied into a
				// list so that it can be read by index.
				for (ITreeNode node : new ArrayList<>(group.getChildren()).get(1).getChildren())
					texts.add(node.getText());
				return texts;
			}
		}
		// No group has that entity type's text.
		throw new AssertionError("no group " + tipoentidade);
	}

	@Test
	void createsATypeWithItsTabsAndSeriesThatShowsInTheTree() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// The entity type DC and the template FACTURA are stored before the page opens so that the
		// form's lists include them.
		final Entidadestipos clientes = new Entidadestipos(manager, "DC");
		clientes.setDescricao("Clientes DC");
		assertTrue(manager.storeEntidadestipos(clientes).isEmpty());
		final Templates template = new Templates(manager, "FACTURA");
		template.setDescricao("Factura");
		template.setTabela(5);
		assertTrue(manager.storeTemplates(template).isEmpty());

		TabelasPage.open("documentostipos", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			Composite tab = Forms.tab(form, LABELS.documentostipos_tab_geral);
			UI.type(tab, LABELS.documentostipos_codigo, "FDC");
			UI.type(tab, LABELS.documentostipos_descricao, "Facturas DC");
			choose(tab, LABELS.documentostipos_tipoentidade, "DC");
			// The value at index 1 is typed, and the stored record is checked for 1 below, for the
			// document type as well as the copies.
			UI.type(tab, LABELS.documentostipos_tipodocumento, FIELDS.documentostipos_tipodocumento.values[1]);
			UI.type(tab, LABELS.documentostipos_tipodocumentosaft, FIELDS.documentostipos_tipodocumentosaft.values[1]);
			tab = Forms.tab(form, LABELS.documentostipos_tab_emissao);
			UI.type(tab, LABELS.documentostipos_copias, FIELDS.documentostipos_copias.values[1]);
			choose(tab, LABELS.documentostipos_impressora, "");
			choose(tab, LABELS.documentostipos_template, "FACTURA");
			// a line is added before the one selected
			addSerie(form, "A");
			// Each new line goes before the selected one. So A, then B gives B above A, and moving
			// B down gives A, B. X then goes in before B, and removing it leaves A, B, which is
			// the order checked after saving.
			addSerie(form, "B");
			final Composite series = Forms.tab(form, LABELS.documentostipos_tab_series);
			assertTrue(TabelasPage.press(series, COMMANDS.MoverBaixo));
			addSerie(form, "X");
			// Removing a line asks for confirmation, and the question dialog is answered Yes while
			// RemoverLinha is pressed.
			UI.during(DIALOG_TYPES.QUESTION.title(), question -> UI.press(question, IDialogConstants.YES_LABEL),
					() -> assertTrue(TabelasPage.press(series, COMMANDS.RemoverLinha)));
			assertNull(TabelasPage.save(form));
			final Documentostipos stored = manager.loadDocumentostipos("FDC");
			assertEquals("DC", stored.getTipoentidade().getCodigo());
			assertEquals(1, stored.getTipodocumentosaft());
			assertEquals(1, stored.getCopias());
			assertEquals(List.of("FACTURA"), stored.getTemplate().stream().map(Templates::getCodigo).toList());
			assertEquals(List.of("A", "B"), series("FDC"));

			// The copy gets a new code and description but keeps the series A and B, as the check
			// below shows.
			form = page.select("FDC").press(COMMANDS.DuplicarRegisto);
			UI.type(Forms.tab(form, LABELS.documentostipos_tab_geral), LABELS.documentostipos_codigo, "FDC2");
			UI.type(Forms.tab(form, LABELS.documentostipos_tab_geral), LABELS.documentostipos_descricao, "Notas DC");
			assertNull(TabelasPage.save(form));
			assertEquals(List.of("A", "B"), series("FDC2"));
		});
		// After the dialog closes, the tree lists both new types under the entity type's
		// Documentos, by description.
		assertEquals(List.of("Facturas DC", "Notas DC"), tree("Clientes DC"));

		TabelasPage.open("documentostipos", page -> {
			final Shell form = page.edit("FDC2");
			UI.type(Forms.tab(form, LABELS.documentostipos_tab_geral), LABELS.documentostipos_descricao, "Notas de crédito DC");
			assertNull(TabelasPage.save(form));
			assertEquals(List.of("FDC"), page.search(LABELS.documentostipos_descricao, "facturas"));
			assertNull(page.delete("FDC", true));
		});
		assertFalse(manager.existsDocumentostipos("FDC"));
		// After FDC is deleted, only the copy remains in the tree, under the description given in
		// the second dialog.
		assertEquals(List.of("Notas de crédito DC"), tree("Clientes DC"));
		// The copy and the entity type are deleted directly, and the tree is then marked dirty and
		// updated so later tests see it without them.
		assertTrue(manager.deleteDocumentostipos("FDC2").isEmpty());
		assertTrue(manager.deleteEntidadestipos("DC").isEmpty());
		ColibriUI.markDirty();
		ColibriUI.update();
	}
}
