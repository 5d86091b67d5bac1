/*
 * Validator for the route tab: it reports the tab as edited whenever the view's current entity
 * says it is edited, and it performs no input or button checks.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.trajecto;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesRegistoTab13Validator extends FieldValidator {

	private final EntidadesRegistoTab13 tab;

	public EntidadesRegistoTab13Validator(EntidadesRegistoTab13 tab) {
		this.tab = tab;
	}

	@Override
	public boolean isEdited() {
		return tab.getView().getParameters().getEntidade().isEdited();
	}

	@Override
	public void validateInput() {
		
	}

	@Override
	public void validateButtons() {
		
	}

}
