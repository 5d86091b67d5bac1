/*
 * Checks the taxes tab against the view's current entity. When isTipoiva(0) holds, the IVA code
 * and exemption properties are disabled. When the IVA code is not valid, the exemption property
 * gets the invalid-field error. isEdited follows the entity's own edited flag, and validateButtons
 * does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.impostos;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesRegistoTab5Validator extends FieldValidator {
    // TAB
    private final EntidadesRegistoTab5 tab;
	// construtor
	public EntidadesRegistoTab5Validator(EntidadesRegistoTab5 tab) {
		this.tab=tab;
	}
	// LISTENERS
	@Override
	public boolean isEdited() {
		return tab.getView().getParameters().getEntidade().isEdited();
	}
	@Override
	public void validateInput() {
		Entidades entidade = tab.getView().getParameters().getEntidade();
		// entidades_tipoiva
		if (entidade.isTipoiva(0)) {
			getProperty(FIELDS.entidades_codigoiva.name).disable();
			getProperty(FIELDS.entidades_isencaoiva.name).disable();
		}
		// entidades_codigoiva
		if (!entidade.isCodigoivaValid()) {
			getProperty(FIELDS.entidades_isencaoiva.name).setError(LABELS.erro_campo_invalido.toString());
		}
	}
	@Override
	public void validateButtons() {
	}
}
