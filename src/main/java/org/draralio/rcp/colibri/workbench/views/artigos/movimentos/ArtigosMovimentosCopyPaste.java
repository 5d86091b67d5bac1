/*
 * Copies the selected movement rows to the clipboard and then notifies pending executions for the
 * movements view; paste does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.movimentos;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.eclipse.swt.execution.ExecutionManager;

public final class ArtigosMovimentosCopyPaste implements ICopyPaste {

	private final ArtigosMovimentosView view;

	public ArtigosMovimentosCopyPaste(ArtigosMovimentosView view) {
		this.view = view;
	}

	public void executeCopy() {
		this.view.getTableContainer().copySelectionToClipboard();
		ExecutionManager.notifyPendingExecutions(ArtigosMovimentosView.ID);
	}

	public void executePaste() {
	}
}
