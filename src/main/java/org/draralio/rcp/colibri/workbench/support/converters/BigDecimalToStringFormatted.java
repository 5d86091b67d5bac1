/*
 * Turns a BigDecimal into the text a FormattedText widget would show, by loading the value into
 * that widget's formatter and reading back the formatter's display string.
 */
package org.draralio.rcp.colibri.workbench.support.converters;

import java.math.BigDecimal;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;

public class BigDecimalToStringFormatted extends CustomConverter {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final ITextFormatter formatter;

  // ------------
  // CONSTRUCTORS
  // ------------

  public BigDecimalToStringFormatted(FormattedText formattedText) {
    super(BigDecimal.class,String.class);
    // The formatter is fetched from the widget once, here, and every later convert call sets a new
    // value on it.
    formatter = formattedText.getFormatter();
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public String convert(Object fromObject) {
    // The value is set first, then the ignore flag, and only then is the display string read; a
    // null fromObject is passed to the formatter unchanged.
    formatter.setValue(fromObject);
    formatter.setIgnore(true);
    return formatter.getDisplayString();
  }

}
