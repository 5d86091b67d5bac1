/*
 * Field validator for the images page: isEdited always returns true, and validateInput and
 * validateButtons perform no checks.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.imagens;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EmpresaNode2Validator extends FieldValidator {
	
	
	private final EmpresaNode2 node;
	
	
	public EmpresaNode2Validator(final EmpresaNode2 node) {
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
