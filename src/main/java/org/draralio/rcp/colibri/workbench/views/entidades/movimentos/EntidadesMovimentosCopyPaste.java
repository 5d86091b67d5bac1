/*
 * Copy and paste handler for the movements view. Copy puts the table selection on the clipboard,
 * then notifies pending executions keyed by the view ID and the current entity type code. Paste
 * does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.movimentos;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.eclipse.swt.execution.ExecutionManager;

public final class EntidadesMovimentosCopyPaste implements ICopyPaste {

	private final EntidadesMovimentosView view;

	public EntidadesMovimentosCopyPaste(EntidadesMovimentosView view) {
		this.view = view;
	}

	@Override
	public void executeCopy() {
		view.getTableContainer().copySelectionToClipboard();
		ExecutionManager.notifyPendingExecutions(EntidadesMovimentosView.ID, view.getParameters().getTipoentidade().getCodigo());
	}

	@Override
	public void executePaste() {

	}

}
