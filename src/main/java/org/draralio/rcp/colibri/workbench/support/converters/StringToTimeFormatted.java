/*
 * Produces a java.sql.Time for a binding from the Date held by a FormattedText widget's formatter,
 * ignoring the string passed in.
 */
package org.draralio.rcp.colibri.workbench.support.converters;

import java.sql.Time;
import java.util.Date;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;

public class StringToTimeFormatted extends CustomConverter {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final ITextFormatter formatter;

  // ------------
  // CONSTRUCTORS
  // ------------

  public StringToTimeFormatted(FormattedText formattedText) {
    super(String.class,Time.class);
    formatter = formattedText.getFormatter();
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public Time convert(Object fromObject) {
    // The cast expects a Date or null. Null converts to null; otherwise the milliseconds carry
    // over, so a Date at 3600000 ms becomes a Time at 3600000 ms.
    Date date = (Date) formatter.getValue();
    return date == null ? null : new Time(date.getTime());
  }

}
