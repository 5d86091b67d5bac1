/*
 * Drives the warehouses page with its postal code look-up. Postal code 1000-001 with locality
 * Lisboa is stored before the page opens. A warehouse is first refused for a postal code absent
 * from the table, then saved with the stored one, so its locality is filled from the look-up. It
 * is then found, edited, duplicated, and the copy is deleted.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The warehouses' page, with its postal code look-up. */
class ArmazensPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAWarehouse() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Codigospostais codigopostal = new Codigospostais(manager, "1000-001");
		codigopostal.setLocalidade("Lisboa");
		// Stored before the page opens so that the look-up has a code to find; storeCodigospostais
		// is expected to return an empty list of errors.
		assertTrue(manager.storeCodigospostais(codigopostal).isEmpty());
		TabelasPage.open("armazens", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.armazens_codigo, "A1");
			UI.type(form, LABELS.armazens_descricao, "Armazém central");
			UI.type(form, LABELS.armazens_morada, "Rua do Cais, 1");
			UI.type(form, LABELS.armazens_codigopostal, "1000-999");
			// A postal code absent from the table is flagged invalid, with the error text built as
			// the field label, ": " and the message.
			assertEquals(LABELS.armazens_codigopostal + ": " + LABELS.erro_campo_invalido, TabelasPage.error(form, LABELS.armazens_codigopostal));
			UI.type(form, LABELS.armazens_codigopostal, "1000-001");
			assertNull(TabelasPage.save(form));
			// The locality was never typed; it is expected to come from the stored postal code.
			assertEquals("Lisboa", manager.loadArmazens("A1").getLocalidade());
			assertEquals(List.of("A1"), page.search(LABELS.armazens_descricao, "central"));

			form = page.edit("A1");
			UI.type(form, LABELS.armazens_telefone, "210000000");
			assertNull(TabelasPage.save(form));
			// Editing the phone alone saves it without any change to the postal code fields.
			assertEquals("210000000", manager.loadArmazens("A1").getTelefone());

			form = page.select("A1").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.armazens_codigo, "A2");
			assertNull(TabelasPage.save(form));
			// The copy keeps the locality filled from the original's postal code.
			assertEquals("Lisboa", manager.loadArmazens("A2").getLocalidade());
			assertNull(page.delete("A2", true));
			assertFalse(manager.existsArmazens("A2"));
		});
	}
}
