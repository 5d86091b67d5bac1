/*
 * Drives the entity types' page of the Tabelas dialog and checks how the navigation tree follows
 * it. The test creates a type and a copy of it in one dialog, then confirms that the tree shows
 * them only once that dialog has closed. A second dialog renames the copy and deletes the
 * original. The tree is checked again after it closes, and the copy is then deleted directly and
 * the tree refreshed. groups reads the texts of the tree's top-level nodes, which are the entity
 * types' descriptions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.views.tree.model.ITreeNode;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The entity types' page; the navigation tree follows them once the dialog closes. */
class EntidadestiposPreferenceTest {

	private static List<String> groups() {
		final List<String> texts = new ArrayList<>();
		for (ITreeNode node : ColibriUI.getMenuTree())
			texts.add(node.getText());
		return texts;
	}

	@Test
	void aNewTypeShowsInTheTreeAfterTheDialogAndLeavesItWhenDeleted() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("entidadestipos", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.entidadestipos_codigo, "AG");
			UI.type(form, LABELS.entidadestipos_descricao, "Agentes");
			UI.type(form, LABELS.entidadestipos_tipoentidade, FIELDS.entidadestipos_tipoentidade.values[1]);
			assertNull(TabelasPage.save(form));
			// The value at index 1 of the field's values is typed, and the stored tipoentidade is
			// 1.
			assertEquals(1, manager.loadEntidadestipos("AG").getTipoentidade());
			assertEquals(List.of("AG"), page.search(LABELS.entidadestipos_descricao, "agen"));
			// While the dialog is still open, the tree does not yet show the new type.
			assertFalse(groups().contains("Agentes"));

			form = page.select("AG").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.entidadestipos_codigo, "AG2");
			UI.type(form, LABELS.entidadestipos_descricao, "Agentes 2");
			assertNull(TabelasPage.save(form));
		});
		// Once the dialog has closed, both new types appear in the tree under their descriptions.
		assertTrue(groups().contains("Agentes"));
		assertTrue(groups().contains("Agentes 2"));

		TabelasPage.open("entidadestipos", page -> {
			final Shell form = page.edit("AG2");
			UI.type(form, LABELS.entidadestipos_descricao, "Subagentes");
			assertNull(TabelasPage.save(form));
			// The original AG is deleted from the page after the copy has been renamed.
			assertNull(page.delete("AG", true));
		});
		// After the second dialog closes, the tree drops Agentes and shows the copy under its new
		// description, Subagentes.
		assertFalse(groups().contains("Agentes"));
		assertTrue(groups().contains("Subagentes"));
		// The copy is deleted directly, and the tree is marked dirty and updated so that it no
		// longer lists it.
		assertTrue(manager.deleteEntidadestipos("AG2").isEmpty());
		ColibriUI.markDirty();
		ColibriUI.update();
	}
}
