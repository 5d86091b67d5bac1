package org.draralio.rcp.colibri;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** A3: the login window of the program, with its automatic backup. */
class RCPcolibriTest {

	private static void type(Shell login, String user, String password) {
		final List<Text> texts = UI.find(login, Text.class);
		texts.get(0).setText(user);
		texts.get(1).setText(password);
	}

	@Test
	void refusesAWrongPasswordThenLogsInAndBacksUp() {
		final Display display = Display.getCurrent();
		final List<String> errors = new ArrayList<>();
		final boolean[] stayed = {false};
		UI.whenShellOpens(Colibri.PROJECTO_NOME + " - " + LABELS.login_window, login -> {
			type(login, "admin", "errada");
			UI.whenShellOpens(LABELS.login_window.toString(), error -> {
				for (Label label : UI.find(error, Label.class))
					errors.add(label.getText());
				UI.press(error, IDialogConstants.OK_LABEL);
				display.asyncExec(() -> {
					stayed[0] = !login.isDisposed() && login.isVisible();
					type(login, "admin", "admin");
					UI.press(login, LABELS.botao_entrar.toString());
				});
			});
			UI.press(login, LABELS.botao_entrar.toString());
		});

		assertEquals(ColibriDatabase.LOGIN_RESULT.LOGIN, RCPcolibri.login(display));
		assertTrue(errors.toString().contains(LABELS.utilizadores_password.toString()), errors.toString());
		assertTrue(stayed[0]);
		assertEquals("admin", ColibriDatabase.getManager().getUtilizador().getUser());
		final File[] backups = ColibriDatabase.getManager().getParameters().getBackupFolder().listFiles();
		assertFalse(backups == null || backups.length == 0);
	}
}
