/*
 * Drives the payment methods' table page through a record's whole life against the database from
 * ColibriDatabase. A record is typed into the form and saved, found by a fast search, edited,
 * duplicated and deleted. Each step is checked on the page and by loading the row through the
 * manager. Every save and delete returns null when it succeeds, so each assertNull marks a step
 * that passed. A duplicate that reuses a stored code shows the existing-field error on its code
 * field instead.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Metodospagamento;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The payment methods' page, its container and its record form. */
class MetodospagamentoPreferenceTest {

	@Test
	void createsFindsEditsDuplicatesAndDeletesAPaymentMethodRefusingATakenCode() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("metodospagamento", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			// The code is typed in lower case and later loaded as "MB", so the form stores it
			// upper-cased.
			UI.type(form, LABELS.metodospagamento_codigo, "mb");
			UI.type(form, LABELS.metodospagamento_descricao, "Multibanco");
			UI.type(form, LABELS.metodospagamento_tipo, FIELDS.metodospagamento_tipo.values[2]);
			// The commission uses a decimal comma and is stored as 1.5; compareTo is used because
			// BigDecimal equals would also compare the scale.
			UI.type(form, LABELS.metodospagamento_comissao, "1,5");
			assertNull(TabelasPage.save(form));
			final Metodospagamento stored = manager.loadMetodospagamento("MB");
			assertEquals(2, stored.getTipo());
			assertEquals(0, new BigDecimal("1.5").compareTo(stored.getComissao()));
			// "banco" matches only part of "Multibanco".
			assertEquals(List.of("MB"), page.search(LABELS.metodospagamento_descricao, "banco"));

			form = page.edit("MB");
			UI.type(form, LABELS.metodospagamento_tipo, FIELDS.metodospagamento_tipo.values[3]);
			assertNull(TabelasPage.save(form));
			assertEquals(3, manager.loadMetodospagamento("MB").getTipo());

			// The duplicate keeps its source's tipo 3, as the load of MB2 shows; the source's own
			// code "mb" is refused before a new one is accepted.
			form = page.select("MB").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.metodospagamento_codigo, "mb");
			assertEquals(LABELS.metodospagamento_codigo + ": " + LABELS.erro_campo_existe, TabelasPage.error(form, LABELS.metodospagamento_codigo));
			UI.type(form, LABELS.metodospagamento_codigo, "mb2");
			assertNull(TabelasPage.save(form));
			assertEquals(3, manager.loadMetodospagamento("MB2").getTipo());
			assertNull(page.delete("MB2", true));
			assertFalse(manager.existsMetodospagamento("MB2"));
		});
	}
}
