/*
 * Preference node titled with the given name whose anonymous page builds no controls, because its
 * createContents returns null.
 */
package org.draralio.rcp.colibri.workbench.support.preferences;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EmptyPreferenceNode extends ColibriPreferenceNode {

  public EmptyPreferenceNode(String nome) {
    super(new ColibriPreferencePage(nome) {
      @Override
      protected Control createContents(Composite parent) {
        return null;
      }
    });
  }
}
