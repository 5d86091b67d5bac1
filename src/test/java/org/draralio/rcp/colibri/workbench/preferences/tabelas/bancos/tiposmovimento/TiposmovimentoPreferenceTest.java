/*
 * Drives the bank movement types' page of the Tabelas dialog. It creates a type, finds it by code,
 * edits its description, duplicates it under a longer code and deletes the copy. Each save is
 * checked against what the DatabaseManager then loads.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento;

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

/** The bank movement types' page. */
class TiposmovimentoPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAMovementType() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("tiposmovimento", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.tiposmovimento_codigo, "DEP");
			UI.type(form, LABELS.tiposmovimento_descricao, "Depósito");
			assertNull(TabelasPage.save(form));
			// The search on DE runs before DEPC exists, so it returns only DEP.
			assertEquals(List.of("DEP"), page.search(LABELS.tiposmovimento_codigo, "DE"));

			form = page.edit("DEP");
			UI.type(form, LABELS.tiposmovimento_descricao, "Depósito em numerário");
			assertNull(TabelasPage.save(form));
			assertEquals("Depósito em numerário", manager.loadTiposmovimento("DEP").getDescricao());

			form = page.select("DEP").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.tiposmovimento_codigo, "DEPC");
			assertNull(TabelasPage.save(form));
			// The copy has the edited description, so duplicating takes the selected record's
			// current values.
			assertEquals("Depósito em numerário", manager.loadTiposmovimento("DEPC").getDescricao());
			assertNull(page.delete("DEPC", true));
			assertFalse(manager.existsTiposmovimento("DEPC"));
		});
	}
}
