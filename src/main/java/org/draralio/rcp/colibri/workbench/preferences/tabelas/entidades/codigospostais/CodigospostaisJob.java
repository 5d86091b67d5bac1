/*
 * Imports postal codes from a file as a job of two queued steps. A plain Action first runs
 * CodigospostaisTask.importFrom and passes its result to addError, and then a UIAction shows a
 * completion tip. The task's cancel override returns the job's isCanceled, so cancelling the job
 * is what the task sees.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais;

import java.io.File;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.tasks.CodigospostaisTask;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

public class CodigospostaisJob  extends ColibriUIJob {
  private final CodigospostaisTask task = new CodigospostaisTask(ColibriDatabase.getManager()) {
    public boolean cancel() {
      return CodigospostaisJob.this.isCanceled();
    }
  };
  
  public CustomJob importFrom(final File file) {
    setName(LABELS.operacao_registo_importar.toString());
    addTask(new Action() {
      @Override
      public void run() {
        CodigospostaisJob.this.addError(CodigospostaisJob.this.task.importFrom(file));
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        CodigospostaisJob.this.showTip(LABELS.info_operacao_concluida.toString());
      }
    });
    // Returns the job itself, so the caller can chain schedule() straight after, as
    // CodigospostaisPreference does.
    return this;
  }

}
