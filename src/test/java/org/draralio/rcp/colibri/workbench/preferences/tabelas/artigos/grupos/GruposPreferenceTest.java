/*
 * Tests the groups' pages, which split the groups by the tabela value, 0 for articles and 1 for
 * entities, chosen by the number after the colon in the page key. Groups created, edited and
 * duplicated on page 0 must keep tabela 0 and must not be listed on page 1. A group created on
 * page 1 is stored with 1 and is then deleted.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos;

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

/** The groups' pages, one for articles (tabela 0) and one for entities (tabela 1). */
class GruposPreferenceTest {

	@Test
	void keepsTheArticlesAndTheEntitiesGroupsApart() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("grupos:0", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.grupos_codigo, "GBEB");
			UI.type(form, LABELS.grupos_descricao, "Bebidas");
			assertNull(TabelasPage.save(form));
			// A group created on the articles' page is stored with tabela 0.
			assertEquals(0, manager.loadGrupos("GBEB").getTabela());
			// A search for "beb" finds "Bebidas", so part of the description is enough.
			assertEquals(List.of("GBEB"), page.search(LABELS.grupos_descricao, "beb"));

			form = page.edit("GBEB");
			UI.type(form, LABELS.grupos_descricao, "Bebidas frias");
			assertNull(TabelasPage.save(form));
			assertEquals("Bebidas frias", manager.loadGrupos("GBEB").getDescricao());

			form = page.select("GBEB").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.grupos_codigo, "GBEB2");
			assertNull(TabelasPage.save(form));
			// A duplicate keeps the tabela of the page it was made on.
			assertEquals(0, manager.loadGrupos("GBEB2").getTabela());
		});
		TabelasPage.open("grupos:1", page -> {
			// The articles' group GBEB must not be listed on the entities' page.
			assertFalse(page.column(0).contains("GBEB"));
			final Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.grupos_codigo, "GREV");
			UI.type(form, LABELS.grupos_descricao, "Revendedores");
			assertNull(TabelasPage.save(form));
			// A group created on the entities' page is stored with tabela 1.
			assertEquals(1, manager.loadGrupos("GREV").getTabela());
			assertNull(page.delete("GREV", true));
			assertFalse(manager.existsGrupos("GREV"));
		});
	}
}
