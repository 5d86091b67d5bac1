/*
 * Button whose text comes from the label's toString and whose tooltip comes from the label's
 * tooltip, with icons drawn at 20 pixels.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.widgets.CustomButton;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;

public class ColibriLabelButton extends CustomButton {

  public ColibriLabelButton(Composite parent, LABELS label) {
    this(parent, SWT.NONE);
    setText(label.toString());
    setToolTipText(label.tooltip());
  }

  public ColibriLabelButton(Composite parent, int style) {
    super(parent, style);
  }

  /**
   * Overload that takes an icon constant, requests its 20-pixel image and passes it to the
   * inherited image setter.
   */
  public void setImage(Colibri.ICONS icon) {
    setImage(icon.getImage(20));
  }

}
