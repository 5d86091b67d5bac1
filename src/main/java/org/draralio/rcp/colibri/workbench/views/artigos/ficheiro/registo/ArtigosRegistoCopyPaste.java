/*
 * Connects the view's copy and paste commands: copying notifies pending executions registered
 * under the view's ID, and pasting schedules the view's job list.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.eclipse.swt.execution.ExecutionManager;

public final class ArtigosRegistoCopyPaste implements ICopyPaste {

	private final ArtigosRegistoView view;

	public ArtigosRegistoCopyPaste(ArtigosRegistoView view) {
		this.view = view;
	}

	public void executeCopy() {
		ExecutionManager.notifyPendingExecutions(ArtigosRegistoView.ID);
	}

	public void executePaste() {
		view.getJobList().schedule();
	}

}
