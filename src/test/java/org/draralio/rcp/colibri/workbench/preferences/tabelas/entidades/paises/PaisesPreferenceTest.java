/*
 * Exercises the countries' page. A code longer than two letters is marked invalid and keeps the
 * save button disabled, while a two-letter one is stored upper-cased and its row shows an image in
 * the first cell. The record is then found by part of its name and renamed. It is duplicated into
 * a second country once its own code is refused as taken, and that copy is deleted, with the
 * database manager confirming each stored value.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/** The countries' page, a flag on each row, and its two-letter codes. */
class PaisesPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesACountryOfATwoLetterCode() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("paises", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.paises_codigo, "prt");
			UI.type(form, LABELS.paises_descricao, "Portugal");
			// "prt" has three letters, so the code field reports the invalid-field error and save
			// stays disabled until "pt" is typed.
			assertEquals(LABELS.paises_codigo + ": " + LABELS.erro_campo_invalido, TabelasPage.error(form, LABELS.paises_codigo));
			assertFalse(UI.button(form, LABELS.botao_gravar.toString()).isEnabled());
			UI.type(form, LABELS.paises_codigo, "pt");
			assertNull(TabelasPage.save(form));
			assertEquals(List.of("PT"), page.search(LABELS.paises_descricao, "portu"));
			// The first row of the page's first table carries an image in column 0, the country's
			// flag.
			assertNotNull(UI.find((Composite) page.page.getControl(), Table.class).get(0).getItem(0).getImage(0));

			form = page.edit("PT");
			UI.type(form, LABELS.paises_descricao, "República Portuguesa");
			assertNull(TabelasPage.save(form));
			assertEquals("República Portuguesa", manager.loadPaises("PT").getDescricao());

			form = page.select("PT").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.paises_codigo, "pt");
			assertEquals(LABELS.paises_codigo + ": " + LABELS.erro_campo_existe, TabelasPage.error(form, LABELS.paises_codigo));
			UI.type(form, LABELS.paises_codigo, "es");
			UI.type(form, LABELS.paises_descricao, "Espanha");
			assertNull(TabelasPage.save(form));
			assertEquals("Espanha", manager.loadPaises("ES").getDescricao());
			// An empty search text lists every country stored, ES and PT among them.
			final List<String> all = page.search(LABELS.paises_descricao, "");
			all.retainAll(List.of("ES", "PT")); // other tests' countries aside
			// After retainAll only this test's two codes remain, in the order the page listed
			// them, ES before PT.
			assertEquals(List.of("ES", "PT"), all);
			assertNull(page.delete("ES", true));
			assertFalse(manager.existsPaises("ES"));
		});
	}
}
