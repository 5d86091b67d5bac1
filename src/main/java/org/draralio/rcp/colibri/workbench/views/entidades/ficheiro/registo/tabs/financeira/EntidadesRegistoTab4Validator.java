/*
 * Validates the tab's fields against the view's current entity: it reports the entity's edited
 * flag and, when the price type is not 0, disables the price-list property registered by the tab.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.financeira;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidades;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesRegistoTab4Validator extends FieldValidator {

	private final EntidadesRegistoTab4 tab;

	public EntidadesRegistoTab4Validator(EntidadesRegistoTab4 tab) {
		this.tab = tab;
	}

	@Override
	public boolean isEdited() {
		// Delegates to the entity, so the edited state is the entity's own rather than the
		// widgets'.
		return tab.getView().getParameters().getEntidade().isEdited();
	}

	@Override
	public void validateInput() {

		final Entidades entidade = tab.getView().getParameters().getEntidade();

		// the price list only applies to price type 0
		if (!entidade.isTipopreco(0)) {
			getProperty(FIELDS.entidades_precario.name).disable();
		}

	}

	@Override
	public void validateButtons() {
	}

}
