/*
 * Validates the transport-method dialog. When the record is not flagged as edited, a code already
 * present in the database marks the code field with the "field exists" error. Button enablement is
 * passed to the shell's actions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Data validator for table Metodostransporte
 */
public class MetodostransporteShellValidator extends FieldValidator {

	// Instance shell
	private final MetodostransporteShell shell;

	public MetodostransporteShellValidator(MetodostransporteShell shell) {

		this.shell = shell;
	}

	public boolean isEdited() {

		return shell.getMetodotransporte().isEdited();
	}

	@Override
	public void validateInput() {

		// Records flagged as edited skip the database lookup entirely; only the other records are
		// checked for a duplicate code.
		if (!isEdited()
		        && ColibriDatabase.getManager().existsMetodostransporte(shell.getMetodotransporte().getCodigo())) {

			getProperty(FIELDS.metodostransporte_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}
	}

	@Override
	public void validateButtons() {

		shell.getActions().validate();
	}
}
