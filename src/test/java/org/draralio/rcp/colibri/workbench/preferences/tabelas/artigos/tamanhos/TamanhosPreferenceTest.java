/*
 * Drives the sizes' page of the Tabelas dialog. It creates a size, finds it by description,
 * renames it, duplicates it under a longer code and deletes the copy. The edit comes before the
 * duplicate so that the copy's description shows which values the duplicate carried over.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The sizes' page. */
class TamanhosPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesASize() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("tamanhos", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.tamanhos_codigo, "XL");
			UI.type(form, LABELS.tamanhos_descricao, "Extra grande");
			assertNull(TabelasPage.save(form));
			// The search on grande returns only XL, so no other size in the test database has that
			// word in its description.
			assertEquals(List.of("XL"), page.search(LABELS.tamanhos_descricao, "grande"));

			form = page.edit("XL");
			UI.type(form, LABELS.tamanhos_descricao, "Muito grande");
			assertNull(TabelasPage.save(form));
			assertEquals("Muito grande", manager.loadTamanhos("XL").getDescricao());

			form = page.select("XL").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.tamanhos_codigo, "XXL");
			assertNull(TabelasPage.save(form));
			// The copy holds the edited description Muito grande, not the one given at creation.
			assertEquals("Muito grande", manager.loadTamanhos("XXL").getDescricao());
			assertNull(page.delete("XXL", true));
			assertFalse(manager.existsTamanhos("XXL"));
		});
	}
}
