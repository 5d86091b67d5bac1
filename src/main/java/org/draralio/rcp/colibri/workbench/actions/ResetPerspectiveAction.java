/*
 * A cool bar action for the ResetPerspective command that resets the perspective after the user
 * confirms, showing the busy indicator while it runs.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.eclipse.jface.dialogs.message.ConfirmationDialog;
import org.dma.eclipse.ui.UIHelper;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;

public class ResetPerspectiveAction extends CoolbarAction {

	public ResetPerspectiveAction() {
		super(Utilizadores.COMMANDS.ResetPerspective);
	}

	@Override
	public void run() {
		// If the user cancels, nothing is reset.
		if (ConfirmationDialog.open(LABELS.menuoption_workspace_reset.toString(), LABELS.pergunta_operacao_confirmar.toString()))
			UIHelper.showBusyWhile(new Runnable() { 
				@Override
				public void run() { ColibriUI.resetPerspective(); }
			});
	}
	
}
