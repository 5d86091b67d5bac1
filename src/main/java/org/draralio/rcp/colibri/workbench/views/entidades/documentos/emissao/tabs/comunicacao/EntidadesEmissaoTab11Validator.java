/*
 * A field validator for the communication tab whose edited state mirrors the current document's
 * isEdited flag; its input and button hooks do nothing.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.comunicacao;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoTab11Validator extends FieldValidator {

	private final EntidadesEmissaoTab11 tab;

	public EntidadesEmissaoTab11Validator(EntidadesEmissaoTab11 tab) {
		this.tab = tab;
	}

	// ///////////////////////////////////////////////
	// UTILITY
	// ///////////////////////////////////////////////

	public boolean isEdited() {
		// Read through the tab on every call, so it follows the document the view holds at that
		// moment.
		return tab.getView().getParameters().getDocumentoentidades().isEdited();
	}

	public void validateInput() {
	}

	public void validateButtons() {
	}
}
