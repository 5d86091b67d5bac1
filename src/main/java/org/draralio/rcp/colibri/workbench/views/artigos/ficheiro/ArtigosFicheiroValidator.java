/*
 * Validator for the articles table, attached to the table container's viewer. It checks nothing
 * per row, and button validation is handed to the view's actions.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro;

import org.draralio.api.database.model.Artigos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

/**
 * VALIDATOR.
 */
public class ArtigosFicheiroValidator extends TableValidator<Artigos> {

  /**
   * VIEW REFERENCE.
   */
  private final ArtigosFicheiroView view;

  /**
   * CONSTRUCTOR.
   */
  public ArtigosFicheiroValidator(final ArtigosFicheiroView view) {
    // The view's table container and viewer must already exist when this validator is built.
    super(view.getTableContainer().getViewer());
    this.view = view;
  }

  /**
   * VALIDATE TABLE LINE
   */
  @Override
  public void validateLine(final Artigos element) {}

  /**
   * VALIDATE BUTTONS.
   */
  @Override
  public void validateButtons() {
    // Button state is decided by the view's actions, not by this validator.
    this.view.getActions().validate();
  }
}
