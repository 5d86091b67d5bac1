/*
 * Checks the company bean's postal code, NIF and email, marking each failing field with an
 * invalid-field error under the same FIELDS name used when the page registered it. isEdited always
 * reports true and validateButtons does nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.informacao;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EmpresaNode1Validator extends FieldValidator {
	
	private final EmpresaNode1 node;
	
	public EmpresaNode1Validator(EmpresaNode1 node) {
		this.node = node;
	}
	
	public boolean isEdited() {
		return true;
	}
	
	public void validateInput() {
		final Empresa empresa = node.getPreference().getEmpresa();
		
		// Each check is independent, so several fields can carry errors at once.
		if (!empresa.isCodigopostalValid())
			getProperty(FIELDS.empresa_codigopostal.name).setError(LABELS.erro_campo_invalido.toString());
		
		if (!empresa.isNifValid())
			getProperty(FIELDS.empresa_nif.name).setError(LABELS.erro_campo_invalido.toString());
		
		if (!empresa.isEmailValid())
			getProperty(FIELDS.empresa_email.name).setError(LABELS.erro_campo_invalido.toString());
	}
	
	public void validateButtons() {}
}
