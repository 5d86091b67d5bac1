/*
 * Holds one filter field's operand entries in order, plus the logical-operator combos joining
 * them, where combo i sits between operands i and i+1.
 */
package org.draralio.rcp.colibri.workbench.views.filters.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Combo;

public class SWTFilterFieldMap extends ArrayList<SWTFilterOperandMap>
{
  private static final long serialVersionUID = 1L;
  private List<Combo> logicalOperators = new ArrayList<Combo>();

  public List<Combo> getLogicalOperators()
  {
    return logicalOperators;
  }

  public Combo getLogicalOperators(final int index)
  {
    return logicalOperators.get(index);
  }

  public SWTFilterFieldMap(final List<SWTFilterOperandMap> operands, final List<Combo> logicalOperators)
  {
    // Keeps the given list itself rather than a copy.
    this.logicalOperators = logicalOperators;
    addAll(operands);
  }
}
