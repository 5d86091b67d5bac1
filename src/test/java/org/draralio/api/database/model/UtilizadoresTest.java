/*
 * Checks how a user's type and permission map decide what each table allows, on a manager opened
 * in a temporary folder with the licence ColibriLicenca.load gives. The user first has type 0 and
 * a parsed map, then type 1. The manager is closed in finally even when an assertion fails.
 */
package org.draralio.api.database.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.database.model.Utilizadores.PERMISSIONS;
import org.draralio.core.support.PermissionsMap;
import org.draralio.xml.beans.licencas.ColibriLicenca;
import org.draralio.xml.empresas.EmpresaDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A user's permissions (unlicensed: the BASE set of tables and commands is the one restricted). */
class UtilizadoresTest {

	@TempDir
	Path folder;

	@Test
	void allowsTheCommandsGrantedAndThoseNotRestrictedAndRefusesTheOthers() {
		final DatabaseManager manager = new DatabaseManager(new DatabaseParameters(
				new EmpresaDocument.Empresa("T", "Teste", null, null, null, "teste", folder.toString(), "sa", "")), ColibriLicenca.load());
		try {
			final Utilizadores joao = new Utilizadores(manager, "joao");
			joao.setTipo(0);
			// what this version does not know is left out
			final PermissionsMap map = new PermissionsMap("empresa=Tabelas,Desconhecido;inexistente=NovoRegisto;artigos=");
			assertEquals("empresa=Tabelas;artigos=", map.toString());
			joao.setPermissoes(map);

			// With type 0 the map grants empresa Tabelas, while Parametros on empresa, NovoRegisto
			// on artigos and EditarRegisto on entidades are refused.
			assertTrue(joao.hasPermission(TABLES.empresa, COMMANDS.Tabelas));
			assertFalse(joao.hasPermission(TABLES.empresa, COMMANDS.Parametros));
			assertFalse(joao.hasPermission(TABLES.artigos, COMMANDS.NovoRegisto));
			assertFalse(joao.hasPermission(TABLES.entidades, COMMANDS.EditarRegisto));
			// commands and tables the permission set does not list
			assertTrue(joao.hasPermission(TABLES.artigos, COMMANDS.PesquisarRegisto));
			assertTrue(joao.hasPermission(TABLES.cores, COMMANDS.NovoRegisto));

			// Type 1 no longer follows the map: empresa's Parametros is allowed, and artigos gets
			// the FULL set's entry.
			joao.setTipo(1);
			assertTrue(joao.hasPermission(TABLES.empresa, COMMANDS.Parametros));
			assertEquals(PERMISSIONS.FULL.map.get(TABLES.artigos), joao.getPermissions(TABLES.artigos));
		} finally {
			manager.close();
		}
	}
}
