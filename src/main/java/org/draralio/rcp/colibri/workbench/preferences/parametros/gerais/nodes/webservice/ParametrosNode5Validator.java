/*
 * Validator for ParametrosNode5 that always reports the page as edited, rejects no input and
 * leaves button state unchanged.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.webservice;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosNode5Validator extends FieldValidator {

	/* The Node Reference */
	@SuppressWarnings("restriction")
	private final ParametrosNode5 node;

	/**
	 * 
	 * Constructor
	 * 
	 */
	public ParametrosNode5Validator(@SuppressWarnings("restriction") final ParametrosNode5 node) {
		this.node = node;
	}

	/**
	 * 
	 * Is Edited
	 * 
	 */
	@Override
	public boolean isEdited() {
		// True no matter what the fields hold.
		return true;
	}

	/**
	 * 
	 * Validate Input
	 * 
	 * 
	 */
	@Override
	public void validateInput() {
		// Reads the parameters bean through the node; the result is not kept or compared, so no
		// input is rejected here.
		node.getPreference().getParametros();
	}

	/**
	 * 
	 * Validate Buttons
	 * 
	 * 
	 */
	@Override
	public void validateButtons() {
		// ... Do Nada By Now...
	}
}
