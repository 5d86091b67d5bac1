/*
 * Drives the currencies' page of the Tabelas dialog, including the rates each currency holds on
 * its second tab. The test creates a currency with one rate, appends a second rate on edit and
 * duplicates the currency. It checks that the copy keeps the same rates, deletes the copy, and
 * checks that deleting the company's own currency returns an error. cambios reads the stored rates
 * back in order for each comparison.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Moedascambios;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.junit.jupiter.api.Test;

/** The currencies' page, with each currency's exchange rates. */
class MoedasPreferenceTest {

	/** Adds a rate on the form's Câmbios tab: its line is edited as it is added, Enter applies. */
	private static void addCambio(Shell form, String cambio) {
		// Selecting the tab and then notifying Selection is needed because TabFolder.setSelection
		// does not send the event that the form's listeners react to.
		final TabFolder tabs = UI.find(form, TabFolder.class).get(0);
		tabs.setSelection(1);
		tabs.notifyListeners(SWT.Selection, new Event());
		TabelasPage.addLine((Composite) tabs.getItem(1).getControl(), cambio);
	}

	/**
	 * Trailing zeros are stripped because List.equals compares with BigDecimal.equals, which also
	 * compares scale. A stored 1.080 then compares equal to 1.08.
	 */
	private static List<BigDecimal> cambios(String codigo) {
		return ColibriDatabase.getManager().loadMoedas(codigo).getCambios().stream().map(Moedascambios::getCambio)
				.map(BigDecimal::stripTrailingZeros).toList();
	}

	@Test
	void createsFindsEditsDuplicatesAndDeletesACurrencyWithItsRates() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("moedas", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			// On a blank new form the Gravar button starts disabled.
			assertFalse(UI.button(form, LABELS.botao_gravar.toString()).isEnabled());
			UI.type(form, LABELS.moedas_codigo, "us");
			// A two-letter code such as us is rejected, and the three-letter usd typed next is
			// accepted.
			assertEquals(LABELS.moedas_codigo + ": " + LABELS.erro_campo_invalido, TabelasPage.error(form, LABELS.moedas_codigo));
			UI.type(form, LABELS.moedas_codigo, "usd");
			UI.type(form, LABELS.moedas_descricao, "Dólar americano");
			addCambio(form, "1,08");
			assertNull(TabelasPage.save(form));
			assertEquals(List.of(new BigDecimal("1.08")), cambios("USD"));
			assertEquals(List.of("USD"), page.search(LABELS.moedas_descricao, "dólar"));

			form = page.edit("USD");
			addCambio(form, "1,1");
			assertNull(TabelasPage.save(form));
			// The edit appends to the stored rates: 1.08 from creation stays first and 1.1 follows
			// it.
			assertEquals(List.of(new BigDecimal("1.08"), new BigDecimal("1.1")), cambios("USD"));

			form = page.select("USD").press(COMMANDS.DuplicarRegisto);
			UI.type(form, LABELS.moedas_codigo, "cad");
			UI.type(form, LABELS.moedas_descricao, "Dólar canadiano");
			assertNull(TabelasPage.save(form));
			// The copy's rates equal the original's, both in value and in order.
			assertEquals(cambios("USD"), cambios("CAD"));
			assertNull(page.delete("CAD", true));
			assertFalse(manager.existsMoedas("CAD"));

			// After the page is refreshed, deleting the currency that Parametros holds as the
			// company's currency returns a non-null message instead of deleting it.
			page.press(COMMANDS.ActualizarRegisto);
			assertNotNull(page.delete(manager.getParametros().getMoeda().getCodigo(), true));
		});
	}
}
