/*
 * Sets which page actions are enabled from the selected row. validateButtons first lets the action
 * set validate itself, then turns off remove and duplicate when nothing is selected, and only
 * remove when the selected record's canRemove is false. Rows get no per-line validation.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva;

import org.draralio.api.database.model.Isencoesiva;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class IsencoesivaValidator extends TableValidator<Isencoesiva> {
  
  private final IsencoesivaContainer tableContainer;
  
  private final IsencoesivaPreference preference;
  
  public IsencoesivaValidator(IsencoesivaContainer tableContainer, IsencoesivaPreference preference) {
    super(tableContainer.getViewer());
    this.tableContainer = tableContainer;
    this.preference = preference;
  }
  
  @Override
  public void validateLine(Isencoesiva element) {}
  
  public void validateButtons() {
    preference.getActions().validate();
    Isencoesiva element = (Isencoesiva) tableContainer.getSelectionElement();
    if (element == null) {
      preference.anularRegistoAction.disable();
      preference.duplicarRegistoAction.disable();
    } else if (!element.canRemove()) {
      preference.anularRegistoAction.disable();
    }
  }
}
