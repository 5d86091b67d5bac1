/*
 * System tray item on the current display with the project name and the systray logo image.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.widgets.CustomTrayItem;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.Colibri;

public class ColibriTrayItem extends CustomTrayItem {

  public ColibriTrayItem(boolean minimized) {
    // Display.getCurrent is only non-null on a UI thread, so construct this there.
    super(Display.getCurrent(), Colibri.PROJECTO_NOME, Colibri.ICONS.SYSTRAY_LOGO_16.getImage(), minimized);
  }

}
