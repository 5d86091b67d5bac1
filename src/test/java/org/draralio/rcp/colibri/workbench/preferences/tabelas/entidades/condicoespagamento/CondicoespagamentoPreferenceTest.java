/*
 * Drives the payment conditions page together with the form's validation. A new form flags the
 * empty code as required and disables save, and a duplicate given the code already taken is
 * flagged as existing. A free code then saves. Fields are found by their FIELDS labels, and codes
 * typed in lower case are expected back in upper case.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoespagamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The payment conditions' page and its record form. */
class CondicoespagamentoPreferenceTest {

	/**
	 * Label of the code field, used both to type into it and to read its error.
	 */
	private static final String CODIGO = FIELDS.condicoespagamento_codigo.label.toString();

	@Test
	void createsFindsEditsDuplicatesAndDeletesAPaymentConditionRefusingAnEmptyOrTakenCode() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("condicoespagamento", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			// An empty code is flagged as required, with the error text built as the label, ": "
			// and the message.
			assertEquals(CODIGO + ": " + LABELS.erro_campo_obrigatorio, TabelasPage.error(form, CODIGO));
			assertFalse(UI.button(form, LABELS.botao_gravar.toString()).isEnabled());
			UI.type(form, CODIGO, "30d");
			UI.type(form, FIELDS.condicoespagamento_descricao.label, "30 dias");
			assertNull(TabelasPage.save(form));
			assertEquals("30 dias", manager.loadCondicoespagamento("30D").getDescricao());
			assertEquals(List.of("30D"), page.search(FIELDS.condicoespagamento_descricao.label, "30"));

			form = page.edit("30D");
			UI.type(form, FIELDS.condicoespagamento_descricao.label, "30 dias após a factura");
			assertNull(TabelasPage.save(form));
			assertEquals("30 dias após a factura", manager.loadCondicoespagamento("30D").getDescricao());

			form = page.select("30D").press(COMMANDS.DuplicarRegisto);
			// Typed in lower case, yet it collides with the stored 30D, so the taken-code check
			// treats the two as the same code.
			UI.type(form, CODIGO, "30d");
			assertEquals(CODIGO + ": " + LABELS.erro_campo_existe, TabelasPage.error(form, CODIGO));
			assertFalse(UI.button(form, LABELS.botao_gravar.toString()).isEnabled());
			// A free code clears the error, and the save goes through.
			UI.type(form, CODIGO, "60d");
			assertNull(TabelasPage.save(form));
			// The copy keeps the edited description under its new code 60D.
			assertEquals("30 dias após a factura", manager.loadCondicoespagamento("60D").getDescricao());
			assertNull(page.delete("60D", true));
			assertFalse(manager.existsCondicoespagamento("60D"));
		});
	}
}
