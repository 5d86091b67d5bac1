/*
 * A cool bar action for the CleanPerspective command that hides the open views and shows the busy
 * indicator until hiding finishes.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.eclipse.ui.UIHelper;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewHelper;

public class CleanPerspectiveAction extends CoolbarAction {

	public CleanPerspectiveAction() {
		super(Utilizadores.COMMANDS.CleanPerspective);
	}

	@Override
	public void run() {
		UIHelper.showBusyWhile(new Runnable() {  
			@Override
			public void run() { ColibriViewHelper.hideViews(); }	
		});		
	}

}
