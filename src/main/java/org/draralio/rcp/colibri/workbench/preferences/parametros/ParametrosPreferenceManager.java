/*
 * Builds the page tree for the parameters dialog from three root nodes, added in order: general
 * parameters, the company pages, then the POS module's parameters.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros;

import org.eclipse.jface.preference.PreferenceManager;
import org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.EmpresaPreference;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.ParametrosPreference;

public class ParametrosPreferenceManager extends PreferenceManager {
	
	
	public ParametrosPreferenceManager() {
		addToRoot(new ParametrosPreference().createNodes());
		addToRoot(new EmpresaPreference().createNodes());
		// The fully qualified name is needed because the imported general ParametrosPreference has
		// the same simple name.
		addToRoot(new org.draralio.rcp.pos.workbench.preferences.parametros.ParametrosPreference().createNodes());
	}
	
	
}
