/*
 * Checks the payment method dialog. For a record that is not edited, it flags the code field with
 * an "exists" error when the database already has that code. validateButtons then re-evaluates the
 * dialog's actions, so the save command follows the error state.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class MetodospagamentoShellValidator extends FieldValidator {

	private final MetodospagamentoShell shell;

	public MetodospagamentoShellValidator(MetodospagamentoShell shell) {
		this.shell = shell;
	}

	public boolean isEdited() {
		return shell.getMetodopagamento().isEdited();
	}

	public void validateInput() {
		/*
		 * verificar se o 'metodospagamento' existe
		 * apenas para novos registos
		 */
		if (!isEdited()
				&& ColibriDatabase.getManager().existsMetodospagamento(shell.getMetodopagamento().getCodigo())) {
			getProperty(FIELDS.metodospagamento_codigo.name).setError(
					LABELS.erro_campo_existe.toString());
		}
	}

	public void validateButtons() {
		shell.getActions().validate();
	}
}
