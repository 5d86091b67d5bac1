/*
 * Field validator for the Grupos dialog. A record not marked as edited gets an already-exists
 * error on codigo when that code is found in the database. Button validation is passed on to the
 * shell's actions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class GruposShellValidator extends FieldValidator {
	
	private final GruposShell shell;

	public GruposShellValidator(GruposShell shell) {
		this.shell = shell;
	}

	/*
	 * Is Edited
	 */
	public boolean isEdited() {
		return shell.getGrupo().isEdited();
	}
	
	/*
	 * Field Validations Rules
	 */
	public void validateInput() {
		// When isEdited is true the database lookup is skipped, so no duplicate error is set for
		// that record.
		if(!isEdited() && ColibriDatabase.getManager().existsGrupos(shell.getGrupo().getCodigo())) {
			getProperty(FIELDS.grupos_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}		
	}

	public void validateButtons() {
		shell.getActions().validate();
	}

}
