/*
 * A field validator for the payments view that never reports edits and checks no input. On button
 * validation it re-validates the view's actions.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.mb;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class PagamentosValidator extends FieldValidator {
	private final PagamentosView view;

	public PagamentosValidator(final PagamentosView view) {
		this.view = view;
	}

	@Override
	public boolean isEdited() {
		return false;
	}

	@Override
	public void validateInput() {
	}

	@Override
	public void validateButtons() {
		view.getActions().validate();
	}
}
