/*
 * Validates the VAT conversion page on every check, because isEdited always reports true.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.conversao;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ConversaoIVAValidator extends FieldValidator {

	private final ConversaoIVA preference;

	public ConversaoIVAValidator(ConversaoIVA preference) {
		this.preference = preference;
	}

	@Override
	public boolean isEdited() {
		return true;
	}

	@Override
	public void validateInput() {
		// The second code is marked invalid only when a first code is chosen and equals the
		// second. If the first code is unselected, nothing is flagged, because the null check
		// guards the equals call.
		if (preference.getCodigoiva() != null && preference.getCodigoiva().equals(preference.getCodigoiva2())) getProperty(FIELDS.codigosiva_codigo, 2).setError(LABELS.erro_campo_invalido.toString());
	}

	@Override
	public void validateButtons() {
		preference.getActions().validate();
	}
}
