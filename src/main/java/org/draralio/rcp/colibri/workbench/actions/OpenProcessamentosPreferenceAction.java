/*
 * A cool bar action that opens the Processamentos preference dialog and then refreshes the combo
 * lists.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.java.util.Debug;
import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.ProcessamentoPreferenceDialog;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;

public class OpenProcessamentosPreferenceAction extends CoolbarAction {
	
	private final IWorkbenchWindow window;
	
	/**
	 * Unlike the Parametros and Tabelas actions, this constructor sets no enablement from user
	 * permissions.
	 */
	public OpenProcessamentosPreferenceAction(IWorkbenchWindow window) {
		super(Utilizadores.COMMANDS.Processamentos);
		this.window = window;
	}
	
	@Override
	public void run() {
		Debug.out(getText());
		new ProcessamentoPreferenceDialog(window).open();
		// Runs only after open returns.
		ComboManager.update();  //Atualiza as listagens dos combos
	}
	
}
