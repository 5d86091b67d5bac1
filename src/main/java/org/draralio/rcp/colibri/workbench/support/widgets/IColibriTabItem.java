/*
 * Tab contract covering selection and disposal state, reset, focus, actions, and paired
 * register/unregister calls for key bindings and validators.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.input.validation.field.IFieldRules;
import org.draralio.rcp.colibri.workbench.support.actions.IToolbarActionsMap;

public interface IColibriTabItem extends IFieldRules {

  public boolean isSelected();

  public boolean isDisposed();

  public void dispose();

  public void reset();

  public void setFocus();

  public IToolbarActionsMap getActions();

  public void registerBindings();

  public void unregisterBindings();

  /**
   * Paired with unregisterValidator, so a tab's validators are added and removed as a unit.
   */
  public void registerValidator();

  public void unregisterValidator();

}
