/*
 * Validates a TemplatesShell's template. It flags a code that already exists for a new record,
 * disables both layout registrations when the type is 0, and flags an invalid layout. Button state
 * is delegated to the shell's action list.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class TemplatesShellValidator extends FieldValidator {
  private final TemplatesShell shell;

  /**
   * @category CONSTRUCTOR
   */
  public TemplatesShellValidator(TemplatesShell shell) {
    this.shell = shell;
  }

  /**
   * @category GETTERS && SETTERS
   */
  public boolean isEdited() {
    return shell.getTemplate().isEdited();
  }

  /**
   * @category VALIDATION
   */
  public void validateInput() {
    // The database lookup runs only for templates not marked as edited.
    if (!isEdited() && ColibriDatabase.getManager().existsTemplates(shell.getTemplate().getCodigo())) {
      getProperty(FIELDS.templates_codigo.name).setError(LABELS.erro_campo_existe.toString());
    }

    if (shell.getTemplate().isTipo(0)) {
      getProperty(FIELDS.templates_layout.name).disable();
      // Index 2 matches the second layout registration in TemplatesShell, the one for the selected
      // list.
      getProperty(FIELDS.templates_layout, 2).disable();
    }

    if (!shell.getTemplate().isLayoutValid()) {
      getProperty(FIELDS.templates_layout.name).setError(LABELS.erro_campo_invalido.toString());
    }
  }

  /**
   * @category VALIDATION
   */
  public void validateButtons() {
    // Delegates to the shell's action list, which holds the four list actions added in the
    // TemplatesShell constructor.
    shell.getActions().validate();
  }
}
