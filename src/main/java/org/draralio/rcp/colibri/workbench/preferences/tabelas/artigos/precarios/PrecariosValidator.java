/*
 * Enables the page's commands from the selected row. After the general action validation, remove
 * and duplicate are disabled when nothing is selected. Only remove is disabled when the selected
 * record reports that it cannot be removed.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios;

import org.draralio.api.database.model.Precarios;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class PrecariosValidator extends TableValidator<Precarios> {
    
    private final PrecariosContainer tableContainer;
    
    private final PrecariosPreference preference;
    
    public PrecariosValidator(PrecariosContainer tableContainer, PrecariosPreference preference) {
        super(tableContainer.getViewer());
        this.tableContainer = tableContainer;
        this.preference = preference;
    }
    
    @Override
    public void validateLine(Precarios element) {
    }
    
    public void validateButtons() {
        // Runs first, so the selection-based disables below are applied after it.
        preference.getActions().validate();
        
        final Precarios element = (Precarios) tableContainer.getSelectionElement();
        
        if (element == null)
        {
            preference.anularRegistoAction.disable();
            preference.duplicarRegistoAction.disable();
        }
        else if (!element.canRemove())
        {
            preference.anularRegistoAction.disable();
        }
    }
    
}
