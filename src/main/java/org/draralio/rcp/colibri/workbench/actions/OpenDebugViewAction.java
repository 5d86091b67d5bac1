/*
 * A cool bar action, enabled only for an isColibri user, that turns debug status on and opens the
 * console.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.java.util.Debug;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;

public class OpenDebugViewAction extends CoolbarAction {

	public OpenDebugViewAction() { 
		super(Utilizadores.COMMANDS.Debug);
		setEnabled(ColibriDatabase.getManager().getUtilizador().isColibri());
	}
	
	@Override
	public void run() {
		Debug.out(getText());
		// The flag is static and nothing here sets it back to false, so it stays on after the
		// console is closed.
		Debug.STATUS = true;
		ColibriUI.CONSOLE.open(true);
	}
	
}
