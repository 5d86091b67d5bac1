/*
 * Formats a Date the way a given FormattedText widget shows it, by loading the value into the
 * widget's formatter and returning that formatter's display string.
 */
package org.draralio.rcp.colibri.workbench.support.converters;

import java.util.Date;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;

public class DateToStringFormatted extends CustomConverter {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final ITextFormatter formatter;

  // ------------
  // CONSTRUCTORS
  // ------------

  public DateToStringFormatted(FormattedText formattedText) {
    super(Date.class,String.class);
    formatter = formattedText.getFormatter();
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public String convert(Object fromObject) {
    // Each call replaces the formatter's value and leaves its ignore flag set to true before the
    // display string is read.
    formatter.setValue(fromObject);
    formatter.setIgnore(true);
    return formatter.getDisplayString();
  }

}
