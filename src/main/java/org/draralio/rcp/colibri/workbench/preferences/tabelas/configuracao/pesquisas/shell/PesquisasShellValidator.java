/*
 * Validates the search dialog's input: a new record may not reuse a code that already exists in
 * the database, and the selected field list is limited in size. Button states are re-checked
 * through the shell's actions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class PesquisasShellValidator extends FieldValidator {

	private final PesquisasShell shell;

	public PesquisasShellValidator(PesquisasShell shell) {
		this.shell = shell;
	}

	public boolean isEdited() {
		return shell.getPesquisa().isEdited();
	}

	@Override
	public void validateInput() {
		// Records that are being edited skip the duplicate-code check, so they keep their own
		// code.
		if (!isEdited()) {
			if (ColibriDatabase.getManager().existsPesquisas(shell.getPesquisa().getCodigo()))
				getProperty(FIELDS.pesquisas_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}
		// Filtro
		if (getProperty(FIELDS.pesquisas_filtro, 2).getList().getItemCount() > 99) {
			// Reached when the selected list holds 100 or more items; 99 passes.
			getProperty(FIELDS.pesquisas_filtro.name).setError(LABELS.erro_campo_tamanho.toString());
		}
	}

	@Override
	public void validateButtons() {
		// Re-runs isValid on every action added to the shell, enabling or disabling its buttons.
		shell.getActions().validate();
	}
}
