/*
 * Copy notifies the pending executions registered under the view's ID and the current entity type
 * code. Paste schedules the view's job list. Neither reads or writes clipboard data here.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.eclipse.swt.execution.ExecutionManager;

public final class EntidadesRegistoCopyPaste implements ICopyPaste {
    private final EntidadesRegistoView view;

    public EntidadesRegistoCopyPaste(EntidadesRegistoView view) {
        this.view = view;
    }

    @Override
    public void executeCopy() {
        ExecutionManager.notifyPendingExecutions(EntidadesRegistoView.ID, view.getParameters().getTipoentidade().getCodigo());
    }

    @Override
    public void executePaste() {
        view.getJobList().schedule();
    }
}
