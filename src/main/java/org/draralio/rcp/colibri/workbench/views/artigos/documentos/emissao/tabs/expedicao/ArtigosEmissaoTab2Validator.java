/*
 * Field validator for the expedicao tab. isEdited reports the edited state of the view's current
 * document bean, reached through the tab, while validateInput and validateButtons do nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.expedicao;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArtigosEmissaoTab2Validator extends FieldValidator {
	
	private final ArtigosEmissaoTab2 tab;
	
	public ArtigosEmissaoTab2Validator( ArtigosEmissaoTab2 parent) { 
		tab= parent;
	}
	
	@Override public boolean isEdited() {
		return tab.getView().getParameters().getDocumentoartigos().isEdited();
	}

	@Override public void validateInput() {
	}
	
	@Override public void validateButtons() {
	}
}
