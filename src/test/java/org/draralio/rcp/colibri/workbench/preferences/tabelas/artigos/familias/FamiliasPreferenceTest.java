/*
 * Tests that the families' pages for articles and for entities stay apart. Families are stored in
 * one table and split by the tabela value, which TabelasPage selects with the number after the
 * colon. Records created on page 0 must be stored with tabela 0 and must not be listed on page 1,
 * and records created on page 1 must be stored with 1.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias;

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

/** The families' pages, one for articles (tabela 0) and one for entities (tabela 1). */
class FamiliasPreferenceTest {

	@Test
	void keepsTheArticlesAndTheEntitiesFamiliesApart() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("familias:0", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.familias_codigo, "FVIN");
			UI.type(form, LABELS.familias_descricao, "Vinhos");
			assertNull(TabelasPage.save(form));
			// A family created on the articles' page is stored with tabela 0.
			assertEquals(0, manager.loadFamilias("FVIN").getTabela());
			assertEquals(List.of("FVIN"), page.search(LABELS.familias_descricao, "vin"));

			form = page.edit("FVIN");
			UI.type(form, LABELS.familias_descricao, "Vinhos tintos");
			assertNull(TabelasPage.save(form));
			assertEquals("Vinhos tintos", manager.loadFamilias("FVIN").getDescricao());

			form = page.select("FVIN").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.familias_codigo, "FVIN2");
			assertNull(TabelasPage.save(form));
			// A duplicate keeps the tabela of the page it was made on.
			assertEquals(0, manager.loadFamilias("FVIN2").getTabela());
		});
		TabelasPage.open("familias:1", page -> {
			// The articles' family FVIN must not be listed among the entities' families.
			assertFalse(page.column(0).contains("FVIN"));
			final Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.familias_codigo, "FEXP");
			UI.type(form, LABELS.familias_descricao, "Exportação");
			assertNull(TabelasPage.save(form));
			// A family created on the entities' page is stored with tabela 1, and it is then
			// deleted there.
			assertEquals(1, manager.loadFamilias("FEXP").getTabela());
			assertNull(page.delete("FEXP", true));
			assertFalse(manager.existsFamilias("FEXP"));
		});
	}
}
