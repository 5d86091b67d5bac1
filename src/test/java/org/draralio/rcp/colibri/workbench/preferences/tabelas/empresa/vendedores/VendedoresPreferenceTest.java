/*
 * Drives the sellers page through create, search, edit, duplicate and delete. Codes are typed in
 * lower case, and the checks expect them stored and listed in upper case, so ana becomes ANA and
 * ana2 becomes ANA2.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.vendedores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The sellers' page. */
class VendedoresPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesASeller() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("vendedores", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.vendedores_codigo, "ana");
			UI.type(form, LABELS.vendedores_nome, "Ana Silva");
			UI.type(form, LABELS.vendedores_comissao, "5");
			assertNull(TabelasPage.save(form));
			// compareTo is used rather than equals because BigDecimal equals also compares scale,
			// so 5 and 5.00 would differ.
			assertEquals(0, new BigDecimal(5).compareTo(manager.loadVendedores("ANA").getComissao()));
			assertEquals(List.of("ANA"), page.search(LABELS.vendedores_nome, "silva"));

			form = page.edit("ANA");
			// The first entry of the state field's value list is expected to be stored as 0.
			UI.type(form, LABELS.vendedores_estado, FIELDS.vendedores_estado.values[0]);
			assertNull(TabelasPage.save(form));
			assertEquals(0, manager.loadVendedores("ANA").getEstado());

			form = page.select("ANA").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.vendedores_codigo, "ana2");
			assertNull(TabelasPage.save(form));
			// The copy keeps the original's name, as only the code was typed.
			assertEquals("Ana Silva", manager.loadVendedores("ANA2").getNome());
			assertNull(page.delete("ANA2", true));
			assertFalse(manager.existsVendedores("ANA2"));
		});
	}
}
