/*
 * Validator for ParametrosNode3 that does no button or input checks and always reports the page as
 * edited; it only keeps the node it is built with.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.avisos;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosNode3Validator extends FieldValidator {

   private final ParametrosNode3 node;

   public ParametrosNode3Validator(final ParametrosNode3 node) {
      this.node = node;
   }

   @Override
   public void validateButtons() {}

   @Override
   public void validateInput() {}

   @Override
   public boolean isEdited() {
      return true;
   }

}
