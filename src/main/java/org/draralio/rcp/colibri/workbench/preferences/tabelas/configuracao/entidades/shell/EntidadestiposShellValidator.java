/*
 * Checks an Entidadestipos dialog: for a record that is not being edited, it flags the code field
 * with the field-exists message when the database already holds that code. It then asks the dialog
 * to revalidate its actions so the save button follows the result.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadestiposShellValidator extends FieldValidator {

	private final EntidadestiposShell shell;

	public EntidadestiposShellValidator(EntidadestiposShell shell) {
		this.shell = shell;
	}

	public boolean isEdited() {
		return shell.getTipoentidade().isEdited();
	}

	public void validateInput() {
		if (!isEdited()) {
			if (ColibriDatabase.getManager().existsEntidadestipos(
					shell.getTipoentidade().getCodigo())) {
				getProperty(FIELDS.entidadestipos_codigo.name).setError(
						LABELS.erro_campo_existe.toString());
			}
		}
	}

	public void validateButtons() {
		shell.getActions().validate();
	}

}
