/*
 * Validator for RecalculoCusto that always reports the page as edited, performs no input checks,
 * and asks the page's actions to validate themselves.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.recalculo;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class RecalculoCustoValidator extends FieldValidator {
	
	private final RecalculoCusto preference;

	public RecalculoCustoValidator(RecalculoCusto preference) {
		this.preference = preference;
	}

	public boolean isEdited() {
		return true;
	}

	/**
	 * Left empty: the single date field gets no checks of its own here.
	 */
	public void validateInput() {
	}

	public void validateButtons() {
		preference.getActions().validate();
	}

}
