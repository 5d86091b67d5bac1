/*
 * Field checks for the edit dialog. validateInput sets the erro_campo_existe label as the codigo
 * field's error when the record is not marked edited and its code already exists in the database.
 * validateButtons re-evaluates the dialog's actions, including the save action's isValid check.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class IsencoesivaShellValidator extends FieldValidator {
  
  private final IsencoesivaShell shell;
  
  public IsencoesivaShellValidator(IsencoesivaShell shell) {
    this.shell = shell;
  }
  
  public boolean isEdited() {
    return shell.getIsencaoiva().isEdited();
  }
  
  public void validateInput() {
    if (!isEdited() && ColibriDatabase.getManager().existsIsencoesiva(shell.getIsencaoiva().getCodigo()))
      getProperty(FIELDS.isencoesiva_codigo.name).setError(LABELS.erro_campo_existe.toString());
  }
  
  public void validateButtons() {
    shell.getActions().validate();
  }
}
