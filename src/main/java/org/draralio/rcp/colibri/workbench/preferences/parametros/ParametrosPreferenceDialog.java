/*
 * Preference dialog on the window's shell, with pages from ParametrosPreferenceManager and its
 * title and icon taken from the Parametros entry of Utilizadores.COMMANDS.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros;

import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceDialog;

public class ParametrosPreferenceDialog extends ColibriPreferenceDialog {
	
	
	public ParametrosPreferenceDialog(final IWorkbenchWindow window) {
		super(window.getShell(), new ParametrosPreferenceManager());
		final Utilizadores.COMMANDS command = Utilizadores.COMMANDS.Parametros;
		setText(command.label.toString());
		setImage(command.icon.getImage());
	}
	
	
}
