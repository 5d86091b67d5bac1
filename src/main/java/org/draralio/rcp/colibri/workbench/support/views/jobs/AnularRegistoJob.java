package org.draralio.rcp.colibri.workbench.support.views.jobs;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Classe generica de um job para anular um registo, estendida em cada modulo
 * que recebe o modelo e o container proprio
 */
public abstract class AnularRegistoJob<T extends IDatabaseModel> extends ColibriUIJob {

  /**
   * Construtor da classe
   *
   * @param container
   */
  public AnularRegistoJob(final IModelContainer<T> container) {
    super(LABELS.operacao_registo_anular.toString());
    // The removal step runs first; done runs after it even when addError recorded a failure, so
    // done must not assume the record was removed.
    this.addTask(new Action() {
      @Override
      public void run() {
        addError(container.removeObject());
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        AnularRegistoJob.this.done();
      }
    });
  }

  /**
   * Metodo onde deve processar o resultado do anular registo
   */
  public abstract void done();
}
