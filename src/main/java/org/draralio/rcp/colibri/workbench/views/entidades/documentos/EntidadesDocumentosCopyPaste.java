/*
 * Handles copy for the documents view by placing the table selection on the clipboard. Paste does
 * nothing.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.eclipse.swt.execution.ExecutionManager;

public final class EntidadesDocumentosCopyPaste implements ICopyPaste {

	private final EntidadesDocumentosView view;

	public EntidadesDocumentosCopyPaste(EntidadesDocumentosView view) {
		this.view = view;
	}

	public void executeCopy() {
		view.getTableContainer().copySelectionToClipboard();
		// Pending executions are notified under this view's ID and the entity-type code, after the
		// clipboard already holds the copied rows.
		ExecutionManager.notifyPendingExecutions(EntidadesDocumentosView.ID, view.getParameters().getTipoentidade().getCodigo());
	}

	public void executePaste() {
	}

}
