package org.draralio.rcp.colibri.workbench.support.converters;

import java.math.BigDecimal;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;

public class StringToBigDecimalFormatted extends CustomConverter {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final ITextFormatter formatter;

  // ------------
  // CONSTRUCTORS
  // ------------

  public StringToBigDecimalFormatted(FormattedText formattedText) {
    super(String.class,BigDecimal.class);
    formatter = formattedText.getFormatter();
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public BigDecimal convert(Object fromObject) {
    // fromObject is ignored. The formatter's parsed value is round-tripped through its string
    // form, and an empty formatter value converts to null.
    Object value = formatter.getValue();
    if (value == null) return null;
    return new BigDecimal(value.toString());
  }

}
