/*
 * Shows a java.sql.Time in a FormattedText widget's format. The time is turned into a Date by
 * TimeDateUtils.getDate, loaded into the widget's formatter, and read back as its display string.
 */
package org.draralio.rcp.colibri.workbench.support.converters;

import java.sql.Time;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.java.util.TimeDateUtils;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;

public class TimeToStringFormatted extends CustomConverter {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final ITextFormatter formatter;

  // ------------
  // CONSTRUCTORS
  // ------------

  public TimeToStringFormatted(FormattedText formattedText) {
    super(Time.class,String.class);
    formatter = formattedText.getFormatter();
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public String convert(Object fromObject) {
    Time time = (Time) fromObject;
    // A null time goes to the formatter as null and never passes through TimeDateUtils.
    formatter.setValue(time == null ? null : TimeDateUtils.getDate(time));
    formatter.setIgnore(true);
    return formatter.getDisplayString();
  }

}
