/*
 * Validates ParametrosNode2 by reading its parameters bean and marking a button's second parameter
 * with the invalid-field message when it exceeds the allowed maximum. Button 1 is checked against
 * PARAM1, and buttons 2 and 3 against PARAM2. Button state is handed to the node's actions, and
 * isEdited returns true on every call.
 */
package org.draralio.rcp.pos.workbench.preferences.parametros.nodes.ui;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosNode2Validator extends FieldValidator {
	
	private final ParametrosNode2 node;
	
	public ParametrosNode2Validator(final ParametrosNode2 node) {
		this.node = node;
	}
	
	@Override
	public boolean isEdited() {
		return true;
	}
	
	@Override
	public void validateInput() {
		final Parametrospos parametros = node.getParametros();
		
		// The test is strictly greater-than, so a value equal to max is accepted.
		if (parametros.getBotao1parametro2() > ParametrosNode2.INTERVALS.PARAM1.max) {
			getProperty(FIELDS.parametrospos_botao1parametro2.name).setError(LABELS.erro_campo_invalido.toString());
		}
		
		if (parametros.getBotao2parametro2() > ParametrosNode2.INTERVALS.PARAM2.max) {
			getProperty(FIELDS.parametrospos_botao2parametro2.name).setError(LABELS.erro_campo_invalido.toString());
		}
		
		if (parametros.getBotao3parametro2() > ParametrosNode2.INTERVALS.PARAM2.max) {
			getProperty(FIELDS.parametrospos_botao3parametro2.name).setError(LABELS.erro_campo_invalido.toString());
		}
	}
	
	@Override
	public void validateButtons() {
		node.getActions().validate();
	}
}
