package org.draralio.rcp.colibri.workbench.support.views.jobs;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Classe generica de um job para duplicar o registo actual, estendido em cada
 * um dos modulos que recebe o modelo e o container proprio
 */
public abstract class DuplicarRegistoJob<T extends IDatabaseModel> extends ColibriUIJob {

  /**
   * Objecto a devolver no final do duplicar
   */
  private T object;

  /**
   * Metdodo onde deve processar o duplicar do registo
   *
   * @param object
   */
  public abstract void done(T object);

  /**
   * Construtor da classe
   *
   * @param container
   */
  public DuplicarRegistoJob(final IModelContainer<T> container) {
    super(LABELS.operacao_registo_duplicar.toString(), 20);
    this.addTask(new Action() {
      @Override
      public void run() {
        try {
          // Any exception from getObjectCopy is recorded with addError instead of propagating, and
          // object keeps its previous value, null on first run.
          object = container.getObjectCopy();
        } catch (Exception ex) {
          addError(ex);
        }
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        // done is called even after a failed copy, so it may receive null and must handle it.
        DuplicarRegistoJob.this.done(object);
      }
    });
  }
}
