/*
 * Field validator for the company page: isEdited always returns true, and validateInput and
 * validateButtons perform no checks.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EmpresaValidator extends FieldValidator {
	
	
	private final EmpresaPreference preference;
	
	
	public EmpresaValidator(final EmpresaPreference preference) {
		this.preference = preference;
	}
	
	
	@Override
	public boolean isEdited() {
		return true;
	}
	
	
	@Override
	public void validateInput() {
	}
	
	
	@Override
	public void validateButtons() {
	}
	
	
}
