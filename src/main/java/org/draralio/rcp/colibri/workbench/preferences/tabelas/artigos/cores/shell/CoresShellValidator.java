/*
 * Validates the fields of the colour edit shell. Records that isEdited reports as not edited get
 * an error on the code field when the database already holds that code. validateButtons then
 * refreshes the shell's actions, and save is enabled only while hasError is false.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class CoresShellValidator extends FieldValidator {

    private final CoresShell shell;

    public CoresShellValidator(CoresShell shell) {
        this.shell = shell;
    }

    public boolean isEdited() {
        // Reads the flag from the record the container holds.
        return shell.getCor().isEdited();
    }

    public void validateInput() {

        // Only records that isEdited reports as not edited are checked against the database.
        if (!isEdited()) {
            if (ColibriDatabase.getManager().existsCores(shell.getCor().getCodigo())) {
                // For example, a new record whose code is already stored gets the
                // erro_campo_existe message on the code field.
                getProperty(FIELDS.cores_codigo.name).setError(LABELS.erro_campo_existe.toString());
            }

        }
    }

    public void validateButtons() {
        // Re-validates the shell's actions after the fields have been checked.
        shell.getActions().validate();
    }
}
