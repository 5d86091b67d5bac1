/*
 * Links the editing shell to field validation: it reports whether the shell's current record is
 * edited and revalidates the shell's actions, such as save, while validateInput checks nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class UtilizadoresShellValidator extends FieldValidator {

	private final UtilizadoresShell shell;
	
	public UtilizadoresShellValidator(UtilizadoresShell shell) {
		this.shell = shell;
	}
	
	public boolean isEdited() {
		return shell.getUtilizador().isEdited();
	}
	
	public void validateInput() { }
	
	public void validateButtons() {
		shell.getActions().validate();
	}
}
