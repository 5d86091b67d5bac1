/*
 * Tests the VAT codes' table page from start to finish through TabelasPage. A code is created,
 * searched, edited, duplicated and deleted. After each step the database is read back through the
 * manager and the page's columns are checked.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The VAT codes' page. */
class CodigosivaPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAVatCode() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("codigosiva", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.codigosiva_codigo, "NOR");
			UI.type(form, LABELS.codigosiva_descricao, "Normal");
			// The rate type is typed as its label, "Normal", and is stored as the number 2.
			UI.type(form, LABELS.codigosiva_tipotaxa, "Normal");
			UI.type(form, LABELS.codigosiva_taxa, "23");
			assertNull(TabelasPage.save(form));
			final Codigosiva stored = manager.loadCodigosiva("NOR");
			// compareTo is used instead of equals because BigDecimal.equals also compares scale,
			// so 23 and 23.00 would not be equal.
			assertEquals(0, new BigDecimal(23).compareTo(stored.getTaxa()));
			assertEquals(2, stored.getTipotaxa());
			// A search for "norm" on the description finds "Normal", so the search matches part of
			// the text regardless of case.
			assertEquals(List.of("NOR"), page.search(LABELS.codigosiva_descricao, "norm"));
			// Column 2 shows the rate with two decimals and a comma, and column 3 shows the rate
			// type's label.
			assertEquals(List.of("23,00"), page.column(2));
			assertEquals(List.of("Normal"), page.column(3));

			form = page.edit("NOR");
			// The code field is disabled when editing, so the key of a stored code cannot be
			// changed.
			assertFalse(UI.field(form, LABELS.codigosiva_codigo).isEnabled());
			UI.type(form, LABELS.codigosiva_descricao, "Taxa normal");
			assertNull(TabelasPage.save(form));
			assertEquals("Taxa normal", manager.loadCodigosiva("NOR").getDescricao());

			// Duplicating copies the selected record into a new form. Only the code is changed, so
			// the description must come through.
			form = page.select("NOR").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.codigosiva_codigo, "NOR2");
			assertNull(TabelasPage.save(form));
			assertEquals("Taxa normal", manager.loadCodigosiva("NOR2").getDescricao());
			assertEquals(List.of("NOR", "NOR2"), page.column(0));

			// delete returns null when no error is reported. The record must then be gone from
			// both the database and the page.
			assertNull(page.delete("NOR2", true));
			assertFalse(manager.existsCodigosiva("NOR2"));
			assertEquals(List.of("NOR"), page.column(0));
		});
	}
}
