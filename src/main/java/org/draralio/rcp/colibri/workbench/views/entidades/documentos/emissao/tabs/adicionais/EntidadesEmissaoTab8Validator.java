/*
 * Validator for the additional-fields tab. It reports the document as edited when the view's
 * current document is edited, but it checks no input and changes no buttons.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.adicionais;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoTab8Validator extends FieldValidator {

	private final EntidadesEmissaoTab8 tab;

	public EntidadesEmissaoTab8Validator(final EntidadesEmissaoTab8 tab) {
		this.tab = tab;
	}

	@Override
	public boolean isEdited() {
	    return tab.getView().getParameters().getDocumentoentidades().isEdited();
	}

	@Override
	public void validateInput() {}

	@Override
	public void validateButtons() {}

}
