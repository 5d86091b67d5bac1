/*
 * Drives the program's start-up through its windows. Each test registers a handler with
 * UI.whenShellOpens for the window it expects before making the call that opens it, because that
 * call blocks until the window is dealt with. The login test nests a handler for the error dialog
 * inside the login one and retries from an asyncExec. The remote tests point RemoteFileJob at a
 * local RemoteServer through a system property. Their finally blocks clear that property and any
 * preference they changed.
 */
package org.draralio.rcp.colibri;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.dma.java.io.URLFile;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.remote.RemoteFileJob;
import org.draralio.core.support.install.RemoteFile;
import org.draralio.rcp.colibri.RCPcolibri.PREFERENCES;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.remote.RemoteServer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The login window of the program, with its automatic backup; the start-up's remote messages and updates. */
class RCPcolibriTest {

	/**
	 * Fills the first two Text fields of the login window, in their order in the shell: the user
	 * first, then the password.
	 */
	private static void type(Shell login, String user, String password) {
		final List<Text> texts = UI.find(login, Text.class);
		texts.get(0).setText(user);
		texts.get(1).setText(password);
	}

	@Test
	void refusesAWrongPasswordThenLogsInAndBacksUp() {
		final Display display = Display.getCurrent();
		final List<String> errors = new ArrayList<>();
		// One-element array so the lambdas can record whether the login window outlived the
		// refused password.
		final boolean[] stayed = {false};
		UI.whenShellOpens(Colibri.PROJECTO_NOME + " - " + LABELS.login_window, login -> {
			type(login, "admin", "errada");
			// Registered before the first press below, because the error dialog opens while that
			// press is still being handled.
			UI.whenShellOpens(LABELS.login_window.toString(), error -> {
				for (Label label : UI.find(error, Label.class))
					errors.add(label.getText());
				UI.press(error, IDialogConstants.OK_LABEL);
				// Deferred with asyncExec so the retry runs after the error dialog has handed
				// control back to the login window. It records whether that window is still open
				// and visible before typing the right password.
				display.asyncExec(() -> {
					stayed[0] = !login.isDisposed() && login.isVisible();
					type(login, "admin", "admin");
					UI.press(login, LABELS.botao_entrar.toString());
				});
			});
			UI.press(login, LABELS.botao_entrar.toString());
		});

		// login blocks until the handlers above have answered both windows; only the second
		// attempt can give LOGIN.
		assertEquals(ColibriDatabase.LOGIN_RESULT.LOGIN, RCPcolibri.login(display));
		assertTrue(errors.toString().contains(LABELS.utilizadores_password.toString()), errors.toString());
		assertTrue(stayed[0]);
		assertEquals("admin", ColibriDatabase.getManager().getUtilizador().getUser());
		// Logging in leaves at least one file in the backup folder; listFiles gives null for a
		// missing folder, and that case fails as well.
		final File[] backups = ColibriDatabase.getManager().getParameters().getBackupFolder().listFiles();
		assertFalse(backups == null || backups.length == 0);
	}

	/** The remote files' stand-in serving a folder with these files (name, contents). */
	private static RemoteServer server(String... files) throws Exception {
		final File folder = Files.createTempDirectory("remote").toFile();
		for (int i = 0; i < files.length; i += 2)
			Files.writeString(new File(folder, files[i]).toPath(), files[i + 1]);
		final RemoteServer server = new RemoteServer(0, folder);
		server.start();
		// From here the remote services read from this server until the property is cleared.
		System.setProperty(RemoteFileJob.URL_PROPERTY, server.getAddress());
		return server;
	}

	@Test
	void showsTodaysRemoteMessagesAfterStart() throws Exception {
		// The first message's period has already ended and the second's has not, so only the
		// second should reach the dialog.
		final RemoteServer server = server("control.properties", "message.1.inicio=2000-01-01\nmessage.1.fim=2000-12-31\nmessage.1.texto=Mensagem antiga\n"
				+ "message.2.inicio=2000-01-01\nmessage.2.fim=2999-12-31\nmessage.2.texto=Nova versão disponível em breve\n");
		final String[] shown = {null};
		PREFERENCES.REMOTE_MESSAGES.value.setValue(true);
		try {
			UI.whenShellOpens(DIALOG_TYPES.INFORMATION.title(), dialog -> {
				shown[0] = UI.text(dialog);
				UI.press(dialog, IDialogConstants.OK_LABEL);
			});
			RCPcolibri.run();
			// The message dialog can open after run returns, so the test waits until the handler
			// fills shown.
			UI.waitUntil(() -> shown[0] != null);
		} finally {
			PREFERENCES.REMOTE_MESSAGES.value.setValue(false);
			server.stop();
			System.clearProperty(RemoteFileJob.URL_PROPERTY);
		}
		assertTrue(shown[0].contains("Nova versão disponível em breve"), shown[0]);
		assertFalse(shown[0].contains("Mensagem antiga"), shown[0]);
	}

	@Test
	void pendingInstallerNeedsTheLicencesAutomaticUpdate() throws Exception {
		final RemoteServer server = server("colibri-linux.sh", "#!/bin/sh\n");
		// recorded as the start-up's update does once the update's header names the licence holder
		final RemoteFile pending = new RemoteFile(new URLFile(server.getAddress() + "/colibri-linux.sh"), false);
		// Deleting the local copy first makes update download it again, and its true result
		// records the installer as pending.
		pending.dst().delete();
		assertTrue(pending.update());
		try {
			// accepted: this licence has no automatic update, so nothing is backed up nor downloaded
			UI.whenShellOpens(DIALOG_TYPES.QUESTION.title(), dialog -> UI.press(dialog, IDialogConstants.YES_LABEL));
			// Accepting keeps the pending record valid but leaves the downloaded installer deleted
			// and no update marked as executed.
			RCPcolibri.update();
			assertFalse(pending.dst().exists());
			assertFalse(PREFERENCES.UPDATE_EXECUTED.value.getBoolean());
			assertTrue(new RemoteFile().isValid());

			// declined: the pending installer is forgotten
			UI.whenShellOpens(DIALOG_TYPES.QUESTION.title(), dialog -> UI.press(dialog, IDialogConstants.NO_LABEL));
			// Declining makes update return false and drops the record, so a fresh RemoteFile is
			// no longer valid.
			assertFalse(RCPcolibri.update());
			assertFalse(new RemoteFile().isValid());
		} finally {
			pending.reset();
			server.stop();
			System.clearProperty(RemoteFileJob.URL_PROPERTY);
		}
	}
}
