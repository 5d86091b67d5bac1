/*
 * Field validator for the size dialog: it flags the code field when a record not marked as edited
 * uses a code that already exists, and it revalidates the dialog's actions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class TamanhosShellValidator extends FieldValidator {
	private final TamanhosShell shell;
	
	public TamanhosShellValidator(TamanhosShell shell) {
		this.shell = shell;
	}
	
	public boolean isEdited() {
		return shell.getTamanho().isEdited();
	}
	
	public void validateInput() {
		if (isEdited() == false) {
			// Records marked as edited skip this lookup, so their own stored code is not reported.
			if ( ColibriDatabase.getManager().existsTamanhos(shell.getTamanho().getCodigo()) ) {
				getProperty(FIELDS.tamanhos_codigo.name).setError( LABELS.erro_campo_existe.toString() );
			}
		}
	}
	
	public void validateButtons() {
		shell.getActions().validate();
	}
	
}
