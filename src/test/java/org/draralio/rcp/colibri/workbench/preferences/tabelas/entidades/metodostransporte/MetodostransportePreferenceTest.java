/*
 * Runs the transport methods' table page through creation, fast search, edit, duplication and
 * deletion, checking each step against the rows the database manager loads. A null from save or
 * delete means the step succeeded. The lower-case codes typed come back upper-cased, as "CAM" and
 * "COMB".
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte;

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

/** The transport methods' page. */
class MetodostransportePreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesATransportMethod() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("metodostransporte", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.metodostransporte_codigo, "cam");
			UI.type(form, LABELS.metodostransporte_descricao, "Camião");
			// The type is chosen by its displayed value; index 3 later reads back as getTipo 3, so
			// the position of the choice is the number stored.
			UI.type(form, LABELS.metodostransporte_tipo, FIELDS.metodostransporte_tipo.values[0]);
			assertNull(TabelasPage.save(form));
			assertEquals(List.of("CAM"), page.search(LABELS.metodostransporte_descricao, "cami"));

			form = page.edit("CAM");
			UI.type(form, LABELS.metodostransporte_tipo, FIELDS.metodostransporte_tipo.values[3]);
			assertNull(TabelasPage.save(form));
			assertEquals(3, manager.loadMetodostransporte("CAM").getTipo());

			// The duplicate, under the new code "COMB", keeps the edited type 3 of its source.
			form = page.select("CAM").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.metodostransporte_codigo, "comb");
			assertNull(TabelasPage.save(form));
			assertEquals(3, manager.loadMetodostransporte("COMB").getTipo());
			assertNull(page.delete("COMB", true));
			assertFalse(manager.existsMetodostransporte("COMB"));
		});
	}
}
