/*
 * Field validation for RetencoesShell that reads the record through the shell.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class RetencoesShellValidator extends FieldValidator {
	
	private final RetencoesShell shell;
	
	public RetencoesShellValidator(RetencoesShell shell) {
		this.shell = shell;
	}

	public boolean isEdited() {
		return shell.getRetencao().isEdited();
	}
		
	public void validateInput() {
		// When isEdited is false and a record with the same codigo already exists, the codigo
		// field gets the erro_campo_existe error. Edited records skip this check.
		if (! isEdited() && ColibriDatabase.getManager().existsRetencoes(shell.getRetencao().getCodigo()))
			getProperty(FIELDS.retencoes_codigo.name).setError(LABELS.erro_campo_existe.toString());
	}

	public void validateButtons() {
		shell.getActions().validate();
	} 
}
