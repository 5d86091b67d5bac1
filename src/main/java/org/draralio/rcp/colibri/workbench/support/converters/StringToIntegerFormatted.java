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
    // Any Number the formatter holds is narrowed with intValue, so 3000000000L would become
    // -1294967296. fromObject itself is ignored.
    return ((Number) formatter.getValue()).intValue();
  }

}
