/*
 * Turns the warehouses page actions on and off according to the current table selection; per-row
 * validation is left empty.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens;

import org.draralio.api.database.model.Armazens;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class ArmazensValidator extends TableValidator<Armazens> {

    private final ArmazensContainer tableContainer;
    private final ArmazensPreference preference;

    public ArmazensValidator(ArmazensContainer tableContainer, ArmazensPreference preference) {
        super(tableContainer.getViewer());
        this.tableContainer = tableContainer;
        this.preference = preference;
    }

    @Override
    public void validateLine(Armazens element) {
    }

    @Override
    public void validateButtons() {
        // Runs the general action check before the specific disables below, so those disables are
        // applied last. With no selection both delete and duplicate are disabled, and with a
        // selected record that cannot be removed only delete is disabled.
        preference.getActions().validate();
        final Armazens element = tableContainer.getSelectionElement();
        if (element == null) {
            preference.anularRegistoAction.disable();
            preference.duplicarRegistoAction.disable();
        } else {
            if (!element.canRemove()) {
                preference.anularRegistoAction.disable();
            }
        }
    }
}
