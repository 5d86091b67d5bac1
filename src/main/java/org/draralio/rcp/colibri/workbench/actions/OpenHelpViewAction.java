/*
 * A cool bar action for the Ajuda command that tries to open the help web page in a browser.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.java.util.Debug;
import org.draralio.api.Colibri;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewHelper;

public class OpenHelpViewAction extends CoolbarAction {

	public OpenHelpViewAction() { super(Utilizadores.COMMANDS.Ajuda); }

	
	@Override
	public void run() {
		Debug.out(getText());
		// The boolean returned by browse decides the branch.
		if (!Colibri.WEBPAGES.AJUDA.browse())
			ColibriViewHelper.showBaseView();  //mostra a view quando falha a abertura do website
	}
	
}
