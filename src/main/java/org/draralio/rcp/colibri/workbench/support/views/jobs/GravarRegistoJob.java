package org.draralio.rcp.colibri.workbench.support.views.jobs;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Classe generica para gravar um registo, estendida em cada um dos modulos que
 * recebe o modelo e o container proprio
 */
public abstract class GravarRegistoJob<T extends IDatabaseModel> extends ColibriUIJob {

  /**
   * Construtor da classe
   *
   * @param container
   * @param preCommit callbacks
   *
   */
  public GravarRegistoJob(final IModelContainer<T> container, final MethodCallback... preCommit) {
    super(LABELS.operacao_registo_gravar.toString());
    addTask(new Action() {
      @Override
      public void run() {
        // The preCommit callbacks go straight to insertObject; a call with no callbacks passes an
        // empty array.
        addError(container.insertObject(preCommit));
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        // done runs even when the insert produced an error, so it must not assume the record was
        // saved.
        GravarRegistoJob.this.done();
      }
    });
  }

  public abstract void done();
}
