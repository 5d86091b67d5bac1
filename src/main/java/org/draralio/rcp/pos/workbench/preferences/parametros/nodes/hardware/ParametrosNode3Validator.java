/*
 * Field validator for ParametrosNode3 that reports the page as edited on every call and runs no
 * input or button checks.
 */
package org.draralio.rcp.pos.workbench.preferences.parametros.nodes.hardware;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosNode3Validator extends FieldValidator {
	
	private final ParametrosNode3 node;
	
	public ParametrosNode3Validator(final ParametrosNode3 node) {
		this.node = node;
	}
	
	@Override
	public boolean isEdited() {
		return true;
	}
	
	@Override
	public void validateInput() {}
	
	@Override
	public void validateButtons() {}
	
}
