/*
 * Drives the bank accounts' page of the Tabelas dialog. It checks that the form rejects one IBAN
 * and accepts another, then saves an account tied to a postal code stored beforehand. It edits the
 * bank's name, duplicates the account and deletes the copy. The postal code must be stored before
 * the page opens because the copy's locality is read from it.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The bank accounts' page. */
class ContasbancariasPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesABankAccount() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// A store call returns an empty result when it succeeds, which is why it is asserted
		// empty. The locality Porto stored here is what the copy reports at the end.
		final Codigospostais codigopostal = new Codigospostais(manager, "4000-001");
		codigopostal.setLocalidade("Porto");
		assertTrue(manager.storeCodigospostais(codigopostal).isEmpty());
		TabelasPage.open("contasbancarias", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.contasbancarias_codigo, "bco");
			UI.type(form, LABELS.contasbancarias_numeroconta, "0001234567");
			UI.type(form, LABELS.contasbancarias_iban, "PT51 0002 0123 1234 5678 9015 4");
			// The field's error reads as the field's label, a colon and the invalid-field message,
			// and it is read before the valid IBAN below replaces the value.
			assertEquals(LABELS.contasbancarias_iban + ": " + LABELS.erro_campo_invalido, TabelasPage.error(form, LABELS.contasbancarias_iban));
			UI.type(form, LABELS.contasbancarias_iban, "PT50 0002 0123 1234 5678 9015 4");
			UI.type(form, LABELS.contasbancarias_codigopostal, "4000-001");
			UI.type(form, LABELS.contasbancarias_ultimocheque, "100");
			assertNull(TabelasPage.save(form));
			assertEquals(100, manager.loadContasbancarias("BCO").getUltimocheque());
			// The search matches a fragment of the IBAN typed with spaces, 0123, and returns the
			// account's code.
			assertEquals(List.of("BCO"), page.search(LABELS.contasbancarias_iban, "0123"));

			form = page.edit("BCO");
			UI.type(form, LABELS.contasbancarias_nomebanco, "Banco do Porto");
			assertNull(TabelasPage.save(form));
			assertEquals("Banco do Porto", manager.loadContasbancarias("BCO").getNomebanco());

			form = page.select("BCO").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.contasbancarias_codigo, "bco2");
			assertNull(TabelasPage.save(form));
			// The locality was never typed in the form, so Porto comes through the postal code
			// 4000-001 stored before the page opened.
			assertEquals("Porto", manager.loadContasbancarias("BCO2").getLocalidade());
			assertNull(page.delete("BCO2", true));
			assertFalse(manager.existsContasbancarias("BCO2"));
		});
	}
}
