/*
 * Validator for ParametrosNode2 that always reports the page as edited and adds no input or button
 * checks of its own on top of the FieldValidator base.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.valores;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosNode2Validator extends FieldValidator {

	/* The Node Reference */
	@SuppressWarnings("restriction")
	private final ParametrosNode2 node;

	/**
	 * 
	 * Constructor
	 * 
	 */
	public ParametrosNode2Validator(@SuppressWarnings("restriction") final ParametrosNode2 node) {
		this.node = node;
	}

	/**
	 * 
	 * Is Edited
	 * 
	 */
	@Override
	public boolean isEdited() {
		// Returns true whatever the fields hold.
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
