/*
 * Checks the dialog's input for a price list record and re-validates the dialog's actions, so the
 * save command follows the error state.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class PrecariosShellValidator extends FieldValidator {
    
    private final PrecariosShell shell;
    
    public PrecariosShellValidator(PrecariosShell shell) {
        this.shell = shell;
    }
    
    public boolean isEdited() {
        return shell.getPrecario().isEdited();
    }
    
    public void validateInput() {
        // verificar se o código já existe
        if (!isEdited() && ColibriDatabase.getManager().existsPrecarios(shell.getPrecario().getCodigo()))
        {
            getProperty(FIELDS.precarios_codigo.name).setError(LABELS.erro_campo_existe.toString());
        }
    }
    
    public void validateButtons() {
        // Lets gravarRegistoAction re-evaluate isValid against the dialog's current error state.
        shell.getActions().validate();
    }
    
}
