/*
 * Drives the price lists' page of the Tabelas dialog from start to finish. It creates a price list
 * through the form, checks it in the database and in the page's search, edits its discount,
 * duplicates it under a new code and deletes the copy. The DatabaseManager is read after each
 * save, so each step checks what the form stored and not only what the page shows.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios;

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

/** The price lists' page. */
class PrecariosPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAPriceList() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("precarios", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.precarios_codigo, "pvp");
			UI.type(form, LABELS.precarios_descricao, "Preço de venda");
			UI.type(form, LABELS.precarios_desconto, "0");
			assertNull(TabelasPage.save(form));
			// The code was typed as pvp but the record loads as PVP, and the search below returns
			// PVP too.
			assertEquals("Preço de venda", manager.loadPrecarios("PVP").getDescricao());
			assertEquals(List.of("PVP"), page.search(LABELS.precarios_descricao, "venda"));

			form = page.edit("PVP");
			UI.type(form, LABELS.precarios_desconto, "10");
			assertNull(TabelasPage.save(form));
			// compareTo is used rather than equals because BigDecimal.equals also compares scale,
			// so a stored 10.00 would not equal BigDecimal.TEN.
			assertEquals(0, BigDecimal.TEN.compareTo(manager.loadPrecarios("PVP").getDesconto()));

			form = page.select("PVP").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.precarios_codigo, "pvp2");
			assertNull(TabelasPage.save(form));
			// Only the code was changed on the copy, so its discount of 10 comes from the record
			// selected when Duplicar was pressed.
			assertEquals(0, BigDecimal.TEN.compareTo(manager.loadPrecarios("PVP2").getDesconto()));
			assertNull(page.delete("PVP2", true));
			assertFalse(manager.existsPrecarios("PVP2"));
		});
	}
}
