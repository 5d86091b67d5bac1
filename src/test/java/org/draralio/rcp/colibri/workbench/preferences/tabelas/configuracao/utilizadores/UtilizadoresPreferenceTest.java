/*
 * Drives the users page and then logs in as the user it made. A user is created with matching
 * password fields and one command granted on one table. It is duplicated with its password
 * confirmed again, and the copy is deleted. A login as that user is then answered through the
 * login window, and its permissions are checked through the enabled state of two actions. The
 * admin login is restored in a finally block so the rest runs as admin. A last pass reopens the
 * page to find the access log row left by that login and export it.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.actions.OpenParametrosPreferenceAction;
import org.draralio.rcp.colibri.workbench.actions.OpenTabelasPreferenceAction;
import org.draralio.rcp.tests.FileChooser;
import org.draralio.rcp.tests.Forms;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The users' page; a user made there logs in with its password, with only the commands granted. */
class UtilizadoresPreferenceTest {

	@TempDir
	File folder;

	/** The password field and its confirmation. */
	private static java.util.List<Text> passwords(Shell form) {
		// Password fields are told apart from the other texts by the SWT.PASSWORD style bit; the
		// caller takes the first as the password and the second as its confirmation, in widget
		// order.
		return UI.find(Forms.tab(form, LABELS.utilizadores_tab_geral), Text.class).stream().filter(text -> (text.getStyle() & SWT.PASSWORD) != 0).toList();
	}

	/** Selects the item of this text in a list, as a click would. */
	private static void click(List list, String item) {
		// setSelection raises no event, so a Selection event is sent by hand for the form's
		// listeners to react as to a click.
		list.setSelection(list.indexOf(item));
		list.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void aNewUserLogsInWithItsPasswordAndIsRefusedACommandNotGranted() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// Kept so that the admin login can be restored after the test has logged in as its own
		// user.
		final DatabaseParameters parameters = manager.getParameters();
		TabelasPage.open("utilizadores", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			final Composite geral = Forms.tab(form, LABELS.utilizadores_tab_geral);
			UI.type(geral, LABELS.utilizadores_user, "joao");
			UI.type(geral, LABELS.utilizadores_nome, "João Silva");
			passwords(form).get(0).setText("segredo1");
			// A confirmation that differs keeps save disabled; it is then set to match the
			// password.
			passwords(form).get(1).setText("segredo2");
			assertFalse(UI.button(form, LABELS.botao_gravar.toString()).isEnabled());
			passwords(form).get(1).setText("segredo1");
			// The second entry of the state field's value list is typed as the user's state.
			UI.type(geral, LABELS.utilizadores_estado, FIELDS.utilizadores_estado.values[1]);
			final java.util.List<List> lists = UI.find(Forms.tab(form, LABELS.utilizadores_tab_permissoes), List.class);
			// The first list holds tables, each shown as "1-" followed by the table label, and the
			// second holds commands. Choosing empresa and then Tabelas is expected to be stored as
			// the text empresa=Tabelas.
			click(lists.get(0), "1-" + TABLES.empresa.label);
			click(lists.get(1), COMMANDS.Tabelas.label.toString());
			assertNull(TabelasPage.save(form));
			assertEquals("empresa=Tabelas", manager.loadUtilizadores("joao").getPermissoes());
			assertEquals(java.util.List.of("joao"), page.search(LABELS.utilizadores_nome, "silva"));

			form = page.select("joao").press(COMMANDS.DuplicarRegisto);
			UI.type(Forms.tab(form, LABELS.utilizadores_tab_geral), LABELS.utilizadores_user, "maria");
			// the copy's password is confirmed again
			passwords(form).get(1).setText("segredo1");
			assertNull(TabelasPage.save(form));
			assertEquals("empresa=Tabelas", manager.loadUtilizadores("maria").getPermissoes());
			// on the user's column too, where the list keeps its own rule (the support user hidden)
			assertEquals(java.util.List.of("maria"), page.search(LABELS.utilizadores_user, "mar"));
			assertNull(page.delete("maria", true));
			assertFalse(manager.existsUtilizadores("maria"));
		});

		try {
			// The handler is registered before login is called, so it fills the window when it
			// opens; the first Text is taken as the user and the second as the password.
			UI.whenShellOpens(Colibri.PROJECTO_NOME + " - " + LABELS.login_window, login -> {
				final java.util.List<Text> texts = UI.find(login, Text.class);
				texts.get(0).setText("joao");
				texts.get(1).setText("segredo1");
				UI.press(login, LABELS.botao_entrar.toString());
			});
			assertEquals(ColibriDatabase.LOGIN_RESULT.LOGIN, RCPcolibri.login(UI.window().getShell().getDisplay()));
			assertEquals("joao", ColibriDatabase.getManager().getUtilizador().getUser());
			// Tabelas was granted and the parameters command was not, so only the first action is
			// expected to be enabled.
			assertTrue(new OpenTabelasPreferenceAction(UI.window()).isEnabled());
			assertFalse(new OpenParametrosPreferenceAction(UI.window()).isEnabled());
		} finally {
			// Logs back in as admin with the saved licence and parameters, expecting no errors,
			// even when an assertion above failed.
			assertTrue(ColibriDatabase.login(manager.getLicenca(), parameters, "admin", "admin").isEmpty());
		}

		// the user's access log, exported
		TabelasPage.open("utilizadores", page -> {
			final Shell form = page.edit("joao");
			final Composite logs = Forms.tab(form, LABELS.utilizadores_tab_logs);
			// Exactly one log row is expected, left by the single login above.
			assertEquals(1, UI.find(logs, Table.class).get(0).getItemCount());
			// RemoverLinha is expected to return false on the logs tab, while the export that
			// follows returns true.
			assertFalse(TabelasPage.press(logs, COMMANDS.RemoverLinha));
			// A folder is answered, and the export writes one file into it, counted once the page
			// has closed.
			FileChooser.answer(folder);
			assertTrue(TabelasPage.press(logs, COMMANDS.ExportarRegisto));
			form.close();
		});
		assertEquals(1, folder.listFiles().length);
	}
}
