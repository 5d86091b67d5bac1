/*
 * Opens the filter editor of a saved search and checks its line marking, export, import and save.
 * A Pesquisas row is stored first so the page can select it. In the editor, lines with an unknown
 * field or operator turn red and disable saving, while a valid filter enables it. The valid text
 * is exported to a temporary file, the editor is cleared and the file is imported back. Save then
 * stores it, so once the page closes, the file and the database hold the same filter text.
 */
package org.draralio.rcp.colibri.workbench.shells.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.dma.eclipse.swt.graphics.ColorManager;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;
import org.draralio.rcp.tests.FileChooser;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C-bis: the filter editor, reached from a saved search. */
class FilterShellTest {

	@TempDir
	File folder;

	/**
	 * Two lines: the first continues its condition with OR and a further operator and value, the
	 * second compares one field with another named in brackets; both must be accepted for save to
	 * be enabled.
	 */
	private static final String FILTRO = "entidades_nome COMECA \"Silva\" OR = \"Sousa\"\nentidades_nif <> [entidades_nome]";

	@Test
	void marksTheLinesWithAnUnknownFieldOrOperatorThenExportsAndImportsTheFilter() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Pesquisas pesquisa = new Pesquisas(manager, 3);
		pesquisa.setCodigo("FILTRO");
		pesquisa.setDescricao("Filtro");
		assertTrue(manager.storePesquisas(pesquisa).isEmpty());
		final File file = new File(folder, "filtro.filter");

		TabelasPage.open("pesquisas", page -> {
			final Shell shell = page.select("FILTRO").press(COMMANDS.EditarFiltro);
			final StyledText text = UI.find(shell, StyledText.class).get(0);
			text.setText("entidades_nome = \"A\"\n\nentidades_apelido = \"B\"\nentidades_nif ~ \"C\"");
			assertEquals(ColorManager.COLOR_BLACK, text.getStyleRangeAtOffset(0).foreground);
			assertEquals(ColorManager.COLOR_RED, text.getStyleRangeAtOffset(text.getOffsetAtLine(2)).foreground);
			assertEquals(ColorManager.COLOR_RED, text.getStyleRangeAtOffset(text.getOffsetAtLine(3)).foreground);
			// One red line is enough to keep save disabled.
			assertFalse(UI.button(shell, LABELS.botao_gravar.toString()).isEnabled());

			text.setText(FILTRO);
			assertTrue(UI.button(shell, LABELS.botao_gravar.toString()).isEnabled());
			// The file chooser is answered with the same file before each of the two actions,
			// export and import, that ask for one.
			FileChooser.answer(file);
			((ColibriShell) shell).getActions().get(COMMANDS.ExportarRegisto).runWithEvent(null);
			text.setText("");
			FileChooser.answer(file);
			((ColibriShell) shell).getActions().get(COMMANDS.ImportarRegisto).runWithEvent(null);
			assertEquals(FILTRO, text.getText());
			UI.press(shell, LABELS.botao_gravar.toString());
		});
		assertEquals(FILTRO, Files.readString(file.toPath()));
		assertEquals(FILTRO, manager.loadPesquisas("FILTRO").getFiltro());
	}
}
