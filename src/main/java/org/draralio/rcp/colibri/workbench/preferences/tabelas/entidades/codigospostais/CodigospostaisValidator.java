/*
 * Enables or disables the postal-code page's actions according to the current table selection.
 * validateLine does no per-row checking.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais;

import org.draralio.api.database.model.Codigospostais;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class CodigospostaisValidator extends TableValidator<Codigospostais> {
  private final CodigospostaisContainer tableContainer;
  private final CodigospostaisPreference preference;

  public CodigospostaisValidator(final CodigospostaisContainer tableContainer, final CodigospostaisPreference preference) {
    super(tableContainer.getViewer());
    this.tableContainer = tableContainer;
    this.preference = preference;
  }

  @Override
  public void validateLine(final Codigospostais element) {}

  public void validateButtons() {
    // Every action validates itself first, and the selection-based disabling comes after it. For
    // example, with no row selected, both remove and duplicate are disabled. A selected record
    // whose canRemove is false disables only remove.
    preference.getActions().validate();
    final Codigospostais codigospostais = (Codigospostais) tableContainer.getSelectionElement();
    if (codigospostais == null) {
      preference.anularRegistoAction.disable();
      preference.duplicarRegistoAction.disable();
    } else if (codigospostais.canRemove() == false) {
      preference.anularRegistoAction.disable();
    }
  }
}
