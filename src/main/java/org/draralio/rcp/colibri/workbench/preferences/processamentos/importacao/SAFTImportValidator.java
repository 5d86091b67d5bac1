/*
 * Validates the SAFT import page. It reports the page as always edited, disables the entity-type
 * field while the entidades checkbox is unticked, and re-validates the page's actions so the
 * execute action follows the page's error state.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.importacao;

import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class SAFTImportValidator extends FieldValidator {
	private final SAFTImport preference;
	
	public SAFTImportValidator(final SAFTImport preference) {
		this.preference = preference;
	}
	
	@Override
	public boolean isEdited() {
		return true;
	}
	
	@Override
	public void validateInput() {
		if (!getProperty(LABELS.entidades.name()).getButton().getSelection()) {
			getProperty(LABELS.entidadestipos_tipoentidade.name()).disable();
		}
	}
	
	@Override
	public void validateButtons() {
		preference.getActions().validate();
	}
}
