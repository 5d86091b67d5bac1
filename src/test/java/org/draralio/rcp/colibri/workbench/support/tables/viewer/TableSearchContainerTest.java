/*
 * Stores three VAT codes and drives the codigosiva page's fast search, column sort and delete.
 * Text is matched inside descriptions regardless of case, and numbers are matched by value on
 * numeric columns. A delete leaves the remaining row selected with its actions enabled, and
 * refreshing lists the records again.
 */
package org.draralio.rcp.colibri.workbench.support.tables.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.junit.jupiter.api.Test;

/**
 * The fast search and the ordering of a table page: its query by a chosen column, sorted by a
 * header; after a change the row in the deleted one's place is selected, with its buttons.
 */
class TableSearchContainerTest {

	@Test
	void searchesTextsByPartAndNumbersByValueSortsByAColumnAndKeepsARowSelected() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		for (String[] codigo : new String[][] {{"Q1", "Quarta", "6.5"}, {"Q2", "adequada", "13.5"}, {"Q3", "Terça", "6.5"}}) {
			final Codigosiva codigoiva = new Codigosiva(manager, codigo[0]);
			codigoiva.setDescricao(codigo[1]);
			codigoiva.setTaxa(new BigDecimal(codigo[2]));
			assertTrue(manager.storeCodigosiva(codigoiva).isEmpty());
		}
		TabelasPage.open("codigosiva", page -> {
			// "QUA" matches "Quarta" at its start and "adequada" in its middle, but not "Terça".
			assertEquals(List.of("Q1", "Q2"), page.search(LABELS.codigosiva_descricao, "QUA"));
			// The first click on column 0 sorts descending, the second ascending again.
			assertEquals(List.of("Q2", "Q1"), page.sort(0));
			assertEquals(List.of("Q1", "Q2"), page.sort(0));
			// "6,5" is read as the number 6.5, so it matches Q1 and Q3, whose rate column shows
			// "6,50".
			assertEquals(List.of("Q1", "Q3"), page.search(LABELS.codigosiva_taxa, "6,5"));
			assertEquals(List.of("6,50", "6,50"), page.column(2));
			assertNull(page.delete("Q1", true));
			assertEquals(List.of("Q3"), page.column(0));
			assertTrue(page.page.getActions().get(COMMANDS.AnularRegisto).isEnabled());
			// After refreshing, Q2, which the rate search left out, is listed again.
			page.press(COMMANDS.ActualizarRegisto);
			assertTrue(page.column(0).containsAll(List.of("Q2", "Q3")));
		});
	}
}
