/*
 * Text-only button labelled with the label key. Its layout data is sized to fit that text but is
 * never smaller than 100 by 30.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.graphics.FontManager;
import org.dma.eclipse.swt.widgets.CustomButton;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;

public class ColibriTextButton extends CustomButton {

  public ColibriTextButton(Composite parent, LABELS label) {
    super(parent, SWT.NONE);
    String text = label.key();
    setText(text);
    // Uses whichever is larger: the estimated width for the text's character count or 100. Short
    // labels therefore share a uniform width.
    int width = Math.max(100, InterfaceVARS.averageCharWidth(text.length()));
    // Uses whichever is larger: 30 or the font's average character height.
    int height = Math.max(30, FontManager.AVERAGE_CHAR_HEIGHT);
    setLayoutData(new GridData(width, height));
  }

}
