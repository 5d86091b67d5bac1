/*
 * Validates the currency code of the record that the general tab is editing. A record that is not
 * yet edited, meaning a new one, is flagged with an already-exists error when the database already
 * holds its code. Any record whose code fails isCodigoValid is flagged as invalid.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.tabs.geral;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Moedas;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class MoedasTab1Validator extends FieldValidator{
	private final MoedasTab1 tab;
	
	public MoedasTab1Validator(MoedasTab1 tab) {
		this.tab = tab;
	}
	public boolean isEdited() {
		return tab.getShell().getMoeda().isEdited();
	}
	public void validateInput() {
		Moedas moeda = tab.getShell().getMoeda();
		// check if record already exists when adding new record
		if (!isEdited() &&
			ColibriDatabase.getManager().existsMoedas(moeda.getCodigo()))
				getProperty(FIELDS.moedas_codigo.name).setError(LABELS.erro_campo_existe.toString());
		// This check runs after the existence check, so when both fail, the invalid-code error is
		// the one set second on the same property.
		if (!moeda.isCodigoValid())
			getProperty(FIELDS.moedas_codigo.name).setError(LABELS.erro_campo_invalido.toString());
	}
	public void validateButtons() {
	}

}
