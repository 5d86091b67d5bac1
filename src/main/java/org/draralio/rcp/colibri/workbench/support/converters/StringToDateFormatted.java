/*
 * Supplies the Date for a binding from a FormattedText widget's formatter instead of parsing the
 * incoming string.
 */
package org.draralio.rcp.colibri.workbench.support.converters;

import java.util.Date;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;

public class StringToDateFormatted extends CustomConverter {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final ITextFormatter formatter;

  // ------------
  // CONSTRUCTORS
  // ------------

  public StringToDateFormatted(FormattedText formattedText) {
    super(String.class,Date.class);
    formatter = formattedText.getFormatter();
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public Object convert(Object fromObject) {
    // fromObject is not used, and the result is whatever value the formatter holds when this is
    // called, returned uncast, null included.
    return formatter.getValue();
  }

}
