/*
 * Validates the Armazens in an ArmazensShell: a codigo that already exists is flagged when the
 * record is not edited, an invalid postal code is flagged, and button checks go through the
 * shell's actions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArmazensShellValidator extends FieldValidator {

	private final ArmazensShell shell;

	public ArmazensShellValidator(final ArmazensShell shell) {
		this.shell = shell;
	}

	public boolean isEdited() {
		return shell.getArmazem().isEdited();
	}

	@Override
	public void validateInput() {

		// Skipping this check for edited records avoids flagging an existing record for its own
		// codigo.
		if (!isEdited() && ColibriDatabase.getManager().existsArmazens(shell.getArmazem().getCodigo()))
			getProperty(FIELDS.armazens_codigo.name).setError(LABELS.erro_campo_existe.toString());

		if (!shell.getArmazem().isCodigopostalValid())
			getProperty(FIELDS.armazens_codigopostal.name).setError(LABELS.erro_campo_invalido.toString());

	}

	@Override
	public void validateButtons() {
		shell.getActions().validate();
	}

}
