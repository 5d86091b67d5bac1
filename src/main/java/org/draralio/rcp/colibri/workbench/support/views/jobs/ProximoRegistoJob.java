package org.draralio.rcp.colibri.workbench.support.views.jobs;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Classe generica de um job para obter o proximo registo, estendida em cada um
 * dos modulos que recebe o modelo e o container proprio
 */
public abstract class ProximoRegistoJob<T extends IDatabaseModel> extends ColibriUIJob {

  /**
   * Objecto
   */
  private T object;

  /**
   * Metodo que processa o resultado de proximo registo
   *
   * @param object
   */
  public abstract void done(T object);

  /**
   * Construtor da classe
   *
   * @param container
   */
  public ProximoRegistoJob(final IModelContainer<T> container) {
    super(LABELS.operacao_registo_proximo.toString(), 20);
    addTask(new Action() {
      @Override
      public void run() {
        try {
          // An exception is recorded by addError and leaves object as it was, null on first run.
          object = container.getNextObject();
        } catch (Exception ex) {
          addError(ex);
        }
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        // done is skipped whenever object is null, whether from an error or because getNextObject
        // returned null, so done never gets null.
        if (object != null) {
          ProximoRegistoJob.this.done(object);
        }
      }
    });
  }
}
