/*
 * Builds paste jobs that read the clipboard contents stored for a given model class and hand the
 * pasted records to a subclass. Each constructor queues two tasks on the same shared col list: an
 * Action that fills col by delegating to the target's paste() helpers, then a UIAction that passes
 * col to done. The target, an article, an article document or an entity document, decides which
 * clipboard classes are accepted. When nothing is added, for instance because the class is not
 * accepted or the clipboard is empty, done is never called.
 */
package org.draralio.rcp.colibri.workbench.support.views.jobs;

import java.util.ArrayList;
import java.util.Collection;

import org.dma.eclipse.core.jobs.UIAction;
import org.dma.java.util.ClipboardManager;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Artigosexistencias;
import org.draralio.api.database.model.Artigosmovimentos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesartigos;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadesmoradas;
import org.draralio.api.database.model.Entidadesmovimentos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Um job para colar um registo, classe generica que depois deve ser customizada
 * para cada um dos modulos
 */
public abstract class ColarRegistoJob<T extends IDatabaseModel> extends ColibriUIJob {

  /**
   * Objecto para guardar os objectos
   */
  private final Collection col = new ArrayList();

  /**
   * Metodo que processa o resultado do colar
   *
   * @param collection
   */
  public abstract void done(Collection<? extends IDatabaseModel> collection);

  /**
   * Construtor da classe
   *
   * @param artigo
   * @param klass
   */
  public ColarRegistoJob(final Artigos artigo, final Class<T> klass) {
    super(LABELS.operacao_registo_colar.toString());
    addTask(new Action() {
      @Override
      public void run() {
        // The clipboard is looked up by the class itself, so klass must match the class under
        // which the records were copied.
        final Collection clipboard = ClipboardManager.getClipboard(klass);
        // Only article components can be pasted into an article; for any other klass col stays
        // empty.
        if (klass == Artigos.class) {
          col.addAll(artigo.paste().componentes(clipboard));
        }
      }
    }).addTask(new UIAction() {

      @Override
      public void run() {
        // This check keeps done from being called after a paste that produced nothing, so
        // subclasses never receive an empty collection.
        if (!col.isEmpty()) {
          ColarRegistoJob.this.done(col);
        }
      }
    });
  }

  /**
   * Construtor da classe
   *
   * @param documento
   * @param klass
   */
  public ColarRegistoJob(final Artigosdocumentos documento, final Class<T> klass) {
    super(LABELS.operacao_registo_colar.toString());
    addTask(new Action() {
      @Override
      public void run() {
        final Collection clipboard = ClipboardManager.getClipboard(klass);
        // An article document accepts only articles, which are converted through its
        // paste().artigos helper.
        if (klass == Artigos.class) {
          col.addAll(documento.paste().artigos(clipboard));
        }
      }
    }).addTask(new UIAction() {

      @Override
      public void run() {
        if (!col.isEmpty()) {
          ColarRegistoJob.this.done(col);
        }
      }
    });
  }

  /**
   * Construtor da classe
   *
   * @param documento
   * @param klass
   */
  public ColarRegistoJob(final Entidadesdocumentos documento, final Class<T> klass) {
    super(LABELS.operacao_registo_colar.toString());
    addTask(new Action() {
      @Override
      public void run() {
        final Collection clipboard = ClipboardManager.getClipboard(klass);
        // Existences, entities and addresses are single-value pastes: only the first clipboard
        // element is taken, so a clipboard of three entities yields a col of one.
        if (klass == Artigosexistencias.class) {
          // The check avoids calling next() on an empty iterator, which would throw
          // NoSuchElementException.
          if (!clipboard.isEmpty()) {
            col.add(clipboard.iterator().next());
          }
        } else if (klass == Entidades.class) {
          if (!clipboard.isEmpty()) {
            col.add(clipboard.iterator().next());
          }
        } else if (klass == Entidadesmoradas.class) {
          if (!clipboard.isEmpty()) {
            col.add(clipboard.iterator().next());
          }
        } else if (klass == Artigos.class) {
          // Every line-type paste from here on requires the document's entity to be valid; if it
          // is not, col stays empty and done is skipped.
          if (documento.isEntidadeValid()) {
            col.addAll(documento.paste().artigos(clipboard));
          }
        } else if (klass == Entidadesartigos.class) {
          if (documento.isEntidadeValid()) {
            col.addAll(documento.paste().entidadesartigos(clipboard));
          }
        } else if (klass == Artigosmovimentos.class) {
          if (documento.isEntidadeValid()) {
            col.addAll(documento.paste().artigosmovimentos(clipboard));
          }
        } else if (klass == Entidadesmovimentos.class) {
          if (documento.isEntidadeValid()) {
            col.addAll(documento.paste().entidadesmovimentos(clipboard));
          }
        } else if (klass == Entidadesdocumentos.class) {
          if (documento.isEntidadeValid()) {
            col.addAll(documento.paste().entidadesdocumentos(clipboard));
          }
        } else if (klass == Entidadesdocumentoslinhas.class) {
          if (documento.isEntidadeValid()) {
            col.addAll(documento.paste().entidadesdocumentoslinhas(clipboard));
          }
        }
      }
    }).addTask(new UIAction() {

      @Override
      public void run() {
        // A klass that matches no branch above also ends here with an empty col, so the paste is
        // silently ignored.
        if (!col.isEmpty()) {
          ColarRegistoJob.this.done(col);
        }
      }
    });
  }
}
