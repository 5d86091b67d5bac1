/*
 * Copy and paste handling for the item documents view. Copy puts the table's current selection on
 * the clipboard and then notifies the pending executions registered under the view's ID. Paste
 * does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.eclipse.swt.execution.ExecutionManager;

public final class ArtigosDocumentosCopyPaste implements ICopyPaste {
	
	private final ArtigosDocumentosView view;
	
	public ArtigosDocumentosCopyPaste(ArtigosDocumentosView view) {
		this.view = view;
	}

	@Override
	public void executeCopy() {
		view.getTableContainer().copySelectionToClipboard();
		ExecutionManager.notifyPendingExecutions(ArtigosDocumentosView.ID);
	}

	@Override
	public void executePaste() {}

}
