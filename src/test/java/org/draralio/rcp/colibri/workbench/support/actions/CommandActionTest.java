/*
 * Checks that command actions, and the action that opens the tables' preference, follow the
 * current user's permissions. The manager's user is swapped for a new one, under whom the actions
 * first built are disabled. After a PermissionsMap grants Tabelas on empresa and NovoRegisto on
 * artigos, those enable, while a command not granted stays disabled. The administrator is put back
 * in finally, so a failed assertion still leaves later tests under the user they expect.
 */
package org.draralio.rcp.colibri.workbench.support.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.core.support.PermissionsMap;
import org.draralio.rcp.colibri.workbench.actions.OpenTabelasPreferenceAction;
import org.draralio.rcp.tests.TabelasPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/** A user who is not a manager: the actions follow his permissions on their tables. */
class CommandActionTest {

	/**
	 * Builds a command action whose isValid always answers true and validates it at once, so its
	 * enabled state rests on the table and command alone.
	 */
	private static CommandAction action(TABLES table, COMMANDS command) {
		final CommandAction action = new CommandAction(table, command) {
			@Override
			public boolean isValid() {
				return true;
			}
		};
		action.validate();
		return action;
	}

	@Test
	void enablesAnActionByTheUsersPermissionOnItsTable() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Utilizadores administrador = manager.getUtilizador();
		final Utilizadores utilizador = new Utilizadores(manager, "balcao");
		utilizador.setTipo(0);
		utilizador.setEstado(1);
		manager.setUtilizador(utilizador);
		try {
			assertFalse(new OpenTabelasPreferenceAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).isEnabled());
			assertFalse(action(TABLES.artigos, COMMANDS.NovoRegisto).isEnabled());
			// The map lists table=command pairs split by semicolons; AnularRegisto is not granted
			// on artigos, so that action stays off below.
			utilizador.setPermissoes(new PermissionsMap("empresa=Tabelas;artigos=NovoRegisto"));
			assertTrue(new OpenTabelasPreferenceAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).isEnabled());
			assertTrue(action(TABLES.artigos, COMMANDS.NovoRegisto).isEnabled());
			assertFalse(action(TABLES.artigos, COMMANDS.AnularRegisto).isEnabled());
			// the licence's permissions (BASE without FULL_PERMISSIONS) leave the reference tables open
			TabelasPage.open("cores", page -> assertTrue(page.page.getActions().get(COMMANDS.NovoRegisto).isEnabled()));
		} finally {
			manager.setUtilizador(administrador);
		}
	}
}
