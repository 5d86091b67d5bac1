/*
 * Checks the Campos record behind CamposShell: a code must not already exist in the database
 * unless the record is being edited, and the ciusname must pass the record's own check. Each
 * failure puts an error on the matching property, and validateButtons refreshes the shell's
 * actions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class CamposShellValidator extends FieldValidator {

	// Attributes

	private final CamposShell shell;

	// Constructor

	public CamposShellValidator(CamposShell shell) {
		this.shell = shell;
	}

	// Methods

	public boolean isEdited() {
		return shell.getCampo().isEdited();
	}

	@Override
	public void validateInput() {

		/*
		 * Código já existe
		 */

		if (!isEdited() && ColibriDatabase.getManager().existsCampos(shell.getCampo().getCodigo())) {
			// The existence query runs only when isEdited() is false, so a record that is being
			// edited is never rejected for its own code.
			getProperty(FIELDS.campos_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}

		/*
		 * Nome do Campo invalido
		 */

		if (!shell.getCampo().isCiusnameValid()) {
			getProperty(FIELDS.campos_ciusname.name).setError(LABELS.erro_campo_invalido.toString());
		}

	}

	@Override
	public void validateButtons() {
		shell.getActions().validate();
	}

}
