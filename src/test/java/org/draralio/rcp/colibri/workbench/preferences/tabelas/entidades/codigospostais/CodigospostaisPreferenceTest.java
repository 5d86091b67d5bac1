/*
 * Drives the postal codes page through create, search by code prefix, an edit of the locality, a
 * duplicate under 3000-002 and the deletion of that copy, checking each step in the database.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais;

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

/** The postal codes' page. */
class CodigospostaisPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAPostalCode() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("codigospostais", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.codigospostais_codigo, "3000-001");
			UI.type(form, LABELS.codigospostais_descricao, "COIMBRA");
			UI.type(form, LABELS.codigospostais_localidade, "Coimbra");
			assertNull(TabelasPage.save(form));
			// The search on the code matches by the leading part of the code.
			assertEquals(List.of("3000-001"), page.search(LABELS.codigospostais_codigo, "3000"));

			form = page.edit("3000-001");
			UI.type(form, LABELS.codigospostais_localidade, "Sé Nova");
			assertNull(TabelasPage.save(form));
			// The edited locality replaces the one typed at creation.
			assertEquals("Sé Nova", manager.loadCodigospostais("3000-001").getLocalidade());

			form = page.select("3000-001").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.codigospostais_codigo, "3000-002");
			assertNull(TabelasPage.save(form));
			// The copy keeps the edited locality, as only the code was typed.
			assertEquals("Sé Nova", manager.loadCodigospostais("3000-002").getLocalidade());
			assertNull(page.delete("3000-002", true));
			assertFalse(manager.existsCodigospostais("3000-002"));
		});
	}
}
