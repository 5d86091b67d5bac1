/*
 * Tests the VAT code form's validation and the page's refusal to delete a code that is in use. A
 * code "RED" is stored first, and an article is stored with it, so that "RED" is both a taken code
 * and a code in use. The new-record form is then checked for a missing code, a duplicate code and
 * an invalid rate, with Gravar disabled while an error stands. Deleting "RED" is tried last.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva.shell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The rules of a table's record form and page: code required and unique, values valid, rows in use kept. */
class CodigosivaShellValidatorTest {

	/**
	 * Error messages are checked as this label, then ": ", then the error text.
	 */
	private static final String CODIGO = LABELS.codigosiva_codigo.toString();

	@Test
	void refusesAnEmptyOrTakenCodeAnInvalidRateAndDeletingACodeInUse() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Codigosiva taken = new Codigosiva(manager, "RED");
		assertTrue(manager.storeCodigosiva(taken).isEmpty());
		final Artigos artigo = new Artigos(manager, "IVARED");
		artigo.setCodigoiva(taken);
		assertTrue(manager.storeArtigos(artigo).isEmpty());

		TabelasPage.open("codigosiva", page -> {
			final Shell form = page.press(COMMANDS.NovoRegisto);
			// A new form starts with an empty code, so it already reports the required-field error
			// and Gravar is disabled.
			assertEquals(CODIGO + ": " + LABELS.erro_campo_obrigatorio, TabelasPage.error(form, CODIGO));
			assertFalse(UI.button(form, LABELS.botao_gravar.toString()).isEnabled());
			UI.type(form, CODIGO, "RED");
			UI.type(form, LABELS.codigosiva_descricao.toString(), "Reduzida");
			// With "RED" typed, the code is reported as already existing.
			assertEquals(CODIGO + ": " + LABELS.erro_campo_existe, TabelasPage.error(form, CODIGO));
			UI.type(form, CODIGO, "RED2");
			// Changing the code to one not yet stored clears its error.
			assertNull(TabelasPage.error(form, CODIGO));
			// A rate of 101 is refused, and that error alone keeps Gravar disabled.
			UI.type(form, LABELS.codigosiva_taxa.toString(), "101");
			assertNotNull(TabelasPage.error(form, LABELS.codigosiva_taxa.toString()));
			assertFalse(UI.button(form, LABELS.botao_gravar.toString()).isEnabled());
			// The form is closed without saving, so "RED2" is never stored.
			form.dispose();

			// With true, deleting "RED" reports an error because article IVARED uses it. With
			// false, delete returns null, and the record must still exist.
			assertNotNull(page.delete("RED", true));
			assertNull(page.delete("RED", false));
			assertTrue(manager.existsCodigosiva("RED"));
		});
	}
}
