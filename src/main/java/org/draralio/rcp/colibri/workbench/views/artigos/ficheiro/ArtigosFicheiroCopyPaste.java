/*
 * Copy support for the articles file view: copy puts the table container's selection on the
 * clipboard, then notifies pending executions registered under the view's ID; paste does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.eclipse.swt.execution.ExecutionManager;

/**
 * COPY PASTE SUPPORT.
 */
public final class ArtigosFicheiroCopyPaste implements ICopyPaste {

  /**
   * VIEW REFERENCE.
   */
  private final ArtigosFicheiroView view;

  /**
   * CONSTRUCTOR.
   */
  public ArtigosFicheiroCopyPaste(final ArtigosFicheiroView view) {
    this.view = view;
  }

  /**
   * COPY
   */
  @Override
  public void executeCopy() {
    this.view.getTableContainer().copySelectionToClipboard();
    // The notification comes after the copy, so anything pending on this view runs once the
    // clipboard already holds the selection.
    ExecutionManager.notifyPendingExecutions(ArtigosFicheiroView.ID);
  }

  /**
   * PASTE
   */
  @Override
  public void executePaste() {}
}
