/*
 * Validator for the series page. It always reports the page as edited, adds no field checks of its
 * own, and after validation asks the page's action list to validate again so the execute button
 * follows the error state.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.series;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class SeriesAutomaticasValidator extends FieldValidator {

	private final SeriesAutomaticas preference;

	// -------------------------------------------------------------------------
	// VALIDATOR
	// -------------------------------------------------------------------------

	public SeriesAutomaticasValidator(SeriesAutomaticas preference) {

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

		preference.getActions().validate();
	}
}
