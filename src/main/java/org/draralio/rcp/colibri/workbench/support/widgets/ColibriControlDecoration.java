package org.draralio.rcp.colibri.workbench.support.widgets;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * Information decoration at the given position on the control, with the description as its hover text.
 */
public class ColibriControlDecoration extends ControlDecoration {

  public ColibriControlDecoration(Control control, String description, int position) {
    super(control, position);
    Image image =
        FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION).getImage();
    setDescriptionText(description);
    setImage(image);
    // The decoration stays visible whether or not the control has focus.
    setShowOnlyOnFocus(false);
  }

}
