/*
 * Contract the preference dialog relies on: a page that exposes its toolbar action map and a
 * setFocus hook, which the dialog calls after showing the page.
 */
package org.draralio.rcp.colibri.workbench.support.preferences;

import org.eclipse.jface.preference.IPreferencePage;
import org.draralio.rcp.colibri.workbench.support.actions.IToolbarActionsMap;

public interface IColibriPreferencePage extends IPreferencePage {
  
  IToolbarActionsMap getActions();

  void setFocus();
}
