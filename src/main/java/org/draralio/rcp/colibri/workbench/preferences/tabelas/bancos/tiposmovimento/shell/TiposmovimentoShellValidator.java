/*
 * Checks the dialog's input against the database and refreshes the shell's actions. When the
 * record is not flagged as edited, validateInput looks up its code. If a movement type with that
 * code already exists, it sets an error on the code field; edited records skip this check.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class TiposmovimentoShellValidator extends FieldValidator {

	private final TiposmovimentoShell shell;

	public TiposmovimentoShellValidator(final TiposmovimentoShell shell) {
		this.shell = shell;
	}

	public boolean isEdited() {
		return this.shell.getTipomovimento().isEdited();
	}

	@Override
	public void validateInput() {
		if (!this.isEdited()) {
			if (ColibriDatabase.getManager().existsTiposmovimento(this.shell.getTipomovimento().getCodigo())) {
				this.getProperty(FIELDS.tiposmovimento_codigo.name).setError(LABELS.erro_campo_existe.toString());
			}
		}
	}

	@Override
	public void validateButtons() {
		this.shell.getActions().validate();
	}

}
