/*
 * Shell contract that adds the toolbar action map and the active tab to the field-rule operations.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.input.validation.field.IFieldRules;
import org.draralio.rcp.colibri.workbench.support.actions.IToolbarActionsMap;

public interface IColibriShell extends IFieldRules {

  public IToolbarActionsMap getActions();

  public IColibriTabItem getActiveTab();

}
