/*
 * Runs the postal code import job on a five-line file, with one code stored beforehand.
 * Well-formed lines are stored, the stored code's description is replaced, and the single line
 * without separators is reported in the import dialog. The page's import command is then checked
 * to ask for confirmation, which is cancelled. A search must then list exactly the three imported
 * codes.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.junit.jupiter.api.Test;

/** The postal codes' import, asked for on the page and run as a job. */
class CodigospostaisJobTest {

	@Test
	void importsTheGoodLinesUpdatingStoredCodesAndReportsAMalformedOne() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Codigospostais stored = new Codigospostais(manager, "7000-001");
		stored.setDescricao("EVORA");
		assertTrue(manager.storeCodigospostais(stored).isEmpty());
		final File file = File.createTempFile("codigos", ".txt");
		// The lines are: a full line for the stored code, an empty line, a line without the
		// locality, a line without any ';', and a full line for a new code.
		Files.write(file.toPath(), List.of("7000-001;ÉVORA;Évora", "", "7000-002;ÉVORA", "7000-003 Évora", "7000-004;ÉVORA;Évora"));

		// A one-element array lets the dialog lambda hand the message back.
		final String[] error = {null};
		final CustomJob job = new CodigospostaisJob().importFrom(file);
		// UI.during answers the dialog with this title, while the second lambda schedules the job
		// and waits until it is no longer running.
		UI.during(LABELS.operacao_registo_importar.toString(), dialog -> {
			error[0] = UI.text(dialog);
			UI.press(dialog, IDialogConstants.OK_LABEL);
		}, () -> {
			job.schedule();
			UI.waitUntil(() -> job.getState() == Job.NONE);
		});
		assertEquals(LABELS.erro_ficheiro_linha.format("4", "7000-003 Évora"), error[0].strip());
		assertEquals("ÉVORA", manager.loadCodigospostais("7000-001").getDescricao());
		// A line without the locality is still stored, with an empty locality.
		assertEquals("", manager.loadCodigospostais("7000-002").getLocalidade());

		TabelasPage.open("codigospostais", page -> {
			final String[] question = {null};
			UI.during(DIALOG_TYPES.CONFIRMATION.title(), dialog -> {
				question[0] = UI.text(dialog);
				UI.press(dialog, IDialogConstants.CANCEL_LABEL);
			}, () -> page.press(COMMANDS.ImportarRegisto));
			// The confirmation text must name the import-all-codes message; the question is passed
			// along so that a failure shows it.
			assertTrue(question[0].contains(Colibri.FILES.MESSAGES.IMPORTACAO_TODOS_CP.text), question[0]);
			// The confirmation was cancelled, so only the codes from the job are found; 7000-003
			// is absent.
			assertEquals(List.of("7000-001", "7000-002", "7000-004"), page.search(LABELS.codigospostais_codigo, "7000"));
		});
	}
}
