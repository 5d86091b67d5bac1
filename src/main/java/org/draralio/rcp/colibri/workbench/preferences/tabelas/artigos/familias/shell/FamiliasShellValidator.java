package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Define as funcionalidades de um validador da janela de famílias.
 */
public class FamiliasShellValidator extends FieldValidator {

	private final FamiliasShell shell;

	/**
	 * Cria uma instância de FamiliasShellValidator.
	 * 
	 * @param shell
	 *            A janela a ser validada
	 */
	public FamiliasShellValidator(FamiliasShell shell) {
		this.shell = shell;
	}

	/**
	 * Reports whether the family being edited has been edited, as decided by Familias.
	 */
	public boolean isEdited() {
		return shell.getFamilia().isEdited();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.draralio.rcp.colibri.workbench.support.validators.FieldValidator#validateInput()
	 */
	public void validateInput() {
		// When isEdited() is false, a code that already exists in the database marks the code
		// field as an error. This runs a database lookup on every validation pass.
		if (!isEdited() && ColibriDatabase.getManager().existsFamilias(shell.getFamilia().getCodigo())) {
			getProperty(FIELDS.familias_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.draralio.rcp.colibri.workbench.support.validators.FieldValidator#validateButtons()
	 */
	public void validateButtons() {
		// Re-evaluates the dialog's actions, so Save follows the current error state.
		shell.getActions().validate();
	}

}
