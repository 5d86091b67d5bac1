package org.draralio.rcp.colibri.workbench.support.views.jobs;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Classe generica de um job para obter o registo anterior, e' estendida em cada
 * um dos modulos ja com o container de cada um
 */
public abstract class RegistoAnteriorJob<T extends IDatabaseModel> extends ColibriUIJob {

  /**
   * Registo anterior obtido
   */
  private T object;

  /**
   * Metodo que processa o resultado da obtencao do registo anterior
   *
   * @param object
   */
  public abstract void done(T object);

  /**
   * Construtor da classe
   *
   * @param container
   */
  public RegistoAnteriorJob(final IModelContainer<T> container) {
    super(LABELS.operacao_registo_anterior.toString(), 20);
    this.addTask(new Action() {
      @Override
      public void run() {
        try {
          // An exception is recorded by addError and leaves object as it was, null on first run.
          object = container.getPreviousObject();
        } catch (Exception ex) {
          addError(ex);
        }
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        // done is skipped whenever object is null, whether from an error or because
        // getPreviousObject returned null, so done never receives null.
        if (object != null) {
          RegistoAnteriorJob.this.done(object);
        }
      }
    });
  }
}
