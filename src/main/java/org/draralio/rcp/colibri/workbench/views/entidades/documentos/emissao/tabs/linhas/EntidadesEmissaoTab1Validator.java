/*
 * Reports the tab as edited whenever the current entity document reports itself edited;
 * validateInput and validateButtons do nothing here.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoTab1Validator extends FieldValidator {
	private final EntidadesEmissaoTab1 tab;

	public EntidadesEmissaoTab1Validator(EntidadesEmissaoTab1 tab) {
		this.tab = tab;
	}

	public boolean isEdited() {
		return tab.getView().getParameters().getDocumentoentidades().isEdited();
	}

	public void validateInput() {}

	public void validateButtons() {}
}
