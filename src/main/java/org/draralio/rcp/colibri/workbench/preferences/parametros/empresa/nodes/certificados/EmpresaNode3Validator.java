/*
 * Field validator for the certificates page: isEdited always returns true, and validateInput and
 * validateButtons perform no checks.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.certificados;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EmpresaNode3Validator extends FieldValidator {
	
	
	private final EmpresaNode3 node;
	
	
	public EmpresaNode3Validator(final EmpresaNode3 node) {
		this.node = node;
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
