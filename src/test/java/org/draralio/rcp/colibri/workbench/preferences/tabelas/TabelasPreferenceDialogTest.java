/*
 * Tests Ficheiro › Tabelas through TabelasPage, which opens a table's page by key and works its
 * record forms. One test registers a combo with ComboManager and checks that it lists a colour
 * saved in the dialog once the dialog closes. The other sends Ctrl key events to check that the
 * key bindings open a record form from the page and save it from the form.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * Ficheiro › Tabelas, after which the forms' combos of the tables list what was changed there;
 * the bound keys act in its pages and in their record windows.
 */
class TabelasPreferenceDialogTest {

	/** Ctrl and a letter typed in the shell, active, as the keyboard does: the key bindings see it first. */
	private static void ctrl(Shell shell, char letter) {
		// Activating the shell makes its focus control the target of the event. The flush calls on
		// both sides let pending work finish before the key and after it, so the caller checks the
		// result of the key.
		shell.forceActive();
		TabelasPage.flush();
		final Event event = new Event();
		event.keyCode = letter;
		// This gives the control character for Ctrl plus the letter. For example, 'n' (110) gives
		// 110 - 97 + 1 = 14 and 's' gives 19.
		event.character = (char) (letter - 'a' + 1);
		event.stateMask = SWT.CTRL;
		// The event goes to the focused control, where a real keystroke would arrive.
		shell.getDisplay().getFocusControl().notifyListeners(SWT.KeyDown, event);
		TabelasPage.flush();
	}

	@Test
	void updatesTheCombosOfTheTablesOnceClosed() {
		// A plain shell holding a read-only combo, registered with ComboManager for the cores
		// table, takes the place of a form that lists colours.
		final Shell form = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		final Combo combo = new Combo(form, SWT.READ_ONLY);
		final ComboViewer viewer = new CustomComboViewer<Object>(combo);
		ComboManager.register(TABLES.cores, viewer);
		try {
			TabelasPage.open("cores", page -> {
				final Shell cor = page.press(COMMANDS.NovoRegisto);
				UI.type(cor, LABELS.cores_codigo, "VD");
				UI.type(cor, LABELS.cores_descricao, "Verde");
				assertNull(TabelasPage.save(cor));
			});
			// Items are shown as "code - description". The current items are the assertion's
			// message, so a failure shows what the combo held.
			assertTrue(List.of(combo.getItems()).contains("VD - Verde"), List.of(combo.getItems()).toString());
		} finally {
			// Unregistering in finally keeps ComboManager from holding a viewer whose shell is
			// disposed, even when the test fails.
			ComboManager.unregister(viewer);
			form.dispose();
		}
	}

	@Test
	void theKeysActInAPageAndInItsRecordWindow() {
		TabelasPage.open("cores", page -> {
			// Ctrl+N on the page should open a new record form, and TabelasPage.form() returns
			// that form.
			ctrl(page.page.getShell(), 'n');
			final Shell cor = TabelasPage.form();
			assertNotNull(cor);
			UI.type(cor, LABELS.cores_codigo, "LR");
			UI.type(cor, LABELS.cores_descricao, "Laranja");
			// Ctrl+S in the form should save the record and close the form.
			ctrl(cor, 's');
			assertTrue(cor.isDisposed());
			assertEquals("Laranja", ColibriDatabase.getManager().loadCores("LR").getDescricao());
		});
	}
}
