/*
 * Validation for the address-type dialog: when the record is not flagged as edited, a code that
 * already exists in the database marks the code field with an error. Button refresh is forwarded
 * to the shell's actions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class TiposmoradaShellValidator extends FieldValidator {

	private final TiposmoradaShell	shell;
	
	
	public TiposmoradaShellValidator(TiposmoradaShell shell) {
		this.shell = shell;
	}
	
	public boolean isEdited() {
		return shell.getTipomorada().isEdited();
	}

	
	
/* ----------------------------- validation tick-tock ----------------------------- */

	@Override
	public void validateInput() {
		
		// Only an unedited record is checked. Because && short-circuits, an edited record never
		// reaches the existsTiposmorada query on any validation pass.
		if( !isEdited() && ColibriDatabase.getManager().existsTiposmorada(shell.getTipomorada().getCodigo()) ) {
			getProperty(FIELDS.tiposmorada_codigo.name).setError( LABELS.erro_campo_existe.toString() );
		}		
	}

	@Override
	public void validateButtons() {
		shell.getActions().validate();
	}
}
