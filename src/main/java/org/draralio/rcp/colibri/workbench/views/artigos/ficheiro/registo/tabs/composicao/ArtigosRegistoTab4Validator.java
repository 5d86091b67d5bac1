/*
 * A field validator for the composition tab: isEdited reports the edited flag of the article in
 * the tab's view parameters, and validateInput and validateButtons do nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.composicao;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArtigosRegistoTab4Validator extends FieldValidator {

	private final ArtigosRegistoTab4 tab;

	public ArtigosRegistoTab4Validator(ArtigosRegistoTab4 tab) {
		this.tab = tab;
	}

	public boolean isEdited() {
		return tab.getView().getParameters().getArtigo().isEdited();
	}

	public void validateInput() {

	}

	public void validateButtons() {

	}
}
