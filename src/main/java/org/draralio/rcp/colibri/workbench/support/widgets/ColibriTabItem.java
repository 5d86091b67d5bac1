/*
 * Abstract tab item that owns a toolbar manager and an action map built on that same manager.
 * Subclasses call createToolBar to place the manager's toolbar in their content, and they install
 * scrolled content through setControl.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.widgets.CustomTabItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.ToolBar;
import org.draralio.rcp.colibri.workbench.support.actions.ToolbarActionsMap;

public abstract class ColibriTabItem extends CustomTabItem implements IColibriTabItem {

  /**
   * Created with the tab, but its toolbar control exists only once createToolBar is called.
   */
  private final ToolBarManager toolBarManager = new ToolBarManager();

  private final ToolbarActionsMap actions = new ToolbarActionsMap(toolBarManager);

  public ColibriTabItem(TabFolder parent) {
    super(parent, SWT.NONE);
  }

  public ColibriTabItem(TabFolder parent, int index) {
    super(parent, SWT.NONE, index);
  }

  protected ToolBar createToolBar(Composite parent) {
    return toolBarManager.createControl(parent);
  }

  @Override
  public ToolbarActionsMap getActions() {
    return actions;
  }

  @Override
  public void setFocus() {
    // do nothing
  }

  public void setControl(ScrolledComposite sc) {
    // The content must be set before this call; its preferred size becomes the minimum, so the
    // scrolled composite scrolls once the tab is smaller than the content.
    sc.setMinSize(sc.getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT));
    super.setControl(sc);
  }

}
