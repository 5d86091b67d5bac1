/*
 * Menu item created from a label or text with default style, and an icon setter at 20 pixels.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.widgets.CustomMenuItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;

public class ColibriMenuItem extends CustomMenuItem {

  public ColibriMenuItem(Menu parent, LABELS label) {
    this(parent, label.toString());
  }

  /**
   * Package-private, so outside callers must go through a label or an explicit style.
   */
  ColibriMenuItem(Menu parent, String text) {
    this(parent, SWT.NONE);
    setText(text);
  }

  public ColibriMenuItem(Menu parent, int style) {
    super(parent, style);
  }

  public void setImage(Colibri.ICONS icon) {
    setImage(icon.getImage(20));
  }

}
