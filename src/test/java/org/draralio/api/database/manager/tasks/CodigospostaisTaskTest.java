/*
 * Runs CodigospostaisTask.importFrom against an embedded H2 database. It checks that a missing
 * file and a file of blank lines are refused with a non-empty result, and that a cancel stops the
 * import partway.
 */
package org.draralio.api.database.manager.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.language.LABELS;
import org.draralio.xml.empresas.EmpresaDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The postal codes' import on an embedded H2 database: a file it cannot read or that is empty, and a cancelled import. */
class CodigospostaisTaskTest {

	@TempDir
	Path folder;

	@Test
	void refusesAMissingOrEmptyFileAndStopsWhenCancelled() throws Exception {
		final DatabaseManager manager = new DatabaseManager(new DatabaseParameters(
				new EmpresaDocument.Empresa("T", "Teste", null, null, null, "teste", folder.toString(), "sa", "")), null);
		try {
			final File file = folder.resolve("cp.txt").toFile();
			// The file has not been written yet, so the import must report an error.
			assertFalse(new CodigospostaisTask(manager).importFrom(file).isEmpty());
			Files.write(file.toPath(), List.of("", " "));
			// Lines that are empty or only spaces count as no content, so the whole result is the
			// empty-file message.
			assertEquals(LABELS.erro_ficheiro_vazio.toString(), new CodigospostaisTask(manager).importFrom(file).toString());

			Files.write(file.toPath(), List.of("1000-001;LISBOA;Lisboa", "1000-002;LISBOA;Lisboa"));
			// cancel returns true once the first code is stored. The assertions expect the import
			// to stop before the second line, with no error reported.
			final CodigospostaisTask task = new CodigospostaisTask(manager) {
				@Override
				public boolean cancel() {
					return manager.existsCodigospostais("1000-001");
				}
			};
			assertTrue(task.importFrom(file).isEmpty());
			assertTrue(manager.existsCodigospostais("1000-001"));
			assertFalse(manager.existsCodigospostais("1000-002"));
		} finally {
			// Closed in finally so the database is released even when an assertion fails.
			manager.close();
		}
	}
}
