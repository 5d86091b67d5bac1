package org.draralio.rcp.colibri.workbench.support.views.jobs;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Classe generica para criar um novo registo, estendida em cada um dos modulos
 * que recebe o modelo e o container proprio
 */
public abstract class NovoRegistoJob<T extends IDatabaseModel> extends ColibriUIJob {

  /**
   * Novo objecto
   */
  private T object;

  /**
   * Metodo que processa o novo registo
   *
   * @param object
   */
  public abstract void done(T object);

  /**
   * Construtor da classe
   *
   * @param container
   */
  public NovoRegistoJob(final IModelContainer<T> container) {
    super(LABELS.operacao_registo_novo.toString(), 20);
    addTask(new Action() {
      @Override
      public void run() {
        try {
          // A failure in getNewObject is recorded by addError and leaves object null.
          object = container.getNewObject();
        } catch (Exception ex) {
          addError(ex);
        }
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        // done is always called, so it receives null after a failure and must handle that.
        NovoRegistoJob.this.done(object);
      }
    });
  }
}
