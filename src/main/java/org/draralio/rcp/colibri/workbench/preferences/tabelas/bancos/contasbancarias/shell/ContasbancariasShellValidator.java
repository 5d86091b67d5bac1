/*
 * Validates the shell's bank account record: validateInput flags errors on the properties the
 * shell registered, and validateButtons makes the shell's actions re-check their enabled state.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ContasbancariasShellValidator extends FieldValidator {

  private final ContasbancariasShell shell;

  public ContasbancariasShellValidator(final ContasbancariasShell shell) {
    this.shell = shell;
  }

  @Override
  public boolean isEdited() {
    return shell.getContabancaria().isEdited();
  }

  @Override
  public void validateInput() {
    
    // The existence check on the code runs only when the record is not edited. Each of the three
    // checks runs independently, so one pass can flag several fields.
    if (!isEdited() && ColibriDatabase.getManager().existsContasbancarias(shell.getContabancaria().getCodigo())) {
      getProperty(FIELDS.contasbancarias_codigo.name).setError(LABELS.erro_campo_existe.toString());
    } 
    
    if (!shell.getContabancaria().isIbanValid()) {
      getProperty(FIELDS.contasbancarias_iban.name).setError(LABELS.erro_campo_invalido.toString());
    }
    
    if (!shell.getContabancaria().isCodigopostalValid()) {
      getProperty(FIELDS.contasbancarias_codigopostal.name).setError(LABELS.erro_campo_invalido.toString());
    }

  }

  @Override
  public void validateButtons() {
    // Refreshes the actions, including the save action, whose isValid reads the shell's error
    // state.
    shell.getActions().validate();
  }
}
