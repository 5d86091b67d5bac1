/*
 * Opens the tables preference dialog on the page that matches the selected global combo, if there
 * is one.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.combos.GlobalCombo;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceDialog;

public class TabelasPreferenceDialog extends ColibriPreferenceDialog {
	public TabelasPreferenceDialog(final IWorkbenchWindow window) {
		// Each dialog builds its own TabelasPreferenceManager, so the page tree reflects the
		// licence and user at the moment the dialog is created.
		super(window.getShell(), new TabelasPreferenceManager());
		setText(Utilizadores.COMMANDS.Tabelas.label.toString());
		setImage(Utilizadores.COMMANDS.Tabelas.icon.getImage());
	}
	
	@Override
	public int open() {
		final GlobalCombo globalCombo = ComboManager.getSelectedCombo();
		// With no selected combo, the dialog opens on its default page.
		if (globalCombo == null) {
			return super.open();
		}
		// The page is looked up by the combo's string form first, then by its table name when the
		// first lookup finds nothing.
		final IPreferenceNode node = findNode(globalCombo.toString());
		return open(node == null ? findNode(globalCombo.table.name()) : node);
	}
}
