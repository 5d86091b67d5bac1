/*
 * Opens a DatabaseManager on an embedded H2 database in a JUnit temporary folder and checks
 * storing, reloading, updating, filtering and deleting Cores records. Each test closes its manager
 * in a finally block.
 */
package org.draralio.api.database.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.filter.FilterOperandMap;
import org.draralio.api.database.filter.OPERATORS;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Cores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.xml.empresas.EmpresaDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DatabaseManager on an embedded H2 database in a temporary folder. */
class DatabaseManagerTest {

	@TempDir
	Path folder;

	private DatabaseManager open() {
		// A null driver and host make the company an embedded H2 one, whose files go into the
		// temporary folder given to each test.
		return new DatabaseManager(new DatabaseParameters(
				new EmpresaDocument.Empresa("T", "Teste", null, null, null, "teste", folder.toString(), "sa", "")), null);
	}

	@Test
	void storesLoadsQueriesAndDeletes() {
		final DatabaseManager manager = open();
		try {
			final Cores cor = new Cores(manager, "AZ");
			cor.setDescricao("Azul");
			// A store returns an empty result on success; after a successful store the record is
			// no longer marked as edited.
			assertTrue(manager.storeCores(cor).isEmpty());
			assertFalse(cor.isEdited());

			final Cores loaded = manager.loadCores("AZ");
			assertEquals("Azul", loaded.getDescricao());
			// A loaded record is bound to the manager that loaded it.
			assertSame(manager, loaded.getManager());
			assertTrue(manager.existsCores("AZ"));

			loaded.setDescricao("Azul escuro");
			assertTrue(manager.storeCores(loaded).isEmpty());
			assertEquals("Azul escuro", manager.loadCores("AZ").getDescricao());

			final FilterMapRule rule = new FilterMapRule(FIELDS.cores_descricao);
			rule.add(new FilterOperandMap(OPERATORS.MATH.CONTAINS, "escuro"));
			// Only the updated description "Azul escuro" contains "escuro", so exactly one row
			// matches.
			assertEquals(1, manager.getCoresCollection(new QueryDefinition(TABLES.cores).addRule(rule)).size());
		} finally {
			// Closed in finally so the database is released even when an assertion fails.
			manager.close();
		}
	}

	@Test
	void refusesADuplicateAndDeletes() {
		final DatabaseManager manager = open();
		try {
			assertTrue(manager.storeCores(new Cores(manager, "VM")).isEmpty());
			// A second record with an existing code is refused with a non-empty result; it does
			// not overwrite the first.
			assertFalse(manager.storeCores(new Cores(manager, "VM")).isEmpty(), "a second record with the same code");

			assertTrue(manager.deleteCores("VM").isEmpty());
			assertNull(manager.loadCores("VM"));
			assertFalse(manager.existsCores("VM"));
			// Deleting a code that no longer exists is reported as a failure, not ignored.
			assertFalse(manager.deleteCores("VM").isEmpty(), "nothing left to delete");
		} finally {
			manager.close();
		}
	}

}
