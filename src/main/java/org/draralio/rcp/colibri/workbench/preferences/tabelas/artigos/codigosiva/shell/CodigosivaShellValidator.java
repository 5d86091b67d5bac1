/*
 * Adds record-level checks on top of the per-field ones. A record whose isEdited is false may not
 * use a code that already exists. A record that fails its own isValid check gets an error on the
 * rate field. Button state is delegated to the shell's actions, whose save action is valid only
 * while the shell has no error.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class CodigosivaShellValidator extends FieldValidator {

	private final CodigosivaShell shell;

	public CodigosivaShellValidator(CodigosivaShell shell) {
		this.shell = shell;
	}


	// Validators ==================================================================================================

	public boolean isEdited() {
		return shell.getCodigoiva().isEdited();
	}

	@Override
	public void validateInput() {
		// Only records with isEdited false are checked against the database. For example, a new
		// record given a code already stored gets the already-exists error on the code field.
		if (!isEdited() && ColibriDatabase.getManager().existsCodigosiva(shell.getCodigoiva().getCodigo())) {
			getProperty(FIELDS.codigosiva_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}
		// Whatever isValid checks on the record, a failure is shown on the rate field.
		if (!shell.getCodigoiva().isValid()) {
			getProperty(FIELDS.codigosiva_taxa.name).setError(LABELS.erro_campo_invalido.toString());
		}
	}

	// Buttons =====================================================================================================

	public void validateButtons() {
		shell.getActions().validate();
	}

}
