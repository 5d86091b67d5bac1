/*
 * Validates the observations tab only to the extent of reporting the edited state of the document
 * object reached through the parent tab's view; input and button validation do nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.obs;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * VALIDATOR: TAB4 OBSERVACOES.
 */
public class ArtigosEmissaoTab4Validator extends FieldValidator {

  /**
   * PARENT TAB.
   */
  private final ArtigosEmissaoTab4 tab;

  /**
   * CONSTRUCTOR.
   */
  public ArtigosEmissaoTab4Validator(final ArtigosEmissaoTab4 tab) {
    this.tab = tab;
  }

  /**
   * IS EDITED ?
   */
  @Override
  public boolean isEdited() {
    // The edited state is read live from the document object in the view's parameters, so it
    // reflects changes made through the tab's binding.
    return tab.getView().getParameters().getDocumentoartigos().isEdited();
  }

  /**
   * VALIDATE INPUT
   */
  @Override
  public void validateInput() {}

  /**
   * VALIDATE BUTTONS.
   */
  @Override
  public void validateButtons() {}
}
