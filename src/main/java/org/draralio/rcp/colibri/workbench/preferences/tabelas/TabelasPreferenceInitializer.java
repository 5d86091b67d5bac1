/*
 * Preference initializer for the tables preferences; it defines no default values.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class TabelasPreferenceInitializer extends AbstractPreferenceInitializer {
	@Override
	public void initializeDefaultPreferences() {
	}
	
}
