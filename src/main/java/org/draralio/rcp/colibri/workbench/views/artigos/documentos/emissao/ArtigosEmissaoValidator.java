/*
 * Validates the header fields of the article document held in the view's parameters and refreshes
 * the view's buttons. The series, number and auxiliary number are checked separately, so several
 * fields can carry the shared invalid-field error at once.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArtigosEmissaoValidator extends FieldValidator {
	
	private final ArtigosEmissaoView view;
	
	public ArtigosEmissaoValidator(ArtigosEmissaoView view) {
		this.view=view;
	}
	
	@Override
	public boolean isEdited() {
		// Reads the edited flag from the parameters' document each time it is asked.
		return view.getParameters().getDocumentoartigos().isEdited();
	}
	
	@Override
	public void validateInput() {
		Artigosdocumentos documento=view.getParameters().getDocumentoartigos();
		if(!documento.isSeriedocumentoValid())
			getProperty(FIELDS.artigosdocumentos_seriedocumento.name).setError(LABELS.erro_campo_invalido.toString());
		if(!documento.isNumerodocumentoValid())
			getProperty(FIELDS.artigosdocumentos_numerodocumento.name).setError(LABELS.erro_campo_invalido.toString());
		if(!documento.isNumeroauxiliarValid())
			getProperty(FIELDS.artigosdocumentos_numeroauxiliar.name).setError(LABELS.erro_campo_invalido.toString());
	}
	
	@Override
	public void validateButtons() {
		// Button state is left to the view's actions through their validate call.
		view.getActions().validate();
	}
	
}
