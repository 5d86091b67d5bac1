/*
 * Drives the vehicles page through create, search, edit, duplicate and delete. Codes are typed in
 * lower case and expected back in upper case, so v1 becomes V1 and v2 becomes V2.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas;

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

/** The vehicles' page. */
class ViaturasPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAVehicle() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("viaturas", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.viaturas_codigo, "v1");
			UI.type(form, LABELS.viaturas_descricao, "Carrinha");
			UI.type(form, LABELS.viaturas_matricula, "AA-00-BB");
			assertNull(TabelasPage.save(form));
			assertEquals("AA-00-BB", manager.loadViaturas("V1").getMatricula());
			// The search on the plate matches a fragment from its middle, not only from its start.
			assertEquals(List.of("V1"), page.search(LABELS.viaturas_matricula, "00"));

			form = page.edit("V1");
			UI.type(form, LABELS.viaturas_matricula, "CC-00-DD");
			assertNull(TabelasPage.save(form));
			// The edited plate replaces the old one under the same code.
			assertEquals("CC-00-DD", manager.loadViaturas("V1").getMatricula());

			form = page.select("V1").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.viaturas_codigo, "v2");
			assertNull(TabelasPage.save(form));
			// The copy keeps the original's description, as only the code was typed.
			assertEquals("Carrinha", manager.loadViaturas("V2").getDescricao());
			assertNull(page.delete("V2", true));
			assertFalse(manager.existsViaturas("V2"));
		});
	}
}
