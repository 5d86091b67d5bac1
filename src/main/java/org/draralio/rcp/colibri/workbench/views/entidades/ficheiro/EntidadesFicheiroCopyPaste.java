/*
 * Wires copy for the entity list view: the table selection goes to the clipboard, then pending
 * executions keyed by the view ID and the entity type code are notified.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.eclipse.swt.execution.ExecutionManager;

public final class EntidadesFicheiroCopyPaste implements ICopyPaste {

	private final EntidadesFicheiroView view;
	
	public EntidadesFicheiroCopyPaste(EntidadesFicheiroView view) {
		this.view = view;
	}
	
	@Override public void executeCopy() {
		view.getTableContainer().copySelectionToClipboard();
		ExecutionManager.notifyPendingExecutions(EntidadesFicheiroView.ID, view.getParameters().getTipoentidade().getCodigo());
	}

	@Override public void executePaste() { }

}
