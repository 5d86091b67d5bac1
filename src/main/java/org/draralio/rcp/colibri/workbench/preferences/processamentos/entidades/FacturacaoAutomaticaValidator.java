/*
 * Checks the document type chosen on a FacturacaoAutomatica page against the page's processing
 * mode and marks the type field invalid when they do not match. After validation it asks the
 * page's actions to validate again, so the execute button follows.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.entidades;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class FacturacaoAutomaticaValidator extends FieldValidator {

	private final FacturacaoAutomatica preference;

	// -------------------------------------------------------------------------
	// VALIDATOR
	// -------------------------------------------------------------------------

	public FacturacaoAutomaticaValidator(FacturacaoAutomatica preference) {

		this.preference = preference;
	}

	@Override
	public boolean isEdited() {

		return true;
	}

	@Override
	public void validateInput() {

		// The null test comes first, so short-circuiting skips the later calls on
		// getTipodocumento() when nothing is chosen. For FACTURACAO the type must satisfy
		// isTipodocumento(1) or isTipodocumento(3), and also isTiposaldo(0). For example, a type 3
		// with isTiposaldo(0) true passes, while the same type with isTiposaldo(0) false fails.
		// For LIQUIDACAO only isTipodocumento(2) passes.
		if (preference.getTipodocumento() == null ||
			(preference.getTipo() == FacturacaoAutomatica.TIPO_PROCESSAMENTO.FACTURACAO &&
					((!preference.getTipodocumento().isTipodocumento(1) &&
					 !preference.getTipodocumento().isTipodocumento(3)) ||
					!preference.getTipodocumento().isTiposaldo(0))) ||
			(preference.getTipo() == FacturacaoAutomatica.TIPO_PROCESSAMENTO.LIQUIDACAO &&
					!preference.getTipodocumento().isTipodocumento(2))) {
			
			getProperty(FIELDS.documentostipos_codigo.name).setError(LABELS.erro_campo_invalido.toString());
		}
	}

	@Override
	public void validateButtons() {

		preference.getActions().validate();
	}
}
