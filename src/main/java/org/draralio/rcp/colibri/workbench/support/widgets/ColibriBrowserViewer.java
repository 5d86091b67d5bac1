/*
 * Base browser viewer that passes 24 as the second constructor argument when the resized-icons
 * preference is on, and 0 otherwise.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.viewers.BrowserViewer;
import org.eclipse.swt.widgets.Composite;
import org.draralio.rcp.colibri.RCPcolibri;

public abstract class ColibriBrowserViewer extends BrowserViewer {
  private static final long serialVersionUID = 1L;

  public ColibriBrowserViewer(Composite parent) {
    super(parent, RCPcolibri.PREFERENCES.SHOW_RESIZED_ICONS.value.getBoolean() ? 24 : 0);
  }
}
