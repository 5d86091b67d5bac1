/*
 * Opens the processing settings dialog for a workbench window: it is parented to the window's
 * shell, filled with the pages that ProcessamentoPreferenceManager builds, and titled with the
 * processing command label.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos;

import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceDialog;

public class ProcessamentoPreferenceDialog extends ColibriPreferenceDialog {

	public ProcessamentoPreferenceDialog(IWorkbenchWindow window) {
		super(window.getShell(), new ProcessamentoPreferenceManager());
		setText(Utilizadores.COMMANDS.Processamentos.label.toString());
		setImage(Utilizadores.COMMANDS.Parametros.icon.getImage());
	}
}
