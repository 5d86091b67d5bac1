/*
 * Checks the mail settings page by reading the Parametros bean back through the page's preference;
 * when the authentication option is 0, it disables the SMTP user and password inputs that
 * ParametrosNode4 registered.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.mail;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Parametros;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosNode4Validator extends FieldValidator {
    private final ParametrosNode4 node;

    public ParametrosNode4Validator (ParametrosNode4 node) {
        this.node = node;
    }

    @Override
    public boolean isEdited() {
        return true;
    }
    
    @Override
    public void validateInput() {
    	// This is the bean the page's bindings write into, so the check sees the values already
    	// taken from the widgets.
    	final Parametros parametros = node.getPreference().getParametros();
    	
		if (parametros.isSmtpauthentication (0)) {
			getProperty (FIELDS.parametros_smtpuser.name).disable();
			getProperty (FIELDS.parametros_smtppassword.name).disable();
		}
    }
    
    @Override
    public void validateButtons() {}

}
