/*
 * Validates the miscellaneous tab for the document in the view's parameters, which it reaches
 * through the tab's view. Only the template is checked, and a null template marks that field with
 * the invalid-field error.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.diversos;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArtigosEmissaoTab3Validator extends FieldValidator {
	
	private final ArtigosEmissaoTab3 tab;
	
	public ArtigosEmissaoTab3Validator(ArtigosEmissaoTab3 tab) {
		this.tab=tab;
	}
	
	@Override
	public boolean isEdited() {
		// The edited state is the document's own flag, the same one the header validator reads.
		return tab.getView().getParameters().getDocumentoartigos().isEdited();
	}
	
	@Override
	public void validateInput() {
		Artigosdocumentos documento=tab.getView().getParameters().getDocumentoartigos();
		if(documento.getTemplate()==null)
			getProperty(FIELDS.artigosdocumentos_template.name).setError(LABELS.erro_campo_invalido.toString());
	}
	
	@Override
	public void validateButtons() {
	}
	
}
