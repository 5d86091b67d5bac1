/*
 * Drives the delivery conditions page through create, search, edit, duplicate and delete. Codes
 * are typed in lower case and expected back in upper case, so exw becomes EXW and fca becomes FCA.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoesentrega;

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

/** The delivery conditions' page. */
class CondicoesentregaPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesADeliveryCondition() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("condicoesentrega", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.condicoesentrega_codigo, "exw");
			UI.type(form, LABELS.condicoesentrega_descricao, "À porta da fábrica");
			assertNull(TabelasPage.save(form));
			// The search on the description matches a word from its middle.
			assertEquals(List.of("EXW"), page.search(LABELS.condicoesentrega_descricao, "porta"));

			form = page.edit("EXW");
			UI.type(form, LABELS.condicoesentrega_descricao, "À porta do vendedor");
			assertNull(TabelasPage.save(form));
			// The new description replaces the old one under the same code.
			assertEquals("À porta do vendedor", manager.loadCondicoesentrega("EXW").getDescricao());

			form = page.select("EXW").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.condicoesentrega_codigo, "fca");
			assertNull(TabelasPage.save(form));
			// The copy keeps the edited description, as only the code was typed.
			assertEquals("À porta do vendedor", manager.loadCondicoesentrega("FCA").getDescricao());
			assertNull(page.delete("FCA", true));
			assertFalse(manager.existsCondicoesentrega("FCA"));
		});
	}
}
