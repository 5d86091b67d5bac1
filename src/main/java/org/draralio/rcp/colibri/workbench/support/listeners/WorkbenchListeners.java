/*
 * Owns one instance of each workbench listener and registers or unregisters them on the window,
 * page and shell that are active at call time. Removal passes the same instances, so add and
 * remove calls must go through the same WorkbenchListeners object.
 */
package org.draralio.rcp.colibri.workbench.support.listeners;

import org.dma.eclipse.ui.UIHelper;

public class WorkbenchListeners extends UIHelper {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final MinimizeListener minimizeListener = new MinimizeListener();
  private final ViewPartListener viewPartListener = new ViewPartListener();
  private final ViewPartListener2 viewPartListener2 = new ViewPartListener2();
  private final PerspectiveListener perspectiveListener = new PerspectiveListener();

  // -------
  // METHODS
  // -------

  public void addPerspectiveListener() {
    getActiveWorkbenchWindow().addPerspectiveListener(perspectiveListener);
  }

  public void removePerspectiveListener() {
    getActiveWorkbenchWindow().removePerspectiveListener(perspectiveListener);
  }

  /**
   * Adds the part listener to the active page and the minimize listener to the workbench shell;
   * the perspective listener is handled separately by addPerspectiveListener.
   */
  public void addWorkbenchListeners() {
    getActivePage().addPartListener(viewPartListener);
    getWorkbenchShell().addShellListener(minimizeListener);
  }

  public void removeWorkbenchListeners() {
    getActivePage().removePartListener(viewPartListener);
    getWorkbenchShell().removeShellListener(minimizeListener);
  }

}
