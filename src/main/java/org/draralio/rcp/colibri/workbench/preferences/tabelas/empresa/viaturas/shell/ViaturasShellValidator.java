/*
 * Checks the dialog's input against the database. A record not marked as edited counts as new. If
 * its codigo already exists, the codigo field gets the exists error. validateButtons then
 * revalidates the dialog's actions, so save follows that error.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Field checks for ViaturasShell, including the duplicate key check on codigo.
 */
public class ViaturasShellValidator extends FieldValidator {

	private final ViaturasShell shell;

	public ViaturasShellValidator(ViaturasShell shell){
		this.shell = shell;
	}

	public boolean isEdited(){
		return shell.getViatura().isEdited();
	}

	public void validateInput(){
		// validar campo chave duplicado (apenas novos registos)
		if (!isEdited()){
			if (ColibriDatabase.getManager().existsViaturas(shell.getViatura().getCodigo()))
				getProperty(FIELDS.viaturas_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}
	}

	public void validateButtons(){
		shell.getActions().validate();
	}
}
