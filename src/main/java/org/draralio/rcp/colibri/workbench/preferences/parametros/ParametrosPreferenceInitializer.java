/*
 * Preference initializer whose initializeDefaultPreferences adds no default values.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class ParametrosPreferenceInitializer extends AbstractPreferenceInitializer {
	
	
	@Override
	public void initializeDefaultPreferences() {
	}
	
	
}
