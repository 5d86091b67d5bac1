/*
 * Takes the address types' page through a record's creation, search, edit, duplication and
 * deletion. Each save and delete must return null. After the edit and after the duplicate, a load
 * through the manager checks the stored description and type.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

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

/** The address types' page. */
class TiposmoradaPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAnAddressType() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("tiposmorada", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			// This code is typed upper-case already, so it is stored and found as "SOCIAL"
			// unchanged.
			UI.type(form, LABELS.tiposmorada_codigo, "SOCIAL");
			UI.type(form, LABELS.tiposmorada_descricao, "Sede social");
			UI.type(form, LABELS.tiposmorada_tipo, FIELDS.tiposmorada_tipo.values[0]);
			assertNull(TabelasPage.save(form));
			assertEquals(List.of("SOCIAL"), page.search(LABELS.tiposmorada_descricao, "social"));

			form = page.edit("SOCIAL");
			UI.type(form, LABELS.tiposmorada_descricao, "Sede social e fiscal");
			assertNull(TabelasPage.save(form));
			assertEquals("Sede social e fiscal", manager.loadTiposmorada("SOCIAL").getDescricao());

			// The duplicate takes the new code "ARM" and a different type, whose index 1 reads
			// back as tipo 1, and it saves without its description being retyped.
			form = page.select("SOCIAL").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.tiposmorada_codigo, "ARM");
			UI.type(form, LABELS.tiposmorada_tipo, FIELDS.tiposmorada_tipo.values[1]);
			assertNull(TabelasPage.save(form));
			assertEquals(1, manager.loadTiposmorada("ARM").getTipo());
			assertNull(page.delete("ARM", true));
			assertFalse(manager.existsTiposmorada("ARM"));
		});
	}
}
