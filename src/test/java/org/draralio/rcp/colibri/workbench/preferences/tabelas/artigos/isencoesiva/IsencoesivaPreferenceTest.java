/*
 * Tests the VAT exemptions' table page through TabelasPage. An exemption is created with a legal
 * article and a reason, found by its legal article, edited to another reason, duplicated and the
 * copy deleted. Each step is checked against the record read back from the database.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva;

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

/** The VAT exemptions' page (internal market). */
class IsencoesivaPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAnExemption() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("isencoesiva", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.isencoesiva_codigo, "M07");
			UI.type(form, LABELS.isencoesiva_descricao, "Isento artigo 9.º");
			UI.type(form, LABELS.isencoesiva_artigolegal, "Artigo 9.º do CIVA");
			// The reason is typed as its text, and the record stores it as a number, 5 for "M07".
			UI.type(form, LABELS.isencoesiva_motivo, "M07");
			assertNull(TabelasPage.save(form));
			assertEquals(5, manager.loadIsencoesiva("M07").getMotivo());
			// The search here runs on the legal article field, not the description.
			assertEquals(List.of("M07"), page.search(LABELS.isencoesiva_artigolegal, "9.º"));

			form = page.edit("M07");
			UI.type(form, LABELS.isencoesiva_motivo, "M10");
			assertNull(TabelasPage.save(form));
			// After the reason is changed to "M10", the stored number becomes 7.
			assertEquals(7, manager.loadIsencoesiva("M07").getMotivo());

			form = page.select("M07").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.isencoesiva_codigo, "M07B");
			assertNull(TabelasPage.save(form));
			// The duplicate keeps the legal article of the record it was copied from.
			assertEquals("Artigo 9.º do CIVA", manager.loadIsencoesiva("M07B").getArtigolegal());
			assertNull(page.delete("M07B", true));
			assertFalse(manager.existsIsencoesiva("M07B"));
		});
	}
}
