/*
 * Validator for the observations tab: it reports the document's edited flag through isEdited and
 * adds no input or button checks of its own.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.obs;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoTab9Validator extends FieldValidator {

  private final EntidadesEmissaoTab9 tab;

  public EntidadesEmissaoTab9Validator(final EntidadesEmissaoTab9 tab) {
    this.tab = tab;
  }

  public boolean isEdited() {
    return tab.getView().getParameters().getDocumentoentidades().isEdited();
  }

  public void validateInput() {
  }


  public void validateButtons() {
  }


}
