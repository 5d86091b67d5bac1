package org.draralio.rcp.colibri.workbench.support.views.jobs;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Um job para processar o registo, classe generica que depois deve ser
 * customizada para cada um dos modulos isto permite uma fluidez maior na
 * execucao da acccao
 */
public abstract class ProcessarRegistoJob extends ColibriUIJob {

  /**
   * Metodo que deve fazer a tarefa
   *
   * @throws Exception
   */
  public abstract void task() throws Exception;

  /**
   * Metodo que processa o processamento do documento
   */
  public abstract void done();

  /**
   * Construtor da classe
   *
   * @param title
   */
  public ProcessarRegistoJob(final String title) {
    super(title);
    addTask(new Action() {
      @Override
      public void run() {
        try {
          // Any exception thrown by the subclass task is caught and recorded with addError, so the
          // job still carries on to done.
          task();
        } catch (Exception ex) {
          addError(ex);
        }
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        // done runs after task even when task failed.
        ProcessarRegistoJob.this.done();
      }
    });
  }
}
