/*
 * Formats an Integer with the formatter of a FormattedText widget and returns the display string
 * that formatter produces for the value.
 */
package org.draralio.rcp.colibri.workbench.support.converters;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;

public class IntegerToStringFormatted extends CustomConverter {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final ITextFormatter formatter;

  // ------------
  // CONSTRUCTORS
  // ------------

  public IntegerToStringFormatted(FormattedText formattedText) {
    super(Integer.class,String.class);
    formatter = formattedText.getFormatter();
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public String convert(Object fromObject) {
    // Sets the value, then the ignore flag, then reads the string, in the same order as the other
    // formatted converters here.
    formatter.setValue(fromObject);
    formatter.setIgnore(true);
    return formatter.getDisplayString();
  }

}
