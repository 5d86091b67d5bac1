/*
 * Validator for the payment tab: it reports the document's edited flag through isEdited and adds
 * no input or button checks of its own.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.pagamento;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoTab4Validator extends FieldValidator {

  private final EntidadesEmissaoTab4 tab;

  public EntidadesEmissaoTab4Validator(final EntidadesEmissaoTab4 tab) {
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
