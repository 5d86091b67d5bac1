/*
 * A minimal validator for FilterShell: it makes no input checks, always reports edited, and only
 * forwards button refresh to the shell's actions.
 */
package org.draralio.rcp.colibri.workbench.shells.filters;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class FilterShellValidator extends FieldValidator {

	private final FilterShell shell;
	
	public FilterShellValidator(FilterShell shell) {
		this.shell = shell;
	}
	
	public boolean isEdited() {
		return true; // always updated
	}

	
	
/* ----------------------------- validation tick-tock ----------------------------- */

	@Override
	public void validateInput() {
	}

	@Override
	public void validateButtons() {
		shell.getActions().validate();
	}
}
