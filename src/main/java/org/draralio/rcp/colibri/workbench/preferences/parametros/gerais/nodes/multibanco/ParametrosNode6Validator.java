/*
 * Checks the Multibanco page by switching on the provider value read back from the Parametros
 * bean. Provider 0 disables the entity, sub-entity and back-office key inputs, provider 1 disables
 * only the sub-entity, and any other value disables nothing here.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.multibanco;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Parametros;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosNode6Validator extends FieldValidator {

	private final ParametrosNode6 node;

	public ParametrosNode6Validator (ParametrosNode6 node) {
		this.node = node;
	}

	@Override
	public boolean isEdited() {
		return true;
	}

	@Override
	public void validateInput() {
		// This is the bean the page's bindings write the provider combo's selection into.
		final Parametros parametros = node.getPreference().getParametros();

		switch (parametros.getMbprovider()) {
		case 0:
			getProperty (FIELDS.parametros_mbentidade.name).disable();
			getProperty (FIELDS.parametros_mbsubentidade.name).disable();
			getProperty (FIELDS.parametros_mbchavebackoffice.name).disable();
			break;
		case 1:
			getProperty (FIELDS.parametros_mbsubentidade.name).disable();
			break;
		}
	}

	@Override
	public void validateButtons() {}

}
