/*
 * Builds a served folder whose update file lists two platforms but holds only the Linux installer.
 * The test then runs the manual update action and checks its shell from inside the window handler.
 * Assertions thrown there are caught and rethrown once the action returns. The finally block
 * always presses Sair, so the shell closes and waitUntil, watching closed, ends even when a check
 * fails.
 */
package org.draralio.rcp.colibri.workbench.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.draralio.api.language.LABELS;
import org.draralio.api.services.remote.RemoteFileJob;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.remote.RemoteServer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The manual update reads the remote update file (its stand-in); with no install platform
 * known, the download shell offers its platforms and writes the chosen installer into a folder.
 */
class RemoteUpdateActionTest {

	@Test
	void downloadsThePlatformsInstallerIntoTheFolder() throws Exception {
		final File folder = Files.createTempDirectory("remote").toFile();
		Files.writeString(new File(folder, "update.properties").toPath(), "versao=9.1.0\nreadme=Nova versão\nnifs=501964843\nmicro=false\n"
				+ "plataformas=linux,windows\nplataforma.linux.descricao=Linux 64 bits\nplataforma.linux.ficheiro=instaladores/colibri-linux.sh\n"
				+ "plataforma.windows.descricao=Windows 64 bits\nplataforma.windows.ficheiro=instaladores/colibri-windows.exe\n");
		new File(folder, "instaladores").mkdir();
		Files.writeString(new File(folder, "instaladores/colibri-linux.sh").toPath(), "#!/bin/sh\necho instalar\n");
		final File destino = Files.createTempDirectory("destino").toFile();
		final RemoteServer server = new RemoteServer(0, folder);
		server.start();
		System.setProperty(RemoteFileJob.URL_PROPERTY, server.getAddress());
		// A failure inside the handler would otherwise surface in the shell's event loop instead
		// of failing this test.
		final Throwable[] failure = {null};
		final boolean[] closed = {false};
		try {
			UI.whenShellOpens(LABELS.remote_update_window.toString(), shell -> {
				try {
					check(shell, destino);
				} catch (Throwable e) {
					failure[0] = e;
				} finally {
					UI.press(shell, LABELS.botao_sair.toString());
					closed[0] = true;
				}
			});
			new RemoteUpdateAction().run();
			// Holds the test until the handler has pressed Sair and the shell is closing.
			UI.waitUntil(() -> closed[0]);
		} finally {
			server.stop();
			System.clearProperty(RemoteFileJob.URL_PROPERTY);
		}
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/** The shell shows the update file; its Executar downloads the chosen platform's installer. */
	private static void check(Shell shell, File destino) throws Exception {
		// Texts in the shell's order: the version, the destination folder, then the readme.
		final List<Text> texts = UI.find(shell, Text.class);
		assertEquals("9.1.0", texts.get(0).getText());
		final Combo plataforma = UI.find(shell, Combo.class).get(0);
		// The combo lists each platform's description in the order of the plataformas key.
		assertEquals(List.of("Linux 64 bits", "Windows 64 bits"), List.of(plataforma.getItems()));
		assertEquals("Nova versão", texts.get(2).getText());

		// a folder that does not exist: Executar stays disabled
		texts.get(1).setText(new File(destino, "nenhuma").getPath());
		assertFalse(UI.button(shell, LABELS.botao_executar.toString()).isEnabled());

		texts.get(1).setText(destino.getPath());
		UI.press(shell, LABELS.botao_executar.toString());
		// The installer is written under the last segment of its ficheiro path, directly in the
		// chosen folder, not under instaladores.
		final File installer = new File(destino, "colibri-linux.sh");
		// The download runs in the background, so the test waits for the file to have contents
		// before reading it.
		UI.waitUntil(() -> installer.length() > 0);
		assertEquals("#!/bin/sh\necho instalar\n", Files.readString(installer.toPath()));

		// the Windows installer is not on the server: the download is interrupted
		UI.select(plataforma, "Windows 64 bits");
		final String[] error = {null};
		// titled after the download
		UI.whenShellOpens("colibri-windows.exe", dialog -> {
			error[0] = UI.text(dialog);
			UI.press(dialog, IDialogConstants.OK_LABEL);
		});
		UI.press(shell, LABELS.botao_executar.toString());
		UI.waitUntil(() -> error[0] != null);
		assertTrue(error[0].contains(LABELS.info_operacao_interrompida.toString()), error[0]);
		// An interrupted download leaves no file behind in the destination folder.
		assertFalse(new File(destino, "colibri-windows.exe").isFile());
	}
}
