/*
 * Renders an Entidades record as the text from its getNumeroToText method, so a bound widget can
 * show it as a String.
 */
package org.draralio.rcp.colibri.workbench.support.converters;

import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.draralio.api.database.model.Entidades;

public class EntidadeToString extends CustomConverter {

  // ------------
  // CONSTRUCTORS
  // ------------

  public EntidadeToString() {
    super(Entidades.class,String.class);
  }

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public String convert(Object fromObject) {
    // A missing record maps to null, not to empty text.
    return fromObject == null ? null : ((Entidades) fromObject).getNumeroToText();
  }

}
