/*
 * Drives the saved searches page. A search is created with a table and a single picked field, and
 * that field must become the only key of the stored filter map. Its description is edited, a
 * filter text is written through the filter editor, and the search is duplicated before the copy
 * is deleted. The filter text is compared verbatim on both the original and the copy.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.Forms;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The saved searches' page, their fields and their filter. */
class PesquisasPreferenceTest {

	/**
	 * Filter expression written into the editor and expected back unchanged from the original and
	 * from its duplicate.
	 */
	private static final String FILTRO = "entidades_nome CONTEM \"Silva\"";

	@Test
	void picksTheFieldsThenEditsTheFilterAndDuplicatesTheSearch() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		TabelasPage.open("pesquisas", page -> {
			Shell form = page.press(COMMANDS.NovoRegisto);
			UI.type(form, LABELS.pesquisas_codigo, "NOME");
			UI.type(form, LABELS.pesquisas_descricao, "Entidades por nome");
			// The fourth entry of the field's value list is typed as the search's table.
			UI.type(form, LABELS.pesquisas_tabela, FIELDS.pesquisas_tabela.values[3]);
			Forms.pick(form, FIELDS.entidades_nome.label.toString());
			assertNull(TabelasPage.save(form));
			// List.copyOf turns the key set into a list that can be compared; with a single key,
			// order cannot vary.
			assertEquals(List.of(new TableFieldKey(FIELDS.entidades_nome)), List.copyOf(manager.loadPesquisas("NOME").getFiltroToMap().keySet()));
			assertEquals(List.of("NOME"), page.search(LABELS.pesquisas_descricao, "por nome"));

			form = page.edit("NOME");
			UI.type(form, LABELS.pesquisas_descricao, "Por nome");
			assertNull(TabelasPage.save(form));
			assertEquals("Por nome", manager.loadPesquisas("NOME").getDescricao());

			final Shell filtro = page.select("NOME").press(COMMANDS.EditarFiltro);
			// The first StyledText of the filter shell is taken as the editor, and its text is
			// stored by pressing the gravar button.
			UI.find(filtro, StyledText.class).get(0).setText(FILTRO);
			UI.press(filtro, LABELS.botao_gravar.toString());
			assertEquals(FILTRO, manager.loadPesquisas("NOME").getFiltro());

			form = page.select("NOME").press(COMMANDS.DuplicarRegisto);
			// Forms.chosen reads the picked fields off the duplicate form, showing the copy starts
			// with the original's field before anything is saved.
			assertEquals(List.of(FIELDS.entidades_nome.label.toString()), Forms.chosen(form));
			UI.type(form, LABELS.pesquisas_codigo, "NOME2");
			assertNull(TabelasPage.save(form));
			// The duplicate carries the original's filter text, not just its fields.
			assertEquals(FILTRO, manager.loadPesquisas("NOME2").getFiltro());
			assertNull(page.delete("NOME2", true));
			assertFalse(manager.existsPesquisas("NOME2"));
		});
	}
}
