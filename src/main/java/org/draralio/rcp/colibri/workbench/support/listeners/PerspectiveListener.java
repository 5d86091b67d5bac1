/*
 * Keeps ColibriUI in step with the workbench's perspectives. On activation it passes the
 * perspective ID to setPerspective, and on any change it passes the ID to saveBarsTo.
 */
package org.draralio.rcp.colibri.workbench.support.listeners;

import org.dma.java.util.Debug;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.draralio.rcp.colibri.workbench.ColibriUI;

public class PerspectiveListener implements IPerspectiveListener {

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public void perspectiveActivated(IWorkbenchPage page,IPerspectiveDescriptor perspective) {
    Debug.out("ACTIVATED",perspective.getId());
    ColibriUI.setPerspective(perspective.getId());
  }

  @Override
  public void perspectiveChanged(IWorkbenchPage page,IPerspectiveDescriptor perspective,String changeId) {
    Debug.out("CHANGED",perspective.getId());
    // Runs for every change notification; neither changeId nor page is examined.
    ColibriUI.saveBarsTo(perspective.getId());
  }

}
