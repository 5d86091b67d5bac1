package org.draralio.rcp.colibri.workbench.support.listeners;

import org.dma.java.util.Debug;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;
import org.draralio.rcp.colibri.RCPcolibri;

/**
 * Hides the minimized workbench shell when MINIMIZE_TO_TRAY is set; the tray item brings it back.
 */
public class MinimizeListener extends ShellAdapter {

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public void shellIconified(ShellEvent e) {
    Debug.out("ICONIFIED");
    // The preference is read on every event, so a change in Parâmetros applies at once.
    if(RCPcolibri.PREFERENCES.MINIMIZE_TO_TRAY.value.getBoolean()) {
      ((Shell) e.widget).setVisible(false);
    }
  }

}
