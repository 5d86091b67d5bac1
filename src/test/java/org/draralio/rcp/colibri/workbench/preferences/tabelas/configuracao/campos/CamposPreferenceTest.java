/*
 * Checks the additional fields' page, which the Tabelas dialog holds only when the licence allows
 * it. The test first confirms that a default TabelasPreferenceManager has no node for that page.
 * It then builds the page's node itself inside a ColibriPreferenceDialog and opens the dialog on
 * it. steps runs on the dialog's shell and checks the fixed list of fields. It also checks the
 * commands that stay disabled, then edits one field's description and its electronic-invoice
 * mapping.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Campos;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.TabelasPreferenceManager;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceDialog;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.colibri.workbench.support.preferences.EmptyPreferenceNode;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/** The additional fields' page, which Tabelas holds only with the licence's CAMPOS_ADICIONAIS. */
class CamposPreferenceTest {

	@Test
	void pageStaysOutWithoutTheLicenceThenKeepsTheFieldsOnceAllowed() {
		// A TabelasPreferenceManager built in the test environment lists no node whose id is the
		// campos table's name.
		for (IPreferenceNode node : new TabelasPreferenceManager().getElements(PreferenceManager.PRE_ORDER))
			assertFalse(node.getId().equals(TABLES.campos.name()));

		// the page as TabelasPreferenceManager adds it when the licence allows it
		final IPreferenceNode configuracao = new EmptyPreferenceNode(LABELS.tabelas_configuracao.toString());
		configuracao.add(new ColibriPreferenceNode(TABLES.campos, new CamposPreference()));
		final PreferenceManager pages = new PreferenceManager();
		pages.addToRoot(configuracao);
		final ColibriPreferenceDialog dialog = new ColibriPreferenceDialog(UI.window().getShell(), pages);
		dialog.setText(COMMANDS.Tabelas.label.toString());
		// Failures inside the dialog are caught and stored here, then rethrown as an
		// AssertionError once the dialog returns. This keeps a failed assertion from being lost
		// inside the dialog's callback.
		final Throwable[] failure = {null};
		// The dialog opens directly on the campos node, the only subnode added under configuracao.
		UI.inDialog(() -> dialog.open(configuracao.getSubNodes()[0]), COMMANDS.Tabelas.label.toString(), shell -> {
			try {
				steps(shell);
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/** The page's fixed fields: named and mapped to an electronic invoice's reference, not added nor removed. */
	private static void steps(Shell shell) {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Composite page = UI.showPage(shell, LABELS.campos.toString());
		// flush is called after the page is shown and before its table is read.
		TabelasPage.flush();
		final Table table = UI.find(page, Table.class).get(0);
		// The page always lists ten fields, and the test selects the first one.
		assertEquals(10, table.getItemCount());
		table.setSelection(0);
		table.notifyListeners(SWT.Selection, new Event());
		// The page's own actions are reached through the dialog stored as the shell's data. New,
		// Duplicate and Cancel stay disabled because the fields are fixed.
		for (COMMANDS command : new COMMANDS[] {COMMANDS.NovoRegisto, COMMANDS.DuplicarRegisto, COMMANDS.AnularRegisto})
			assertFalse(((CamposPreference) ((ColibriPreferenceDialog) shell.getData()).getSelectedPage()).getActions().get(command).isEnabled());

		// DefaultSelection on the selected row opens that field's edit form.
		table.notifyListeners(SWT.DefaultSelection, new Event());
		final Shell form = TabelasPage.form();
		// The code field is disabled because a fixed field keeps its code.
		assertFalse(UI.field(form, LABELS.campos_codigo).isEnabled());
		UI.type(form, LABELS.campos_descricao, "Matrícula");
		// The text at index 9 of the field's values is typed, and the check below expects 9 to be
		// stored. The index into values is therefore what gets saved.
		UI.type(form, LABELS.campos_ciusid, FIELDS.campos_ciusid.values[9]);
		UI.type(form, LABELS.campos_ciusname, "1matricula");
		// A name beginning with a digit, such as 1matricula, is rejected, and Matricula is
		// accepted.
		assertNotNull(TabelasPage.error(form, LABELS.campos_ciusname));
		UI.type(form, LABELS.campos_ciusname, "Matricula");
		assertNull(TabelasPage.save(form));
		// The record is reloaded by the code shown in the first column of the row that was edited.
		final Campos campo = manager.loadCampos(table.getItem(0).getText(0));
		assertEquals("Matrícula", campo.getDescricao());
		assertEquals(9, campo.getCiusid());
		assertEquals("Matricula", campo.getCiusname());
	}
}
