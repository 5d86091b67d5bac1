/*
 * Preference initializer that registers no default values for the processing pages.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class ProcessamentoPreferenceInitializer extends AbstractPreferenceInitializer {

    public void initializeDefaultPreferences() {
    }
}
