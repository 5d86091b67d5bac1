package org.draralio.rcp.colibri.workbench.support.converters;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;

public class StringToIntegerFormatted extends CustomConverter {

  // ------------
  // ASSOCIATIONS
  // ------------

  private final ITextFormatter formatter;

  // ------------
  // CONSTRUCTORS
  // ------------

  public StringToIntegerFormatted(FormattedText formattedText) {
    super(String.class,Integer.class);
    formatter = formattedText.getFormatter();
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public Integer convert(Object fromObject) {
    // An empty field yields null; any Number the formatter holds must fit in int range,
    // otherwise conversion fails. fromObject itself is ignored.
    Object value = formatter.getValue();
    if (value == null) return null;
    return Math.toIntExact(((Number) value).longValue());
  }

}
