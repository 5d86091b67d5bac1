/*
 * Field validator for the totals tab that reports the edited state of the view's document bean and
 * adds no input or button checks.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.totais;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoTab2Validator extends FieldValidator {

	private final EntidadesEmissaoTab2 tab;

	public EntidadesEmissaoTab2Validator(EntidadesEmissaoTab2 tab) {
		this.tab = tab;
	}

	@Override
	public boolean isEdited() {
		return tab.getView().getParameters().getDocumentoentidades().isEdited();
	}

	@Override
	public void validateInput() {
	}

	@Override
	public void validateButtons() {
	}

}
