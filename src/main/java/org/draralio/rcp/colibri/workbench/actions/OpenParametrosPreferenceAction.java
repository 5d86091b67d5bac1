/*
 * A cool bar action that opens the Parametros preference dialog for the window it was built with.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.java.util.Debug;
import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.preferences.parametros.ParametrosPreferenceDialog;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;

public class OpenParametrosPreferenceAction extends CoolbarAction {
	
	/**
	 * Kept so that run can hand the window to the dialog.
	 */
	private final IWorkbenchWindow window;
	
	public OpenParametrosPreferenceAction(IWorkbenchWindow window) {
		super(Utilizadores.COMMANDS.Parametros);
		// Enabled only when the current user has the Parametros permission on the empresa table.
		// This is checked once, at construction.
		setEnabled(ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.empresa, Utilizadores.COMMANDS.Parametros));
		this.window = window;
	}
	
	@Override
	public void run() {
		Debug.out(getText());
		new ParametrosPreferenceDialog(window).open();
	}
	
}
