/*
 * Field validator for the total: it reports the document as edited when the document's isEdited
 * says so, and its input and button checks do nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArtigosEmissaoTab1Validator extends FieldValidator {

	private final ArtigosEmissaoTab1 tab;
	
	public ArtigosEmissaoTab1Validator(ArtigosEmissaoTab1 tab) {
		this.tab = tab;
	}
	
	public boolean isEdited() {
		return tab.getView().getParameters().getDocumentoartigos().isEdited();
	}

	public void validateInput() {
	}

	public void validateButtons() {
	}

}
