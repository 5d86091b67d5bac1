/*
 * Drives the layouts page end to end through the UI helpers and checks each step in the database
 * manager. A layout with two picked columns is created, found, edited, exported to a file, changed
 * directly in the database and then imported back from that file. It is then duplicated, and the
 * copy is deleted. Save and delete are expected to return null, and search is expected to return
 * exactly the matching codes. The exported file is read only after the page has closed.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.FileChooser;
import org.draralio.rcp.tests.Forms;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The column layouts' page, its column picker and its layout files. */
class LayoutsPreferenceTest {

	@TempDir
	File folder;

	@Test
	void picksColumnsThenExportsAndImportsTheLayoutFile() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final File file = new File(folder, "curto.layout");
		// The expected layout lists description before code, the same order in which Forms.pick is
		// given the two labels, so each comparison also checks that picking order is kept.
		final TableLayoutArray columns = new TableLayoutArray(new TableFieldKey(FIELDS.artigos_descricao), new TableFieldKey(FIELDS.artigos_codigo));
		TabelasPage.open("layouts", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.layouts_codigo, "CURTO");
			UI.type(form, LABELS.layouts_descricao, "Artigos curto");
			Forms.pick(form, FIELDS.artigos_descricao.label.toString(), FIELDS.artigos_codigo.label.toString());
			assertNull(TabelasPage.save(form));
			assertEquals(columns, manager.loadLayouts("CURTO").getLayoutArray());
			assertEquals(List.of("CURTO"), page.search(LABELS.layouts_descricao, "curto"));

			form = page.edit("CURTO");
			UI.type(form, LABELS.layouts_descricao, "Curto");
			assertNull(TabelasPage.save(form));
			assertEquals("Curto", manager.loadLayouts("CURTO").getDescricao());
			// Editing only the description must leave the picked columns as they were.
			assertEquals(columns, manager.loadLayouts("CURTO").getLayoutArray());

			// The answer is set before the press so that the file dialog opened by the export
			// command receives this file; it is set again before the import because each press
			// needs its own answer.
			FileChooser.answer(file);
			page.select("CURTO").press(COMMANDS.ExportarRegisto);
			final Layouts changed = manager.loadLayouts("CURTO");
			// The layout is cut to the code column alone so the import has something to restore;
			// finding the two-column array afterwards shows the file's columns replaced the stored
			// one.
			changed.setLayout(new TableLayoutArray(new TableFieldKey(FIELDS.artigos_codigo)));
			assertTrue(manager.storeLayouts(changed).isEmpty());
			FileChooser.answer(file);
			page.select("CURTO").press(COMMANDS.ImportarRegisto);
			assertEquals(columns, manager.loadLayouts("CURTO").getLayoutArray());

			// The duplicate form starts from CURTO's data, so only the new code is typed and the
			// columns are expected to carry over.
			form = page.select("CURTO").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.layouts_codigo, "CURTO2");
			assertNull(TabelasPage.save(form));
			assertEquals(columns, manager.loadLayouts("CURTO2").getLayoutArray());
			assertNull(page.delete("CURTO2", true));
			assertFalse(manager.existsLayouts("CURTO2"));
		});
		// The file must hold the text form of the two-column array, not the one-column layout
		// stored after the export.
		assertEquals(columns.toText(), Files.readString(file.toPath()));
	}
}
