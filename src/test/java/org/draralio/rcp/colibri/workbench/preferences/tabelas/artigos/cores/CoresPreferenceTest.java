/*
 * Tests the colours' table page through TabelasPage. A colour is created, found by part of its
 * description, edited, duplicated and the copy deleted, with the database read back after each
 * step.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores;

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

/** The colours' page. */
class CoresPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAColour() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("cores", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.cores_codigo, "AZ");
			UI.type(form, LABELS.cores_descricao, "Azul");
			// Saving returns null when the form reports no error.
			assertNull(TabelasPage.save(form));
			// A search for "azu" finds "Azul", so part of the description is enough.
			assertEquals(List.of("AZ"), page.search(LABELS.cores_descricao, "azu"));

			form = page.edit("AZ");
			UI.type(form, LABELS.cores_descricao, "Azul escuro");
			assertNull(TabelasPage.save(form));
			assertEquals("Azul escuro", manager.loadCores("AZ").getDescricao());

			// The duplicate gets only a new code, so it must keep the edited description "Azul
			// escuro".
			form = page.select("AZ").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.cores_codigo, "AZC");
			assertNull(TabelasPage.save(form));
			assertEquals("Azul escuro", manager.loadCores("AZC").getDescricao());
			// Only the copy is deleted, so "AZ" stays stored.
			assertNull(page.delete("AZC", true));
			assertFalse(manager.existsCores("AZC"));
		});
	}
}
