/*
 * Drives the withholdings' page of the Tabelas dialog. It creates a withholding with a rate, finds
 * it by description, edits the rate to a decimal value, duplicates it and deletes the copy. Each
 * save is checked against what the DatabaseManager then loads.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The withholdings' page. */
class RetencoesPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAWithholding() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("retencoes", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.retencoes_codigo, "irs");
			UI.type(form, LABELS.retencoes_descricao, "IRS");
			UI.type(form, LABELS.retencoes_taxa, "25");
			assertNull(TabelasPage.save(form));
			assertEquals(0, new BigDecimal(25).compareTo(manager.loadRetencoes("IRS").getTaxa()));
			// The search term ir matches the description IRS, and the page returns the record's
			// code.
			assertEquals(List.of("IRS"), page.search(LABELS.retencoes_descricao, "ir"));

			form = page.edit("IRS");
			// The rate is typed with a decimal comma, and the check below expects it stored as
			// 11.5.
			UI.type(form, LABELS.retencoes_taxa, "11,5");
			assertNull(TabelasPage.save(form));
			assertEquals(0, new BigDecimal("11.5").compareTo(manager.loadRetencoes("IRS").getTaxa()));

			form = page.select("IRS").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.retencoes_codigo, "irs2");
			assertNull(TabelasPage.save(form));
			// The copy was given only a new code, so it keeps the description IRS from the
			// selected record.
			assertEquals("IRS", manager.loadRetencoes("IRS2").getDescricao());
			assertNull(page.delete("IRS2", true));
			assertFalse(manager.existsRetencoes("IRS2"));
		});
	}
}
