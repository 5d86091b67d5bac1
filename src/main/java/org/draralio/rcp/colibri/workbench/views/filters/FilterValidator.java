/*
 * A field validator for the filter view that never reports edits and checks no input; validating
 * buttons only refreshes the view's action enablement.
 */
package org.draralio.rcp.colibri.workbench.views.filters;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class FilterValidator extends FieldValidator
{
  private final FilterView view;

  public FilterValidator(final FilterView view)
  {
    super();
    this.view = view;
  }

  @Override
  public boolean isEdited()
  {
    return false;
  }

  @Override
  public void validateInput()
  {
  }

  @Override
  public void validateButtons()
  {
    view.getActions().validate();
  }
}
