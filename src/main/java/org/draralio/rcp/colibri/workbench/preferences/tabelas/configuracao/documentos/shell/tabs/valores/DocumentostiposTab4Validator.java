/*
 * Disables combos on the values tab according to the settings of the current document type. Each
 * call re-reads the document type through tab.getShell(), so it sees the latest edited values.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.valores;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class DocumentostiposTab4Validator extends FieldValidator {

	private final DocumentostiposTab4 tab;

	public DocumentostiposTab4Validator(final DocumentostiposTab4 tab) {
		this.tab = tab;
	}

	public boolean isEdited() {
		// Reports edits by asking the shared document type object, not the widgets.
		return tab.getShell().getTipodocumento().isEdited();
	}

	public void validateInput() {
		final Documentostipos tipodocumento = tab.getShell().getTipodocumento();
		// When the document type is 4, both price-update combos are disabled.
		if (tipodocumento.isTipodocumento(4)) {
			getProperty(FIELDS.documentostipos_actualizaprecoscusto.name).disable();
			getProperty(FIELDS.documentostipos_actualizaprecosvenda.name).disable();
		}
		// A cost-price update setting of 0 disables the cost rounding combo; the sale-price pair
		// below follows the same rule.
		if (tipodocumento.isActualizaprecoscusto(0)) {
			getProperty(FIELDS.documentostipos_arredondaprecoscusto.name).disable();
		}
		if (tipodocumento.isActualizaprecosvenda(0)) {
			getProperty(FIELDS.documentostipos_arredondaprecosvenda.name).disable();
		}
	}

	public void validateButtons() {

	}

}
