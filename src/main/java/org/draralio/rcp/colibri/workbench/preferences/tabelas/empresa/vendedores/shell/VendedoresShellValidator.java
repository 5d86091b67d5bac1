/*
 * Checks the seller dialog for a duplicate code and refreshes the dialog's actions, whose save
 * action reads the resulting errors.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.vendedores.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class VendedoresShellValidator extends FieldValidator {

	private final VendedoresShell shell;

	public VendedoresShellValidator(VendedoresShell shell){
		this.shell = shell;
	}

	public boolean isEdited(){
		return shell.getVendedor().isEdited();
	}

	public void validateInput(){
		// Only a record whose isEdited is false is checked; if its codigo already exists in the
		// database, erro_campo_existe is set on the code field.
		if (!isEdited()){
			// validar campo chave duplicado
			if (ColibriDatabase.getManager().existsVendedores(shell.getVendedor().getCodigo()))
				getProperty(FIELDS.vendedores_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}
	}

	public void validateButtons(){
		shell.getActions().validate();
	}
}
