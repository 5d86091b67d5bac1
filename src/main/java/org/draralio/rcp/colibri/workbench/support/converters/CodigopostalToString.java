/*
 * Converts a Codigospostais record into the text from its getCodigoToText method, so a binding can
 * show that type as a String.
 */
package org.draralio.rcp.colibri.workbench.support.converters;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.draralio.api.database.model.Codigospostais;

public class CodigopostalToString extends CustomConverter {

  // ------------
  // CONSTRUCTORS
  // ------------

  public CodigopostalToString() {
    super(Codigospostais.class,String.class);
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public String convert(Object fromObject) {
    // A null record yields null rather than text.
    return fromObject == null ? null : ((Codigospostais) fromObject).getCodigoToText();
  }

}
