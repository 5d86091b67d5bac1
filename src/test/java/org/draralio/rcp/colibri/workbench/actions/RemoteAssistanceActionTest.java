/*
 * Serves a control file with the assistance keys from a local RemoteServer, runs the remote
 * assistance action and captures the text of the confirmation dialog it opens. Cancel is pressed
 * so nothing goes further. The finally block stops the server and clears the URL property whether
 * or not the dialog appeared.
 */
package org.draralio.rcp.colibri.workbench.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.services.remote.RemoteFileJob;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.remote.RemoteServer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.junit.jupiter.api.Test;

/** The remote assistance's instructions, read from the remote control file (its stand-in). */
class RemoteAssistanceActionTest {

	@Test
	void showsTheInstructionsOfTheControlFile() throws Exception {
		final File folder = Files.createTempDirectory("remote").toFile();
		Files.writeString(new File(folder, "control.properties").toPath(),
				"assistencia.readme=Aceite o pedido de ligação do técnico\nassistencia.url=http://localhost:1/assistencia\n");
		final RemoteServer server = new RemoteServer(0, folder);
		server.start();
		System.setProperty(RemoteFileJob.URL_PROPERTY, server.getAddress());
		final String[] readme = {null};
		try {
			UI.whenShellOpens(DIALOG_TYPES.CONFIRMATION.title(), dialog -> {
				readme[0] = UI.text(dialog);
				UI.press(dialog, IDialogConstants.CANCEL_LABEL);
			});
			new RemoteAssistanceAction().run();
			// The dialog can open after run returns, so the test waits on the captured text rather
			// than on run.
			UI.waitUntil(() -> readme[0] != null);
		} finally {
			server.stop();
			System.clearProperty(RemoteFileJob.URL_PROPERTY);
		}
		assertTrue(readme[0].contains("Aceite o pedido de ligação do técnico"), readme[0]);
	}
}
