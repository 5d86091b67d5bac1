/*
 * Keeps the page's actions in step with the table selection. First each action runs its own
 * validation. Then remove and duplicate are disabled when no row is selected, and only remove is
 * disabled when the selected record's canRemove is false. Individual lines need no validation.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores;

import org.draralio.api.database.model.Cores;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

/**
 * Valida a existencia de dados na tabela
 *
 */
public class CoresValidator extends TableValidator<Cores> {

    private final CoresContainer tableContainer;
    private final CoresPreference preference;

    public CoresValidator(CoresContainer tableContainer, CoresPreference preference) {
        // The container's viewer is what TableValidator watches.
        super(tableContainer.getViewer());
        this.tableContainer = tableContainer;
        this.preference = preference;
    }

    /**
     * Nada a validar por linha
     */
    @Override
    public void validateLine(Cores element) {
    }

    public void validateButtons() {

        // Runs first, so the disables below are the last changes made to the actions in this call.
        preference.getActions().validate();
        // Verifica se é possivel eliminar
        Cores element = tableContainer.getSelectionElement();
        // A null element means no row is selected.
        if (element == null) {
            preference.anularRegistoAction.disable();
            preference.duplicarRegistoAction.disable();
        } else {
            // Whether a record may be removed is decided by the record itself through canRemove.
            if (!element.canRemove()) {
                preference.anularRegistoAction.disable();
            }
        }
    }
}
