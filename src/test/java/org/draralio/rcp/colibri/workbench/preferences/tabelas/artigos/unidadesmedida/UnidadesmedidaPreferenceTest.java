/*
 * Drives the units of measure page of the Tabelas dialog. It creates a unit with its code,
 * electronic-invoice code, description and quantity, then edits it to add two variables and a
 * formula over them. It then duplicates the unit and deletes the copy, checking each stored value
 * through the DatabaseManager.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida;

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

/** The units' page. */
class UnidadesmedidaPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAUnit() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("unidadesmedida", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.unidadesmedida_codigo, "kg");
			UI.type(form, LABELS.unidadesmedida_unecerec20, "KGM");
			UI.type(form, LABELS.unidadesmedida_descricao, "Quilograma");
			UI.type(form, LABELS.unidadesmedida_grandeza, "Massa");
			assertNull(TabelasPage.save(form));
			// Massa is typed as text, but the stored grandeza is the number 1, so the field maps
			// its text to a number.
			assertEquals(1, manager.loadUnidadesmedida("KG").getGrandeza());
			assertEquals(List.of("KG"), page.search(LABELS.unidadesmedida_descricao, "quilo"));

			form = page.edit("KG");
			// The formula typed below uses C and L, the names given here to the two variables.
			UI.type(form, LABELS.unidadesmedida_variavel1, "C");
			UI.type(form, LABELS.unidadesmedida_variavel2, "L");
			UI.type(form, LABELS.unidadesmedida_formula, "C*L/1000");
			assertNull(TabelasPage.save(form));
			assertEquals("C*L/1000", manager.loadUnidadesmedida("KG").getFormula());

			form = page.select("KG").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.unidadesmedida_codigo, "kg2");
			assertNull(TabelasPage.save(form));
			// The copy's electronic-invoice code KGM was never typed on it, so it comes from the
			// duplicated record.
			assertEquals("KGM", manager.loadUnidadesmedida("KG2").getUnecerec20());
			assertNull(page.delete("KG2", true));
			assertFalse(manager.existsUnidadesmedida("KG2"));
		});
	}
}
