/*
 * Drives the report templates page. A template with one picked column is created and edited, and a
 * design file is imported into it. It is then duplicated, its design is exported to a folder, and
 * designs for both rows are imported at once from that folder. Finally its filter is edited and
 * the copy is deleted. The temp folder is prepared before the page opens with a design file and a
 * subfolder already holding LISTA2's design, so the multi-row import finds a file named after each
 * code. Import and export results are polled with UI.waitUntil before they are checked.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.FileChooser;
import org.draralio.rcp.tests.Forms;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The report templates' page, their design files and their filter. */
class TemplatesPreferenceTest {

	@TempDir
	File folder;

	/**
	 * Bytes written to every design file and expected back from the database and from the exported
	 * file.
	 */
	private static final byte[] DESIGN = "<report/>".getBytes(StandardCharsets.UTF_8);

	@Test
	void importsAndExportsTheDesignsAndEditsTheFilter() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final File design = new File(folder, "lista.rptdesign");
		Files.write(design.toPath(), DESIGN);
		final File exported = new File(folder, "exportados");
		exported.mkdir();
		// Only LISTA2's file is placed here beforehand; LISTA's file in this folder is written by
		// the export.
		Files.write(new File(exported, "LISTA2.rptdesign").toPath(), DESIGN);
		TabelasPage.open("templates", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.templates_codigo, "LISTA");
			UI.type(form, LABELS.templates_descricao, "Lista de artigos");
			// The second entry of the type field's value list is typed as the template type.
			UI.type(form, LABELS.templates_tipo, FIELDS.templates_tipo.values[1]);
			Forms.pick(form, FIELDS.artigos_codigo.label.toString());
			assertNull(TabelasPage.save(form));
			assertEquals(new TableLayoutArray(new TableFieldKey(FIELDS.artigos_codigo)), manager.loadTemplates("LISTA").getLayoutArray());
			assertEquals(List.of("LISTA"), page.search(LABELS.templates_descricao, "artigos"));

			form = page.edit("LISTA");
			UI.type(form, LABELS.templates_descricao, "Artigos");
			assertNull(TabelasPage.save(form));
			assertEquals("Artigos", manager.loadTemplates("LISTA").getDescricao());

			FileChooser.answer(design);
			page.select("LISTA").press(COMMANDS.ImportarRegisto);
			// The stored file is polled until it is non-null, then compared byte for byte with the
			// design written to disk.
			UI.waitUntil(() -> manager.loadTemplates("LISTA").getFicheiro() != null);
			assertArrayEquals(DESIGN, manager.loadTemplates("LISTA").getFicheiro());

			form = page.select("LISTA").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.templates_codigo, "LISTA2");
			assertNull(TabelasPage.save(form));
			// The duplicate does not take the design: LISTA2 is stored with a null file.
			assertNull(manager.loadTemplates("LISTA2").getFicheiro());

			// A folder, not a file, is answered for the export; the export writes LISTA.rptdesign
			// inside it, named after the code.
			FileChooser.answer(exported);
			page.select("LISTA").press(COMMANDS.ExportarRegisto);
			UI.waitUntil(() -> new File(exported, "LISTA.rptdesign").isFile());
			// both rows: each the folder's file of its code
			final Table table = UI.find((Composite) page.page.getControl(), Table.class).get(0);
			// In SWT, selectAll raises no event, so a Selection event is sent by hand for the page
			// to see both rows as selected.
			table.selectAll();
			table.notifyListeners(SWT.Selection, new Event());
			FileChooser.answer(exported);
			// Pressed without select, so the command acts on both selected rows, each reading the
			// file named after its own code.
			page.press(COMMANDS.ImportarRegisto);
			// LISTA2 gets its bytes from the file placed beforehand, since the duplicate started
			// with none.
			UI.waitUntil(() -> manager.loadTemplates("LISTA2").getFicheiro() != null);

			final Shell filtro = page.select("LISTA").press(COMMANDS.EditarFiltro);
			UI.find(filtro, StyledText.class).get(0).setText("artigos_codigo COMECA \"A\"");
			UI.press(filtro, LABELS.botao_gravar.toString());
			assertEquals("artigos_codigo COMECA \"A\"", manager.loadTemplates("LISTA").getFiltro());
			// Storing the filter must keep the design imported earlier.
			assertArrayEquals(DESIGN, manager.loadTemplates("LISTA").getFicheiro());

			assertNull(page.delete("LISTA2", true));
			assertFalse(manager.existsTemplates("LISTA2"));
		});
		// Read after the page has closed: the exported file holds the same bytes as the imported
		// design.
		assertArrayEquals(DESIGN, Files.readAllBytes(new File(exported, "LISTA.rptdesign").toPath()));
	}
}
