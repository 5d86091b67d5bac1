/*
 * Checks the update window's input: it always treats the form as edited and flags the folder field
 * as invalid when its path does not exist. After validation it asks the shell's actions to
 * revalidate, which enables or disables the execute action.
 */
package org.draralio.rcp.colibri.workbench.shells.update;

import java.io.File;

import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class UpdateShellValidator extends FieldValidator {
	private final UpdateShell shell;

	public UpdateShellValidator(UpdateShell shell) {
		this.shell = shell;
	}

	@Override
	public boolean isEdited() {
		// Returning true makes validation apply even before the user has changed anything.
		return true;
	}

	@Override
	public void validateInput() {
		if (!new File(getProperty(LABELS.remote_update_pasta.name()).getText()).exists()) {
			getProperty(LABELS.remote_update_pasta.name()).setError(LABELS.erro_campo_invalido.toString());
		}
	}

	@Override
	public void validateButtons() {
		shell.getActions().validate();
	}
}
